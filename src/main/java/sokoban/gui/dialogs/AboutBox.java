/*
 * Shows a modal dialog with an animated image and loops background music until the dialog closes.
 * Clicking the image or pressing Escape calls close(), and closing the window calls
 * onWindowClosing(). Both paths clear the volatile audio flag and stop the current player, which
 * ends the loop in playMusic().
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.advanced.AdvancedPlayer;

import sokoban.gui.Sounds;

/**
 * Fenster ¸ber das Programm.
 *
 */
public class AboutBox extends JDialog {

	private static final long serialVersionUID = -8836033806645503583L;

	private volatile boolean audio = true;
	
	volatile AdvancedPlayer pl;
	
	public AboutBox(Frame parent) {
		super(parent, "\u221a\u00faber Sokoban", true);
		initialize();
	}
	
	private void initialize() {
		try {
			setIconImage(new ImageIcon(
					getParent().getClass().getResource("resources/sokoban.png")).getImage());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		setBackground(Color.DARK_GRAY);
		// The music runs on its own thread because play() blocks until the track ends, which would
		// otherwise hold up building the dialog.
		new Thread() {
			public void run() {
				playMusic();
			}
		}.start();
		ImageIcon image = new ImageIcon(
				getParent().getClass().getResource("/media/video.gif"));
		JLabel label = new JLabel(image);
		label.setOpaque(true);
		label.setBackground(Color.DARK_GRAY);
		label.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e) {
				close();
			}}
		);
		add(label);
		addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					close();
				}
			}
		});
		// The window is the image size plus 5 wide and 20 high, then centred. For example, a
		// 1920-wide screen and a 400-wide window give x = 760.
		setSize(image.getIconWidth()+5, image.getIconHeight()+20);
		setResizable(false);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screenSize.width-getWidth())/2, (screenSize.height-getHeight())/2);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				onWindowClosing();
			}
		});
	}

	private void close() {
		setVisible(false);
		onWindowClosing();
	}

	/**
	 * The flag is cleared before stopping, so the loop starts no new round once the current play()
	 * returns.
	 */
	private void onWindowClosing() {
		audio = false;
		if (pl != null) {
			pl.stop();
		}
	}
	
	private void playMusic() {
		if (Sounds.isDisabled()) 
			return;
		// Musik wiederholen, bis das Fenster geschlossen wird
		while(audio) {
			pl = Sounds.getPlayer(Sounds.ABOUT_MUSIC);
			try {
				// A JavaLayerException is ignored, and the loop starts again while audio is still
				// true.
				pl.play();
			} catch (JavaLayerException e) {
			}
		}
	}
}
