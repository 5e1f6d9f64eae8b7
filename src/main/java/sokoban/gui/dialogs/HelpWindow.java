/*
 * Shows a modal dialog with the game instructions as one image, centred on screen and not
 * resizable. Clicking the image or pressing Escape hides it.
 */
package sokoban.gui.dialogs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Fenster mit der Spielanleitung.
 *
 */
public class HelpWindow extends JDialog {

	private static final long serialVersionUID = -8836033806645503583L;

	public HelpWindow(Frame parent) {
		super(parent, "Anleitung", true);
		initialize();
	}
	
	private void initialize() {
		try {
			setIconImage(new ImageIcon(
					getParent().getClass().getResource("resources/sokoban.png")).getImage());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The same gray goes on both the window and the label, so the margin around the image
		// matches the label.
		Color gray = new Color(64,64,64);
		setBackground(gray);
		ImageIcon image = new ImageIcon(
				getParent().getClass().getResource("resources/help.png"));
		JLabel label = new JLabel(image);
		label.setOpaque(true);
		label.setBackground(gray);
		label.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e) {
				close();
			}}
		);
		add(label);
		addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					HelpWindow.this.setVisible(false);
				}
			}
		});
		setResizable(false);
		// The window is the image size plus 10 wide and 20 high. For example, a 600x400 image
		// gives a 610x420 window.
		setSize(image.getIconWidth()+10, image.getIconHeight()+20);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screenSize.width-getWidth())/2, (screenSize.height-getHeight())/2);
	}

	private void close() {
		setVisible(false);
	}

}
