/*
 * Translates key presses on the game screen into Game actions and also collects a typed cheat
 * sequence. keyPressed first dispatches on the key code (escape, undo and redo, arrows or WASD,
 * restart, pause, view switch, quit), then appends the key character to a buffer if it is one of
 * o, s, j, a digit, '#' or ','. When '#' arrives, cheatParser tests the buffer's tail against
 * several fixed patterns, runs every one that matches and then empties the buffer.
 */
package priratia.gui.listener;

import priratia.debug.Debug;
import priratia.exceptions.level.LevelNotLoadedException;
import priratia.exceptions.level.LevelSolverNoSolutionFoundException;
import priratia.gui.manager.Game;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameKeyListener implements KeyListener{
	private Game game;
	
	/**
	 * Grows with each accepted character and is emptied only at the end of cheatParser.
	 */
	private String cheatcode = "";
	
	public GameKeyListener(Game game) {
		this.game = game;
		Debug.printDebugMessage("GameKeyListener created.", 59);
	}
	
	public void cheatParser() {
		Pattern p = Pattern.compile("osj(\\d+),(\\d+)#$");
		Matcher m = p.matcher(cheatcode);
		
		if(m.find()) {
			Debug.printDebugMessage("Cheatcode activated, moving Player to ("+m.group(1)+"|"+m.group(2)+").",  39);
			try{
				// Digit runs too large for an int, such as osj99999999999,1#, raise
				// NumberFormatException; that case and an unloaded level are both ignored.
				game.beamPlayerToPosition(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
			} catch(NumberFormatException | LevelNotLoadedException e) {}
		}
		
		p = Pattern.compile("osj1337#$");
		m = p.matcher(cheatcode);
		
		if(m.find()) {
			Debug.printDebugMessage("Cheatcode activated, calculating ultimate solution.", 1);
			try {
				// Only computes and logs the solution; the returned move string is not applied
				// here.
				game.calculateSolution();
			} catch(LevelSolverNoSolutionFoundException e) {
				Debug.printDebugMessage(e.getMessage(), 10);
			} catch(LevelNotLoadedException e) {}
		}
		
		p = Pattern.compile("osj31337#$");
		m = p.matcher(cheatcode);
		
		if(m.find()) {
			Debug.printDebugMessage("Cheatcode activated, calculating ultimate solution.", 1);
			// The playback pauses between the steps, so it runs off the event thread.
			new Thread(new Runnable() {
				public void run() {
					game.movePlayerToSolution();
				}
			}).start();
		}
		
		p = Pattern.compile("osj333#$");
		m = p.matcher(cheatcode);
		
		if(m.find()) {
			Debug.printDebugMessage("Loading 3d Panel.", 1);
			game.getGameManagerPanel().set3d(true);
		}
		
		p = Pattern.compile("osj111#$");
		m = p.matcher(cheatcode);
		
		if(m.find()) {
			Debug.printDebugMessage("Cheatcode activated, loading next Level.", 1);
			game.loadNextLevel();
		}
		// Cleared on every '#', whether or not a pattern matched, so a mistyped code has to be
		// typed again from its start.
		cheatcode = "";
	}
	
	@Override
	public void keyPressed(KeyEvent key) {
		Debug.printDebugMessage("GameKeyListner.keyPressed() called.", 150);
		switch(key.getKeyCode()) {
		//escape
		case KeyEvent.VK_ESCAPE:
			game.jumpToMenu();
			break;
		//steps back
		case KeyEvent.VK_BACK_SPACE:
			game.stepBack();
			break;
			//steps forward
		case KeyEvent.VK_ENTER:
			game.stepForward();
			break;		
		//controlling the cursor via keyboard
		case KeyEvent.VK_RIGHT: case KeyEvent.VK_D:
			game.movePlayer('R');
			break;
		case KeyEvent.VK_LEFT: case KeyEvent.VK_A:	
			game.movePlayer('L');
			break;
		case KeyEvent.VK_UP: case KeyEvent.VK_W:
			game.movePlayer('U');
			break;
		case KeyEvent.VK_DOWN: case KeyEvent.VK_S:
			game.movePlayer('D');
			break;
		case KeyEvent.VK_N:
			game.restartLevel();
			break;
		case KeyEvent.VK_P:
			game.pauseGame();
			break;
		case KeyEvent.VK_V:
			game.getGameManagerPanel().switchTopView();
			break;
		case KeyEvent.VK_Q:
			game.exitGame();
			break;
		}
		// Runs after the switch, so a cheat character can also act as a command: typing 's' moves
		// the player down and extends the buffer. Typing osj5,2# builds that exact string and
		// beams the player to (5, 2).
		if(String.valueOf(key.getKeyChar()).matches("[osj\\d#,]+")) {
			cheatcode += String.valueOf(key.getKeyChar()).toLowerCase();
			Debug.printDebugMessage("Cheatconsole: "+cheatcode, 120);
			if(String.valueOf(key.getKeyChar()).equalsIgnoreCase("#")) {
				Debug.printDebugMessage("Running cheat parser.", 39);
				cheatParser();
			}
		}
	}

	@Override
	public void keyReleased(KeyEvent key) {}

	@Override
	public void keyTyped(KeyEvent key) {}
}
