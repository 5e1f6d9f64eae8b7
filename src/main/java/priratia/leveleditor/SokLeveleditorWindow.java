package priratia.leveleditor;

import priratia.exceptions.InternalFailureException;
import priratia.exceptions.ParameterOutOfRangeException;
import priratia.game.SokobanWindow;
import priratia.template.ui.GameWindow;

import java.awt.event.KeyEvent;

import javax.swing.WindowConstants;

/**
* The window containing the level Editor	
*/
public class SokLeveleditorWindow extends GameWindow {

	/**
	 * Technical parameter to satisfy the requirements of java.io.Serializable
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The window's parent window
	 */
	public SokobanWindow parentWindow;

	/**
	 * The level editor's panel
	 */
	private SokLeveleditorPanel panel;

	/**
	 * The constructor
	 * 
	 * @param windowTitle
	 *            The title of the window
	 * @param theParentWindow
	 *            The parent window
	 * @throws InternalFailureException
	 *             If the window cannot be created
	 */
	public SokLeveleditorWindow(String windowTitle, SokobanWindow theParentWindow)
			throws InternalFailureException {

		// Closing hides the editor rather than disposing it, so its grid is kept.
		super(windowTitle);

		// General window properties
		this.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		this.setResizable(false);

		// This field is public because the panel reaches the level check and file handler through
		// parentWindow.parentWindow.
		this.parentWindow = theParentWindow;
	}

	/**
	 * Creates the panel containing the game
	 * 
	 * @return The created game panel
	 * @see priratia.template.ui.GameWindow#createGamePanel()
	 */
	protected SokLeveleditorPanel createGamePanel() {

		// The panel's constructor installs its own menu bar on this window, so the window must
		// exist before this call.
		this.panel = new SokLeveleditorPanel(this);
		this.add(this.panel);

		try {
			// Reports the panel's 15x17 layout: two header rows over the 15x15 grid.
			this.panel.notifyLevelLoaded(this.panel.layoutWidth, this.panel.layoutHeight);
		} catch (ParameterOutOfRangeException e) {
			System.out.println("ParameterOutOfRangeException in SokLeveleditorWindow createGamePanel: "
					+ e.getMessage());
		} catch (InternalFailureException e) {
			System.out.println("InternalFailureException in SokLeveleditorWindow createGamePanel: "
					+ e.getMessage());
		}

		return this.panel;
	}

	/*
	 * The following key methods are intentionally left empty in the level editor.
	 */

	/**
	 * Ignores presses of the key for a new game.
	 * 
	 * @see priratia.template.ui.GameWindow#keyNewGamePressed()
	 */
	protected void keyNewGamePressed() {

	}

	/**
	 * Ignores presses of other keys.
	 * 
	 * @param key
	 *            The key that was reported
	 */
	protected void keyOtherPressed(KeyEvent key) {

	}

	/**
	 * Ignores presses of the right key.
	 */
	protected void keyRightPressed() {

	}

	/**
	 * Ignores presses of the up key.
	 */
	protected void keyUpPressed() {

	}

	/**
	 * Ignores presses of the down key.
	 */
	protected void keyDownPressed() {

	}

	/**
	 * Ignores presses of the left key.
	 */
	protected void keyLeftPressed() {

	}

	/**
	 * Ignores presses of the key for an undo.
	 * 
	 * @see priratia.template.ui.GameWindow#keyUndoPressed()
	 */
	protected void keyUndoPressed() {

	}

	/**
	 * Ignores presses of the key for a redo.
	 * 
	 * @see priratia.template.ui.GameWindow#keyRedoPressed()
	 */
	protected void keyRedoPressed() {

	}

	/**
	 * Ignores presses of the pause key.
	 * 
	 * @see priratia.template.ui.GameWindow#keyPausePressed()
	 */
	protected void keyPausePressed() {

	}

	/**
	 * Ignores the reset cheat.
	 * 
	 * @see priratia.template.ui.GameWindow#keyResetCheat()
	 */
	protected void keyResetCheat() {

	}
}
