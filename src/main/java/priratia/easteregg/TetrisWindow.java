package priratia.easteregg;

import priratia.exceptions.InternalFailureException;
import priratia.exceptions.ParameterOutOfRangeException;
import priratia.template.ui.GamePanel;
import priratia.template.ui.GameWindow;

import java.awt.event.KeyEvent;

import javax.swing.WindowConstants;

/**
 * 
 * Represents the window where you can enter
 * the menu and the game area where all the 
 * colored graphics come and you seeing what happens.
 * 
 * Closing the window hides it.
 * 
 */

public class TetrisWindow extends GameWindow{

	
	/**
	 * Generated serial id
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Set by createGamePanel; all key handlers reach the game state through it.
	 */
	public TetrisPanel panel;
	
	/**
	 *  Initiate the class constructor and shows the window.
	 *  
	 * @param windowTitle
	 * @throws InternalFailureException
	 * 
	 */
	public TetrisWindow(String windowTitle) throws InternalFailureException {
		
		super(windowTitle);
		this.setVisible(true);
		this.setLocation(300, 50);
		// Closing hides the frame; the frame and its game state are kept.
		this.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		this.setResizable(false);
		
		
	}


	/**
	 * Builds the panel, stores it in `panel` and reports the 10x16 grid size set in the panel
	 * constructor.
	 */
	@Override
	protected GamePanel createGamePanel() {
	
		panel = new TetrisPanel(this);
		
		this.add(panel);
		try {
			// layoutWidth and layoutHeight were set to 10 and 16 by the TetrisPanel constructor,
			// before this call.
			panel.notifyLevelLoaded(panel.layoutWidth, panel.layoutHeight);
			panel.redraw();
		} catch (ParameterOutOfRangeException e) {
			System.out.println("ParameterOutOfRangeException in TetrisWindow createGamePanel: "+e.getMessage());
			
		} catch (InternalFailureException e) 
		{
			System.out.println("InternalFailureException in TetrisWindow createGamePanel: "+e.getMessage());
		}
		
		return panel;
	}

	/**
	 * All other keys are ignored.
	 */
	@Override
	protected void keyOtherPressed(KeyEvent key) {

	
	}
	
	/**
	 * Every element can be moved down each field, by pressing the down arrow on keyboard
	 */
	@Override
	protected void keyDownPressed() {
		
		//move the element one field down
		panel.gameHandling.ticker();
		
		
		// Down calls ticker at once instead of queuing it, so each press adds one extra row of
		// fall on top of the timed ticks.
		try {
			panel.redraw();
		} catch (InternalFailureException e) {
			System.out.println("InternalFailureException in TetrisWindow keyDownPressed: "+e.getMessage());
		}
	}

	/**
	 * Every element can be "turned" 90 degrees by pressing the up arrow on keyboard
	 */
	@Override
	protected void keyUpPressed() {
		
		//queue the rotation for the game thread
		panel.gameHandling.movings.add(0, "rotate");
		
		// The command is only queued, so this redraw still shows the old position until the game
		// thread runs it.
		try {
			panel.redraw();
		} catch (InternalFailureException e) {
			System.out.println("InternalFailureException in TetrisWindow keyUpPressed: "+e.getMessage());
		}
	}

	/**
	 * Every element can be moved one field to the left by pressing the left arrow on keyboard
	 */
	@Override
	protected void keyLeftPressed() {
		
		//move character one field to the left
		//and place it there
		panel.gameHandling.movings.add(0, "left");
		
		try {
			panel.redraw();
		} catch (InternalFailureException e) {
			System.out.println("InternalFailureException in TetrisWindow keyLeftPressed: "+e.getMessage());
		}
		
	}


	/**
	 * Every element can be moved one field to the right by pressing the right arrow on keyboard
	 */
	@Override
	protected void keyRightPressed() {
		//move character one field to the right
		//and place it there
		panel.gameHandling.movings.add(0, "right");
		
		try {
			panel.redraw();
		} catch (InternalFailureException e) {
			System.out.println("InternalFailureException in TetrisWindow keyRightPressed: "+e.getMessage());
		}
	}
	
	/**
	 * A new game is started, without saving the last points.
	 */
	@Override
	protected void keyNewGamePressed() {
		
		//create new game data for the panel
		panel.gameHandling = new TetrisGameHandling(this);
		// A running game thread reaches the new handling through panel.gameHandling. One that
		// ended at game over is replaced by a new thread, which starts itself.
		if(panel.gameThread.interrupt)
		{
			panel.gameThread = new TetrisThread(this);
		}
		//refreshing panel
		try {
			panel.redraw();
		} catch (InternalFailureException e) {
			System.out.println("InternalFailureException in TetrisWindow keyNewGamePressed: "+e.getMessage());
		}
	}

	/**
	 * Pause, undo and redo have no effect in this game.
	 */
	@Override
	protected void keyPausePressed() {
		
		
	}
	

	@Override
	protected void keyUndoPressed() {
		
	}

	@Override
	protected void keyRedoPressed() {
		

	}


	@Override
	protected void keyResetCheat() {
		//not implementet, as reset has no action here
		
	}

}
