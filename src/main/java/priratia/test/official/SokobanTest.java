/*
 * Declares the operations a test harness uses to drive and inspect a Sokoban game. These cover
 * loading levels, querying the grid and its counts, moving the worker, highscores, undo and redo,
 * saving and loading, deadlock detection and solving. Coordinates are passed as x and y, and
 * directions as single characters.
 */
package priratia.test.official;

import java.io.File;

public interface SokobanTest {
    /**
     * Declared to throw Exception, so callers must handle any checked failure from loading.
     */
    void loadLevel(File levelFile) throws Exception;

    String currentLevelToString();

    boolean isSolved();

    int getLevelWidth();

    int getLevelHeight();

    int getWallCount();

    int getCrateCount();

    int getGoalCount();

    void moveWorker(char direction);

    void setLevelDir(File levelDir);

    void startNextLevel() throws Exception;

    int getStepsInCurrentLevel();

    void writeHighScoreFile();

    void setPlayerName(String name);

    int getWorkerPositionY();

    int getWorkerPositionX();

    boolean isCrateAt(int x, int y);

    boolean isWallAt(int x, int y);

    boolean isGoalAt(int x, int y);

    boolean canMoveCrate(int x, int y, char direction);

    //Highscore
    String getBestPlayerName();

    void clearHighscoreList();

    boolean createHighscoreEntry(String playerName, int rank, int steps, int time);

    int getHighscoreCount();

    //Undo
    void undoLastMove() throws Exception;

    void redoLastUndoneMove() throws Exception;

    //Save/Load
    void saveGame(File file);

    void loadGame(File file);

    //Deadlock
    boolean isDeadlock();

    void moveWorkerSequence(String sequence);

    boolean checkWallBounding();

    String solveLevel(int maxTime);
}
