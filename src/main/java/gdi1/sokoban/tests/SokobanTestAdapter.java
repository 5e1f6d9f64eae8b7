/*
 * Connects the SokobanTest interface to the game's Controller and to the static LevelLoader and
 * HighScore helpers. Level queries and moves go through the Controller held in the controller
 * field. Highscore and level-list calls go to the static helpers, so they share state with every
 * other user of those classes. A Controller only exists after loadLevel, loadGame or
 * startNextLevel, and the level queries dereference it directly. Load, save and highscore failures
 * are mostly printed and swallowed, while loadLevel, startNextLevel, undo and redo let their
 * exceptions propagate.
 */
package gdi1.sokoban.tests;

import gdi1.sokoban.controller.Controller;
import gdi1.sokoban.controller.DeadlockChecker;
import gdi1.sokoban.controller.HighScore;
import gdi1.sokoban.controller.LevelChecker;
import gdi1.sokoban.controller.LevelLoader;
import gdi1.sokoban.controller.LevelSolver;
import gdi1.sokoban.controller.Score;
import gdi1.sokoban.exceptions.CommandReplayException;
import gdi1.sokoban.exceptions.HighscoreFormatException;
import gdi1.sokoban.exceptions.LevelFormatException;
import gdi1.sokoban.exceptions.NoSuchLevelException;
import gdi1.sokoban.exceptions.SaveGameFormatException;
import gdi1.sokoban.model.BlockType;
import gdi1.sokoban.model.LevelState;

import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.util.Collection;

public class SokobanTestAdapter implements SokobanTest {

	public static void init() {
	}

	public SokobanTestAdapter() {
		// Resets the static level index; getBestPlayerName reads it back and adds one to get the
		// level number.
		LevelLoader.setIndex(-1);
		// Default highscore location, used until setLevelDir points it at the level directory.
		HighScore.setPathToDB("./bin/testlevel/highscore.txt");
	}

	@Override
	public boolean canMoveCrate(int x, int y, char direction) {
		int dx = 0, dy = 0;
		// Maps U/L/D/R to a unit offset with y growing downward; any other character leaves both
		// offsets at zero, so dest equals src.
		switch (direction) {
		case 'U':
			dy = -1;
			break;
		case 'L':
			dx = -1;
			break;
		case 'D':
			dy = 1;
			break;
		case 'R':
			dx = 1;
			break;
		}
		Point src = new Point(x, y);
		// Cloned so that translating dest leaves src untouched; both points are needed for the
		// reverse move.
		Point dest = (Point) src.clone();
		dest.translate(dx, dy);
		// Probes by really moving on the live level; e.g. a crate at (3,4) with 'U' tries (3,4) to
		// (3,3).
		boolean success = controller.getLevel().moveDynamic(src, dest);
		if (success) { // if something moved
			// Without the reverse move the check would leave the crate displaced in the current
			// level.
			controller.getLevel().moveDynamic(dest, src); // move back
		}
		return success;
	}

	@Override
	public void clearHighscoreList() {
		// Clears only the in-memory list; the file keeps its entries until writeHighScoreFile
		// runs.
		HighScore.getScoresFromDB().clear();
	}

	@Override
	public boolean createHighscoreEntry(String playerName, int level,
			int points, int steps) {
		return HighScore.addScore(new Score(playerName, level, points, steps));
	}

	@Override
	public String currentLevelToString() {
		return controller.getLevel().toString();
	}

	@Override
	public String getBestPlayerName() {
		return HighScore.getBestScoreForLevel(LevelLoader.getIndex() + 1)
				.getPlayerName();
	}

	@Override
	public int getCrateCount() {
		// A crate standing on a goal is stored as BOXONGOAL, so both types must be counted;
		// getGoalCount below does the same for goals.
		return controller.getLevel().countBlockType(BlockType.BOX)
				+ controller.getLevel().countBlockType(BlockType.BOXONGOAL);
	}

	@Override
	public int getGoalCount() {
		return controller.getLevel().countBlockType(BlockType.GOAL)
				+ controller.getLevel().countBlockType(BlockType.BOXONGOAL);
	}

	@Override
	public int getHighscoreCount() {
		return HighScore.getScoresFromDB().size();
	}

	@Override
	public int getLevelHeight() {
		return controller.getLevel().getHeight();
	}

	@Override
	public int getLevelWidth() {
		return controller.getLevel().getWidth();
	}

	@Override
	public int getStepsInCurrentLevel() {
		return controller.getScore().getSteps();
	}

	@Override
	public int getWallCount() {
		return controller.getLevel().countBlockType(BlockType.WALL);
	}

	@Override
	public int getWorkerPositionX() {
		return controller.getLevel().findPlayer().x;
	}

	@Override
	public int getWorkerPositionY() {
		return controller.getLevel().findPlayer().y;
	}

	@Override
	public boolean isCrateAt(int x, int y) {
		if (controller.getLevel().getBlock(new Point(x, y)) == BlockType.BOX
				|| controller.getLevel().getBlock(new Point(x, y)) == BlockType.BOXONGOAL)
			return true;
		else
			return false;
	}

	@Override
	public boolean isDeadlock() {
		DeadlockChecker deadlockChecker;
		deadlockChecker = new DeadlockChecker(controller.getLevel());
		// The checker is given the current level state before the search; findAllDeadlocks is
		// called only after this.
		deadlockChecker.transformState(null, new LevelState(controller
				.getLevel()));
		return deadlockChecker.findAllDeadlocks();
	}

	@Override
	public boolean isGoalAt(int x, int y) {
		if (controller.getLevel().getBlock(new Point(x, y)) == BlockType.GOAL
				|| controller.getLevel().getBlock(new Point(x, y)) == BlockType.BOXONGOAL)
			return true;
		else
			return false;
	}

	@Override
	public boolean isSolved() {

		return controller.getLevel().isCompleted();
	}

	@Override
	public boolean isWallAt(int x, int y) {
		if (controller.getLevel().getBlock(new Point(x, y)) == BlockType.WALL)
			return true;
		else
			return false;
	}

	@Override
	public void loadGame(File f) {
		// On any listed failure the trace is printed and the previous controller stays in place.
		try {
			controller = Controller.loadGame(f);
		} catch (HighscoreFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (LevelFormatException e) {
			e.printStackTrace();
		} catch (CommandReplayException e) {
			e.printStackTrace();
		} catch (SaveGameFormatException e) {
			e.printStackTrace();
		} catch (NoSuchLevelException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void loadLevel(File levelPath) throws Exception {
		try {
			controller = new Controller(levelPath);
		} catch (LevelFormatException e) {
			// A LevelFormatException clears the check flag and is rethrown; other
			// exceptions propagate.
			levelCheckSucceeded = false;
			throw e;
		}

	}

	@Override
	public void moveWorker(char direction) {

		controller.moveWorker(direction);
		// Only single moves record a score on completion; moveWorkerSequence below does not check
		// for this.
		if (controller.getLevel().isCompleted())
			HighScore.addScore(controller.getScore());
	}

	@Override
	public void moveWorkerSequence(String sequence) {
		for (char c : sequence.toCharArray()) {
			controller.moveWorker(c);
		}

	}

	@Override
	public void redoLastUndoneMove() throws Exception {
		controller.redo();

	}

	@Override
	public void saveGame(File f) {
		try {
			controller.saveGame(f);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void setLevelDir(File levelPath) {
		try {
			// If listing the directory throws, the highscore path is not switched and no scores
			// are read.
			LevelLoader.setLevellist(LevelLoader
					.listLevelsInDirectory(levelPath.getAbsolutePath()));
			HighScore.setPathToDB(levelPath.getAbsolutePath()
					+ "/highscore.txt");
			HighScore.readScoresFromFile();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (HighscoreFormatException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void setPlayerName(String name) {
		controller.getScore().setPlayerName(name);

	}

	@Override
	public void startNextLevel() throws Exception {
		// Fallback name for the first level; later levels carry over the previous controller's
		// player name.
		String name = "UnknownNewbee";
		if (controller != null)
			name = controller.getScore().getPlayerName();
		controller = new Controller(new File(LevelLoader.getNextLevel()));
		controller.getScore().setPlayerName(name);

	}

	@Override
	public void undoLastMove() throws Exception {
		controller.undo();

	}

	@Override
	public void writeHighScoreFile() {
		try {
			HighScore.writeToFile();
		} catch (IOException e) {

			e.printStackTrace();
		}

	}

	Controller controller = null;
	String levelPathPrefix;
	/**
	 * Set to false by loadLevel when the level format is rejected.
	 */
	boolean levelCheckSucceeded = true;

	@Override
	public boolean checkWallBounding() {
		boolean s;
		try {
			// Only whether loading and checking throw matters; the checker object itself is
			// discarded.
			new LevelChecker(LevelLoader.loadLevel(LevelLoader
					.regetLastLevel()));
			s = true;
		} catch (Exception e) {
			s = false;
		}
		return s;
	}

	@Override
	public String solveLevel(int maxTime) {
		// searchStep returns 0 while still searching, -1 for unsolvable, and anything else once
		// solved.
		long startTime = System.currentTimeMillis();
		LevelSolver solver = new LevelSolver(controller.getLevel());
		int solved;
		do {
			if ((solved = solver.searchStep()) != 0) {
				if (solved == -1) {
					// level not solvable
					return null;
				} else {
					Collection<Character> solution = solver.getSolution();
					// Joins the move characters into command notation, e.g. the characters U, L, L
					// become "ULL".
					StringBuilder strbuild = new StringBuilder(solution.size());
					for (char c : solution) {
						strbuild.append(c);
					}
					return strbuild.toString();
				}
			}
		} while ((System.currentTimeMillis() - startTime < maxTime - 50));
		// timeout;
		return null;
	}
}
