package priratia.filehandling;

import priratia.exceptions.InvalidLevelException;
import priratia.game.SokobanWindow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;
import java.util.Vector;

/** contains methods for file handling
 */
public class SokobanFileHandler {
	private String currentLevelDirectory = "dateien" + System.getProperty("file.separator") + "levels";
	private boolean currentAudioSetting = true;
	private String currentSkinPath = System.getProperty("file.separator") + "original";
	private String currentSkinName = "Original";
	private int currentSkinImageSize = 25;
	private SokobanWindow parentWindow;
	
	/** Constructor
	 */
	public SokobanFileHandler (SokobanWindow parentWindow) {
		this.parentWindow = parentWindow;
		try {
			// If reading fails with FileNotFoundException, the field defaults stay in effect.
			this.getConfig();
		} 
		catch (FileNotFoundException e) {
			System.out.println("FileNotFoundException in SokobanFileHandler() init: " + e.getMessage());
		}			
	}
	
	/** creates a new default config file
	 */
	public void newConfig () {
		Writer fw = null;
		try {
			File configFile = new File("config.ini");
            // FileWriter truncates any existing config.ini.
            fw = new FileWriter(configFile);
            fw.write("Note: Please do not change anything in this file, or Sokoban may not work correctly!");
            fw.append(System.getProperty("line.separator"));
            fw.append(System.getProperty("line.separator"));
            // Each value must end with ';', because getConfig only accepts lines that end with
            // ';'.
            fw.write("directory = " + currentLevelDirectory + ";");
            fw.append(System.getProperty("line.separator"));
            fw.write("playAudio = " + currentAudioSetting + ";");
            fw.append(System.getProperty("line.separator"));
            fw.write("skinpath = " + currentSkinPath + ";");
            fw.append(System.getProperty("line.separator"));
            fw.write("skinname = " + currentSkinName + ";");
            fw.append(System.getProperty("line.separator"));
            fw.write("skinimagesize = " + currentSkinImageSize + ";");            
        }
		catch (IOException e) {
			System.out.println("IOException in SokobanFileHandler newConfig(): " + e.getMessage());
        }
        finally {
            if(fw != null){
                try {
                    fw.close();
                } catch (IOException e) {}
            }
        }
	}

	/** read the config file and save the config
	 */
	public void getConfig () throws FileNotFoundException {
		File configFile = new File("config.ini");
		// if the config file does not exist, create a new one
		if (!configFile.exists()) {
			// A missing config.ini is first written from the default field values, so the readFile
			// call below can find it.
			this.newConfig();
		}
		// read the file's lines
		String [] config = this.readFile("", configFile.getPath());
		// parse through the file and save all found settings
		for (int i = 0; i < config.length; i++) {
			// The greedy "directory(.*)=" removes everything up to the last '=', so the value
			// itself must not contain '='.
			if (config[i].matches("(?i)directory(.*)=(.*);")) {
				currentLevelDirectory = config[i].replaceAll("(?i)(directory(.*)=)|([;])", "").trim();
			}
			if (config[i].matches("(?i)playAudio(.*)=(.*?);")) {
				// Only the exact text "true" enables audio. Anything else, including "TRUE", turns
				// it off.
				if (config[i].replaceAll("(?i)(playAudio = )|([;])", "").trim().equals("true")) {
					currentAudioSetting = true;
				}
				else {
					currentAudioSetting = false;
				}
			}
			if (config[i].matches("(?i)skinpath(.*)=(.*?);")) {
				// These patterns strip the literal "key = " with single spaces, as newConfig
				// writes it. Other spacing leaves the key inside the stored value.
				currentSkinPath = config[i].replaceAll("(?i)(skinpath = )|([;])", "").trim();
			}
			if (config[i].matches("(?i)skinname(.*)=(.*?);")) {
				currentSkinName = config[i].replaceAll("(?i)(skinname = )|([;])", "").trim();
			}
			if (config[i].matches("(?i)skinimagesize(.*)=(.*?);")) {
				// A value that is not a number throws NumberFormatException, which is not caught
				// here.
				currentSkinImageSize = Integer.parseInt(config[i].replaceAll("(?i)(skinimagesize = )|([;])", "").trim());
			}
		}
	}
	
	/** get the path for the level directory
	 */
	public String getLevelDirectory () {
		return currentLevelDirectory;
	}
	
	/** get the setting if audio should be played or not
	 */
	public boolean getPlayAudio () {
		return currentAudioSetting;
	}

	/** get the path of the skin
	 */
	public String getSkinpath () {
		return currentSkinPath;
	}

	/** gets the name of the skin
	 */
	public String getSkinname () {
		return currentSkinName;
	}

	/** get the image size of the current skin
	 */
	public int getskinImageSize () {
		return currentSkinImageSize;
	}
	
	/** set a specific config to the given value
	 */
	public void setConfig (String key, String value) throws FileNotFoundException {
		// The key is matched case-insensitively as a substring, so any key containing "directory"
		// sets the directory.
		if (key.matches("(?i)(.*?)directory(.*?)")) {
			currentLevelDirectory = value;
		}
		if (key.matches("(?i)(.*?)playaudio(.*?)")) {
			if (value.trim().equals("true")) {
				currentAudioSetting = true;
			}
			else {
				currentAudioSetting = false;
			}
		}
		if (key.matches("(?i)(.*?)skinpath(.*?)")) {
			currentSkinPath = value;
		}
		if (key.matches("(?i)(.*?)skinname(.*?)")) {
			currentSkinName = value;
		}
		if (key.matches("(?i)(.*?)skinimagesize(.*?)")) {
			currentSkinImageSize = Integer.parseInt(value.trim());
		}
		// Rewrites the whole file from every current field, so settings changed earlier are
		// written again too.
		this.newConfig();
	}
	
	/** sets the new level directory
	 */
	public void setLevelDirectory (String directory) throws FileNotFoundException {
		setConfig("directory", directory);
	}
	
	/**	enables or disables audio
	*/
	public void setPlayAudio (boolean playAudio) throws FileNotFoundException {
		setConfig("playaudio", playAudio + "");
	}

	/** sets the path for the skin
	 */
	public void setSkinpath (String skinpath) throws FileNotFoundException {
		setConfig("skinpath", skinpath);
	}

	/**	sets the name of the current skin
	*/
	public void setSkinname (String skinname) throws FileNotFoundException {
		setConfig("skinname", skinname);
	}

	/**	set the image size of the skin
	*/
	public void setSkinImageSize (int skinImageSize) throws FileNotFoundException {
		setConfig("skinimagesize", skinImageSize + "");
	}
	
	/** creates a string array for files in a directory
	 */
	private String[] filesToStringArray (String directory) {
		File maindir = new File(directory);
		String [] files = maindir.list();
		// Sorting is by string, so this order is the play order used by nextLevel. "level_10"
		// sorts before "level_2" unless the numbers are zero-padded. File.list() returns null when
		// the path is not a readable directory, which is treated as an empty list.
		if (files == null) {
			files = new String[0];
		}
		Arrays.sort(files);
		return files;
	}
	
	/** counts all lines of a file
	 */
	public int lineCounter (String directory, String name) throws FileNotFoundException {
		int i = 0;
		String file = "";
		// for config.ini
		if (directory.equals("")) {
			file = name;
		}
		else {
			file = directory + System.getProperty("file.separator") + name;
		}
		Scanner scanner = new Scanner( new File(file));
		while (scanner.hasNextLine()){
			scanner.nextLine();
			i++;					
		}
		scanner.close();
		return i;
	}
	
	/** reads a file and returns a string array with each line
	 * as one value
	 */
	public String[] readFile (String directory, String name) throws FileNotFoundException {
		int i = 0;
		// The file is read twice: once to size the array and once to fill it.
		int j = this.lineCounter(directory, name);
		String [] output = new String [j];
		String file = "";
		// for config.ini
		if (directory.equals("")) {
			file = name;
		}
		else {
			file = directory + System.getProperty("file.separator") + name;
		}
		Scanner scanner = new Scanner( new File(file) );
		while (scanner.hasNextLine()){
			output[i] = scanner.nextLine();
			i++;
		}
		scanner.close();
		return output;
	}
	
	/** loads the requested level and returns the loaded gamearea
	 */
	public char[][] loadLevel (String filename) throws FileNotFoundException, InvalidLevelException {
		// Level names may be given with or without the ".txt" suffix.
		if (!filename.endsWith(".txt")) {
			filename = filename + ".txt";
		}
		String [] levelfile = new String[0];
		File testFile = new File(filename);
		// if the relative path does not exist, load the level from the level directory
		if (!testFile.exists() && (new File(this.getLevelDirectory() + System.getProperty("file.separator") + filename)).exists()) {
			levelfile = this.readFile(this.getLevelDirectory(), filename);
		}
		else {
			levelfile = this.readFile("", filename);
		}
		int maxlength = 0;
		int areaHeight = 0;
		// Height counts only lines that are not blank, but width takes the longest raw line,
		// including any trailing spaces.
		for (int i = 0; i < levelfile.length; i++) {
			if (levelfile[i].trim().length() > 0) {
				areaHeight++;
			}
			maxlength = Math.max(maxlength, levelfile[i].length());
		}
		String levelString = this.stringArrayToString(levelfile);
		return this.stringToCharArray(levelString, maxlength, areaHeight);
	}
	
	/**	transforms a string array (like the read file String[]) into a string
	 */
	public String stringArrayToString (String [] currentGameArea) {
		String gameAreaString = "";
		for (int i = 0; i < currentGameArea.length; i++) {
			gameAreaString = gameAreaString + currentGameArea[i];
			gameAreaString = gameAreaString + "\n";
		}
		return gameAreaString;
	}
	
	/**	transforms a string into a char[][] array with the given width and height
	 */
	public char [][] stringToCharArray (String gameString, int width, int height) {
		// Walks gameString with one cursor while filling a fixed height x width grid. A '\n' met
		// before the row is full pads the rest with ' ' without moving the cursor, and the
		// counter++ after each row skips that '\n'. Example: "###\n#@\n" at width 3 gives rows
		// "###" and "#@ ". Each line must be no longer than width.
		char[][] gameAreaChars = new char[height][width];
		int counter = 0;
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				if (gameString.charAt(counter) == '\n') {
					gameAreaChars[i][j] = ' ';
				}
				else {
					gameAreaChars[i][j] = gameString.charAt(counter);
					counter++;
				}
			}
			counter++;
		}
		return gameAreaChars;
	}
	
	/** gets a list of all levels in the filepath
	 */
	public String[] getLevelList () throws FileNotFoundException {
		String [] filelist = this.filesToStringArray(this.getLevelDirectory());
		ArrayList<String> levelList = new ArrayList<String>();
		// parse through the filelist and search for levels which match the sokoban level file pattern
		for (int i = 0; i < filelist.length; i++) {
			 // The leading (.*) also admits "ownlevel_" files, so they show up here and in
			 // nextLevel order as well.
			 if (filelist[i].matches("(?i)(.*)level_([0-9]*?).txt")) {
				 levelList.add(filelist[i]);
			 }
		}
		for (int z = 0; z < levelList.size(); z++) {
			// Removes the 4-character ".txt" suffix so the names can be passed back to loadLevel.
			levelList.set(z, levelList.get(z).substring(0, levelList.get(z).length()-4));
		}
		String[] returnLevelList = new String[levelList.size()];
		levelList.toArray(returnLevelList);
		return returnLevelList;
	}

	/** gets a list of the user created levels in the filepath
	 */
	public String[] getOwnLevelList () throws FileNotFoundException {
		String [] filelist = this.filesToStringArray(this.getLevelDirectory());
		ArrayList<String> levelList = new ArrayList<String>();
		// parse through the filelist and search for levels which match the user created level file pattern ("ownlevel_" + number)
		for (int i = 0; i < filelist.length; i++) {
			 if (filelist[i].matches("(?i)ownlevel_([0-9]*?).txt")) {
				 levelList.add(filelist[i]);
			 }
		}
		for (int z = 0; z < levelList.size(); z++) {
			levelList.set(z, levelList.get(z).substring(0, levelList.get(z).length()-4));
		}
		String[] returnLevelList = new String[levelList.size()];
		levelList.toArray(returnLevelList);
		return returnLevelList;
	}

	/** returns the next level of the current level
	 */
	public String nextLevel (String level) throws FileNotFoundException {
		// get the list of all levels
		String [] levellist = this.getLevelList();
		String nextLevel = "end";
		// check if the current level name was specified
		if (level == null || level.equals("")) {
			// A null or empty name starts from the first level in sorted order, or gives "end"
			// when no levels exist.
			if (levellist.length > 0) {
				return levellist[0]; //Beginne beim ersten Level
			}
			else {
				return nextLevel;
			}
		}
		// searches for the passed level name and returns the next level of it
		for (int i=0; i < levellist.length -1; i++) {
			if (levellist[i].toLowerCase().equalsIgnoreCase(level.toLowerCase())) {
				nextLevel = levellist[i+1];
				break;
			}
		}
		return nextLevel;
	}
	
	/**	checks if further ownlevel files can be written
	*/
	public boolean hasFreeLevel () throws FileNotFoundException {
		// allow at most 999 own levels
		if (this.getOwnLevelList().length < 999) {
			return true;
		}
		else {
			return false;
		}
	} 
	
	/**	gets a name which can be used for the next ownlevel
	*/
	public String getFreeLevelName () throws FileNotFoundException {
		String levelName = null;
		String [] levellist = this.getOwnLevelList();
		// Tries numbers 1 to n+1 for n listed own levels, so gaps left by deleted levels are
		// reused first. Returns null if every candidate exists.
		for (int i = 0; i <= levellist.length; i++) {
			int currentNumber = i + 1;
			String number = currentNumber + "";
			// Pads to three digits: 7 -> "007", 42 -> "042", 123 -> "123". The "< 10" branch runs
			// second and overwrites the single-zero form.
			if (currentNumber < 100) {
				number = "0" + currentNumber;
			}
			if (currentNumber < 10) {
				number = "00" + currentNumber;
			}
			String filename = this.getLevelDirectory() + System.getProperty("file.separator") + "ownlevel_" + number + ".txt";
			if (!(new File(filename)).exists()) {
				levelName = "ownlevel_" + number + ".txt";
				break;
			}
		}
		return levelName;
	}
	
	/**	Saves the current gameArea into a ownlevel file
	*/
	public String saveLevel (char [][] level) throws FileNotFoundException {
		// The string "false" is returned instead of a file name when no slot is left.
		String levelname = "false";
		// check if a new ownlevel slot is available
		if (this.hasFreeLevel()) {
			levelname = this.getFreeLevelName();
		}
		else {
			return levelname;
		}
		
		// now, try to write the level into the file
		Writer fw = null;
		try {
			String levelString = "";
			for (int i = 0; i < level.length; i++) {
				for (int j = 0; j < level[i].length; j++) {
					levelString = levelString + level[i][j];
				}
				// Strips trailing spaces from the current row only. The scan stops at the line
				// separator written after the previous row.
				while (levelString.length() > 0 && levelString.charAt(levelString.length()-1) == ' ') {
					levelString = levelString.substring(0, levelString.length()-1);
				}
				levelString = levelString + System.getProperty("line.separator");
			}
        	// The returned levelname already ends in ".txt", unlike saveLevelAs, which appends it.
        	fw = new FileWriter(this.getLevelDirectory() + System.getProperty("file.separator") + levelname);
        	fw.write(levelString);
		}
		catch (IOException e) {
			System.out.println("IOException in SokobanFileHandler saveLevel() " + e.getMessage());
			return "false";
		}
		finally {
			if(fw != null){
				try {
					fw.close();
				} catch (IOException e) {}
		    }
		}
		return levelname;
	}
	
	/**	Saves the current gameArea into a file with a specified name
	*/
	public void saveLevelAs (char [][] level, String levelname) throws FileNotFoundException {
		// fill in the level into a string
		Writer fw = null;
		try {
			String levelString = "";
			for (int i = 0; i < level.length; i++) {
				for (int j = 0; j < level[i].length; j++) {
					levelString = levelString + level[i][j];
				}
				while (levelString.length() > 0 && levelString.charAt(levelString.length()-1)==' ') {
					levelString = levelString.substring(0, levelString.length()-1);
				}
				levelString = levelString + System.getProperty("line.separator");
			}
			// write the string into the new file
        	fw = new FileWriter(this.getLevelDirectory() + System.getProperty("file.separator") + levelname + ".txt");
        	fw.write(levelString);
		}
		catch (FileNotFoundException e) {
			throw e;
		}
		catch (IOException e) {
			System.out.println("IOExpcetion in SokobanFileHandler saveLevelAs: " + e.getMessage());
		}
		finally {
			if(fw != null){
				try {
					fw.close();
				} catch (IOException e) {}
		    }
		}
	}
	
	/** removes a specified level from the filepath
	 */
	public void deleteLevel (String name) throws FileNotFoundException {
		// load the file and remove it
		File file = new File(this.getLevelDirectory() + System.getProperty("file.separator") + name + ".txt");
		if (!file.delete()) {
			throw new FileNotFoundException(file.getPath());
		}
	}
	
	/**	returns a sorted list of all savegames within the levelpath
	 */
	public String[] getSavegameList () throws FileNotFoundException {
		String [] filelist = this.filesToStringArray(this.getLevelDirectory());
		ArrayList<String> saveGameList = new ArrayList<String>();
		// search for files which end with ".sok"
		for (int i = 0; i < filelist.length; i++) {
			// The suffix check is case-sensitive, and the 4-character ".sok" is removed from each
			// name.
			if (filelist[i].endsWith(".sok")) {
				saveGameList.add(filelist[i]);
			}
		}
		for (int z = 0; z < saveGameList.size(); z++) {
			saveGameList.set(z, saveGameList.get(z).substring(0, saveGameList.get(z).length()-4));
		}
		String[] returnSavegameList = new String[saveGameList.size()];
		saveGameList.toArray(returnSavegameList);
		return returnSavegameList;
	}

	/** returns the save game's player
	 */
	public String loadSavegamePlayer (File saveGame) throws FileNotFoundException {
		// open the file and return the first line
		String[] file = this.readFile("", saveGame.getAbsolutePath());
		// The player is the first line of the savegame.
		return file[0].trim();
	}
	
	/**	loads the moves of the savegame as a vector of strings
	 */
	public Vector<String> loadSavegameMoves (String player, File saveGame) throws FileNotFoundException {
		if (saveGame == null) {
			saveGame = new File (this.getLevelDirectory() , player.toLowerCase() + ".sok");
		}
		String[] file = this.readFile("", saveGame.getAbsolutePath());
		Vector<String> playerSteps = new Vector<String>();
		
		// Fixed line indices: 1 is the start level, 2 is the time, 3 is the moves and 4 is the
		// steps.
		String savegameSteps = file[3].trim();
		String splitSteps[] = savegameSteps.split(":");
		for (int i = 0; i < splitSteps.length; i++) {
			if (!splitSteps[i].trim().equals("")) {
				playerSteps.add(splitSteps[i]);
			}
		}
		return playerSteps;
	}
	
	/**	loads the time of the savegame as a long
	 */
	public long loadSavegameTime (String player, File saveGame) throws FileNotFoundException {
		if (saveGame == null) {
			saveGame = new File (this.getLevelDirectory() , player.toLowerCase() + ".sok");
		}
		String[] file = this.readFile("", saveGame.getAbsolutePath());
		return Long.parseLong((file[2]).trim());
	}
	
	/**	loads the number of required steps as an int
	 */
	public int loadSavegameSteps (String player, File saveGame) throws FileNotFoundException {
		if (saveGame == null) {
			saveGame = new File (this.getLevelDirectory() , player.toLowerCase() + ".sok");
		}
		String[] file = this.readFile("", saveGame.getAbsolutePath());
		return Integer.parseInt(file[4].trim());
	}
	
	/**	loads the cheating areas of a previous game
	 */
	public Vector<char[][]> loadSavegameCheats (String player, File saveGame) throws FileNotFoundException {
		if (saveGame == null) {
			saveGame = new File (this.getLevelDirectory() , player.toLowerCase() + ".sok");
		}
		String[] file = this.readFile("", saveGame.getAbsolutePath());
		Vector<char[][]> returnCheatingAreas = new Vector<char[][]>();			
		// if the file includes more lines than the beginning standard lines, parse through them and create the cheating areas
		if (file.length > 5) {
			int areaheight = 5;
			int areawidth = 0;
			// search for the maximum width and maximum height for the area split
			while (!file[areaheight].substring(1,4).matches("([:]*?)")) {
				// if the maxwidth is smaller than the current width, save this one
				areawidth = Math.max(areawidth, file[areaheight].trim().length());
				areaheight++;
			}
			// The buffer is reused for every area and is not cleared between them.
			char [][] thisCheatingGameArea = new char [areaheight-5][areawidth];
			// row counter for the current area
			int counter = 0;
			// parse through the file and create the char array using the width and height values
			for (int i = 5; i < file.length; i++) {
				// check if it is the end of the current cheating area at i
				if (file[i].substring(1,4).matches("([:]*?)") || i == file.length-1) {
					counter = 0;
					// save the new area into the array and start with a new one
					returnCheatingAreas.add(parentWindow.getGameActions().copyCharArray(thisCheatingGameArea));
				}
				else {
					// save the current line
					for (int j = 0; j < areawidth; j++) {
						// check against the lenght of the current string
						if (j >= file[i].length()) {
							// Pads rows shorter than the measured width with ' '.
							thisCheatingGameArea[counter][j] = ' ';
						}
						else {
							thisCheatingGameArea[counter][j] = file[i].charAt(j);
						}
					}
					counter++;
				}
			}
			return returnCheatingAreas;
		}
		else {
			return returnCheatingAreas;
		}
	}
	
	/**	loads the playd level of the savegame
	 */
	public String loadSavegameStartlevel (String player, File saveGame) throws FileNotFoundException {
		if (saveGame == null) {
			saveGame = new File (this.getLevelDirectory() , player.toLowerCase() + ".sok");
		}
		String[] file = this.readFile("", saveGame.getAbsolutePath());
		return file[1].trim();
	}
	
	/**	saves the current game into a savegame
	 */
	public void saveCurrentGame (String player, Vector<String> moves, long time, int playerSteps, String startLevel, Vector<char[][]> cheatingGameAreas, File savegameFile) throws IOException {
		Writer fw = null;
		try {
			// The default savegame name is the player name in lower case with ".sok" in the level
			// directory. The loaders build the same lower-case name.
			if (savegameFile == null) {
				savegameFile = new File (this.getLevelDirectory() , player.toLowerCase() + ".sok");
			}
        	fw = new FileWriter(savegameFile);
        	
        	// enter the player name, the level load and write the duration information
        	fw.write(player);
        	fw.append(System.getProperty("line.separator"));
        	
        	fw.write(startLevel);
        	fw.append(System.getProperty("line.separator"));
        	
        	fw.write(time + "");
        	fw.append(System.getProperty("line.separator"));
        	
        	// write all moves of the current game
        	String gameMoves = "";
        	// The moves are taken from gameAreaUndo, each followed by ':'. loadSavegameMoves
        	// splits on ':' and drops the empty piece after the last one.
        	for (int i = 0; i < parentWindow.getGameActions().gameAreaUndo.size(); i++) {
        		gameMoves = gameMoves + parentWindow.getGameActions().gameAreaUndo.get(i) + ":";
        	}
        	
        	fw.write(gameMoves);
        	fw.append(System.getProperty("line.separator"));
        	
        	// write the required steps with the moves
        	fw.write(playerSteps + "");
        	fw.append(System.getProperty("line.separator"));
        	
        	// write all cheatingareas
        	for (int cheatIndex = 0; cheatIndex < cheatingGameAreas.size(); cheatIndex++) {
        		String cheatingString = "";
        		char [][] currentCheat = cheatingGameAreas.get(cheatIndex);
        		// concat the cheating area's char array values and write the result into the file
        		for (int n = 0; n < currentCheat.length; n++) {
        			for (int j = 0; j < currentCheat[n].length; j++) {
        				cheatingString = cheatingString + currentCheat[n][j];
        			}
        			// start a new line after each loop
        			cheatingString = cheatingString + "\n";
        		}
        		fw.write(cheatingString + "::::");
        		fw.append(System.getProperty("line.separator"));
        	}
		}
		catch (IOException e) {
			System.out.println("IOException in SokobanFileHandler saveCurrentGame(): " + e.getMessage());
			throw e;
		}
		finally {
			if(fw != null){
				try {
					fw.close();
				} catch (IOException e) {}
		    }
		}
	}

	/**	gets the current highscorelist
	 */
	public String[] loadHighscorelist () throws FileNotFoundException {
		// check if the highscore.txt file does exists
		File file = new File(this.getLevelDirectory(), "highscore.txt");
		// Creates an empty highscore file when none exists, so readFile returns an empty array
		// instead of throwing.
		if (!file.exists()) {
			Writer fw = null;
			try {
				fw = new FileWriter(file);
			} catch (IOException e) {
				System.out.println("IOException in SokobanFileHandler loadHighscorelist(): " + e.getMessage());
			}
			finally {
				if(fw != null){
					try {
						fw.close();
					} catch (IOException e) {}
			    }
			}			
		}
		// return the file as a string array
		return this.readFile(this.getLevelDirectory(), "highscore.txt");
	}
	
	/**	saves a string with the complete highscorelist into the highscore file
	 */
	public void saveHighscorelist (String highscorelist) {
		FileWriter fw = null;
		File file = null;
		try {
			file = new File (this.getLevelDirectory(),"highscore.txt");
            // FileWriter replaces the whole file with the given list.
            fw = new FileWriter(file);
            fw.write(highscorelist);
        }
		catch (IOException e) {
			System.out.println("IOException in SokobanFileHandler saveHighscorelist(): " + e.getMessage());
        }
		finally {
	        if(fw != null){
	            try {
	                fw.close();
	            } catch (IOException e) {}
	        }
		}
		
	}
	
	/**	clear the highscore list
	 */
	public void clearHighscorelist () {
		FileWriter fw = null;		
		File file = null;
		try {
			// write a blank file for the highscorelist
			file = new File (this.getLevelDirectory(),"highscore.txt");
            fw = new FileWriter(file);
            fw.write("");
        }
		catch (IOException e) {
			System.out.println("IOException in SokobanFileHandler clearHighscorelist(): " + e.getMessage());
        }
		finally {
	        if(fw != null){
	            try {
	                fw.close();
	            } catch (IOException e) {}
	        }
		}		
	}
}
