/*
 * Shows a window with a picture loaded from a relative file path, a participants text and an OK
 * button in one flow-laid panel. The constructor builds the components first and then makes the
 * window visible; both the OK button and the close box only hide it.
 */
package priratia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AboutFrame extends JFrame implements ActionListener {
	
	private static final long serialVersionUID = -309524457985838325L;
	JPanel p = new JPanel();
	JButton jOk = new JButton("OK");

	/**
	 * constructs the about-frame
	 */
	public AboutFrame(){
		super("\u221a\u00faber Sokoban");
		makeGui();
		setResizable(false);
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		setVisible(true);
	}
	
	/**
	 * creates the components for the frame
	 */
	private void makeGui(){
		// The path is relative, so it resolves against the process working directory;
		// File.separator keeps it valid on each platform.
		String picPath = ("res" + File.separator + "pictures" + File.separator + "about.jpg");
		String sText = "Teilnehmer: \nIna Muster, Jan Beispiel, Karl Platzhalter & Lena Exempel";
		ImageIcon icon = new ImageIcon(picPath);
		JLabel lIcon = new JLabel();
		lIcon.setIcon(icon);
		p.add(lIcon);
		JLabel lText;
		p.add(lText = new JLabel(sText));
		
		jOk.addActionListener(this);
		p.add(jOk);
		
		this.add(p);
		
		// Width is the image width plus 20, for example 320 for a 300-pixel-wide image; height
		// adds the label height, the button height and 85 pixels to the image height.
		this.setSize(icon.getImage().getWidth(this)+20, icon.getImage().getHeight(this)+lText.getHeight()+jOk.getHeight()+85);
	}
	
	/**
	 * Handles the action-events for the OK-Button
	 */
	@Override
	public void actionPerformed(ActionEvent arg0) {
		this.setVisible(false);
	}
	
}
