package sokoban;

import java.io.File;

import sokoban.exceptions.InvalidFileException;
import sokoban.exceptions.InvalidLevelException;
import sokoban.exceptions.InvalidOperationException;
import sokoban.file.SavegameFile;
import sokoban.file.level.GameReader;
import sokoban.file.level.LevelLoader;
import sokoban.logic.GameHistory;
import sokoban.logic.GameState;
import sokoban.logic.Highscore;
import sokoban.logic.Highscores;
import sokoban.logic.SokobanEvent;
import sokoban.logic.level.Point;

/**
 * This class represents a running game with its history, level loader and highscores.
 *
 */
public class Game
{

	/**
	 * Original level set
	 */
	private static final String LEVELDIRECTORY = "resources/levels";

	protected GameHistory history;

	protected LevelLoader levelLoader = null;

	/**
	 * Point in time when the current try has been started
	 */
	protected long startTimestamp;

	/**
	 * Move count.
	 */
	protected int stepCount;

	/**
	 * Name of the current player. Used for the highscores.
	 */
	protected String playerName;

	/**
	 * List of highscore for all maps
	 */
	protected Highscores highscores = null;

	/**
	 * Creates a game with an empty history using the original level set.
	 */
	public Game()
	{
		stepCount = 0;
		playerName = "Anonymous";
		history = new GameHistory(GameState.EMPTY);
		// The relative path is resolved against the working directory.
		setLevelDir(new File(LEVELDIRECTORY));
	}

	public void clearHighscores()
	{
		highscores.clear();
	}

	public String getPlayerName()
	{
		return playerName;
	}

	/**
	 * Gets the head state of the game history.
	 * 
	 * @return the head state of the game history
	 */
	public GameState getGameState()
	{
		return history.getHead();
	}

	public Highscores getHighscores()
	{
		return highscores;
	}

	/**
	 * Gets the played time in seconds.
	 * 
	 * @return the played time in seconds
	 */
	public int getPlayedTime()
	{
		// Integer division truncates, e.g. 2999 ms gives 2 seconds.
		return (int) (getPlayedMillis() / 1000);
	}

	private long getPlayedMillis()
	{
		return System.currentTimeMillis() - startTimestamp;
	}

	/**
	 * Gets the number of steps made so far.
	 * 
	 * @return the number of steps made so far
	 */
	public int getStepCount()
	{
		return stepCount;
	}

	public void setStepCount(int stepCount)
	{
		this.stepCount = stepCount;
	}

	public int getLevelIndex()
	{
		return levelLoader.getIndex();
	}

	/**
	 * Jumps and commits to the head state of the game history if possible and returns the result.
	 * 
	 * @see GameState#jumpTo(Point)
	 * @param p
	 *            the point to jump to
	 * @return true, if the jump and commit succeeded
	 */
	public boolean jumpTo(Point p)
	{
		// The history is committed only after a successful jump, so a failed jump leaves it
		// unchanged.
		if (getGameState().jumpTo(p)) {
			history.commit();
			return true;
		}
		return false;
	}

	/**
	 * Loads the specified game state to the state history, resets the played time and the number of steps made so far.
	 * 
	 * @param gameState
	 *            the game state to load in the state history
	 */
	public void load(GameState gameState)
	{
		// A new history replaces the old one, so undo cannot step back into a previous level.
		history = new GameHistory(gameState);
		startTimestamp = System.currentTimeMillis();
		stepCount = 0;
	}

	/**
	 * Loads a level with the specified level file.
	 * 
	 * @param file
	 *            the level file
	 * @throws InvalidLevelException
	 *             is thrown, if there was a problem with the level file
	 */
	public void loadLevel(File file) throws InvalidLevelException
	{
		// Any failure of the loader call is ignored, so the file below is loaded in any case.
		try {
			// Update level index
			levelLoader.loadLevel(0);
		} catch (Exception ignored) {
		}

		// Load level file
		load(GameReader.readFile(file));
	}

	/**
	 * Loads the next level set in directory.
	 * 
	 * @throws InvalidLevelException
	 *             is thrown, if the level is invalid
	 */
	public void loadNextLevel() throws InvalidLevelException
	{
		load(levelLoader.loadNextLevel());
	}

	/**
	 * Loads the previous level in directory set.
	 * 
	 * @throws InvalidLevelException
	 *             is thrown, if the level is invalid
	 */
	public void loadPreviousLevel() throws InvalidLevelException
	{
		// The index is lowered first, so the reload returns the previous level.
		levelLoader.decreaseIndex();
		load(levelLoader.reloadLevel());
	}

	/**
	 * Loads a savegame to the game with the specified file.
	 * 
	 * @param file
	 *            the savegame to load
	 * @throws InvalidFileException
	 *             is thrown, if there was a problem with the savegame file
	 */
	public void loadSavegame(File file) throws InvalidFileException
	{
		SavegameFile savegame = SavegameFile.read(file);
		playerName = savegame.playerName;
		stepCount = savegame.stepCount;
		// The start time is moved back by the saved duration, so the played time continues from
		// the saved value.
		startTimestamp = System.currentTimeMillis() - savegame.playedMillis;
		history = savegame.history;
		try {
			levelLoader.loadLevel(savegame.levelIndex);
		} catch (InvalidLevelException e) {
			// the index is kept all the same
		}
	}

	/**
	 * Moves the worker, commits the movement if the worker moved and writes a highscore if a crate move solved the level.
	 * 
	 * @see Highscores#add(Highscore)
	 * @see Highscores#writeHighScoreFile()
	 * @see GameHistory#commit()
	 * @param direction
	 *            the direction to move
	 * @return the sokoban event
	 * @see GameState#moveWorker(char)
	 */
	public SokobanEvent move(char direction)
	{
		SokobanEvent moveWorkerEvent = getGameState().moveWorker(direction);
		// Only real worker movement counts as a step and creates a history entry.
		if (moveWorkerEvent instanceof SokobanEvent.PlayerMovedEvent) {
			stepCount++;
			history.commit();
			// The step is counted before the highscore is written, so the solving push is
			// included.
			if (moveWorkerEvent instanceof SokobanEvent.CrateMovedEvent && getGameState().isSolved()) {
				writeHighscore();
			}
		}
		return moveWorkerEvent;
	}

	private void writeHighscore()
	{
		// The file is written only when add accepts the entry.
		if (highscores.add(new Highscore(levelLoader.getIndex(), playerName, stepCount, getPlayedTime()))) {
			highscores.writeHighScoreFile();
		}
	}

	/**
	 * Redoes the last committed movement of the game history.
	 * 
	 * @throws InvalidOperationException
	 *             the invalid operation exception
	 * @see GameHistory#redo()
	 */
	public void redo() throws InvalidOperationException
	{
		// stepCount is not changed by redo or undo.
		history.redo();
	}

	/**
	 * Loads the current level again.
	 * 
	 * @throws InvalidLevelException
	 *             is thrown if the current level is invalid
	 */
	public void reloadLevel() throws InvalidLevelException
	{
		load(levelLoader.reloadLevel());
	}

	/**
	 * Writes the state history of the game to the specified savegame file.
	 * 
	 * @param f
	 *            The file to write the state history to.
	 */
	public void saveGame(File f)
	{
		// A null file means nothing is written.
		if (f == null) {
			return;
		}
		new SavegameFile(playerName, stepCount, getPlayedMillis(), history, getLevelIndex()).write(f);
	}

	/**
	 * Sets the level directory where the underlying level loader gets the levels and highscores from.
	 * 
	 * @param levelDir
	 *            A File object that has the level directory which should be used.
	 */
	public void setLevelDir(File levelDir)
	{
		// A null directory keeps the current loader and highscores.
		if (levelDir == null) {
			return;
		}
		levelLoader = new LevelLoader(levelDir);
		// The highscores are read from the same directory as the levels.
		highscores = new Highscores(levelDir);
	}

	/**
	 * Sets the name of the player.
	 * 
	 * @param queryPlayerName
	 *            The new name of the player.
	 */
	public void setPlayerName(String queryPlayerName)
	{
		playerName = queryPlayerName;
	}

	/**
	 * Loads the first level set in directory.
	 * 
	 * @throws InvalidLevelException
	 *             The level set is invalid.
	 */
	public void startNewGame() throws InvalidLevelException
	{
		// Level numbers passed to the loader start at 1.
		load(levelLoader.loadLevel(1));
	}

	/**
	 * Undoes the last committed movement of the game history.
	 * 
	 * @throws InvalidOperationException
	 *             the invalid operation exception
	 * @see GameHistory#undo()
	 */
	public void undo() throws InvalidOperationException
	{
		history.undo();
	}
}
