/*
 * Sets up the game window: the SokobanPanel in the centre, two status bars at the bottom, and a
 * confirm dialog before closing. Keys and menu items become upper-case letters that all pass
 * through keyPressed. keyPressed clears the game message, calls the matching SokobanGame action,
 * writes the status and step count into the bars and redraws. statusBar and stepsTimeBar exist
 * only once createGamePanel has run.
 */
package priratia.template.ui;

import priratia.exceptions.InternalFailureException;
import priratia.exceptions.ParameterOutOfRangeException;
import priratia.game.SokobanGame;
import priratia.language.Language;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SokobanWindow extends GameWindow {
	
	/**
	 * Singleton fetched once in the constructor; every command goes to this instance.
	 */
	private SokobanGame sokobanGame;
	private StatusBar statusBar;
	private StatusBar stepsTimeBar;
	
	public SokobanWindow(String windowTitle) throws InternalFailureException {
		super(windowTitle);
		// Closing is decided by the question in windowClosing.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		
		sokobanGame = SokobanGame.getSokobanGame();
		
		// The menu's listeners call back into keyPressed, redrawPanel and the status bars of this
		// window.
		setJMenuBar(new SokobanMenu(this));
	
		addWindowListener(new WindowListener() {

			@Override
			public void windowActivated(WindowEvent e) {
				
			}

			@Override
			public void windowClosed(WindowEvent e) {
				
			}

			@Override
			public void windowClosing(WindowEvent e) {
				// Only Yes exits. No, Cancel or dismissing the dialog leave the window open.
				if(JOptionPane.showConfirmDialog(null, Language.confirm) == JOptionPane.YES_OPTION) {
					System.exit(0);
				}
			}

			@Override
			public void windowDeactivated(WindowEvent e) {
				
				
			}

			@Override
			public void windowDeiconified(WindowEvent e) {
				
				
			}

			@Override
			public void windowIconified(WindowEvent e) {
				
				
			}

			@Override
			public void windowOpened(WindowEvent e) {
				
				
			}
			
		});
}
		

	
	
	@Override
	protected GamePanel createGamePanel() {
		
		Container c = getContentPane();
		c.setLayout(new BorderLayout());
		
		SokobanPanel panel = new SokobanPanel(this);
		panel.setVisible(true);
		c.add(panel, BorderLayout.CENTER);
		statusBar = new StatusBar("");
		// The initial text is fixed English. The first keyPressed replaces it with the Language
		// label.
		stepsTimeBar = new StatusBar("Steps: 0");
		
		JPanel status = new JPanel();
		// Two rows: the step count above, the game status below.
		status.setLayout(new GridLayout (2,1));
		status.add(stepsTimeBar);
		status.add(statusBar);
		c.add(status, BorderLayout.SOUTH);
		
		return panel;
	}
	

	@Override
	protected void keyDownPressed() {
		keyPressed((char) KeyEvent.VK_D);
	}


	@Override
	protected void keyLeftPressed() {
		keyPressed((char) KeyEvent.VK_L);
	}


	@Override
	protected void keyNewGamePressed() {
		keyPressed((char) KeyEvent.VK_N);
	}


	@Override
	protected void keyOtherPressed(KeyEvent key) {
		
	}


	@Override
	protected void keyRedoPressed() {
		keyPressed((char) KeyEvent.VK_V);
	}


	@Override
	protected void keyRightPressed() {
		keyPressed((char) KeyEvent.VK_R);
	}


	@Override
	protected void keyUndoPressed() {
		keyPressed((char) KeyEvent.VK_Z);
	}


	@Override
	protected void keyUpPressed() {
		keyPressed((char) KeyEvent.VK_U);
	}
	
	/**
	 * The cases are upper-case letters because the key methods pass KeyEvent.VK_ codes, which
	 * equal 'A' to 'Z'. Any other char skips the switch but still refreshes the bars and panel.
	 */
	public void keyPressed(char key) {
		
		// Status Bar aktualisieren.
		sokobanGame.clearStatusMessage();
		
		// Alle Tasks werden ausgeführt. 
		
		switch(key) {
		case 'L': // Left
			sokobanGame.moveWorker('L');
			break;
		case 'R': // Right
			sokobanGame.moveWorker('R');
			break;
		case 'U': // Up
			sokobanGame.moveWorker('U');
			break;
		case 'D': // Down
			sokobanGame.moveWorker('D');
			break;
		case 'N': // Neustart
			sokobanGame.restartLevel();
			break;
		case 'V':
			sokobanGame.keyRedoPressed();
			break;
		case 'Z':
			sokobanGame.keyUndoPressed();
		}
		
		// Nun werden die StatusBars und das Panel geupdated
		statusBar.setStatusMessage(sokobanGame.getGameStatus());
		stepsTimeBar.setStatusMessage(Language.currentSteps+": "+ sokobanGame.getSteps());
		redrawPanel();
	}
	
	public void redrawPanel() {
		
		try {
			// The redraw goes through notifyLevelLoaded with the current level width and height.
			// Either exception is only printed.
			notifyLevelLoaded(sokobanGame.getLevelWidth(), sokobanGame.getLevelHeight());
		}
		catch(InternalFailureException e) {
			e.printStackTrace();
		} catch (ParameterOutOfRangeException e) {
			e.printStackTrace();
		}
		
	}

	public StatusBar getStatusBar() {
		return statusBar;
	}
	
	public StatusBar getStepsTimeBar() {
		return stepsTimeBar;
	}
	
	/**
	 * Returns the window itself.
	 */
	public SokobanWindow getParentWindow() {
		return this;
	}
}
