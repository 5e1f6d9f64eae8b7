package priratia.level;

import java.io.BufferedReader;
import java.io.FilterReader;
import java.io.IOException;

/**
 * 
 * Class to read out a saved game
 */
public class SavedGameReader extends FilterReader {
	private BufferedReader in = null;
	/**
	 * Constructor to the class
	 * @param in BufferedReader to read in the infos
	 */
	public SavedGameReader(BufferedReader in) {
		super(in);
		this.in = in;
	}
	/**
	 * reads the lines by the given method readLine.
	 * @return the SavedGame-File as savedGame
	 */
	public SavedGame readAsSavedGame() {
		SavedGame savedGame = null;
		try {
			// Only the first line of the file is used.
			String line = this.in.readLine();
			if (line == null) {
				return savedGame;
			}
			// Expects at least four tab-separated fields in save order.
			String[] savedString = line.split("\t");
			if (savedString.length < 4) {
				return savedGame;
			}
			String levelFile = savedString[0];
			String sequence = savedString[1];
			// Parsed as int, so a time above Integer.MAX_VALUE ms (about 24.8 days) throws
			// NumberFormatException, which this method does not catch.
			long time = Integer.parseInt(savedString[2]);
			String playerName = savedString[3];
			savedGame = new SavedGame(levelFile, sequence, time, playerName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return savedGame;
	}
}
