package gdi.ws0809.test;

import dalsarix.exceptions.LevelIsDeadlockedException;
import dalsarix.exceptions.LevelSyntaxIsIncorrectException;
import dalsarix.game.Direction;
import dalsarix.game.Field;
import dalsarix.game.Filename;
import dalsarix.game.Game;
import dalsarix.game.Levelsolver;
import dalsarix.highscore.HighscoreEntry;

import java.awt.Point;
import java.io.File;

import javax.naming.TimeLimitExceededException;

import priratia.test.official.SokobanTest;

/**
 * Connects the course tests (and dalsarix.game.Levelsolver) to a dalsarix Game without a user
 * interface. Without a user interface the Game itself adds a solved level to the highscore list.
 */
public class SokobanTestAdapter implements SokobanTest {
	/**
	 * The game all calls go to.
	 */
	private Game game = new Game();

	/**
	 * Loads a level (.txt) or a savegame (.sok). The directory of the file becomes the level
	 * directory, and a name like level_03.txt makes the next level level_04.txt.
	 */
	public void loadLevel(File levelFile) throws Exception {
		Filename filename = new Filename(levelFile.getAbsoluteFile());
		game.setPathToLevelDir(filename.getPath());
		game.loadLevel(filename.getName(), filename.getNumber(), filename.getExtension());
	}

	public String currentLevelToString() {
		return game.getLevel().toString();
	}

	public boolean isSolved() {
		return game.getLevel().isSolved();
	}

	public int getLevelWidth() {
		return game.getLevel().getField()[0].length;
	}

	public int getLevelHeight() {
		return game.getLevel().getField().length;
	}

	/**
	 * The counts are those of the last parsed level file.
	 */
	public int getWallCount() {
		return Field.getWallCount();
	}

	public int getCrateCount() {
		return Field.getBoxCount();
	}

	public int getGoalCount() {
		return Field.getGoalCount();
	}

	/**
	 * @param direction one of l, u, r, d (either case)
	 */
	public void moveWorker(char direction) {
		game.movePlayer(Direction.byCharater(direction));
	}

	public void setLevelDir(File levelDir) {
		game.setPathToLevelDir(levelDir.getPath());
	}

	/**
	 * Loads the level with the next number, or the first one of the level directory if none was
	 * loaded yet.
	 */
	public void startNextLevel() throws Exception {
		if (!game.nextLevel())
			throw new Exception("No next level: the current level is a standalone level.");
	}

	public int getStepsInCurrentLevel() {
		return game.getLevel().getPlayerMoves();
	}

	public void writeHighScoreFile() {
		game.getHighscore().save(true);
	}

	public void setPlayerName(String name) {
		game.setPlayerName(name);
	}

	public int getWorkerPositionX() {
		return game.getLevel().getPlayerPosition().x;
	}

	public int getWorkerPositionY() {
		return game.getLevel().getPlayerPosition().y;
	}

	public boolean isCrateAt(int x, int y) {
		return game.getLevel().getField()[y][x].isBox();
	}

	public boolean isWallAt(int x, int y) {
		return game.getLevel().getField()[y][x].isWall();
	}

	public boolean isGoalAt(int x, int y) {
		return game.getLevel().getField()[y][x].isGoal();
	}

	/**
	 * Tries the push without doing it.
	 */
	public boolean canMoveCrate(int x, int y, char direction) {
		return game.getLevel().moveBox(new Point(x, y), Direction.byCharater(direction), true);
	}

	/**
	 * @return the name of the first (best) entry, or null if the list is empty
	 */
	public String getBestPlayerName() {
		HighscoreEntry best = game.getHighscore().getEntryPosition(0);
		if (best == null)
			return null;
		return best.getPlayerName();
	}

	public void clearHighscoreList() {
		game.getHighscore().clear();
	}

	/**
	 * @param level the level number the entry belongs to
	 */
	public boolean createHighscoreEntry(String playerName, int level, int steps, int time) {
		return game.getHighscore().add(level, playerName, steps, time);
	}

	public int getHighscoreCount() {
		return game.getHighscore().length();
	}

	public void undoLastMove() throws Exception {
		game.undo();
	}

	public void redoLastUndoneMove() throws Exception {
		game.redo();
	}

	public void saveGame(File file) {
		game.saveLevel(file);
	}

	/**
	 * Loads a savegame written by saveGame.
	 */
	public void loadGame(File file) {
		try {
			loadLevel(file);
		} catch (Exception e) {
			System.err.println("cannot load savegame " + file + ": " + e.getMessage());
		}
	}

	public boolean isDeadlock() {
		try {
			game.getLevel().checkDeadlocked();
		} catch (LevelIsDeadlockedException e) {
			return true;
		}
		return false;
	}

	/**
	 * @param sequence move characters l, u, r, d (either case) and jumps {x/y}
	 */
	public void moveWorkerSequence(String sequence) {
		game.movePlayer(sequence);
	}

	public boolean checkWallBounding() {
		try {
			return game.getLevel().isSyntaxCorrect();
		} catch (LevelSyntaxIsIncorrectException e) {
			return false;
		}
	}

	/**
	 * The solver prints the level, its statistics and the moves (pushes in upper case) to
	 * System.out.
	 * 
	 * @return the printed moves, or null if the level is not solved in time
	 */
	public String solveLevel(int maxTime) {
		Levelsolver solver = new Levelsolver(game.getLevel());
		solver.setMaximumTime(maxTime);
		try {
			if (solver.startSolving())
				return solver.getMoves();
		} catch (TimeLimitExceededException e) {
			System.out.println("Time limit of " + maxTime + "s exceeded, level not solved.");
		}
		return null;
	}
}
