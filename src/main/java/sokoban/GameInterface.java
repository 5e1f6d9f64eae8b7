package sokoban;

import java.util.LinkedList;

import sokoban.io.HighscoreEntry;
import sokoban.io.SaveGameEntry;
import sokoban.io.exceptions.HighscoreLoadException;
import sokoban.io.exceptions.HighscoreSaveException;
import sokoban.io.exceptions.LevelLoadException;
import sokoban.io.exceptions.SaveGameLoadException;
import sokoban.io.exceptions.SaveGameSaveException;
import sokoban.level.Coordinate;
import sokoban.level.Direction;
import sokoban.level.MoveStatus;

/**
 * This interface represents the game.
 *
 */
public interface GameInterface
{
    /**
     * Adds the user and his time to the highscore.
     * 
     * @param playerName the Name of the player.
     * @throws HighscoreSaveException program cannot save the highscore.
     */
    void addToHighscore(String playerName) throws HighscoreSaveException;

    /**
     * Executes input. The method expects a Baysh style command.
     * 
     * @param command the Baysh style command.
     * @return true (success), false (failure).
     */
    boolean cheat(String command);

    /**
     * Clears all highscore entries.
     * 
     * @throws HighscoreSaveException cannot overwrite the old highscore file.
     */
    void clearHighscore() throws HighscoreSaveException;

    /**
     * Returns true as long as the player has not played the game.
     * 
     * @return true, if the game was not played, else false.
     */
    boolean gameOver();

    /**
     * Returns true if all levels were successfully played.
     * 
     * @return true, if all levels were successfully played, else false.
     */
    boolean gameWon();

    /**
     * Returns the current game.
     * 
     * @return the current game.
     */
    char[][] getGame();

    /**
     * Returns the highscore.
     * 
     * @return the loaded highscore.
     * @throws HighscoreLoadException the highscore file could not be loaded.
     */
    HighscoreEntry[] getHighscore() throws HighscoreLoadException;

    /**
     * Returns the current level.
     * 
     * @return the current level.
     */
    int getLevel();

    /**
     * Returns the current player name.
     * 
     * @return the player name.
     */
    String getPlayerName();

    /**
     * Sets the current player name.
     * 
     * @param playerName the player name.
     */
    void setPlayerName(String playerName);

    /**
     * Returns all saved Games.
     * 
     * @return the saved games.
     * @throws SaveGameLoadException
     */
    SaveGameEntry[] getSaveGames() throws SaveGameLoadException;

    /**
     * Returns the number of steps made.
     * 
     * @return the number of steps made.
     */
    int getSteps();

    /**
     * Returns the playing time in milliseconds.
     * 
     * @return the playing time in milliseconds.
     */
    long getTime();

    /**
     * Returns true as long as the game is running.
     * 
     * @return true, if the game is running.
     */
    boolean isRunning();

    /**
     * Returns true if the current level was successfully played.
     * 
     * @return true, if the level was successfully played.
     */
    boolean levelSolved();

    /**
     * Load a level.
     * 
     * @param customLevel the level that should be loaded.
     * @throws LevelLoadException
     */
    void loadCustomLevel(String customLevel) throws LevelLoadException;

    /**
     * Loads a saved game.
     * 
     * @param save the save game to load from.
     * @throws SaveGameLoadException
     */
    void loadGame(SaveGameEntry save) throws SaveGameLoadException;

    /**
     * Jumps to the next level.
     * 
     * @throws LevelLoadException
     */
    void loadNextLevel() throws LevelLoadException;

    /**
     * Makes steps in the indicated direction.
     * 
     * @param direction indicates the direction of the steps.
     * @return the movement status which means how many crates were pushed.
     */
    MoveStatus move(Direction direction);

    /**
     * Makes steps in the indicated direction using the given coordinate.
     * 
     * @param direction indicates the direction of the steps.
     * @param coordinate the coordinate used for the move.
     * @return the movement status which means how many crates were pushed.
     */
    MoveStatus move(Direction direction, Coordinate coordinate);

    /**
     * Moves to the indicated coordinates.
     */
    MoveStatus moveTo(int x, int y);

    /**
     * Loads a new game.
     * 
     * @throws LevelLoadException the level set is invalid.
     */
    void newGame() throws LevelLoadException;

    /**
     * Pauses the game and also pauses the system time.
     */
    void pause();

    /**
     * Redo the last move.
     * 
     * @return true (success), false (failure).
     */
    boolean redo();

    /**
     * Removes indicated save game.
     * 
     * @param save the selected save game.
     * @throws SaveGameSaveException
     */
    void removeSaveGame(SaveGameEntry save) throws SaveGameSaveException;

    /**
     * Restarts the current level.
     * 
     * @throws LevelLoadException the file could not be loaded.
     */
    void restartLevel() throws LevelLoadException;

    /**
     * Resume the game and also resumes the system time.
     */
    void resume();

    /**
     * Saves the current game.
     * 
     * @param name the name under which the game should be saved.
     * @throws SaveGameSaveException the game could not be saved.
     */
    void saveGame(String name) throws SaveGameSaveException;

    /**
     * Saves the current game.
     * 
     * @param date
     * @param playerName
     * @param comment
     * @param overWrite
     * @throws SaveGameSaveException
     */
    void saveGame(String date, String playerName, String comment, boolean overWrite) throws SaveGameSaveException;

    /**
     * Undo the last move.
     * 
     * @return true (success), false (failure).
     */
    boolean undo();

    /**
     * Returns the route to x, y as a list of Direction values, using the same x, y order as
     * moveTo.
     */
    LinkedList<Direction> getStepsTo(int x, int y);

    /**
     * Reports whether the current result holds a place in the highscore.
     */
    boolean isInHighscore();

    /**
     * Returns a list of Direction values leading to a solved level.
     */
    LinkedList<Direction> getStepsToSolve();

    /**
     * Stops the search that getStepsToSolve uses.
     */
    void stopBruteForcer();

    /**
     * Loads the level with the given number; failures are reported as LevelLoadException.
     */
    void loadLevel(int level) throws LevelLoadException;

    /**
     * Reports whether the game holds progress that has not been saved.
     */
    boolean gameUnsaved();
}
