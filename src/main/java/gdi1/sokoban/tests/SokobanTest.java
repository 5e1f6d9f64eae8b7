package gdi1.sokoban.tests;

import java.io.File;

/**
 * Interface of the communication between test-class and gui/controller
 * 
 */
public interface SokobanTest {

	/**
	 * Loads a level from file
	 * 
	 * @param level
	 *            the file with the level
	 * @throws Exception
	 *             LevelFormatException may be raised if the level is not OK
	 */
	void loadLevel(File level) throws Exception;

	/**
	 * Returns the current level as string
	 * 
	 * @return a string which represents the current level
	 */
	String currentLevelToString();

	/**
	 * Returns if the level is solved
	 * 
	 * @return true if it is solved
	 */
	boolean isSolved();

	/**
	 * Returns the width of the level
	 * 
	 * @return number of tiles
	 */
	int getLevelWidth();

	/**
	 * Returns the height of the level
	 * 
	 * @return number of tiles
	 */
	int getLevelHeight();

	/**
	 * Returns the number of walls in the level
	 * 
	 * @return number of walls
	 */
	int getWallCount();

	/**
	 * Returns the number of crates in the level
	 * 
	 * @return number of crates
	 */
	int getCrateCount();

	/**
	 * Returns the number of goals in the level
	 * 
	 * @return number of goals
	 */
	int getGoalCount();

	/**
	 * Move the worker one step into the given direction
	 * 
	 * @param direction
	 *            of the move
	 */
	void moveWorker(char direction);

	/**
	 * Sets the directory where the levels are located. All levels should be
	 * included in this folder. The name of the highscore file must be
	 * highscore.txt.
	 * 
	 * @param levelDir
	 *            the directory
	 */
	void setLevelDir(File levelDir);

	/**
	 * Starts the next level
	 * 
	 * @throws Exception
	 *             LevelFormatException may be raised if the level is not OK
	 */
	void startNextLevel() throws Exception;

	/**
	 * Returns the number of steps in the current level
	 * 
	 * @return number of steps
	 */
	int getStepsInCurrentLevel();

	/**
	 * Writes the highscore list into the file
	 */
	void writeHighScoreFile();

	/**
	 * Sets the name of the player
	 * 
	 * @param name
	 *            the name of the player
	 */
	void setPlayerName(String name);

	/**
	 * Returns the y position of the worker in the matrix
	 * 
	 * @return y position
	 */
	int getWorkerPositionY();

	/**
	 * Returns the x position of the worker in the matrix
	 * 
	 * @return x position
	 */
	int getWorkerPositionX();

	/**
	 * Returns if the tile at (x,y) is a crate.
	 * 
	 * @param x
	 *            coordinate
	 * @param y
	 *            coordinate
	 * @return true if it is a crate
	 */
	boolean isCrateAt(int x, int y);

	/**
	 * Returns if the tile at (x,y) is a wall.
	 * 
	 * @param x
	 *            coordinate
	 * @param y
	 *            coordinate
	 * @return true if it is a wall
	 */
	boolean isWallAt(int x, int y);

	/**
	 * Returns if the tile at (x,y) is a goal.
	 * 
	 * @param x
	 *            coordinate
	 * @param y
	 *            coordinate
	 * @return true if it is a goal
	 */
	boolean isGoalAt(int x, int y);

	/**
	 * Checks locally if the player can move the crate at (x,y) to one block in
	 * the chosen direction. Only checks the only the neighbour of (x,y) in the
	 * chosen direction.
	 * 
	 * @param x
	 *            coordinate
	 * @param y
	 *            coordinate
	 * @param direction
	 *            of the possible move
	 * @return true if we could move a crate at (x,y) to one block in the
	 *         choosen direction
	 */
	boolean canMoveCrate(int x, int y, char direction);

	/**
	 * Returns the name of the player with the best time.
	 * 
	 * @return name of the player
	 */
	String getBestPlayerName();

	/**
	 * Clears the highscore list
	 */
	void clearHighscoreList();

	/**
	 * Creates a highscore entry
	 * 
	 * @param playerName
	 *            name of the player
	 * @param level
	 *            level of the player
	 * @param points
	 *            points of the player
	 * @param steps
	 *            steps of the player
	 * @return true if creation was successful
	 */
	boolean createHighscoreEntry(String playerName, int level, int points,
			int steps);

	/**
	 * Returns the size of the highscore list
	 * 
	 * @return size of the highscore list
	 */
	int getHighscoreCount();

	/**
	 * Undo last move
	 * 
	 * @throws Exception
	 *             CommandReplayException may be raised if the undo was not
	 *             possible
	 */
	void undoLastMove() throws Exception;

	/**
	 * Redo last move
	 * 
	 * @throws Exception
	 *             CommandReplayException may be raised if the redo was not
	 *             possible
	 */
	void redoLastUndoneMove() throws Exception;

	/**
	 * Saves the progress of the current level and the highscore list. The
	 * highscore list should be saved into the same folder under the name
	 * highscore.txt
	 * 
	 * @param f
	 *            file where the save game should be stored
	 */
	void saveGame(File f);

	/**
	 * Loads a previously saved game. Should load the level and the highscore
	 * list. You additionally need to execute the history (moves) made.
	 * 
	 * @param f
	 *            of the save game
	 */
	void loadGame(File f);

	/**
	 * Returns true if there is a simple (local) deadlock in the current level
	 * 
	 * @return true if a simple deadlock is present
	 */
	boolean isDeadlock();

	/**
	 * Executes a String of moves.
	 * 
	 * @param sequence
	 *            only containing characters defined by Direction.getCharacter()
	 */
	void moveWorkerSequence(String sequence);

	/**
	 * Checks if every plausible box position is actually reachable for the
	 * player
	 * 
	 * @return true if every plausible box position is reachable
	 */
	boolean checkWallBounding();

	/**
	 * Solves the current level and returns a string representation (command
	 * notation) of the solution.
	 * 
	 * @param maxTime
	 *            time limit for computation in ms
	 * @return a string representation of the solution (command notation)
	 */
	String solveLevel(int maxTime);

}
