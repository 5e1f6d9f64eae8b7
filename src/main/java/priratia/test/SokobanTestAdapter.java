/*
 * Adapts the SokobanTest interface to the game's LevelManager and HighscoreManager, which sit in
 * static fields shared by every adapter instance. init() must run first: it builds both managers
 * for ./levels/ and loads the German language file. setLevelDir later swaps both managers for
 * another directory. The level queries that call getGamestate turn a missing state, raised as
 * LevelNotLoadedException, into a console message and a sentinel result (null, false, 0 or -1)
 * instead of an exception. startNextLevel, undoLastMove and redoLastUndoneMove let LevelManager's
 * exceptions reach the caller.
 */
package priratia.test;

import priratia.GameConfig;
import priratia.debug.Debug;
import priratia.exceptions.IncorrectHighScoreDataException;
import priratia.exceptions.level.LevelException;
import priratia.exceptions.level.LevelIndexOutOfLevelException;
import priratia.exceptions.level.LevelIsNotFullyRoundedException;
import priratia.exceptions.level.LevelNotLoadedException;
import priratia.exceptions.level.LevelSolverNoSolutionFoundException;
import priratia.game.HighscoreManager;
import priratia.game.LevelManager;
import priratia.game.level.LevelParser;
import priratia.game.level.LevelSolver;
import priratia.io.INIHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Diese Klasse stellt den Adapter vom SokobanTest Interface zur Implementation
 * der Programs bereit.
 */
public class SokobanTestAdapter implements SokobanTest {

	/**
	 * Both fields are static, so a later init() or setLevelDir call replaces the managers for
	 * every instance. game is always built with the new highscore, so the two are replaced
	 * together.
	 */
	private static LevelManager game;
	private static HighscoreManager highscore;

	/** Initialisiert das komplette Programm in den Standardsettings */
	public static void init() {
		highscore = new HighscoreManager();
		game = new LevelManager("./levels/", highscore);

		try {
			// Any failure while loading the language file ends the JVM with status 1.
			GameConfig.language = new INIHandler("./lang/de.ini");
		} catch (Exception e) {
			Debug.printDebugMessage("Error with Language-File.", 1);
			System.exit(1);
		}
	}

	@Override
	public String currentLevelToString() {
		try {
			// getGamestate can either return null or throw LevelNotLoadedException, and both cases
			// yield null.
			if (game.getGamestate() == null) return null; // assume that no
															// level was loaded
															// -> null is the
															// correct solution
			return game.getGamestate().toString();
		} catch (LevelNotLoadedException e) {
			System.out.println("Error in Testcase: Level is not loaded");
			return null;
		}
	}

	@Override
	public void loadLevel(File lvl) throws Exception {
		// A null file is reported as FileNotFoundException instead of being passed on.
		if (lvl == null) { throw new FileNotFoundException(); }
		if (lvl.getAbsolutePath() == "") { throw new FileNotFoundException(); }

		game.loadLevelManually(lvl.getAbsolutePath());

	}

	@Override
	public boolean isSolved() {
		try {
			return game.checkifWon(false);
		} catch (LevelNotLoadedException e) {
			System.out.println("Error in Testcase: Level is not loaded");
			return false;
		}
	}

	@Override
	public void moveWorker(char direction) {
		// The caller cannot tell a refused move from one that was made. Compare
		// getWorkerPositionX/Y or getStepsInCurrentLevel before and after to find out.
		try {
			game.movePlayer(direction, true);
		} catch (LevelException e) {
			// nothing (worker will not move)
		}
	}

	@Override
	public void setLevelDir(File levelDir) {
		// A null directory keeps the previous managers and only prints a message.
		if (levelDir == null) {
			System.out.println("Error within testcase: setLevelDir( null )");
			return;
		}

		// For levelDir a/b, the scores go to a/b/highscore.txt and the level manager gets the
		// prefix a/b/. The trailing slash matches the ./levels/ form used by init.
		highscore = new HighscoreManager(new File(levelDir, "highscore.txt").getAbsolutePath());
		game = new LevelManager(levelDir.getAbsolutePath() + "/", highscore);
	}

	@Override
	public void startNextLevel() throws Exception {
		// When there is no next level the call does nothing and the current level stays loaded.
		if (game.hasNextLevel()) {
			game.loadNextLevel();
		}
	}

	@Override
	public int getStepsInCurrentLevel() {
		return game.getStepCount();
	}

	@Override
	public void writeHighScoreFile() {
		highscore.saveToFile();
	}

	@Override
	public void setPlayerName(String name) {
		game.setPlayername(name);
	}

	@Override
	public void redoLastUndoneMove() throws Exception {
		// Moves one step per call. Exceptions from LevelManager reach the caller.
		game.moveStepsForward(1);
	}

	@Override
	public void undoLastMove() throws Exception {
		game.moveStepsBackward(1);
	}

	@Override
	public void loadGame(File f) {
		try {
			// Any exception is only printed, so the caller sees no failure.
			game.loadGamestate(f);
		} catch (Exception e) {
			System.out.println("Error within testcase. " + e.getMessage());
		}
	}

	@Override
	public void saveGame(File f) {
		try {
			// Saving with no loaded level is handled like an I/O failure: a console message is
			// printed and no file is written.
			if (game.getGamestate() == null) throw new LevelNotLoadedException();
			game.saveGamestate(f);
		} catch (IOException e) {
			System.out.println("Error within testcase. " + e.getMessage());
		} catch (LevelNotLoadedException e) {
			System.out.println("Error within testcase. " + e.getMessage());
		}
	}

	@Override
	public boolean isDeadlock() {
		try {
			if (game.getGamestate() == null) throw new LevelNotLoadedException();
			// Any exception, including a missing state, gives false, which is also the result for
			// a level that is not deadlocked.
			return game.getGamestate().isDeadlocked();
		} catch (Exception e) {
			System.out.println("Error within testcase. " + e.getMessage());
			return false;
		}
	}

	@Override
	public boolean canMoveCrate(int x, int y, char direction) {
		try {
			if (game.getGamestate() == null) throw new LevelNotLoadedException();
			return game.getGamestate().canMoveCrate(x, y, direction);
		} catch (Exception e) {
			System.out.println("Error within testcase. " + e.getMessage());
			return false;
		}
	}

	@Override
	public boolean createHighscoreEntry(String playerName, int steps, int time, int level) {
		try {
			// The argument order differs from this method's: insert takes steps first, then the
			// player name.
			return highscore.insert(steps, playerName, time, level);
		} catch (IncorrectHighScoreDataException e) {
			System.out.println("Error within testcase. " + e.getMessage());
			return false;
		}
	}

	@Override
	public String getBestPlayerName() {
		return highscore.getBestPlayerName();
	}

	@Override
	public int getCrateCount() {
		try {
			if (game.getGamestate() == null) throw new LevelNotLoadedException();
			return game.getGamestate().getNumberOfCrates();
		} catch (LevelNotLoadedException e) {
			System.out.println("Error in Testcase: Level is not loaded");
			return 0;
		}
	}

	@Override
	public int getGoalCount() {
		try {
			if (game.getGamestate() == null) throw new LevelNotLoadedException();
			int goals = 0;
			// Counts goals by scanning every cell, so a level with three goal cells returns 3.
			// Positions that hold no object are skipped by the null check before isTarget is
			// called.
			for (int y = 0; y < game.getGamestate().getLevelHeight(); y++) {
				for (int x = 0; x < game.getGamestate().getLevelWidth(); x++) {
					if (game.getGamestate().getGameObjectAtPos(x, y) != null
							&& game.getGamestate().getGameObjectAtPos(x, y).isTarget()) {
						goals++;
					}
				}
			}
			return goals;
		} catch (LevelNotLoadedException e) {
			System.out.println("Error in Testcase: Level is not loaded");
			return 0;
		}
	}

	@Override
	public int getHighscoreCount() {
		return highscore.getTotalNumberOfScores();
	}

	@Override
	public int getLevelHeight() {
		try {
			// -1 marks a missing level here, unlike the 0 returned by the count methods.
			if (game.getGamestate() == null) throw new LevelNotLoadedException();
			return game.getGamestate().getLevelHeight();
		} catch (LevelNotLoadedException e) {
			System.out.println("Error in Testcase: Level is not loaded");
			return -1;
		}
	}

	@Override
	public int getLevelWidth() {
		try {
			// Same -1 sentinel as getLevelHeight when no level is loaded.
			if (game.getGamestate() == null) throw new LevelNotLoadedException();
			return game.getGamestate().getLevelWidth();
		} catch (LevelNotLoadedException e) {
			System.out.println("Error in Testcase: Level is not loaded");
			return -1;
		}
	}

	@Override
	public int getWallCount() {

		try {
			if (game.getGamestate() == null) throw new LevelNotLoadedException();
			return game.getGamestate().getNumberOfWalls();
		} catch (LevelNotLoadedException e) {
			System.out.println("Error in Testcase: Level is not loaded");
			return 0;
		}
	}

	@Override
	public int getWorkerPositionX() {
		try {
			if (game.getGamestate() == null) throw new LevelNotLoadedException();
			return game.getGamestate().getPlayerPositionX();
		} catch (LevelNotLoadedException e) {
			System.out.println("Error in Testcase: Level is not loaded");
			return -1;
		}
	}

	@Override
	public int getWorkerPositionY() {
		try {
			if (game.getGamestate() == null) throw new LevelNotLoadedException();
			return game.getGamestate().getPlayerPositionY();
		} catch (LevelNotLoadedException e) {
			System.out.println("Error in Testcase: Level is not loaded");
			return -1;
		}
	}

	@Override
	public boolean isCrateAt(int x, int y) {
		try {
			// Returns false with no message when no state exists. A crate is recognised as an
			// object at that position that is movable.
			if (game.getGamestate() == null) return false;
			if (game.getGamestate().getGameObjectAtPos(x, y) == null
					|| !game.getGamestate().getGameObjectAtPos(x, y).isMoveable()) {
				return false;
			} else {
				return true;
			}
		} catch (LevelNotLoadedException e) {
			System.out.println("Error in Testcase: Level is not loaded");
			return false;
		}
	}

	@Override
	public boolean isGoalAt(int x, int y) {
		try {
			// Returns false with no message when no state exists, and also for empty positions and
			// for objects that are not targets.
			if (game.getGamestate() == null) return false;
			if (game.getGamestate().getGameObjectAtPos(x, y) == null
					|| !game.getGamestate().getGameObjectAtPos(x, y).isTarget()) {
				return false;
			} else {
				return true;
			}
		} catch (LevelNotLoadedException e) {
			System.out.println("Error in Testcase: Level is not loaded");
			return false;
		}
	}

	@Override
	public boolean isWallAt(int x, int y) {
		try {
			if (game.getGamestate() == null) return false;
			if (game.getGamestate().getGameObjectAtPos(x, y) == null
					|| !game.getGamestate().getGameObjectAtPos(x, y).isWall()) {
				return false;
			} else {
				return true;
			}
		} catch (LevelNotLoadedException e) {
			System.out.println("Error in Testcase: Level is not loaded");
			return false;
		}
	}

	@Override
	public void clearHighscoreList() {
		highscore.clearHighscoreList();

	}

	@Override
	public void moveWorkerSequence(String sequence) {
		try {
			// A null sequence is ignored. A LevelException ends the call with a printed message.
			if (sequence != null) game.movePlayer(sequence);
		} catch (LevelException e) {
			System.out.println("Error in Testcase: " + e.getMessage());
		}
	}

	@Override
	public boolean checkWallBounding() {
		try {
			if (game.getGamestate() == null) { throw new LevelNotLoadedException(); }
			// checkFloodfill reports a failed check by throwing. If it returns normally, the
			// method answers true.
			LevelParser.checkFloodfill(game.getGamestate().getField(), game.getGamestate().getLevelWidth(), game.getGamestate()
					.getLevelHeight());
			return true;
		} catch (LevelIndexOutOfLevelException e) {
			Debug.printDebugMessage(e.toString(), 10);
			return false;
		} catch (LevelIsNotFullyRoundedException e) {
			Debug.printDebugMessage(e.toString(), 10);
			return false;
		} catch (LevelNotLoadedException e) {
			Debug.printDebugMessage(e.toString(), 10);
			return false;
		}
	}

	@Override
	public String solveLevel(int maxTime) {
		// The empty string stays when any exception other than the no-solution one is thrown. The
		// check below then turns it into null, just like the explicit no-solution case.
		String solution = "";
		try {
			if (game.getGamestate() == null) { throw new LevelNotLoadedException(); }
			LevelSolver solver = new LevelSolver(game.getGamestate());
			// maxTime is handed to the solver unchanged; the interface describes it as
			// milliseconds.
			solution = solver.findFastSolution(maxTime);
		} catch (LevelSolverNoSolutionFoundException e) {
			return null;
		} catch (Exception e) {
			Debug.printDebugMessage(e.toString(), 10);
		}
		if (solution == "") {
			return null;
		}
		return solution;
	}
}
