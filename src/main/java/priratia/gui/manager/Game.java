/*
 * Controls the playing screen: it wires keyboard, mouse and a ticker thread to a GameManagerPanel
 * and forwards moves, undo, redo, restarts and solver requests to the shared LevelManager,
 * redrawing the panel after each change. resumeWindow starts the level timer and a new ticker
 * thread, and suspendWindow stops the timer and clears the run flags. A move that wins the level
 * records the score locally and over the network, then either loads the next level or ends the
 * game with a message. Multi-step paths from a mouse click or the solver replay one move at a time
 * with half-second pauses.
 */
package priratia.gui.manager;

import priratia.GameConfig;
import priratia.Sokoban;
import priratia.debug.Debug;
import priratia.exceptions.level.LevelCannotBeamToPosition;
import priratia.exceptions.level.LevelDeadlockedException;
import priratia.exceptions.level.LevelIndexOutOfLevelException;
import priratia.exceptions.level.LevelInvalidCommandException;
import priratia.exceptions.level.LevelNotLoadedException;
import priratia.exceptions.level.LevelPlayerCannotMoveInDirection;
import priratia.exceptions.level.LevelSolverNoSolutionFoundException;
import priratia.game.LevelManager;
import priratia.game.level.LevelSolver;
import priratia.game.level.graph.Graph;
import priratia.gui.GamePanelTicker;
import priratia.gui.PanelManager;
import priratia.gui.listener.GameKeyListener;
import priratia.gui.listener.GameMouseListener;
import priratia.gui.panel.GameManagerPanel;
import priratia.io.NetworkIO;
import priratia.io.SoundPlayer;

import java.awt.Point;
import java.awt.event.MouseListener;

import javax.swing.JFrame;

public class Game extends PanelManager {

	private static final long serialVersionUID = 1L;
	private MouseListener mouseListener;
	private GamePanelTicker gamePanelTicker;
	/**
	 * Replaced by loadGame; every action reads the current LevelManager from this field.
	 */
	private LevelManager level;

	public Game(Sokoban game, JFrame rootframe, LevelManager levelManager) {
		super(game, rootframe, new GameManagerPanel());
		this.level = levelManager;
		// listener and file are not declared here, so they are inherited from PanelManager; this
		// key listener becomes the game's keyboard handler.
		listener = new GameKeyListener(this);
		this.mouseListener = new GameMouseListener(this);
		this.gamePanelTicker = new GamePanelTicker(this);
		((GameManagerPanel) myPanel).setMouseListenerToGamePanel(mouseListener);
		file = "Game";
	}

	/**
	 * Only swaps the reference; the panel shows the new level at the next resumeWindow or redraw.
	 */
	public void loadGame(LevelManager levelManager) {
		Debug.printDebugMessage("Game.loadGame() called.", 99);
		this.level = levelManager;
	}

	@Override
	public void resumeWindow() {
		super.resumeWindow();
		this.sokoban.setGameActive(true);
		this.gamePanelTicker.setRun(true);
		this.getGameManagerPanel().setRun(true);

		// A new thread is started on each resume with the same ticker object, after its run flag
		// has been set.
		new Thread(this.gamePanelTicker).start();

		level.startTimer();
		try {
			((GameManagerPanel)myPanel).displayLevel(this.level);
		} catch(LevelNotLoadedException e) {
			Debug.printDebugMessage("Level not loaded. Returning to Menu.", 25);
		}
	}
	
	@Override
	public void suspendWindow() {
		super.suspendWindow();
		level.stopTimer();
		this.gamePanelTicker.setRun(false);
		this.getGameManagerPanel().setRun(false);
	}

	public void restartLevel() {
		Debug.printDebugMessage("Game.restartLevel() called.", 99);
		level.resetLevel();
		updateGUI();
	}

	public void updateGUI() {
		try {
			((GameManagerPanel)myPanel).displayLevel(level);
		} catch(LevelNotLoadedException e) {
		}
	}

	public void pauseGame() {
		sokoban.loadMessageToFrame(GameConfig.language.getString("GamePausedText"), true);
	}

	/**
	 * c is a direction letter as sent by GameKeyListener: 'R', 'L', 'U' or 'D'. The level is
	 * redrawn before the win check. An invalid move is only logged, a deadlock plays a sound and
	 * shows a message, and an unloaded level returns to the menu.
	 */
	public void movePlayer(char c) {
		try {
			level.movePlayer(c, false);
			((GameManagerPanel)myPanel).displayLevel(level);
			if(this.level.checkifWon(false)) {
				this.level.insertHighScore();
				this.level.writeHighScoreFile();
				// The score is stored and written to file before the network submit, which
				// receives the level number, player name, step count and seconds.
				NetworkIO.insertNetworkScoreThreaded(level.getLevelCounter(), this.level.getPlayername(), this.level.getStepCount(), this.level.getSeconds());
				SoundPlayer.playSound("finish.mp3");
				try {
					// Half-second pause after the finish sound, before the win message is shown.
					Thread.sleep(500L);
				} catch(InterruptedException e) {
				}
				if(this.level.hasNextLevel()) {
					sokoban.loadMessageToFrame(
							GameConfig.language.getString("LevelWonTextPre")
							+ level.getStepCount() 
							+ (level.getStepCount() == 1 ? GameConfig.language.getString("LevelWonTextSuffSingular") : GameConfig.language.getString("LevelWonTextSuff") ), true);
					try {
						// The next level loads after the win message call returns, and a level
						// that starts deadlocked gets a second message.
						this.level.loadNextLevel();
					
					if(this.level.getGamestate().isDeadlocked()) {
						sokoban.loadMessageToFrame(GameConfig.language.getString("LevelIsImpossibleText"), true);
					}
					} catch(Exception e) {
						sokoban.loadMessageToFrame(e.getMessage(), false);
					}
				} else {
					this.sokoban.setGameActive(false);
					sokoban.loadMessageToFrame(GameConfig.language.getString("GameWonText"), false);
				}
			}
		} catch(LevelPlayerCannotMoveInDirection e) {
			Debug.printDebugMessage("Achtung: Spielzug nach "+c+" ungueltig.", 1);
		} catch(LevelDeadlockedException e) {
			SoundPlayer.playSound("stuck.mp3");
			sokoban.loadMessageToFrame(GameConfig.language.getString("LevelDeadlockedText"), true);
		} catch(LevelNotLoadedException e) {
			Debug.printDebugMessage("Level not loaded. Returning to Menu.", 1);
			this.sokoban.loadMenuToFrame();
		} catch(LevelIndexOutOfLevelException | LevelInvalidCommandException e) { }
	}

	/**
	 * Each character is one move: "RRD" makes three calls with a 500 ms pause after each, so n
	 * moves block the calling thread for about n half-seconds. An empty string does nothing.
	 */
	public void movePlayer(String result) {
		while(result.length() > 0) {
			this.movePlayer(result.substring(0, 1).charAt(0));
			this.updateGUI();
			result = result.substring(1);
			try {
				Thread.sleep(500L);
			} catch(InterruptedException e) {
				Debug.printDebugMessage("Konnte nicht schlafen gehen.", 39);
			}
		}
	}

	public void movePlayerToPosition(Point point) {
		// Pixel to cell by integer division: with a block size of 32, a click at (100, 70) gives
		// cell (3, 2).
		int pos_x = point.x/((GameManagerPanel)myPanel).getGamePanel().getBlocksize();
		int pos_y = point.y/((GameManagerPanel)myPanel).getGamePanel().getBlocksize();
		Debug.printDebugMessage("Received click on Box: "+pos_x+" -> "+pos_y, 59);
		Graph findPathGraph = new Graph();

		try {
			// Graph turns the target cell into a string of move letters; if any exception is
			// raised it is only logged and no move is made.
			String result = findPathGraph.findWayToPosition(findPathGraph.constructGraph(pos_x, pos_y, this.level.getGamestate()));
			this.movePlayer(result);
		} catch(Exception e) {
			Debug.printDebugMessage("Game.movePlayerToPosition() Exception:"+e.getStackTrace()+e.getMessage(), 100);
		}
	}

	public void movePlayerToSolution() {
		try {
			String result = this.calculateSolution();
			this.movePlayer(result);
		} catch(LevelSolverNoSolutionFoundException e) {
			Debug.printDebugMessage(e.getMessage(), 11);
		} catch(LevelNotLoadedException e) {
			Debug.printDebugMessage("Level not loaded. Returning to Menu.", 1);
			this.sokoban.loadMenuToFrame();
		}
	}

	/**
	 * Passes the current player position as the origin. Any exception from that call, including
	 * reading the game state, is swallowed, yet the panel is still redrawn, and only the redraw
	 * can throw LevelNotLoadedException to the caller.
	 */
	public void beamPlayerToPosition(int x, int y) throws LevelNotLoadedException {
		try {
			this.level.movePlayerToPosition(new Point(x,y), new Point(this.level.getGamestate().getPlayerPositionX(),this.level.getGamestate().getPlayerPositionY()));
		} catch(Exception e) {
		}
		((GameManagerPanel)myPanel).displayLevel(this.level);
	}

	/**
	 * Solver exceptions are caught and logged, so a failed search returns the empty string, which
	 * movePlayer(String) turns into no moves. The search time is capped by
	 * GameConfig.MaximumBruteForceTime.
	 */
	public String calculateSolution() throws LevelSolverNoSolutionFoundException, LevelNotLoadedException {
		LevelSolver solver = new LevelSolver(this.level.getGamestate());

		String solution = "";
		try {
			solution = solver.findFastSolution(GameConfig.MaximumBruteForceTime);
		} catch(Exception e) {
			Debug.printDebugMessage(e.toString(), 10);
		}
		Debug.printDebugMessage("Loesung: "+solution, 1);
		return solution;
	}	


	/**
	 * Undoes one move; the undo sound and redraw follow even when there was nothing to undo.
	 */
	public void stepBack() {
		try {
			this.level.moveStepsBackward(1);
		} catch(LevelInvalidCommandException e) {
		} catch(LevelNotLoadedException e) {
			Debug.printDebugMessage("Level not loaded. Returning to Menu.", 1);
			this.sokoban.loadMenuToFrame();
		}
		SoundPlayer.playSound("undo.mp3");
		this.updateGUI();
	}

	/**
	 * Moves one step forward; a deadlock reported here shows the same message as during play, and
	 * the sound and redraw follow in every case.
	 */
	public void stepForward() {
		try {
			this.level.moveStepsForward(1);
		} catch(LevelInvalidCommandException | LevelCannotBeamToPosition e) {} 
		  catch(LevelNotLoadedException e) {
			Debug.printDebugMessage("Level not loaded. Returning to Menu.", 1);
			this.sokoban.loadMenuToFrame();
		  } catch(LevelDeadlockedException e) {
			SoundPlayer.playSound("stuck.mp3");
			sokoban.loadMessageToFrame(GameConfig.language.getString("LevelDeadlockedText"), true);
		  }
		SoundPlayer.playSound("undo.mp3");		
		this.updateGUI();
	}

	public GameManagerPanel getGameManagerPanel() {
		return (GameManagerPanel)myPanel;
	}


	/**
	 * On the last level nothing loads, but the next-level message still shows; a failed load
	 * returns with no message.
	 */
	public void loadNextLevel() {
		if(this.level.hasNextLevel()) {
			try {
				this.level.loadNextLevel();
			} catch(Exception e) {
				return;
			}
		}
		this.sokoban.loadMessageToFrame(GameConfig.language.getString("NextLevelLoaded"), true);
	}
	
	
}
