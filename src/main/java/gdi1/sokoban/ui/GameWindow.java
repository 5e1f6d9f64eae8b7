package gdi1.sokoban.ui;

import gdi1.sokoban.exceptions.InternalFailureException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;

import javax.swing.JLabel;

/**
 * Displays a Sokoban window.
 * 
 */
public abstract class GameWindow extends CenteredWindow implements KeyListener, MouseListener {
	/**
	 * determined serial version id
	 */
	private static final long serialVersionUID = -2646785578035515024L;

	/**
	 * contains the gamepanel
	 */
	private GamePanel gamePanel = null;
	
	/**
	 * saves the status bar
	 */
	private JLabel statusLabel = null;

	/**
	 * saves the cheat code string
	 */
	protected String cheatCode ="";
	
/**
 * @return the gameframe
 */
protected GamePanel getPanel() {
	return gamePanel;
}

/**
 * Setter for the gameframe
 * @param newPanel a new panel
 */
protected void setPanel(GamePanel newPanel) {
	// Requires an existing panel. The controller is moved to the new panel before the swap, so the
	// level and its redraw listener stay attached.
	this.remove(gamePanel);
	newPanel.setController(gamePanel.getController());
	gamePanel = newPanel;
	this.add(newPanel,BorderLayout.NORTH);	
	// pack() resizes the window to the new panel's preferred size, because the window itself is
	// not user-resizable.
	pack();
}
	
	/**
	 * sets the status text
	 * @param status
	 */
	public void setStatusText(String status)
	{
		// The label is created only at the end of the constructor, after createGamePanel. Calls
		// made before that point are ignored.
		if(statusLabel != null)
			statusLabel.setText(" " + status);
	}
	
	/**
	 * Creates the window with the given title
	 * @param windowTitle the window title
	 * @throws InternalFailureException an internal error has occured
	 * @throws IOException loading the images failed
	 */
	public GameWindow(String windowTitle) throws InternalFailureException, IOException {
		super(windowTitle);
		
		this.setLayout(new BorderLayout());

		// A null or empty title is replaced by the default title.
		if (windowTitle == null || windowTitle.equals("")) {
			this.setTitle("Sokoban Student Implementation");
		} 
		
		// createGamePanel runs inside the superclass constructor, so a subclass's field
		// initializers have not run yet when it is called.
		gamePanel = createGamePanel();
		if (gamePanel == null)
			throw new RuntimeException("The game panel may not be null");
		
		this.setDefaultCloseOperation(EXIT_ON_CLOSE);
		
		// disable resize of the window
		this.setResizable(false);
		
		// add the component of the sokoban gamePanel to this panel
		this.add(gamePanel, BorderLayout.NORTH);

		// resize the window such that the user sees everything
 		this.addComponentListener(new ComponentListener() {
			
			@Override
			public void componentShown(ComponentEvent e) {
				// Packing on show, resize and move keeps the window locked to its components'
				// preferred size.
				pack();
			}
			
			@Override
			public void componentResized(ComponentEvent e) {
				pack();
			}
			
			@Override
			public void componentMoved(ComponentEvent e) {
				pack();
			}
			
			@Override
			public void componentHidden(ComponentEvent e) {
			}
		});
		// add to receive the keyboard events
		this.addKeyListener(this);
		
		// and the mouse events
		this.addMouseListener(this);
		
		statusLabel = new JLabel(" Welcome to Sokoban!");
		// Before layout the label's size is 0x0, so this preferred size is 0 wide and 20 high.
		// BorderLayout stretches the width in the SOUTH position.
		statusLabel.setPreferredSize(new Dimension(statusLabel.getWidth(), statusLabel.getHeight() + 20));
		this.add(statusLabel, BorderLayout.SOUTH);
	}

	abstract void updateGameState();
	
	/**
	 * Needs to be overwritten to create the new gamePanel dependend on the used
	 * component framework
	 * 
	 * @return the created play panel
	 * @throws IOException loading the images failed
	 */
	protected abstract GamePanel createGamePanel() throws IOException;

	/**
	 * Treat the left key -- to be implemented by the student depending on
	 * the implementation of the gamemodel
	 */
	protected abstract void keyLeftPressed();
	
	/**
	 * Treat the right key -- to be implemented by the student depending on
	 * the implementation of the gamemodel
	 */
	protected abstract void keyRightPressed();
	
	/**
	 * Treat the up key -- to be implemented by the student depending on
	 * the implementation of the gamemodel
	 */
	protected abstract void keyUpPressed();
	
	/**
	 * Treat the down key -- to be implemented by the student depending on
	 * the implementation of the gamemodel
	 */
	protected abstract void keyDownPressed();
	
	/**
	 * Method called when the game should enter a new Level.
	 */
	protected abstract void keyNewGamePressed();
	
	/**
	 * Method called when the game should try to undo the latest step.
	 */
	protected abstract void keyUndoPressed();
	
	/**
	 * Method called when the game should try to redo the latest undo.
	 */
	protected abstract void keyRedoPressed();
	
	/**
	 * Method called when any key other than arrow keys, undo, redo or new game is pressed.
	 * 
	 * @param keyEvent The event that describes the keypress in detail.
	 */
	protected abstract void keyOtherPressed(KeyEvent keyEvent);
	
	@Override
	public void keyPressed(KeyEvent key) {
		// Q exits immediately, so updateGameState is skipped for that key only. Every other key,
		// handled or not, reaches updateGameState.
		switch(key.getKeyCode()) {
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
			case KeyEvent.VK_Q:
				System.exit(0);
				break;
			case KeyEvent.VK_ENTER:
				keyRedoPressed();
				break;	
		case KeyEvent.VK_ESCAPE:
			keyResetCheat();
			break;
			
			default: 
				keyOtherPressed(key);
				break;
		}
		
		updateGameState();
	}
	
	/**
	 * Resets the cheat code.
	 */
	public void keyResetCheat() {
		cheatCode = "";
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}
	
	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if(getPanel() != null)
		{
			// translate all coordinates into the game panel coordinates
			Point windowPos = this.getLocationOnScreen();
			// The event arrives in window coordinates. Shifting by the window-to-panel offset
			// makes it relative to the panel. For example, with the window at (100,100) and the
			// panel at (108,130), the point (20,50) becomes (12,20).
			Point panelPos = this.getPanel().getLocationOnScreen();
			
			e.translatePoint(windowPos.x - panelPos.x, windowPos.y - panelPos.y);
			// if in panel
			if(e.getX() >= 0 && e.getX() < this.getPanel().getSize().width && 
					e.getY() >= 0 && e.getY() < this.getPanel().getSize().height)
			{
				getPanel().mouseClicked(e);
			} 
		}
		updateGameState();
	}

}
