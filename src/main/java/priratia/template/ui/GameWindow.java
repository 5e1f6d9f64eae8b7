package priratia.template.ui;

import priratia.exceptions.CannotUndoRedoException;
import priratia.exceptions.InternalFailureException;
import priratia.exceptions.ParameterOutOfRangeException;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JFrame;

/**
 * Game window of the template. It holds the game panel that the subclass creates and turns the
 * keys into calls of the key methods: arrows move, N starts a new game, Backspace undoes, Enter
 * redoes, Esc resets the cheat input, P pauses, F11 / F12 go to the next / previous game; every
 * other key (letters for cheat codes too) goes to keyOtherPressed.
 * 
 * The window listens to the keys of the tiles of its game panel (they hold the focus), not to
 * its own, so each key acts once.
 */
public abstract class GameWindow extends JFrame implements KeyListener {

	private static final long serialVersionUID = 1L;

	/**
	 * The game panel, as created by createGamePanel.
	 */
	protected GamePanel gamePanel = null;

	/**
	 * Creates the window and its game panel. The subclass adds the panel to the window itself.
	 * 
	 * @param windowTitle The title of the window
	 */
	public GameWindow(String windowTitle) {
		super(windowTitle);

		// Subclasses that ask before closing set their own close operation.
		setDefaultCloseOperation(EXIT_ON_CLOSE);

		// A subclass that cannot create its panel yet returns null and creates it later.
		gamePanel = createGamePanel();
	}

	/**
	 * Creates the game panel of this window.
	 * 
	 * @return the game panel
	 */
	protected abstract GamePanel createGamePanel();

	/**
	 * @return the game panel of this window
	 */
	public GamePanel getGamePanel() {
		return gamePanel;
	}

	/**
	 * Tells the game panel that a level of the given size was loaded; the panel is redrawn.
	 * 
	 * @param width Width of the level in tiles
	 * @param height Height of the level in tiles
	 * @throws ParameterOutOfRangeException if a size is negative
	 * @throws InternalFailureException if the panel cannot be redrawn
	 */
	public void notifyLevelLoaded(int width, int height) throws ParameterOutOfRangeException, InternalFailureException {
		gamePanel.notifyLevelLoaded(width, height);
	}

	protected abstract void keyLeftPressed();

	protected abstract void keyRightPressed();

	protected abstract void keyUpPressed();

	protected abstract void keyDownPressed();

	protected abstract void keyNewGamePressed();

	protected abstract void keyUndoPressed() throws CannotUndoRedoException;

	protected abstract void keyRedoPressed() throws CannotUndoRedoException;

	protected abstract void keyOtherPressed(KeyEvent key);

	/**
	 * P was pressed. Does nothing unless overridden.
	 */
	protected void keyPausePressed() {
	}

	/**
	 * Esc was pressed: the cheat input starts anew. Does nothing unless overridden.
	 */
	protected void keyResetCheat() {
	}

	/**
	 * F11 was pressed. Does nothing unless overridden.
	 */
	protected void keyNextGamePressed() {
	}

	/**
	 * F12 was pressed. Does nothing unless overridden.
	 */
	protected void keyPreviousGamePressed() {
	}

	/**
	 * Hook for quitting the game (called by subclasses, e.g. from a menu or on closing). Does
	 * nothing unless overridden.
	 */
	protected void keyQuitPressed() {
	}

	@Override
	public void keyPressed(KeyEvent key) {
		try {
			switch (key.getKeyCode()) {
			case KeyEvent.VK_LEFT:
				keyLeftPressed();
				break;
			case KeyEvent.VK_RIGHT:
				keyRightPressed();
				break;
			case KeyEvent.VK_UP:
				keyUpPressed();
				break;
			case KeyEvent.VK_DOWN:
				keyDownPressed();
				break;
			case KeyEvent.VK_N:
				keyNewGamePressed();
				break;
			case KeyEvent.VK_BACK_SPACE:
				keyUndoPressed();
				break;
			case KeyEvent.VK_ENTER:
				keyRedoPressed();
				break;
			case KeyEvent.VK_ESCAPE:
				keyResetCheat();
				break;
			case KeyEvent.VK_P:
				keyPausePressed();
				break;
			case KeyEvent.VK_F11:
				keyNextGamePressed();
				break;
			case KeyEvent.VK_F12:
				keyPreviousGamePressed();
				break;
			default:
				keyOtherPressed(key);
				break;
			}
		} catch (CannotUndoRedoException e) {
			// Nothing left to undo or redo: the key has no effect.
		}
	}

	@Override
	public void keyReleased(KeyEvent key) {
	}

	@Override
	public void keyTyped(KeyEvent key) {
	}
}
