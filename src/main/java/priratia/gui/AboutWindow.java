/*
 * Opens a non-resizable window showing one classpath image, sized to the label's preferred size so
 * the window matches the picture.
 */
package priratia.gui;

import priratia.Sokoban;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class AboutWindow extends JFrame {

	private static final long serialVersionUID = 1L;
	
	public AboutWindow() {
		super("About SOKOBOB");
		// The leading slash makes the lookup start at the classpath root.
		URL aboutIconRes = Sokoban.class.getResource("/sprites/about.png");
		Icon aboutIcon = new ImageIcon(aboutIconRes);
		JLabel lbl = new JLabel(aboutIcon);
		this.add(lbl);
		this.setSize(lbl.getPreferredSize());
		this.setResizable(false);
		this.setVisible(true);
	}
	

}
