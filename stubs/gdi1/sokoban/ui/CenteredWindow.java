/*
 * Stand-in for the course template's CenteredWindow (gdi1.sokoban.ui), which is not in the repo
 * and no registry serves: a JFrame with a title that can centre itself on the screen.
 * Only the members its subclasses GameWindow, ChangeSkinWindow and HighScoreWindow use.
 */
package gdi1.sokoban.ui;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

/**
 * A window that can be centered on the screen.
 */
public class CenteredWindow extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates the window with the given title
	 * @param title the window title
	 */
	public CenteredWindow(String title) {
		super(title);
	}

	/**
	 * centers the window on the screen
	 */
	public void centerWindow() {
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((dim.width - getWidth()) / 2, (dim.height - getHeight()) / 2);
	}
}
