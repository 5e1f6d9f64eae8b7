package priratia.level;

import priratia.exceptions.InvalidLevelSyntaxException;
import priratia.exceptions.ParameterOutOfRangeException;
import priratia.game.SokobanGame;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Class for LevelList to load a new level, a new Game etc.
 */
public class LevelList {

	private File[] levelList;
	/**
	 * Starts at -1 so the first loadNextLevel loads index 0.
	 */
	private int levelNumberInArray = -1;
	/** 
	 * Constructor for the class
	 */
	public LevelList() {
		// listFiles returns files in no fixed order, so they are sorted to keep level indices
		// stable between runs.
		this.levelList = sortFileArray(SokobanGame.getLevelDir().listFiles(
				new TxtFilter()));
	}
	/**
	 * 
	 * sorts an Array of the class File alphabetically by path
	 * 
	 * @param fileArray
	 *            unsorted File Array
	 * @return sorted File Array
	 */
	private File[] sortFileArray(File[] fileArray) {

		// Swaps in place into ascending path order. Names have a fixed two-character number, so
		// "level_02.txt" sorts before "level_10.txt".
		for (int i = 0; i < fileArray.length; i++) {
			for (int j = i; j < fileArray.length; j++) {
				if (fileArray[i].getPath().compareTo(fileArray[j].getPath()) > 0) {
					File buffer = fileArray[i];
					fileArray[i] = fileArray[j];
					fileArray[j] = buffer;
				}

			}
		}
		return fileArray;
	}
	/**
	 * Loads a level from a file
	 * @param file
	 * @throws InvalidLevelSyntaxException
	 */
	public void loadLevel(File file) throws InvalidLevelSyntaxException {
		SokobanGame.getSokobanGame().setLevel(new Level(file));
	}
	/**
	 * loads the next level
	 * @throws InvalidLevelSyntaxException
	 */
	public void loadNextLevel() throws InvalidLevelSyntaxException {
		// The index is advanced before loading. Past the last file, the array access throws
		// ArrayIndexOutOfBoundsException.
		this.levelNumberInArray++;
		loadLevel(this.levelList[this.levelNumberInArray]);
	}
	/**
	 * Reloads the actual level
	 * @throws InvalidLevelSyntaxException
	 */
	public void reloadLevel() throws InvalidLevelSyntaxException {
		loadLevel(this.levelList[this.levelNumberInArray]);
	}
	/**
	 * loads a saved Game
	 * @param savePlace File with that informations
	 */
	public void loadGame(File savePlace) {
		try {
			if (savePlace.exists()) {
				FileReader fileIn = new FileReader(savePlace);
				BufferedReader bufferIn = new BufferedReader(fileIn);
				SavedGameReader loadedGame = new SavedGameReader(bufferIn);
				SavedGame savedGame;
				try {
					savedGame = loadedGame.readAsSavedGame();
				} finally {
					loadedGame.close();
				}
				if (savedGame != null) {
					SokobanGame.getSokobanGame().setPlayerName(
							savedGame.getPlayerName());
					for (int i = 0; i < this.levelList.length; i++) {
						if (this.levelList[i].equals(new File(SokobanGame
								.getLevelDir(), savedGame.getLevelName()))) {
							// Stored one below the match, because loadNextLevel increments the
							// index before it loads.
							this.levelNumberInArray = i - 1;
							SokobanGame.getSokobanGame().startNextLevel();
						}
					}
					// Replays the saved moves on whatever level the game now holds, then restores
					// the elapsed time. If no file matched, this acts on the current level.
					SokobanGame.getSokobanGame().getLevel().getWorker()
							.moveSequence(savedGame.getSequence());
					SokobanGame.getSokobanGame().getLevel().getTimer()
							.setMillisPassed(savedGame.getTime());
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParameterOutOfRangeException e) {
			// an Error in the saved Game File

		}
	}
	/**
	 * saves a Game to a File
	 * @param savePlace
	 */
	public void saveGame(File savePlace) {
		try {
			if (savePlace.exists()) {
				// An existing save is replaced, never appended to.
				savePlace.delete();
			}
			savePlace.createNewFile();
			FileWriter fileOut = new FileWriter(savePlace);
			BufferedWriter bufferOut = new BufferedWriter(fileOut);
			try {
				bufferOut.append(actualGameToString());
				bufferOut.flush();
			} finally {
				bufferOut.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/** 
	 * converts actual game to a String
	 * @return the game as String
	 */
	public String actualGameToString() {
		// The result is one line of tab-separated fields in this order: level file name, move
		// sequence, elapsed milliseconds, player name. SavedGameReader splits the line in the same
		// order.
		StringBuffer sb = new StringBuffer("");
		sb.append(SokobanGame.getSokobanGame().getLevelList().getLevelName(
				this.levelNumberInArray));
		sb.append("\t").append(
				"" + SokobanGame.getSokobanGame().getLevel().getWorker()
						.getMoveSequence());
		sb.append("\t").append(
				"" + SokobanGame.getSokobanGame().getLevel().getTimer()
						.getTimeMillis());
		sb.append("\t")
				.append(SokobanGame.getSokobanGame().getPlayerName());
		return sb.toString();
	}
	/** gets the levelsFile's Name
	 * @param levelNumberInArray Number of the actual level 
	 * @return the Levels Filename
	 */
	public String getLevelName(int levelNumberInArray) {
		return this.levelList[levelNumberInArray].getName();
	}
}
