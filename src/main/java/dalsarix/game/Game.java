package dalsarix.game;

import dalsarix.exceptions.InvalidSavegameDataException;
import dalsarix.exceptions.LevelSyntaxIsIncorrectException;
import dalsarix.exceptions.TooManyRedosException;
import dalsarix.exceptions.TooManyUndosException;
import dalsarix.highscore.HighscoreList;
import dalsarix.ui.DalsaRixUIInterface;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * This object represents one game with its level. The Level object will be change. A Game object contains also the logic
 * to control the game. Calling this methods calls also the notification method on the ui interface if this was set
 * before.
 * 
 * @see DalsaRixUIInterface
 */
public class Game {
	/**
	 * A constant field for the version number of the game
	 */
	public static final String VERSION = "1.2 Testat";
	/**
	 * The default player name, use this as a constant.
	 */
	public static final String DEFAULTPLAYERNAME = "DalsaRix";
	/**
	 * The current level.
	 */
	private Level level = null;
	/**
	 * A listener where the notification messages will be sent
	 */
	private DalsaRixUIInterface gameUI = null;

	/**
	 * The path to the directory where the levels are located
	 */
	private String pathToLevelDir = "data" + File.separator + "levels" + File.separator;
	/**
	 * The file name of the first level, from the level files, without the number suffix.
	 */
	private String levelFileName = "level";
	/**
	 * The number of the current level in a level-set. Zero or less means standalone level, -1 means the file name has
	 * no number suffix.
	 */
	private int currentLevel = 1;
	/**
	 * The file extension of the levels in a level-set. Only this kind of file will be tried to load.
	 */
	private String levelFileNameExtension = ".txt";
	/**
	 * The current player name will be saved here. If no name is known, it is asked from the user interface or the
	 * constant value of DEFAULTPLAYERNAME will be set.
	 * 
	 * @see #DEFAULTPLAYERNAME
	 */
	private String playerName = null;
	/**
	 * The highscore list envolved in the current game.
	 */
	private HighscoreList highscore = null;
	/**
	 * The speed to move player will be saved here, in millisecound per field. It represents the time to wait until the
	 * next move will be done.
	 */
	private int moveSpeed = 1000;

	/**
	 * The thread, where the auto move will be done. Can be stopped and started again any time.
	 */
	Thread movePlayerToPoint = new Thread(new Runnable() {
		// This placeholder is never started. It exists so that interrupt() can always be called
		// before the first auto move; interrupting an unstarted thread has no effect.
		public void run() {
		}
	});

	/**
	 * Create a game and initialize the highscore-list.
	 */
	public Game() {
		this.highscore = new HighscoreList();
		this.highscore.setHighscoreFilePath(this.getPathToLevelDir());
		this.highscore.load();
	}

	/**
	 * Set the ui frontend to listen on events.
	 * @param gameUI the ui interface.
	 * @see DalsaRixUIInterface
	 */
	public void setGameUI(DalsaRixUIInterface gameUI) {
		this.gameUI = gameUI;
	}

	/**
	 * Saves all game information to the given file. File can be directly used to restore the game again.
	 * @param levelfile The output file.
	 */
	public void saveLevel(File levelfile) {
		StringBuffer output = new StringBuffer();
		// The "KEY: value" lines must match the prefixes parsed in loadLevel(String, int, String);
		// the order of the lines does not matter when loading.
		output.append("PATH_TO_LEVEL_DIR: " + this.pathToLevelDir + '\n');
		output.append("LEVEL_FILE_NAME: " + this.levelFileName + '\n');
		output.append("LEVEL_NUMBER: " + this.currentLevel + '\n');
		output.append("LEVEL_FILE_NAME_EXTENSION: " + this.levelFileNameExtension + '\n');

		output.append("STEPS: ");
		output.append(this.level.getAllUndoMoves().toString());
		output.append('\n');

		output.append("TIME: " + this.level.getTakenTime() + '\n');

		// The default name is not written, so loading such a file leaves the player name as it is.
		if (this.playerName != null && !this.playerName.equals(DEFAULTPLAYERNAME))
			output.append("PLAYER_NAME: " + this.playerName + '\n');

		FileWriter savegame = null;
		try {
			savegame = new FileWriter(levelfile);
			savegame.write(output.toString());
			savegame.flush();
			savegame.close();
		} catch (IOException e) {
			System.err.println("cannot write file");
			e.printStackTrace();
		} finally {
			if (savegame != null)
				try {
					savegame.close();
				} catch (IOException e) {
				}
		}
	}

	/**
	 * Loads a level. With the extension .sok the file is read as a savegame written before by saveLevel(File
	 * levelfile), otherwise the level file itself is loaded.
	 * @param levelFileName the file name of the level without the number suffix.
	 * @param startLevel the level number appended to the file name.
	 * @param levelFileExtension the file extension. Use .sok for savegame files.
	 * @throws LevelSyntaxIsIncorrectException
	 * @throws IOException
	 * @throws InvalidSavegameDataException If savegame data is not correct.
	 */
	public void loadLevel(String levelFileName, int startLevel, String levelFileExtension)
			throws LevelSyntaxIsIncorrectException, IOException, InvalidSavegameDataException {

		if (levelFileExtension.equalsIgnoreCase(".sok")) {
			// The savegame is looked up in the current level directory, e.g. "save", 3, ".sok"
			// gives data/levels/save_03.sok. A start level of -1 adds no suffix.
			String path = pathToLevelDir + levelFileName + this.levelNumToString(startLevel, 2)
					+ levelFileExtension;
			BufferedReader savegame = new BufferedReader(new FileReader(path));
			String currentLine;
			String steps = null;
			int takenTime = 0;
			boolean timeSet = false, pathSet = false, fileNameSet = false, numberSet = false, extensionSet = false;
			try {
			currentLine = savegame.readLine();

			// Lines with an unknown prefix are ignored, and a repeated key overwrites the earlier
			// value.
			while (currentLine != null) {
				if (currentLine.startsWith("TIME: ")) {
					currentLine = currentLine.replaceFirst("TIME: ", "");
					// A non-numeric value throws NumberFormatException, which is not converted
					// into InvalidSavegameDataException.
					takenTime = Integer.parseInt(currentLine);
					timeSet = true;
				} else if (currentLine.startsWith("STEPS: ")) {
					steps = currentLine.replaceFirst("STEPS: ", "");
				} else if (currentLine.startsWith("PATH_TO_LEVEL_DIR: ")) {
					this.pathToLevelDir = currentLine.replaceFirst("PATH_TO_LEVEL_DIR: ", "");
					pathSet = true;
				} else if (currentLine.startsWith("LEVEL_FILE_NAME: ")) {
					this.levelFileName = currentLine.replaceFirst("LEVEL_FILE_NAME: ", "");
					fileNameSet = true;
				} else if (currentLine.startsWith("LEVEL_NUMBER: ")) {
					currentLine = currentLine.replaceFirst("LEVEL_NUMBER: ", "");
					numberSet = true;
					this.currentLevel = Integer.valueOf(currentLine);
				} else if (currentLine.startsWith("LEVEL_FILE_NAME_EXTENSION: ")) {
					extensionSet = true;
					this.levelFileNameExtension = currentLine.replaceFirst("LEVEL_FILE_NAME_EXTENSION: ", "");
				} else if (currentLine.startsWith("PLAYER_NAME: ")) {
					String playerName = currentLine.replaceFirst("PLAYER_NAME: ", "");
					if (playerName != null && !playerName.trim().equals(""))
						this.setPlayerName(playerName);
				}
				currentLine = savegame.readLine();
			}
			} finally {
				savegame.close();
			}
			// STEPS and PLAYER_NAME are optional; the other five keys are required. Fields already
			// read stay changed even when this check fails.
			if (timeSet && pathSet && fileNameSet && numberSet && extensionSet) {
				// Order matters. The fresh Level starts its clock at load, the steps are replayed
				// on it, and only then is the clock shifted back by the saved time.
				this.loadLevel();
				if (steps != null)
					this.movePlayer(steps);
				if (takenTime != 0)
					this.getLevel().setTakenTime(takenTime);
				return;
			}

			throw new InvalidSavegameDataException();
		} else {
			System.out.println(levelFileName);
			System.out.println(startLevel);
			System.out.println(levelFileExtension);
			String shownFileName = this.levelFileName, shownExtension = this.levelFileNameExtension;
			int shownNumber = this.currentLevel;
			Level shown = this.level;
			this.levelFileName = levelFileName;
			this.currentLevel = startLevel;
			this.levelFileNameExtension = levelFileExtension;
			try {
				this.loadLevel();
			} finally {
				// A rejected file leaves the name and number of the shown level.
				if (this.level == shown) {
					this.levelFileName = shownFileName;
					this.currentLevel = shownNumber;
					this.levelFileNameExtension = shownExtension;
				}
			}
		}
	}

	/**
	 * Load the level {@link #pathToLevelDir}{@link #levelFileName}{@link #levelNumToString(int, int)}
	 * {@link #levelFileNameExtension}
	 * 
	 * @throws LevelSyntaxIsIncorrectException
	 * @throws IOException
	 * 
	 * @see Level
	 */
	public void loadLevel() throws LevelSyntaxIsIncorrectException, IOException {
		Level shown = this.level;
		try {
			this.level = new Level(this.getPathToLevelDir() + this.levelFileName
					+ this.levelNumToString(this.currentLevel, 2) + this.levelFileNameExtension);
		} finally {
			// The new Level resets the shared field counts before parsing: a rejected file
			// counts the shown level again.
			if (this.level == shown && shown != null) {
				Field.resetCount();
				Levelparser.String2Field(shown.toString());
			}
		}
		System.out.println(this.getPathToLevelDir() + this.levelFileName + this.levelNumToString(this.currentLevel, 2)
				+ this.levelFileNameExtension);
		// The bounds are sent before the state, so the UI knows the size before it redraws.
		this.notifyLevelBoundingChanged();
		this.notifyGameStateChanged();
	}

	/**
	 * Converts a level number to a string, which can appended to the file name. E.g. level 1 to the string "_01". The
	 * level number -1 gives an empty string.
	 * @param levelnumber The number of the level
	 * @param numDecimals the minimum number of decimals. If the number has less decimals, this will filled with zeros.
	 * @return the string representation of the level number.
	 */
	private String levelNumToString(int levelnumber, int numDecimals) {
		// -1 is the only value that gives no suffix; other negative numbers are formatted as
		// digits, e.g. -5 gives "_-5".
		if (levelnumber == -1)
			return "";
		StringBuffer levelSuffix = new StringBuffer(numDecimals + 1);
		levelSuffix.append("_");
		String lvlNumAsString = Integer.toString(levelnumber);
		// This is a post-decrement: it compares first, then counts down. For example, 7 with 2
		// digits gives "_07", 123 gives "_123", and 0 gives "_00".
		while (lvlNumAsString.length() < numDecimals--)
			levelSuffix.append("0");
		levelSuffix.append(lvlNumAsString);
		System.out.println(levelSuffix.toString());
		return levelSuffix.toString();
	}

	/**
	 * Loads the next level which have the next file name.
	 * @see #currentLevel
	 * @return false if the current level number is zero or less.
	 * @throws IOException
	 * @throws LevelSyntaxIsIncorrectException
	 */
	public boolean nextLevel() throws IOException, LevelSyntaxIsIncorrectException {
		// Both 0 and -1 count as standalone levels.
		if (this.currentLevel <= 0) {
			System.err.println("Can't load next level: This is a standalone level!");
			return false;
		}
		// Without a loaded level, the current number itself is loaded, so the first call loads the
		// start level instead of skipping it.
		Level shown = this.level;
		if (this.level != null)
			this.currentLevel++;
		try {
			this.loadLevel();
		} finally {
			// A missing or rejected next level leaves the number of the shown level.
			if (this.level == shown && shown != null)
				this.currentLevel--;
		}
		return true;
	}

	/**
	 * Move the player. Interuppt other auto moves.
	 * @param lurd Move the player in this direction.
	 * @return true if the move was done.
	 */
	public boolean movePlayer(Direction lurd) {
		this.movePlayerToPoint.interrupt();
		boolean moved;
		synchronized (this) {
			moved = this.level.movePlayer(lurd);
		}
		if (moved) {
			this.notifyGameStateChanged();
			return true;
		}
		return false;
	}

	/**
	 * Move the player to this point. Can calculate many moves and start a thread to move until stop.
	 * @param newPosition
	 * @return The number of moves scheduled.
	 */
	public int movePlayer(Point newPosition) {
		this.movePlayerToPoint.interrupt();
		Point distance = Move.getPointToPointDistance(this.level.getPlayerPosition(), newPosition);
		// Manhattan distance, e.g. a distance of (2,-1) gives 3. Zero means no move, and one means
		// a direct synchronous move without a thread.
		int length = Math.abs(distance.x) + Math.abs(distance.y);
		if (length == 0)
			return 0;
		if (length == 1) {
			Direction moveIn = Direction.byDistance(distance);
			return this.movePlayer(moveIn) ? 1 : 0;
		}

		PathFinder pf = new PathFinder(this.level.getField());
		// Boxes ($ and * in the usual Sokoban notation) count as walls, so the route walks around
		// boxes and never pushes one. A single adjacent step (above) can still push.
		pf.changeToWall(new char[] { '$', '*' });
		pf.createGraphForPlayerMoves();
		// get a list of move directions
		final List<Direction> sequence = pf.findRoute(this.level.getPlayerPosition(), newPosition);
		// A new worker is created for every request; the previous one was interrupted above. Each
		// step first checks whether the level is solved and stops at the first failed move. The
		// first step runs at once, and each step is followed by a wait of moveSpeed milliseconds.
		final Level routeLevel = this.level;
		this.movePlayerToPoint = new Thread(new Runnable() {
			public void run() {
				try {
					for (Direction dir : sequence) {
						synchronized (Game.this) {
							if (Game.this.level != routeLevel || routeLevel.isSolved())
								return;
							if (!routeLevel.movePlayer(dir))
								return;
						}
						// This notification is sent from the worker thread, not from the thread
						// that called movePlayer.
						Game.this.notifyGameStateChanged();
						// An interrupt during the sleep ends the sequence. An interrupt that
						// arrives during a move is only seen at the next sleep, so at most one
						// more step can still happen after interrupt() is called.
						Thread.sleep(Game.this.moveSpeed);
					}
				} catch (InterruptedException e) {
					System.out.println("Interrupt move sequence processing");
				}
			}
		});
		this.movePlayerToPoint.start();
		// This is the number of planned steps, not the number actually done; the worker may stop
		// early.
		return sequence.size();
	}

	/**
	 * Move players as described in the sequence (l,u,r,d ) and braces
	 * @param stepSequence a string of move characters
	 * @return Number of moves done.
	 */
	public int movePlayer(String stepSequence) {
		int moveCount = 0;
		// Lower-casing makes upper- and lower-case step letters map to the same direction.
		stepSequence = stepSequence.toLowerCase();
		for (int i = 0; i < stepSequence.length(); i++) {
			if (stepSequence.charAt(i) == '{') {
				int length = this.parseCheatMove(stepSequence, i);
				// This skips the braced part together with the loop increment. For "{3/4}r",
				// length is 5, i goes from 0 to 4, and the next character read is 'r'.
				i += length - 1;
			} else {
				// Every step interrupts any auto move and notifies the UI. The first failed step
				// stops the replay, and jumps are not counted.
				if (!this.movePlayer(Direction.byCharater(stepSequence.charAt(i)))) {
					System.err.println("Step Sequence move failed!");
					return moveCount;
				}
				moveCount++;
			}
		}
		return moveCount;
	}

	/**
	 * Jump to the field position given in braces as {x/y}
	 * @param stepSequence a string of move characters
	 * @param index the position of the opening brace.
	 * @return the number of characters of the braced part.
	 */
	private int parseCheatMove(String stepSequence, int index) {
		String sub[] = new String[2];

		// Example: "{12/3}lr" at index 0 gives "12/3", then ["12","3"], and returns 2+1+3 = 6, the
		// length of "{12/3}". A missing "/" or a non-number throws.
		sub[0] = stepSequence.substring(index + 1);
		sub[0] = sub[0].split("}")[0];
		sub = sub[0].split("/");
		Point pos = new Point(Integer.parseInt(sub[0]), Integer.parseInt(sub[1]));
		// The result of the jump is ignored; a blocked target leaves the player in place, but
		// parsing still continues.
		this.level.setPlayerPosition(pos);
		this.notifyGameStateChanged();
		return sub[0].length() + sub[1].length() + 3;
	}

	/**
	 * Redo the last move
	 * @return true if the redo was successfull.
	 */
	public boolean redo() throws TooManyRedosException {
		if (this.level.redoLastMove()) {
			this.notifyGameStateChanged();
			return true;
		}
		return false;
	}

	/**
	 * Undo the last move
	 * @return true if the undo was successfull.
	 */
	public boolean undo() throws TooManyUndosException {
		if (this.level.undoLastMove()) {
			this.notifyGameStateChanged();
			return true;
		}
		return false;
	}

	/**
	 * Adds the player steps and time to a highscore list related to the current level. If no player name is known, it
	 * will be asked from the user interface.
	 * @return true if solution was added to highscore list.
	 */
	public boolean saveGameToHighscore() {
		if (!this.level.isSolved())
			throw new IllegalStateException("Only solved games can be saved to highscore!");
		int takenTime = this.level.getTakenTime();

		// A missing name is asked from the UI, falling back to DEFAULTPLAYERNAME.
		if (this.playerName == null)
			this.setPlayerName(null);

		// Entries are keyed only by the level number, so levels with the same number share
		// entries.
		return this.getHighscore().add(this.currentLevel, this.playerName, this.level.getPlayerMoves(),
				takenTime);
	}

	/**
	 * Notify the ui to refresh all informations about the state of the level.
	 */
	private void notifyGameStateChanged() {
		// Without a UI, every notification while the level is solved calls saveGameToHighscore
		// again.
		if (this.gameUI != null)
			this.gameUI.notifyGameStateChanged();
		else {
			System.err.println("notifyGameStateChanged was send to /dev/null!");
			if (this.level.isSolved())
				this.saveGameToHighscore();
		}
	}

	/**
	 * Notify the ui that the bounding of the level have changed again.
	 */
	private void notifyLevelBoundingChanged() {
		// Width is taken from the first row and height from the number of rows; this requires a
		// non-empty map.
		if (this.gameUI != null)
			this.gameUI.notifyLevelChanged(this.level.getField()[0].length, this.level.getField().length);
		else
			System.err.println("notifyLevelBoundingChanged was send to /dev/null!");
	}

	/**
	 * Saves the highscore list and exits the program. Will be normally called when the ui tells the backend to quit
	 * the game.
	 */
	public void notifyGameQuit() {
		// The highscore is saved before exit(0), because System.exit ends the JVM.
		this.highscore.save();
		System.exit(0);
	}

	/**
	 * Returns the level of the game.
	 * @return the current level.
	 * @see Level
	 */
	public Level getLevel() {
		return this.level;
	}

	/**
	 * Set the name of the player.
	 * @param playerName A null value causes the user interface to be asked for a name. If none is given, the
	 *            DEFAULTPLAYERNAME is used.
	 */
	public void setPlayerName(String playerName) {
		if (playerName == null) {
			if (this.gameUI != null && (this.gameUI instanceof DalsaRixUIInterface))
				playerName = this.gameUI.askForPlayerName(this.playerName);

			if (playerName == null)
				playerName = Game.DEFAULTPLAYERNAME;
		}

		// A name made only of spaces becomes the empty string here.
		this.playerName = playerName.trim(); // cut away all spaces around
	}

	/**
	 * Returns the best known playername
	 * @return the playername playerName which was set last before.
	 */
	public String getPlayerName() {
		// Storing the default here means saveGameToHighscore will no longer ask the UI for a name.
		if (this.playerName == null)
			this.playerName = Game.DEFAULTPLAYERNAME;

		return this.playerName;
	}

	/**
	 * Update the path to the directory where the level files are located. The path must end with a separator character,
	 * or one will be added (will be system dependent!).
	 * @param pathToLevelDir
	 */
	public void setPathToLevelDir(String pathToLevelDir) {
		this.pathToLevelDir = pathToLevelDir;
		// An empty path throws StringIndexOutOfBoundsException from charAt.
		if (pathToLevelDir.charAt(pathToLevelDir.length() - 1) != File.separatorChar)
			this.pathToLevelDir += File.separator;

		this.highscore.setHighscoreFilePath(pathToLevelDir);
		this.highscore.load();
	}

	/**
	 * Returns the path to the location of the level files.
	 * @see #pathToLevelDir
	 * @return The path were the level will be loaded.
	 */
	public String getPathToLevelDir() {
		return this.pathToLevelDir;
	}

	/**
	 * Forget all redo and undo moves. Start with a fresh level.
	 */
	public void removeAllUndoAndRedoSteps() {
		this.level.removeAllRedoMoves();
		this.level.removeAllUndoMoves();
	}

	/**
	 * Return the highscorelist.
	 * @return the highscore list.
	 */
	public HighscoreList getHighscore() {
		return this.highscore;
	}

	/**
	 * Set the delay of auto move sequences in milliseconds.
	 * @param moveSpeed set the delay
	 */
	public void setMoveSpeed(int moveSpeed) {
		// The value must not be negative, because Thread.sleep rejects negative values inside the
		// auto-move thread.
		this.moveSpeed = moveSpeed;
	}

	/**
	 * Get the move speed
	 * @return move speed
	 */
	public int getMoveSpeed() {
		return this.moveSpeed;
	}
}
