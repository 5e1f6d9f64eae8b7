package priratia.io;

import priratia.GameConfig;
import priratia.datastructures.HighScoreDataSet;
import priratia.debug.Debug;
import priratia.exceptions.IncorrectHighScoreDataException;
import priratia.game.HighscoreManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class to Save/Load Highscore
 */
public class HighscoreIO {
	/**
	 * Saves current Highscore sTates to specified File.
	 * 
	 * @param file
	 *            where should we save the Highscore File to?
	 * @param highscore
	 *            Object of the current HighscoreManager.
	 * @return <code>true</code> = Highscoremanager did exist and no
	 *         Exceptions occured while saving.
	 */
	public static boolean saveToFile(String file, HighscoreManager highscore) {
		// A missing manager fails at once. A null path is replaced by an empty path and handed to
		// the File overload.
		if (highscore == null) {
			return false;
		}
		if (file == null) {
			file = "";
		}
		return saveToFile(new File(file), highscore);
	}

	/**
	 * Saves current Hihgscore State to specified File.
	 * 
	 * @param f
	 *            File where the highscore should be saved.
	 * @param highscore
	 *            Object of the current HighscoreManager.
	 * @return <code>true</code> = Highscoremanager did exist and no
	 *         Exceptions occured while saving.
	 */
	public static boolean saveToFile(File f, HighscoreManager highscore) {
		if (f == null) {
			return false;
		}
		Debug.printDebugMessage(
				"HighscoreIO.saveToFile() called " + f, 99);
		if (highscore == null) {
			return false;
		}

		// Declared outside the try so the finally block can reach them.
		FileWriter fr = null;
		BufferedWriter fw = null;
		try {
			fr = new FileWriter(f);
			fw = new BufferedWriter(fr);
			// The whole list is written as the manager's text form in one go. parseLine has to be
			// able to read that form back.
			fw.write(highscore.toString());
			fw.close();

		} catch (IOException e) {
			Debug.printDebugMessage(
					IOerrorMsg(f.getAbsolutePath()), 99);
			return false;
		} finally {
			// The buffered writer is closed first so its buffer reaches fr before fr closes.
			// Errors while closing are ignored.
			try {
				fw.close();
				fr.close();
			} catch (Exception ex) {
				// Nothing to do
			}

		}

		return true;
	}

	/**
	 * calculates a ArrayList<HighScoreDataSet> from the HighscoreFile ("./save/highscore.txt")
	 * 
	 * @return ArrayList<HighScoreDataSet> from the File
	 */
	public static ArrayList<HighScoreDataSet> loadHighscore() {
		// The relative path resolves against the working directory.
		return loadHighscore("./save/highscore.txt");
	}

	/**
	 * calculates a ArrayList<HighScoreDataSet> from <code>file</code>
	 * 
	 * @param file
	 *            file to where the highscore should be loaded from
	 * @return ArrayList<HighScoreDataSet> from the File
	 */
	public static ArrayList<HighScoreDataSet> loadHighscore(String file) {
		// A missing path yields an empty list instead of an error.
		if (file == null || file == "") {
			return new ArrayList<HighScoreDataSet>();
		}
		Debug.printDebugMessage(
				"HighscoreIO.loadHighscore() called, file=" + file, 99);
		try {
			ArrayList<HighScoreDataSet> highscore = readHighscoreFromFile(file);
			// Sorted by HighScoreDataSet's natural order. Any read failure gives an empty list, so
			// callers cannot tell a missing file from an empty one.
			Collections.sort(highscore);
			return highscore;
		} catch (Exception ex) {
			return new ArrayList<HighScoreDataSet>();
		}
	}

	/**
	 * Reads HighscoreData (one line to one HighScoreDataSet) from the chosen
	 * file.
	 * 
	 * @param file file to read
	 * @return The ArrayList
	 * @throws Exception if the file can't be read
	 */
	private static ArrayList<HighScoreDataSet> readHighscoreFromFile(String file)
			throws Exception {
		ArrayList<HighScoreDataSet> result = new ArrayList<HighScoreDataSet>();

		FileReader fr = new FileReader(file);
		BufferedReader R = new BufferedReader(fr);

		String line;
		// A bad line is logged and skipped, and a non-matching line is dropped without a log, so
		// one broken line never discards the whole file.
		while ((line = R.readLine()) != null) {
			try {
				HighScoreDataSet set = parseLine(line);
				if (set != null) {
					result.add(set);
				}
			} catch (Exception e) {
				Debug.printDebugMessage("Couldn\'t parse line: "
						+ line + ", because " + e.toString(), 120);
			}
		}
		R.close();
		fr.close();
		return result;
	}
	
	/**
	 * transforms the given StringArr into a ArrayList<HighScoreDataSet>, which is sorted
	 * @param rawstring raw String[] to parse
	 * @return a sorted ArrayList of the given raw-data
	 */
	public static ArrayList<HighScoreDataSet> loadHighscoreFromStringArr(String[] rawstring){
		// No data gives an empty list, and every parse failure also ends in an empty list.
		if (rawstring == null || rawstring.length == 0) {
			return new ArrayList<HighScoreDataSet>();
		}
		try {
			ArrayList<HighScoreDataSet> highscore = readHighscoreFromStringArr(rawstring);
			Collections.sort(highscore);
			return highscore;
		} catch (Exception ex) {
			return new ArrayList<HighScoreDataSet>();
		}
	}
	
	/**
	 * uses the given String[] in lines to generate a ArrayList<HighScoreDataSet> out of
	 * it
	 * @param rawString raw String[] to parse
	 * @return the parsed ArrayList - in the same order as the String[]!!
	 * @throws IncorrectHighScoreDataException when there is something with the rawString
	 */
	private static ArrayList<HighScoreDataSet> readHighscoreFromStringArr(String[] rawString)
			throws IncorrectHighScoreDataException{
		Debug.printDebugMessage("HighscoreIO.readHighscoreFromString() called.", 99);
		
		ArrayList<HighScoreDataSet> result = new ArrayList<HighScoreDataSet>();
		// Lines are kept in input order; sorting is left to the caller.
		for(String line : rawString){
			try {
				HighScoreDataSet set = parseLine(line);
				if (set != null) {
					result.add(set);
				} else {
					Debug.printDebugMessage("Couldn\'t parse set: "
							+ line, 120);
				}
			} catch (Exception e) {
				Debug.printDebugMessage("Couldn\'t parse line: "
						+ line + ", because " + e.toString(), 120);
			}
		}
		return result;
	}

	/**
	 * Uses the given String to build a HighScoreDataSet for that line.
	 * 
	 * @param line String to be put into a HighScoreDataSet
	 * @return a HighScoreDataSet for the given String, or null if the line doesn't match
	 * @throws IncorrectHighScoreDataException if the line didn't satisfy all of the inner regex-constraints
	 */
	private static HighScoreDataSet parseLine(String line)
			throws IncorrectHighScoreDataException {
		// Fields are separated by whitespace: level id, player name (word characters and hyphens),
		// step count, optional time. Example: "3 player1 120 45" gives level 3, player1, 120
		// steps, time 45.
		Pattern p = Pattern.compile("^\\s*(\\d+)\\s+([\\w-_]+)\\s+(\\d+)\\s*(\\d+)*\\s*$");
		Matcher m = p.matcher(line);
		if (m.find() == true) {
			int levelId	= Integer.parseInt(m.group(1));
			String playerName = m.group(2);
			// A number too large for int throws here, and the caller logs and skips that line.
			int stepCount = Integer.valueOf(m.group(3));
			// -1 marks a line without a time field.
			int time = -1;
			if(m.groupCount() > 3 && m.group(4) != null){
				time = Integer.parseInt(m.group(4));
			}
			return new HighScoreDataSet(levelId, playerName, stepCount, time);
		}
		return null;
	}

	/**
	 * @param File the Filename where the IO-Error Message should be used
	 * @return msg to be used for IO error messages
	 */
	private static String IOerrorMsg(String File) {
		// The path sits between the localized header and footer, with the footer on its own line.
		return GameConfig.language.getString("IOErrorHeader") + File
				+ "\n" + GameConfig.language.getString("IOErrorFooter");
	}
}
