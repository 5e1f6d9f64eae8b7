package sokoban;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sokoban.io.FileInput;
import sokoban.io.Highscore;
import sokoban.io.HighscoreEntry;
import sokoban.io.SaveGameEntry;
import sokoban.io.SaveGames;
import sokoban.io.exceptions.HighscoreLoadException;
import sokoban.io.exceptions.HighscoreSaveException;
import sokoban.io.exceptions.LevelLoadException;
import sokoban.io.exceptions.SaveGameLoadException;
import sokoban.io.exceptions.SaveGameSaveException;
import sokoban.level.Coordinate;
import sokoban.level.Direction;
import sokoban.level.Level;
import sokoban.level.Levels;
import sokoban.level.MoveStatus;

/**
 * The game: joins the current level.Level with the level files, the highscore and the save games.
 */
public class Sokoban implements GameInterface
{
    /**
     * Cheat format "osjX,Y#": X is the column, Y the line of the target field.
     */
    private static final Pattern CHEAT_PATTERN = Pattern.compile("osj([0-9]{1,2}),([0-9]{1,2})#");

    /**
     * The level being played, null before the first level is loaded.
     */
    private Level level;

    /**
     * Number of the level being played; 0 for an own level.
     */
    private int levelNumber;

    /**
     * Path of the own level being played, null for a level of the level set.
     */
    private String customLevelPath;

    private String playerName;

    /**
     * True when moves were made since the last save, load or level start.
     */
    private boolean unsaved;

    /**
     * Creates a game and starts the first level.
     * 
     * @throws LevelLoadException the first level could not be loaded.
     */
    public Sokoban() throws LevelLoadException
    {
        this(true);
    }

    /**
     * Creates a game.
     * 
     * @param startFirstLevel false for a game with no level started (load one with loadLevel).
     * @throws LevelLoadException the first level could not be loaded.
     */
    public Sokoban(boolean startFirstLevel) throws LevelLoadException
    {
        if (startFirstLevel)
            newGame();
    }

    public void addToHighscore(String playerName) throws HighscoreSaveException
    {
        Highscore.addEntry(createHighscoreEntry(playerName));
        Highscore.save();
    }

    /**
     * The new level entry is built from the moves so far; time in seconds.
     */
    private HighscoreEntry createHighscoreEntry(String name)
    {
        return new HighscoreEntry(level.getSaveMoveSequence(), level.getCheatCoordsSequence(), levelNumber, name,
                level.getSteps(), (int) (level.getRunningTime() / 1000), level.hasCheated());
    }

    public boolean cheat(String command)
    {
        Matcher m = CHEAT_PATTERN.matcher(command);
        if (!m.matches())
            return false;
        return move(Direction.CHEAT, new Coordinate(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))))
                != MoveStatus.INVALID_MOVE;
    }

    public void clearHighscore() throws HighscoreSaveException
    {
        Highscore.clear();
        Highscore.save();
    }

    /**
     * Returns true if the current level can no longer be solved (deadlock).
     */
    public boolean gameOver()
    {
        return level.isDeadlocked();
    }

    /**
     * Returns true if the current level is solved and it is the last level or an own level.
     */
    public boolean gameWon()
    {
        if (!level.isWon())
            return false;
        if (levelNumber < 1)
            return true;
        try
        {
            return levelNumber >= FileInput.getMaxLevel();
        }
        catch (LevelLoadException e)
        {
            return true;
        }
    }

    public char[][] getGame()
    {
        return level.getActualField();
    }

    public HighscoreEntry[] getHighscore() throws HighscoreLoadException
    {
        return Highscore.getEntries();
    }

    public int getLevel()
    {
        return levelNumber;
    }

    public String getPlayerName()
    {
        return playerName;
    }

    public void setPlayerName(String playerName)
    {
        this.playerName = playerName;
    }

    public SaveGameEntry[] getSaveGames() throws SaveGameLoadException
    {
        return SaveGames.getEntries();
    }

    public int getSteps()
    {
        return level.getSteps();
    }

    public long getTime()
    {
        return level.getRunningTime();
    }

    public boolean isRunning()
    {
        return level.timerRunning();
    }

    public boolean levelSolved()
    {
        return level.isWon();
    }

    public void loadCustomLevel(String customLevel) throws LevelLoadException
    {
        startLevel(new Level(Levels.getLevel(customLevel)), 0);
        customLevelPath = customLevel;
    }

    public void loadGame(SaveGameEntry save) throws SaveGameLoadException
    {
        try
        {
            Level loaded = new Level(Levels.getLevel(save.getLevel()), save.getStepSequence(), save.getCheatSequence(),
                    save.getTime(), save.getSteps());
            startLevel(loaded, save.getLevel());
            playerName = save.getPlayerName();
        }
        catch (LevelLoadException e)
        {
            throw new SaveGameLoadException(e.getMessage(), e);
        }
    }

    public void loadNextLevel() throws LevelLoadException
    {
        loadLevel(levelNumber + 1);
    }

    public void loadLevel(int level) throws LevelLoadException
    {
        startLevel(new Level(Levels.getLevel(level)), level);
    }

    /**
     * Makes the given level the current one.
     */
    private void startLevel(Level newLevel, int number)
    {
        level = newLevel;
        levelNumber = number;
        customLevelPath = null;
        unsaved = false;
    }

    /**
     * A new level starts paused and rejects moves, so every move resumes the game first.
     */
    public MoveStatus move(Direction direction)
    {
        level.stopPause();
        return moved(level.move(direction));
    }

    /**
     * CHEAT teleports the player to the coordinate, every other direction is a normal move.
     */
    public MoveStatus move(Direction direction, Coordinate coordinate)
    {
        if (direction != Direction.CHEAT)
            return move(direction);
        level.stopPause();
        return moved(level.setPlayerToField(coordinate));
    }

    public MoveStatus moveTo(int x, int y)
    {
        level.stopPause();
        return moved(level.moveTo(new Coordinate(x, y)));
    }

    private MoveStatus moved(MoveStatus status)
    {
        if (status != MoveStatus.INVALID_MOVE)
            unsaved = true;
        return status;
    }

    public void newGame() throws LevelLoadException
    {
        loadLevel(1);
    }

    public void pause()
    {
        level.pause();
    }

    public boolean redo()
    {
        level.stopPause();
        boolean done = level.redo();
        unsaved |= done;
        return done;
    }

    public void removeSaveGame(SaveGameEntry save) throws SaveGameSaveException
    {
        SaveGames.removeEntry(save);
        SaveGames.save();
    }

    /**
     * Loads the current level (the level set's or the own one) again.
     */
    public void restartLevel() throws LevelLoadException
    {
        if (customLevelPath != null)
            loadCustomLevel(customLevelPath);
        else
            loadLevel(levelNumber);
    }

    public void resume()
    {
        level.stopPause();
    }

    public void saveGame(String name) throws SaveGameSaveException
    {
        setPlayerName(name);
        saveGame(name, null, null, true);
    }

    /**
     * Saves the current game. The window calls it as (player, skin, look and feel, sound on).
     */
    public void saveGame(String playerName, String skin, String lookAndFeel, boolean soundOn)
            throws SaveGameSaveException
    {
        SaveGames.addEntry(new SaveGameEntry(level.getSaveMoveSequence(), level.getCheatCoordsSequence(), levelNumber,
                playerName, System.currentTimeMillis(), level.getRunningTime(), skin, level.getSteps(), lookAndFeel,
                soundOn));
        SaveGames.save();
        unsaved = false;
    }

    public boolean undo()
    {
        level.stopPause();
        boolean done = level.undo();
        unsaved |= done;
        return done;
    }

    public LinkedList<Direction> getStepsTo(int x, int y)
    {
        return level.getMoveToSequence(new Coordinate(x, y));
    }

    public boolean isInHighscore()
    {
        // The per-level lists are only filled once the highscore has been loaded.
        try
        {
            Highscore.getEntries();
        }
        catch (HighscoreLoadException e)
        {
            // an unreadable highscore file counts as empty
        }
        return Highscore.isInHighscore(createHighscoreEntry(playerName));
    }

    public LinkedList<Direction> getStepsToSolve()
    {
        return level.solveBruteForce();
    }

    public void stopBruteForcer()
    {
        level.stopBruteForce();
    }

    public boolean gameUnsaved()
    {
        return unsaved && level.stepsMade();
    }
}
