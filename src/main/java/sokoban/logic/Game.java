/*
 * Runs one Sokoban session on top of a GameHistory of board snapshots, a LevelLoader and the
 * Highscores kept for the level directory. Each load path (level number, file, savegame, next,
 * previous, reload) replaces the history and resets or restores the step counter and start time.
 * move and jumpTo change the head GameState in place and then commit a snapshot, so undo and redo
 * work on those snapshots. A move that pushes a crate and leaves the board solved records a
 * highscore and writes the file.
 */
package sokoban.logic;

import java.io.File;

import sokoban.exceptions.InvalidFileException;
import sokoban.exceptions.InvalidLevelException;
import sokoban.exceptions.InvalidOperationException;
import sokoban.file.SavegameFile;
import sokoban.file.level.GameReader;
import sokoban.file.level.LevelLoader;
import sokoban.logic.level.Point;

public class Game
{
    private static final String LEVELDIRECTORY = "resources/levels";

    protected GameHistory history;

    protected LevelLoader levelLoader = null;

    /**
     * Wall-clock millis at which the current level counts as started; played time is measured from
     * it.
     */
    protected long startTimestamp;

    protected int stepCount;

    protected String playerName;

    protected Highscores highscores = null;

    public Game()
    {
        this.stepCount = 0;
        this.playerName = "Anonymous";

        this.history = new GameHistory(GameState.EMPTY);

        // Creates the loader and reads the highscore file from the default directory; setLevelDir
        // always replaces both together.
        this.setLevelDir(new File(LEVELDIRECTORY));
    }

    public void clearHighscores()
    {
        this.highscores.clear();
    }

    public String getPlayerName()
    {
        return this.playerName;
    }

    public GameState getGameState()
    {
        return this.history.getHead();
    }

    public Highscores getHighscores()
    {
        return this.highscores;
    }

    public int getPlayedTime()
    {
        // Whole seconds, truncated: 2999 ms played gives 2.
        return (int) (this.getPlayedMillis() / 1000);
    }

    private long getPlayedMillis()
    {
        return System.currentTimeMillis() - this.startTimestamp;
    }

    public int getStepCount()
    {
        return this.stepCount;
    }

    public void setStepCount(int stepCount)
    {
        this.stepCount = stepCount;
    }

    public int getLevelIndex()
    {
        return this.levelLoader.getIndex();
    }

    public boolean jumpTo(Point p)
    {
        if( this.getGameState().jumpTo(p) )
        {
            // A jump is stored as an undoable snapshot but does not count as a step.
            this.history.commit();
            return true;
        }
        return false;
    }

    public void load(GameState gameState)
    {
        // Starting over replaces all undo and redo entries with the single new state.
        this.history = new GameHistory(gameState);
        this.startTimestamp = System.currentTimeMillis();
        this.stepCount = 0;
    }

    public void loadLevel(File file) throws InvalidLevelException
    {
        try
        {
            // Any exception from the loader is swallowed, so only a failure reading the file
            // itself reaches the caller.
            this.levelLoader.loadLevel(0);
        }
        catch( Exception e )
        {
            // we don't care
        }
        this.load(GameReader.readFile(file));
    }

    public void loadNextLevel() throws InvalidLevelException
    {
        this.load(this.levelLoader.loadNextLevel());
    }

    public void loadPreviousLevel() throws InvalidLevelException
    {
        // The index is stepped back first so that reloadLevel reads the earlier level.
        this.levelLoader.decreaseIndex();
        this.load(this.levelLoader.reloadLevel());
    }

    public void loadSavegame(File file) throws InvalidFileException
    {
        SavegameFile savegame = SavegameFile.read(file);

        this.playerName = savegame.playerName;
        this.stepCount = savegame.stepCount;
        // Back-dating the start by the saved play time makes getPlayedTime continue from it: with
        // 60000 saved millis it reports 60 right away.
        this.startTimestamp = System.currentTimeMillis() - savegame.playedMillis;
        this.history = savegame.history;
        try
        {
            // If loading fails, the exception is ignored and the fields set above stay as read
            // from the savegame.
            this.levelLoader.loadLevel(savegame.levelIndex);
        }
        catch( InvalidLevelException e )
        {
            // the index is kept all the same
        }
    }

    public SokobanEvent move(char direction)
    {
        SokobanEvent moveWorkerEvent = this.getGameState().moveWorker(direction);

        // CrateMovedEvent extends PlayerMovedEvent, so pushes count as steps too; wall hits and
        // errors change nothing here.
        if( moveWorkerEvent instanceof SokobanEvent.PlayerMovedEvent )
        {
            this.stepCount++;

            this.history.commit();

            // Only a push can complete the board, so plain walks skip the full-board scan.
            if( moveWorkerEvent instanceof SokobanEvent.CrateMovedEvent && this.getGameState().isSolved() )
            {
                this.writeHighscore();
            }
        }

        return moveWorkerEvent;
    }

    private void writeHighscore()
    {
        // The file is rewritten only when the new entry survives the per-level cut in
        // Highscores.add.
        if( this.highscores.add(new Highscore(this.levelLoader.getIndex(), this.playerName, this.stepCount, this.getPlayedTime())) )
        {
            this.highscores.writeHighScoreFile();
        }
    }

    public void redo() throws InvalidOperationException
    {
        this.history.redo();
    }

    public void reloadLevel() throws InvalidLevelException
    {
        this.load(this.levelLoader.reloadLevel());
    }

    public void saveGame(File f)
    {
        new SavegameFile(this.playerName, this.stepCount, this.getPlayedMillis(), this.history, this.getLevelIndex()).write(f);
    }

    public void setLevelDir(File levelDir)
    {
        this.levelLoader = new LevelLoader(levelDir);
        this.highscores = new Highscores(levelDir);
    }

    public void setPlayerName(String queryPlayerName)
    {
        this.playerName = queryPlayerName;
    }

    public void startNewGame() throws InvalidLevelException
    {
        this.load(this.levelLoader.loadLevel(1));
    }

    public void undo() throws InvalidOperationException
    {
        this.history.undo();
    }
}
