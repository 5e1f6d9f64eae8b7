package sokoban.gui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JFrame;

import sokoban.exceptions.InternalFailureException;
import sokoban.exceptions.ParameterOutOfRangeException;

/**
 * This class defines the general project specific methods
 * of each type of game window.
 */
abstract class GameWindow extends javax.swing.JFrame implements KeyListener
{
	/**
	 * Fixed serial version so serialized instances stay compatible while the class shape is
	 * unchanged.
	 */
	private static final long serialVersionUID = -2646785578035515024L;
	
	
	/**
	 * Set once by the constructor and checked for null there, so later methods use it without a
	 * check.
	 */
	private InteractiveGamePanel gamePanel = null;
	
	/**
	 * Instantiates a new Main game window with a title.
	 * 
	 * @param windowTitle Title for this window.
	 * @throws InternalFailureException 
	 */
	public GameWindow ( String windowTitle ) throws InternalFailureException
	{
		super(windowTitle);
		
		// A null or empty title falls back to the default text.
		if ( (windowTitle == null) || (windowTitle.equals("")) ) {
			// default title
			super.setTitle("Sokoban Student Implementation");
		}
		
		// This abstract call runs inside the superclass constructor, so field initializers and
		// constructor code of the subclass have not run yet; createGamePanel must not rely on
		// them.
		gamePanel = createGamePanel();
		if (gamePanel == null) {
			throw new RuntimeException("The game panel may not be null");
		}
		
		// Closing the window by its frame button does nothing unless a subclass adds its own
		// handling.
		super.setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
		setResizable(false);
		
		// The window receives keys itself; the panel and its tiles also forward keys here when
		// they have focus.
		addKeyListener(this);
		
		gamePanel.redraw();
	}
	
	/**
	 * Instantiate the game window specific game panel.
	 * @return game panel which is instantiated
	 */
	protected abstract InteractiveGamePanel createGamePanel();
	
	protected abstract void keyLeftPressed();
	protected abstract void keyRightPressed();
	protected abstract void keyUpPressed();
	protected abstract void keyDownPressed();
	protected abstract void keyNewGamePressed();
	protected abstract void keyUndoPressed();
	protected abstract void keyRedoPressed();
	protected abstract void keyOtherPressed ( KeyEvent key );
	protected abstract void keyHighscorePressed();
	protected abstract void keyPausePressed();
	protected abstract void keyExitPressed();
	
	@Override
	public void keyPressed(KeyEvent key) {
		// Every key handled here is consumed; only keys passed to keyOtherPressed stay visible to
		// later listeners.
		switch (key.getKeyCode()) {

		case KeyEvent.VK_LEFT:
			this.keyLeftPressed();
			break;
		case KeyEvent.VK_RIGHT:
			this.keyRightPressed();
			break;
		case KeyEvent.VK_UP:
			this.keyUpPressed();
			break;
		case KeyEvent.VK_DOWN:
			this.keyDownPressed();
			break;
		case KeyEvent.VK_N:
			this.keyNewGamePressed();
			break;
		case KeyEvent.VK_BACK_SPACE:
			this.keyUndoPressed();
			break;
		case KeyEvent.VK_ENTER:
			this.keyRedoPressed();
			break;
		case KeyEvent.VK_H:
			this.keyHighscorePressed();
			break;
		case KeyEvent.VK_P:
			this.keyPausePressed();
			break;
		case KeyEvent.VK_Q:
			this.keyExitPressed();
			break;
		case KeyEvent.VK_ESCAPE:
			// Escape has no abstract handler; it goes to keyResetCheat, which does nothing unless
			// overridden.
			this.keyResetCheat();
			break;
		default:
			this.keyOtherPressed(key);

			// When keyOtherPressed was called, don't consume the event,
			// because maybe there was a cheat code in progress, which had
			// to compare every key pressed and compare them. If this event
			// is now hidden to the next listener, it can not correctly
			// compare the cheat code.
			return;
		}

		// Hide (this shortly) processed keyPressed-event to other
		// KeyListeners to prevent side effects for example of button
		// clicked or similar.
		key.consume();
	}
	
	/**
	 * This method resets the current cheat code. Needed by keyPressed()
	 * when the user pressed the escape button to abort the cheat code.
	 * If your implementation doesn't support cheat codes, you don't have
	 * to overwrite this method.
	 */
	public void keyResetCheat()
	{
		// empty
	}
	
	@Override
	public void keyReleased(KeyEvent key) {}
	@Override
	public void keyTyped(KeyEvent key) {}
	
	
	/**
	 * Gets the game panel on this window.
	 * 
	 * @return the real game panel object
	 */
	public InteractiveGamePanel getGamePanel()
	{
		return gamePanel;
	}
	
	/**
	 * Notify GUI about current level size.<br>
	 * This value is needed to create the field and scale it
	 * correctly. This method should be published in the API,
	 * information will used to create the field.
	 * 
	 * @param width  number of columns in a row
	 * @param height number of rows
	 * @throws ParameterOutOfRangeException if width or height is not positive
	 */
	public void notifyLevelLoaded ( int width, int height ) throws ParameterOutOfRangeException, InternalFailureException
	{
		// Both sizes must be at least 1 before the panel is told about the level.
		if ( width <= 0 ) {
			throw new ParameterOutOfRangeException("Game Window width invalid");
		}
		if ( height <= 0 ) {
			throw new ParameterOutOfRangeException("Game Window height invalid");
		}
		gamePanel.notifyLevelLoaded(width, height);
	}
}
