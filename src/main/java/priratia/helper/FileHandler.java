package priratia.helper;

import priratia.exceptions.FileNotValidException;
import priratia.game.History;
import priratia.game.Player;
import priratia.game.Sokoban;
import priratia.highscore.HighScoreEntry;
import priratia.highscore.HighScoreList;
import priratia.preferences.Configuration;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The <code>FileHandler</code> contains the methods which are needed to read
 * form files or write into files. It contains methods to save and load games,
 * write configurations into the harddisk, grab highscore lists and show / clear
 * highscore.
 * 
 */
public class FileHandler {

	/**
	 * This instance of <code>FileHandler</code> is the mainInstance which is
	 * used for IO actions.
	 */
	private static FileHandler instance = null;

	/**
	 * The <code>rootFolder</code> is the <code>File</code> -Object which
	 * directs to the folder where the whole Sokoban-Game/the jar.file is
	 * located. It is the parent of the config-File and all the other parent
	 * folders.
	 */
	public static File rootFolder;

	/**
	 * This points to the directory which contain external levels.
	 */
	public static File extLevelDir;

	/**
	 * This points to the directory which contain additional themes / skins.
	 */
	public static File themesDir;

	/**
	 * This points to the directory which contain saved games.
	 */
	public static File savedGamesDir;

	/**
	 * The <code>File</code> Object which holds the player Name
	 */
	public static File playerFile;

	/**
	 * The configFile which contains all settings after closing / exiting
	 * Sokoban.
	 */
	public static File configFile;

	/**
	 * The <code>File</code> -Object which is the mainHighScore file.
	 */
	public static File mainHighScoreFile;

	/**
	 * The <code>File</code> -Object which is the highScore Directory. It holds
	 * the highScore files to every single level.
	 */
	public static File singleHighScoreFileDir;

	/**
	 * Pattern which is used to determine if a line is a valid level line.
	 */
	public Pattern levelPattern = Pattern.compile(" *[#@+. *$]+#+ *");

	/**
	 * Pattern which is used to determine if a line is a valid mainHighScoreFile
	 * line.
	 */
	public Pattern stdHighScorePattern = Pattern
			.compile("\\w+\t\\w+\t\\d+\t\\d+");

	/**
	 * Pattern which is used to determine if there is text in a line.
	 */
	public Pattern nonEmptyLinePattern = Pattern.compile("\\S+");

	/**
	 * When creating a new <code>FileHandler</code>, the {@link #rootFolder} has
	 * to be set. All other <code>File</code> -Objects will be created on the
	 * basis of rootFolder. If rootFolder changes, all file-access methods will
	 * fail.
	 * 
	 * @param rootFolder
	 */
	public static FileHandler getInstance(File rootFolder) {
		if (instance == null)
			instance = new FileHandler(rootFolder);
		return instance;
	}

	/**
	 * The private Constructor initializes all <code>File</code> Objects.
	 * 
	 * @param rootFolder
	 */
	private FileHandler(File rootFolder) {
		this.rootFolder = rootFolder;
		this.configFile = new File(rootFolder, "sokoban.config");
		this.extLevelDir = new File(rootFolder, "extLevels");
		this.themesDir = new File(rootFolder, "themes");
		this.savedGamesDir = new File(rootFolder, "savedGames");
		this.singleHighScoreFileDir = new File(rootFolder, "highScores");
		this.playerFile = new File(rootFolder, "player.txt");
		this.mainHighScoreFile = new File(rootFolder, "highscore.txt");
	}

	/**
	 * Calles the {@link #clearHighScore(File)} -Method with the
	 * mainHighScoreFile as argument.
	 */
	public void clearHighScore() {
		clearHighScore(mainHighScoreFile);
	}

	/**
	 * First, all files in {@link #singleHighScoreFileDir} will be deleted.
	 * After that, the main HighScore-File will be cleared, too.
	 * 
	 * @param file
	 *            file-Object of the main highScore file
	 */
	public void clearHighScore(File file) {

		try {
			String fileArray[] = singleHighScoreFileDir.list();
			for (int i = 0; i < fileArray.length; i++) {
				File tmp = new File(singleHighScoreFileDir, fileArray[i]);
				tmp.delete();
			}
		} catch (Exception ioe) {
			if (Sokoban.showDebugInfos) {
				System.err.println("could not clear HighScoreFiles");
				ioe.printStackTrace();
			}
		}
		try {
			FileWriter fw = new FileWriter(file);
			fw.write("");
			fw.close();
		} catch (IOException e) {
			if (Sokoban.showDebugInfos) {
				System.err.println("could not clear MainHighScoreFiles");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Lists the file names in {@link #singleHighScoreFileDir}.
	 * 
	 * @return the file names, or <code>null</code> if they could not be listed
	 */
	public String[] getHighScoreFileNames() {
		String fileArray[] = (String[]) null;
		try {
			fileArray = singleHighScoreFileDir.list();
		} catch (Exception e) {
			if (Sokoban.showDebugInfos) {
				System.err.println("could not list files in highScoreDir");
				e.printStackTrace();
			}
		}
		return fileArray;
	}

	/**
	 * Saves a game for future loading into a folder.
	 * 
	 * This method will take the level content, a {@link History} -Object, the
	 * level Name, the {@link Player} Name and some level infos, like time and
	 * steps.
	 * 
	 * @param levelName
	 * @param levelContent
	 * @param levelHistory
	 * @param playerName
	 * @param time
	 * @param steps
	 */
	public void saveGame(String levelName, String levelContent,
			History levelHistory, String playerName, int time, int steps) {
		long timeStamp = System.currentTimeMillis();

		File saveFile = new File(savedGamesDir,
				(levelName.substring(0, levelName.length() - 4)) + "_"
						+ timeStamp + ".sok");
		File testSer = new File(savedGamesDir,
				(levelName.substring(0, levelName.length() - 4)) + "_"
						+ timeStamp + ".ser");

		try {
			saveFile.createNewFile();

			testSer.createNewFile();

			{
				FileWriter fw = new FileWriter(saveFile);
				BufferedWriter bw = new BufferedWriter(fw);

				bw.write(levelContent);

				bw.write((levelHistory.getPath()) + "\n");

				bw.write(levelName + "\t" + playerName + "\t" + time + "\t"
						+ steps + "\n" + ";;" + "\n");

				bw.write((testSer.getAbsolutePath()).toString());

				/*
				 * Speichern eines Spiels
				 */
				FileOutputStream fos = new FileOutputStream(testSer);
				ObjectOutputStream os = new ObjectOutputStream(fos);

				os.writeObject(levelHistory);

				os.close();
				fos.close();
				bw.close();
				fw.close();
			}
		} catch (Exception e) {
			if (Sokoban.showDebugInfos) {
				System.err.println("could not save level");
				e.printStackTrace();
			}
		}
	}

	/**
	 * This saveGame method is mainly created for test purposes;
	 * 
	 * @param levelID
	 * @param toSave
	 * @param levelContent
	 * @param playerName
	 * @param time
	 * @param steps
	 */
	public void saveGameForTests(String levelID, File toSave,
			String levelContent, String playerName, int time, int steps) {
		try {
			toSave.createNewFile();
			FileWriter fw = new FileWriter(toSave);
			BufferedWriter bw = new BufferedWriter(fw);

			bw.write(levelContent);

			bw.write(levelID + "\t" + playerName + "\t" + steps + "\t" + time
					+ "\n" + ";;" + "\n");
			bw.close();
			fw.close();

		} catch (Exception e) {
			if (Sokoban.showDebugInfos) {
				System.err.println("could not save level");
				e.printStackTrace();
			}
		}
	}

	public History loadHistory(File sokFile) {
		String serFileName = sokFile.getName().substring(0,
				sokFile.getName().length() - 4)
				+ ".ser";
		File serFile = new File(sokFile.getParentFile(), serFileName);
		History readHistroy = null;
		try {
			FileInputStream fis = new FileInputStream(serFile);
			ObjectInputStream ois = new ObjectInputStream(fis);
			readHistroy = (History) ois.readObject();
			ois.close();

		} catch (ClassNotFoundException e) {
			if (Sokoban.showDebugInfos)
				e.printStackTrace();
		} catch (FileNotFoundException e) {
			if (Sokoban.showDebugInfos) {
				System.err.println("Serialized File " + serFileName
						+ " not found!");
				e.printStackTrace();
			}
		} catch (IOException ioe) {
			if (Sokoban.showDebugInfos) {
				System.err.println("Could not open Stream!");
				ioe.printStackTrace();
			}
		}
		return readHistroy;
	}

	/**
	 * An array of <code>String</code> Objects will be returned, taken from the
	 * last tab separated player info line of the file.
	 * 
	 * @param toLoad
	 * @return
	 */
	public String[] loadGamePlayerInfo(File toLoad) {
		Matcher playerInfoStringMatcher = null;
		String[] playerLine = (String[]) null;
		String tempLine;

		try {
			FileReader fr = new FileReader(toLoad);
			BufferedReader br = new BufferedReader(fr);

			while ((tempLine = br.readLine()) != null) {
				playerInfoStringMatcher = stdHighScorePattern
						.matcher(tempLine);
				if (playerInfoStringMatcher.find()) {
					playerLine = getWordsFromString(tempLine);
				}
			}
			br.close();
			return playerLine;

		} catch (Exception e) {
			if (Sokoban.showDebugInfos) {
				System.err.println("could not load FIle!");
				e.printStackTrace();
			}
		}
		return playerLine;
	}

	/**
	 * This method can be used to load a level into a {@link String} -Array. It
	 * searches for the {@link #levelPattern} and will return an empty array if
	 * the {@link File} is not a valid level-File.
	 * 
	 * @param toLoad
	 * @return
	 */
	public ArrayList<String> loadLevel(File toLoad) {
		Matcher levelMatcher = null;
		String tempLine;
		ArrayList<String> level = new ArrayList<String>();

		try {
			FileReader fr = new FileReader(toLoad);
			BufferedReader br = new BufferedReader(fr);
			while ((tempLine = br.readLine()) != null) {
				levelMatcher = levelPattern.matcher(tempLine);

				if (levelMatcher.find()) {
					level.add(tempLine);
				}
			}
			br.close();

			return level;
		} catch (Exception e) {
			if (Sokoban.showDebugInfos) {
				System.err.println("Could not load File "
						+ toLoad.toString());
				e.printStackTrace();
			}
		}
		return level;
	}

	/**
	 * This method calles the {@link #highScoreFileToArray(File)} method with
	 * mainHighScoreFile as argument. So the array will include all files.
	 * 
	 * 
	 * @return
	 */
	public Object[][] highScoreFileToArray() {
		return highScoreFileToArray(mainHighScoreFile);
	}

	/**
	 * This method is used for creating highScoreTables in MenuPane class. The
	 * Highscore will be returned in an Object[][] -Object.
	 * 
	 * @return
	 */
	public Object[][] highScoreFileToArray(File fileName) {
		Object obj[][];
		ArrayList<String> strings = new ArrayList<String>();
		int numberOflines = 0;
		int width = 0;

		try {
			strings = readFileToStringArray(fileName);
			numberOflines = strings.size();
			width = (getWordsFromString(strings.get(0))).length;
			obj = new Object[numberOflines][width];
		} catch (Exception e) {
			if (Sokoban.showDebugInfos) {
				System.err
						.println("could not ceate highScoreArray[][], returning empty array");

			}
			return new Object[0][0];
		}

		for (int i = 0; i < numberOflines; i++) {
			obj[i] = getWordsFromString(strings.get(i));
		}
		return obj;

	}

	/**
	 * Collects all files in {@link #singleHighScoreFileDir}, sorts them, and
	 * writes their lines into the highscore file in the given directory.
	 * 
	 * @param dir
	 */
	public void writeMainHighScoreFile(File dir) {
		ArrayList<String> fileList = new ArrayList<String>();
		File highScoreFile = new File(dir, "highscore.txt");
		try {
			// cerateing a new HighScoreFile
			FileWriter fw = new FileWriter(highScoreFile);
			BufferedWriter bw = new BufferedWriter(fw);

			// get all files in SingleHighScoreFileDir
			String fileArray[] = singleHighScoreFileDir.list();
			for (int i = 0; i < fileArray.length; i++)
				fileList.add(fileArray[i]);

			// sort the List
			Collections.sort(fileList);
			Collections.reverse(fileList);

			// copy the lines of every file
			for (String s : fileList) {
				File iterFile = new File(singleHighScoreFileDir, s);
				FileReader fr = new FileReader(iterFile);
				BufferedReader br = new BufferedReader(fr);
				String tempLine;
				while ((tempLine = br.readLine()) != null) {
					bw.write(tempLine + "\n");
				}
				br.close();
				fr.close();
			}
			bw.close();
			fw.close();
		} catch (IOException e) {
			if (Sokoban.showDebugInfos) {
				System.err.println("Error while creating HighScoreFile!");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Will sort and overwrite the mainHighScore file. The levelHighScore files
	 * are left the same.
	 * 
	 * @throws IOException
	 */
	public void writeMainHighScoreFile() throws IOException {
		writeMainHighScoreFile(Sokoban.gameRootFolder);
	}

	/**
	 * Will write the HighScoreList for a file in the HighScore directory.
	 * 
	 * @param hl
	 *            HighScoreList
	 * @param levelFile
	 *            level for the actual highScore
	 * @throws IOException
	 */
	public void writeLevelHighScoreFile(HighScoreList hl, File levelFile)
			throws IOException {

		String levelHighScoreFileName = levelFile.getName().replace(".txt",
				".hsc");

		File levelHighScoreFile = new File(singleHighScoreFileDir,
				levelHighScoreFileName);
		FileWriter fw = new FileWriter(levelHighScoreFile);
		BufferedWriter bw = new BufferedWriter(fw);

		for (HighScoreEntry he : hl.getHighScoreList()) {
			// entries without steps and time are skipped
			if (he.getSteps() == 0 && he.getTime() == 0) {
			} else {
				bw.write(he.toString());
			}
		}
		bw.close();
		fw.close();
	}

	/**
	 * See {@link #writeLevelHighScoreFile(HighScoreList, File)}
	 * 
	 * @param hl
	 * @param levelID
	 * @throws IOException
	 */
	public void writeLevelHighScoreFile(HighScoreList hl, int levelID)
			throws IOException {
		File bsFile = new File(levelID + ".txt");
		writeLevelHighScoreFile(hl, bsFile);
	}

	/**
	 * Will grab a levelHighScoreFile from highScoreFileDir. The values are
	 * stored in a HighScoreList.
	 * 
	 * @return <code>HighscoreList</code> A list of <code>HighScoreEntry</code>
	 *         -Objects.
	 */
	public HighScoreList getLevelHighScoreList(File levelFile) {
		HighScoreList hsl = new HighScoreList();

		String levelHighScoreFileName = levelFile.getName().replace(".txt",
				".hsc");
		File levelHighScoreFile = new File(singleHighScoreFileDir,
				levelHighScoreFileName);

		// if file exists
		if (levelHighScoreFile.exists()) {
			// grab entries
			try {
				FileReader fr = new FileReader(levelHighScoreFile);
				BufferedReader br = new BufferedReader(fr);
				String tempLine;

				// get list
				try {
					while ((tempLine = br.readLine()) != null) {
						String[] lineEntries = tempLine.split("\\t");
						hsl.addHSEntry(new HighScoreEntry(Integer
								.valueOf(lineEntries[0]), lineEntries[1],
								Integer.valueOf(lineEntries[2]), Integer
										.valueOf(lineEntries[3])));
					}
					br.close();
					return hsl;
				} catch (Exception e) {
					if (Sokoban.showDebugInfos) {
						System.err.println("Could not grab levelList");
						e.printStackTrace();
					}
				}
			} // handle FileNotFoundException
			catch (FileNotFoundException e) {
				if (Sokoban.showDebugInfos) {
					System.err.println("Could not find File!");
					e.printStackTrace();
				}
			}
		} else { // if the file does not exists, create the HighScore File
			try {
				levelHighScoreFile.createNewFile();
			} catch (IOException e) {
				if (Sokoban.showDebugInfos)
					System.err
							.println("Problems with creating HighScoreLevelFile!");
			}
		}

		// if something failed, return empty list
		return hsl;
	}

	public HighScoreList getFullHighScoreList() {
		HighScoreList hl = new HighScoreList();
		try {
			FileReader fr = new FileReader(mainHighScoreFile);
			BufferedReader br = new BufferedReader(fr);
			String tempLine;

			while ((tempLine = br.readLine()) != null) {
				String[] lineEntries = tempLine.split("\\t");
				hl.addHSEntry(new HighScoreEntry(Integer
						.valueOf(lineEntries[0]), lineEntries[1], Integer
						.valueOf(lineEntries[2]), Integer
						.valueOf(lineEntries[3])));
			}
			br.close();
			fr.close();
		} catch (Exception e) {
			if (Sokoban.showDebugInfos)
				System.out.println("Problems reading highScoreFile");
		}
		return hl;
	}

	/**
	 * Returns an Array of the tabulator separated List.
	 * 
	 * @param line
	 * @return
	 */
	private String[] getWordsFromString(String line) {
		return line.split("\\t");
	}

	/**
	 * Reads the non-empty lines of a level file and checks each against
	 * {@link #levelPattern}.
	 * 
	 * @param fileName
	 * @return
	 * @throws Exception
	 */
	public ArrayList<String> getLevelStringsAsArray(File fileName)
			throws Exception {
		return getValidFileString(fileName, FileType.levelFile);
	}

	/**
	 * This method will return the configuration Object from the harddrive.
	 * 
	 * @return preConfiguration
	 */
	public Configuration getConfiguration() {
		// read the old Config
		try {
			ObjectInputStream is = new ObjectInputStream(new FileInputStream(
					configFile));
			try {
				return (Configuration) is.readObject();
			} catch (ClassNotFoundException ex) {
				return new Configuration();
			} finally {
				is.close();
			}
		} catch (IOException ex) {
			if (Sokoban.showDebugInfos)
				System.err
						.println("Std Configuration File not found creating new one!");
			Configuration restore = new Configuration();
			// saving std config to harddrive
			saveConfiguratrion(restore);
			return restore;
		}
	}

	/**
	 * Creates a new HighScoreDirectory in the {@link #singleHighScoreFileDir}.
	 */
	public void createHighScoreDir() {
		try {
			singleHighScoreFileDir.mkdir();
		} catch (Exception ioe) {
			if (Sokoban.showDebugInfos) {
				System.err.println("Could not create HighScoreDir!");
				ioe.printStackTrace();
			}
		}
	}

	/**
	 * Creates the whole folder structure with all folders in the rootFolder.
	 * 
	 * @throws IOException
	 */
	public static void createFolderStructure() throws IOException {
		Sokoban.gameRootFolder.mkdir();
		extLevelDir.mkdir();
		themesDir.mkdir();
		savedGamesDir.mkdir();
		singleHighScoreFileDir.mkdir();
		mainHighScoreFile.createNewFile();
	}

	/**
	 * Grabs all players from the playerFile and adds them into a List
	 * 
	 * @return
	 */
	public ArrayList<Player> getPlayer() {
		ArrayList<Player> player = new ArrayList<Player>();
		try {
			for (String s : this.readFileToStringArray(playerFile)) {
				player.add(new Player(s));
			}
		} catch (Exception e) {
			player.add(new Player("Tester"));
			if (Sokoban.showDebugInfos)
				System.out.println("No player file found creating new one!");
		}
		return player;
	}

	public void saveConfiguratrion(Configuration activeConfig) {
		try {
			ObjectOutputStream os = new ObjectOutputStream(
					new FileOutputStream(configFile));
			os.writeObject(activeConfig);
			os.close();
		} catch (IOException ex) {
			if (Sokoban.showDebugInfos) {
				System.err.println("Could not save configFile");
				ex.printStackTrace();
			}
		}
	}

	public ArrayList<File> getLevelFileObjects() {
		ClassLoader cl = this.getClass().getClassLoader();
		return getLevelFileObjects(new File(URI.create(cl.getResource("levels").toString())));
	}

	public ArrayList<File> getLevelFileObjects(File path) {
		ArrayList<File> levels = new ArrayList<File>();

		File internalLevelDir = path;
		for (File level : internalLevelDir.listFiles()) {
			if (level.getName().endsWith(".txt")
					&& !level.getName().equals("highscore.txt"))
				levels.add(level);
		}

		return levels;
	}

	/**
	 * returns an <code>ArrayList</code> object with all strings of the
	 * <code>File</code> as element.
	 * 
	 * @param fileName
	 * @return
	 * @throws Exception
	 */
	private ArrayList<String> getValidFileString(File fileName, FileType type)
			throws Exception {
		int lineCounter = 1;
		ArrayList<String> sl = new ArrayList<String>();
		try {
			sl = readFileToStringArray(fileName);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}

		Matcher m;
		for (String s : sl) {
			switch (type) {
			case levelFile:
				m = levelPattern.matcher(s);
				break;
			case highScoreFile:
				m = stdHighScorePattern.matcher(s);
				break;
			default:
				throw new Exception("FileType not known!");

			}
			if (!m.matches()) {
				throw new FileNotValidException("line " + lineCounter
						+ " of file: " + fileName + " does not match!");
			}
			lineCounter++;
		}
		return sl;
	}

	/**
	 * Write the PLayerFile.
	 * 
	 * @return false if the file could not be written
	 */
	public static boolean writePLayerFile() {
		try {
			FileWriter playerWriter = new FileWriter(playerFile);
			for (Player p : Sokoban.players)
				playerWriter.write(p.getPlayerName() + "\n");
			playerWriter.close();
			return true;
		} catch (IOException e) {
			if (Sokoban.showDebugInfos) {
				System.err.println("Could not write PlayerFile!");
				e.printStackTrace();
			}
			return false;
		}
	}

	/**
	 * returns an ArrayList Object with all not empty strings from a File.
	 * 
	 * @param fileName
	 * @return
	 * @throws IOException
	 */
	private ArrayList<String> readFileToStringArray(File fileName)
			throws IOException {
		ArrayList<String> sl = new ArrayList<String>();
		FileReader fr = new FileReader(fileName);
		BufferedReader br = new BufferedReader(fr);
		String tempLine;
		while ((tempLine = br.readLine()) != null) {

			Matcher matcher = nonEmptyLinePattern.matcher(tempLine);
			if (matcher.find())
				sl.add(tempLine);
		}
		br.close();
		return sl;
	}

}
