package priratia.flowcontrol;

import priratia.exceptions.LevelIncorrectException;
import priratia.gamearea.LevelParser;
import priratia.gui.Console;
import priratia.gui.MessageTypes;
import priratia.highscores.HighscoreList;
import priratia.registry.Registry;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.TreeSet;

/**
 * Controlling Level-Files
 *
 */
public class LevelDirControl {
	/**
	 * The current, selected Level-Dir
	 */
	private static File currentDir = null;
	/**
	 * Array containing all ".txt"-files without "highscore.txt" in the current
	 * Level-Dir
	 */
	private static String[] levelList = null;
	/**
	 * @return the current, loaded level's name.
	 */
	public static String getCurrentLevelName() {
		// Returns "" when no level number is set, and "unknown" for any index outside the list,
		// including the -1 stored by setLevelDir.
		if (!Registry.has("levelNumber")) {
			return "";
		}
		int number = (Integer) Registry.get("levelNumber");
		if (number >= levelList.length || number < 0) {
			return "unknown";
		}
		// Strips the extension, e.g. "level01.txt" becomes "level01".
		return levelList[number].substring(0,
				levelList[number].length() - ".txt".length());
	}
	
	/**
	 * @return the current, loaded level in 'levels/customdir'-syntax.
	 */
	public static String getCurrentLevelFullPath() {
		if (!Registry.has("levelNumber")) {
			return "";
		}
		int number = (Integer) Registry.get("levelNumber");
		if (number >= levelList.length || number < 0) return "unknown";
		// Joined with "/", e.g. dir "levels" and "a.txt" give "levels/a.txt".
		return currentDir.getPath() + "/" + levelList[number];
	}
	
	public static File getCurrentDir() {
		return currentDir;
	}
	
	/**
	 * Change the current level dir.
	 * Give inappropriate dir? *boom*
	 * @param dir including information an all ".txt Files (=level-files) present
	 */
	public static void setLevelDir(File dir) {
		currentDir = dir;
		// Case-insensitive sorting fixes the index order alphabetically ignoring case. Names that
		// differ only in case count as one entry.
		TreeSet<String> levelFileNames = new TreeSet<String>(
				String.CASE_INSENSITIVE_ORDER
			);
		// File.list() returns null when dir is not a readable directory, which throws here.
		for (String levelFileName : dir.list()) {
			// Both checks are case-sensitive, so ".TXT" files are skipped and only the exact name
			// "highscore.txt" is excluded.
			if (levelFileName.endsWith(".txt") &&
					!levelFileName.equals("highscore.txt")) {
				levelFileNames.add(levelFileName);
			}
		}
		levelList = levelFileNames.toArray(
				new String[levelFileNames.size()]
			);
		Registry.setData("levelDir", dir.getPath());
		// -1 marks "no level loaded yet", so loadNextLevel then starts at index 0.
		Registry.setData("levelNumber", -1);
		
		HighscoreList.readFromFile();
	}
	
	/**
	 * Scan a file-name and assign it to the current level-dir's file-list
	 * @param levelName File-name without 'levels/' prefix.
	 * @return level-dir's index of the above file-name
	 */
	public static int getLevelNumber(String levelName) {
		// Exact, case-sensitive match. Returns -1 when the name is not in the list.
		int levelNumber = -1;
		for (int i = 0; i < levelList.length; i++)
			if (levelList[i].equals(levelName))
				levelNumber = i;
		return levelNumber;
	}
	
	/**
	 * Load a level by the passed index
	 * @param number number of level in current level-dir's file-list
	 */
	public static void loadLevel(int number) {
		// This must be stored before building the path, because getCurrentLevelFullPath reads the
		// number from the registry.
		Registry.setData("levelNumber", number);
		String lvlFileName = getCurrentLevelFullPath();
		Registry.setData("levelFullPath", lvlFileName);
		try {
			LevelParser.loadLevel(lvlFileName);
			Console.println(
					new File(lvlFileName).getName() + " loaded",
					MessageTypes.MESSAGE
				);
		} catch (FileNotFoundException e) {
			Console.println(
					"File not found @ loading next level: " + lvlFileName,
					MessageTypes.ERROR
				);
		} catch (LevelIncorrectException e) {
			Console.println(
					"Incorrect level @ loading next level: " + lvlFileName,
					MessageTypes.ERROR
				);
		}
	}
	
	/**
	 * Load the level with the next (higher) index of the current level-dir's
	 * file-list.
	 */
	public static void loadNextLevel() {
		int nextLevelNumber = 0;
		if (Registry.has("levelNumber")) {
			nextLevelNumber = (Integer) Registry.get("levelNumber");
			++nextLevelNumber;
		}
		
		// Wraps around after the last level, e.g. with 5 levels index 4 leads to 0. An empty list
		// also gives 0.
		if (nextLevelNumber == levelList.length) {
			nextLevelNumber = 0;
		}
		
		loadLevel(nextLevelNumber);
	}

	/**
	 * Load another level file
	 * @param levelFile File from outside 'levels/' directory
	 */
	public static void loadLevelFromFile(File levelFile)
			throws FileNotFoundException, LevelIncorrectException {
		
		// Rescans the parent directory so the file gets an index in its list. A name the scan
		// filters out yields -1.
		setLevelDir(levelFile.getParentFile());
		
		int number = getLevelNumber(levelFile.getName());
		Registry.setData("levelNumber", number);
		Registry.setData("levelFullPath", levelFile.getAbsolutePath());
		LevelParser.loadLevel(levelFile.getAbsolutePath());
	}
}
