/*
 * Holds shared static state for the Sokoban game and level editor, along with file and
 * character-grid helpers. Paths are relative strings ending in a slash. getCurrentLevelPack finds
 * the pack name by cutting the level pack prefix and the trailing slash, so the current levels
 * path must keep that shape. The controller, window and level editor controller are null until
 * other code sets them through the setters. Level files follow the level_NN.txt naming that
 * correctLevelNumbers produces and getLevelNumber reads.
 */
package priratia.resources;

import priratia.controller.LevelEditorController;
import priratia.controller.SokobanController;
import priratia.ui.SokobanWindow;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

public class SokobanUtil {
	/**
	 * path to directory of the current level pack
	 */
	private static String pathToLevels = "levels/Standard/";
	
	private final static String pathToSkins = "sprites/";
	
	private final static String pathToStandardSounds = "sounds/";
	
	private final static String pathToLevelPacks = "levels/";
	
	private static String pathToCurrentSkin = "sprites/Standard/";
	
	private static LevelEditorController levelEditorController = null;

	public static LevelEditorController getLevelEditorController() {
		return levelEditorController;
	}

	public static void setLevelEditorController(
			LevelEditorController levelEditorController) {
		SokobanUtil.levelEditorController = levelEditorController;
	}

	/**
	 * Read once when the class loads, so centerFrame keeps using this size even if the display
	 * changes later.
	 */
	private static Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	private static SokobanController controller;
	private static SokobanWindow theWindow;
	
	public static String getPathToLevelPacks() {
		return pathToLevelPacks;
	}

	public static String getPathToCurrentSkin() {
		return pathToCurrentSkin;
	}
	
	/**
	 * Returns Name of Level Pack by cutting
	 * Level Pack specifications from the right of path directory.
	 * @return name of the current level pack
	 */
	public static String getCurrentLevelPack() {
		String currentLevels = getPathToLevels();
		// Cuts off the level pack prefix and the last character. For example, "levels/Standard/"
		// minus the 7-character "levels/" and the trailing slash gives "Standard".
		return currentLevels.substring(getPathToLevelPacks().length(), currentLevels.length()-1);
	}

	public static void setPathToCurrentSkin(String pathToCurrentSkin) {
		SokobanUtil.pathToCurrentSkin = pathToCurrentSkin;
	}

	/**
	 * The new path should start with the level pack directory and end with exactly one slash, or
	 * getCurrentLevelPack returns a wrong name.
	 */
	public static void setPathToLevels(String pathToLevels) {
		SokobanUtil.pathToLevels = pathToLevels;
	}

	public static String getPathToSkins() {
		return pathToSkins;
	}

	public static String getPathToLevels() {
		return pathToLevels;
	}

	public static Dimension getScreenSize() {
		return screenSize;
	}
	
	public static void centerFrame(Component frame, int width, int height) {
		// For example, on a 1920x1080 screen an 800x600 frame gets top 240 and left 560. A frame
		// larger than the screen gets negative offsets.
		int spaceTop = (screenSize.height - height) / 2;
		int spaceLeft = (screenSize.width - width) / 2;
		
		frame.setSize(width, height);
		frame.setLocation(spaceLeft, spaceTop);
	}
	
	public static SokobanController getController() {
		return controller;
	}
	
	public static void setController(SokobanController controller) {
		SokobanUtil.controller = controller;
	}
	
	public static SokobanWindow getWindow() {
		return theWindow;
	}
	
	public static void setWindow(SokobanWindow window) {
		theWindow = window;
	}
	
	public static String readStringFromFile(String filename) throws IOException, FileNotFoundException {
		File fileToRead = new File(filename);
		FileReader fileReader = new FileReader(fileToRead);
		BufferedReader bufReader = new BufferedReader(fileReader);
		
		String currentLine = "";
		StringBuffer result = new StringBuffer();
		while((currentLine = bufReader.readLine())!=null){
			// readLine drops the line terminator and a "\n" is appended instead, so the result
			// always ends with a newline and any carriage returns are gone.
			result.append(currentLine).append("\n");
		}
		bufReader.close();
		
		return result.toString();
		
	}
	
	public static char[][] copyTwoDimensonalCharArray(char[][] levelParsed) {
		// Every row is sized by the first row, so the source needs at least one row and no row
		// longer than the first.
		char[][] result = new char[levelParsed.length][levelParsed[0].length];
		for (int x = 0; x < result.length; x++) {
			System.arraycopy(levelParsed[x], 0, result[x], 0, levelParsed[x].length);
		}
		return result;
	}
	
	public static String charArrayToString(char[][] array) {
		StringBuffer result = new StringBuffer();
		// The first index is the column x and the second the row y, so output runs row by row.
		// Zero cells are skipped and 'u' cells become spaces.
		for(int y=0; y< array[0].length; y++) {
			for(int x=0; x < array.length; x++) {
				if(array[x][y]!=0) {
					if(array[x][y]=='u') {
						result.append(' ');
					} else {
						result.append(array[x][y]);
					}
				}
			}
			result.append("\n");
		}
		return result.toString();
	}
	
	public static ArrayList<String> listTxtFileNamesInDirectory(String path) {
		ArrayList<String> result = new ArrayList<String>();
		File dir = new File(path);
		File[] files = dir.listFiles();
		for(int i = 0; i<files.length; i++) {
			// The whole name must end in "txt". The path must name an existing directory for
			// listFiles to return an array.
			if(Pattern.matches(".*txt", files[i].getName())) {
				result.add(files[i].getName());
			}
		}
		return result;
	}
	
	public static String charArrayToString(char[] array) {
		StringBuffer result = new StringBuffer();
		for(int x=0; x<array.length; x++) {
			result.append(array[x]);
		}
		return result.toString();
	}
	
	public static ArrayList<String> listDirsInDirectory(String path) {
		ArrayList<String> result = new ArrayList<String>();
		File dir = new File(path);
		File[] files = dir.listFiles();
		for(int i = 0; i<files.length; i++) {
			// Plain files and hidden directories are left out.
			if(files[i].isDirectory() && !files[i].isHidden()) {
				result.add(files[i].getName());
			}
		}
		return result;
	}
	
	public static void saveStringToTxt(String string, String fileAndPath) {
		try {
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter (new FileOutputStream(fileAndPath)));
			out.write(string);
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static int getLevelNumber(String levelName) {
		// Expects the two digits at positions 6 and 7, as in "level_07.txt", which gives 7.
		return Integer.parseInt(levelName.substring(6,8));
	}

	public static String getPathToStandardSounds() {
		return pathToStandardSounds;
	}

	/**
	 * Renames the level files of the pack to level_01.txt, level_02.txt, ... in their sorted order,
	 * so the numbers have no gaps and a new level gets the number after the last one.
	 */
	public static void correctLevelNumbers(String levelPack) {
		String path = getPathToLevelPacks() + levelPack + "/";
		ArrayList<String> levels = listTxtFileNamesInDirectory(path);
		// Sorting by name keeps the current order during renumbering. For example, level_01.txt
		// and level_04.txt become level_01.txt and level_02.txt.
		Collections.sort(levels);
		int levelNumber = 0;
		for (String level : levels) {
			if (level.startsWith("level_")) {
				levelNumber++;
				// Numbers below 10 are padded to two digits, matching the two-character number
				// that getLevelNumber reads.
				String correctName = (levelNumber < 10 ? "level_0" : "level_") + levelNumber + ".txt";
				if (!level.equals(correctName)) {
					new File(path + level).renameTo(new File(path + correctName));
				}
			}
		}
	}
	
	
}
