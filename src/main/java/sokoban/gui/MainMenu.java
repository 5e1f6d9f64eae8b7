/*
 * Shows the start menu as an undecorated 400×500 frame whose only content is one image label. The
 * menu entries are not components but fixed rectangles on that image. mouseMoved swaps the label's
 * icon to a highlighted picture when the pointer enters a rectangle. mouseClicked tests the same
 * rectangles to dispose this frame and open the chosen screen or end the program. Both handlers
 * must keep identical coordinates, or highlight and click will disagree.
 */
package sokoban.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.border.Border;

import sokoban.support.MainFrame;

/**
 * The start menu of the application.
 * 
 */
public class MainMenu extends MainFrame implements MouseListener,
		MouseMotionListener {

	private static final long serialVersionUID = 7397442824985251565L;

	/**
	 * Startet die <code>MainMenu</code>-Klasse.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// The constructor builds and shows the frame itself, so creating the object is enough to
		// start the menu.
		new MainMenu();
	}

	/**
	 * Serves as the content pane; its icon is the only thing that changes while the menu is shown.
	 */
	private JLabel background_image;

	private ImageIcon default_image = new ImageIcon(getClass().getClassLoader()
			.getResource("grafix/main_default.jpg"));

	private ImageIcon newgame_image = new ImageIcon(getClass().getClassLoader()
			.getResource("grafix/main_newgame.jpg"));

	private ImageIcon highscore_image = new ImageIcon(getClass()
			.getClassLoader().getResource("grafix/main_high.jpg"));

	private ImageIcon leveleditor_image = new ImageIcon(getClass()
			.getClassLoader().getResource("grafix/main_level.jpg"));

	private ImageIcon credits_image = new ImageIcon(getClass().getClassLoader()
			.getResource("grafix/main_credits.jpg"));

	private ImageIcon exit_image = new ImageIcon(getClass().getClassLoader()
			.getResource("grafix/main_exit.jpg"));

	private Image icon = new ImageIcon(getClass().getClassLoader().getResource(
			"grafix/sokoban_icon.jpg")).getImage();

	/**
	 * A one-pixel gray line around a one-pixel white line frames the window, since it has no title
	 * bar.
	 */
	private Border border = javax.swing.BorderFactory.createCompoundBorder(
			javax.swing.BorderFactory.createLineBorder(Color.GRAY, 1), javax.swing.BorderFactory
					.createLineBorder(Color.WHITE, 1));

	/**
	 * Konstruktor des Hauptmenues.
	 * 
	 */
	public MainMenu() {
		super("Sokolife");

		super.setIconImage(icon);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setResizable(false);
		// setUndecorated must run before pack and setVisible, because Swing rejects it once the
		// frame is displayable.
		setUndecorated(true);

		background_image = new JLabel();
		background_image.setIcon(default_image);
		background_image.setPreferredSize(new Dimension(400, 500));
		background_image.setBorder(border);

		// Making the label the content pane gives mouse coordinates relative to the image, which
		// the hit rectangles below rely on.
		this.setContentPane(background_image);

		getContentPane().addMouseListener(this);
		getContentPane().addMouseMotionListener(this);

		pack();
		this.setLocationRelativeTo(null);
		setVisible(true);
	}

	public void mouseClicked(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();

		// Iconspezifikation
		if (x >= 50 && x <= 350) {

			// "New Game"
			if (y >= 130 && y <= 165) {
				System.out.println("GUI-Event: Starting a New Game");
				// The menu is disposed before the next screen opens, and that screen is created
				// without a reference back to it.
				dispose();
				new NewGameMenu().setVisible(true);

				// "High Score"
			} else if (y >= 195 && y <= 235) {
				System.out.println("GUI-Event: Showing HighScore");
				dispose();
				new Highscore().setVisible(true);

				// "Level Editor"
			} else if (y >= 265 && y <= 305) {
				System.out.println("GUI-Event: Starting Leveleditor");
				dispose();
				new Leveleditor().setVisible(true);

				// "Credits"
			} else if (y >= 335 && y <= 375) {
				System.out.println("GUI-Event: Showing Credits");
				dispose();
				new Credits().setVisible(true);

				// "Leave Game"
			} else if (y >= 410 && y <= 450) {
				System.out.println("GUI-Event: Leaving Game");
				// Ends the JVM directly with status 0 instead of disposing the frame.
				System.exit(0);
			}
		}
	}

	public void mouseMoved(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();

		// Iconspezifikation
		if (x >= 50 && x <= 350) {

			// "New Game"
			if (y >= 130 && y <= 165) {
				background_image.setIcon(newgame_image);
				repaint();

				// High Score
			} else if (y >= 195 && y <= 235) {
				background_image.setIcon(highscore_image);
				repaint();

				// Level Editor
			} else if (y >= 265 && y <= 305) {
				background_image.setIcon(leveleditor_image);
				repaint();

				// Credits
			} else if (y >= 335 && y <= 375) {
				background_image.setIcon(credits_image);
				repaint();

				// Exit
			} else if (y >= 410 && y <= 450) {
				background_image.setIcon(exit_image);
				repaint();

				// Default Setting
			} else {
				background_image.setIcon(default_image);
				repaint();
			}
		}
	}

	@Override
	public void byClosing() {
	}
}
