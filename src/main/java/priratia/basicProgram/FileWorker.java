/*
 * Reads and writes the game's plain-text files: level boards, saved games and a tab-separated
 * highscore file. readFile gathers board lines, takes time and move limits from lines starting
 * with '%', and copies the board into a char grid padded to the widest line. saveGame and loadGame
 * use one fixed line order, so a change to one must be matched in the other. addEntryToHighscore
 * reads the existing file, merges the new entry into its level's list, keeps at most ten ranked
 * entries per level and rewrites the whole file through saveHighscore.
 */
package priratia.basicProgram;

import priratia.exceptions.LoadGameException;
import priratia.exceptions.NoSuchFileException;
import priratia.exceptions.SaveGameException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;

public class FileWorker {

	// the function reads the level-file (levelname.txt)
	// throws an exception if the file was not found
	// returns a SpielfeldObject
	public static SpielfeldObject readFile(String filename)
			throws NoSuchFileException {

		// Starts with an empty grid and -1 for both master limits; they stay -1 when the file has
		// no '%T' or '%M' line.
		SpielfeldObject spObj = new SpielfeldObject(new char[0][0], 0, 0, -1, -1);
		StringBuffer inputBuffer = new StringBuffer(256);
		int breite = 0;
		int tiefe = 0;

		try {
			BufferedReader textIn = new BufferedReader(new FileReader(filename));

			while (textIn.ready()) {
				String inputLine = textIn.readLine();
				// Lines starting with '%' are metadata, not board rows. Empty lines are skipped.
				if (inputLine.length() == 0) {
					continue;
				}
				if (inputLine.charAt(0) == '%') {
					StringBuffer tempBuffer = new StringBuffer(16);
					// The text after the two-character prefix is parsed as an int, so '%T120' sets
					// a master time of 120; text that is not a number throws
					// NumberFormatException, which is not caught here.
					if (inputLine.charAt(1) == 'T') {
						for (int i = 2; i < inputLine.length(); i++) {
							tempBuffer.append(inputLine.charAt(i));
						}
						spObj.setMasterMaxTime(Integer.valueOf(tempBuffer
								.toString()));
					} else if (inputLine.charAt(1) == 'M') {
						for (int i = 2; i < inputLine.length(); i++) {
							tempBuffer.append(inputLine.charAt(i));
						}
						spObj.setMasterMaxMoves(Integer.valueOf(tempBuffer
								.toString()));
					}
				} else {
					// Each board line is stored with a newline so the width and copy passes below
					// can split rows again; tiefe counts the rows.
					inputBuffer.append(inputLine);
					inputBuffer.append("\n");
					tiefe++;
				}
			}

			textIn.close();

		} catch (java.io.FileNotFoundException e) {
			// A missing file and any other read error both surface as NoSuchFileException.
			throw new NoSuchFileException();
		} catch (IOException e) {
			throw new NoSuchFileException();
		}

		String inputString = inputBuffer.toString();

		
		//berechnet breite
		int breitenZaehler = 0;

		// Width is the longest run of characters between newlines; for rows "####" and "#  #.."
		// breite becomes 6.
		for (int i = 0; i < inputString.length(); i++) {

			if (inputString.charAt(i) == '\n') {
				breitenZaehler = 0;
			} else {
				breitenZaehler++;
			}

			if (breitenZaehler > breite) {
				breite = breitenZaehler;
			}
		}

		// Rows shorter than breite keep the spaces filled in below on their right, since only each
		// line's own characters are copied.
		char[][] spielfeld = new char[tiefe][breite];
		
		for (int i = 0; i < spielfeld.length; i++) {
			Arrays.fill(spielfeld[i], ' ');
		}

		String tempZeile = "";
		int tempZeilenZaehler = 0;
		
		//schreibt spielfeld
		for (int i = 0; i < inputString.length(); i++) {

			// A row is copied when its newline is reached; every stored line ends in one, so the
			// last row is copied too.
			if (inputString.charAt(i) == '\n') {
				System.arraycopy(tempZeile.toCharArray(), 0,
						spielfeld[tempZeilenZaehler], 0, tempZeile.length());
				tempZeile = "";
				tempZeilenZaehler++;
			} else {
				tempZeile = tempZeile + inputString.charAt(i);
			}
		}
		
		//setzt entsprechende Werte
		spObj.setSpielfeld(spielfeld);
		spObj.setBreite(breite);
		spObj.setTiefe(tiefe);
		
		return spObj;
	}

	// the method saves games
	// throws an exception if there was an error while accessing the file
	public static void saveGame(LoadAndSaveLevelObject laslObj, String filename)
			throws SaveGameException {
		try {
			// One value per line, in the order loadGame reads them back: player, level, move
			// sequence, move count, time, master flag as 1 or 0, skin.
			FileWriter writer = new FileWriter(filename);
			writer.write(laslObj.getPlayerName() + "\n");
			writer.write(laslObj.getLevelName() + "\n");
			writer.write(laslObj.getMoveSequence() + "\n");
			writer.write(laslObj.getMoves() + "\n");
			writer.write(laslObj.getGamerTime() + "\n");
			
			//Spieler hat im Mastermodus gespielt
			if (laslObj.isMasterMode()) {
				writer.write("1");
			} else {
				writer.write("0");
			}
			writer.write("\n");
			// The skin line has no trailing newline; readLine still returns it as the seventh
			// line.
			writer.write(laslObj.getSkin());
				
			writer.flush();
			writer.close();

		} catch (java.io.FileNotFoundException e) {
			throw new SaveGameException();
		} catch (IOException e) {
			throw new SaveGameException();
		}
	}

	public static LoadAndSaveLevelObject loadGame(String filename)
			throws LoadGameException {

		LoadAndSaveLevelObject laslObj = new LoadAndSaveLevelObject("", "", "",
				0, 0L, false, "");

		// try-with-resources closes the reader on every path, including when a number fails to
		// parse.
		try (BufferedReader textIn = new BufferedReader(new FileReader(filename))) {

			laslObj.setPlayerName(textIn.readLine());
			laslObj.setLevelName(textIn.readLine());
			laslObj.setMoveSequence(textIn.readLine());
			laslObj.setMoves(Integer.valueOf(textIn.readLine()));
			laslObj.setGamerTime(Long.valueOf(textIn.readLine()));

			// Any value other than "1" loads as normal mode.
			if (textIn.readLine().equals("1")) {
				laslObj.setMasterMode(true);
			} else {
				laslObj.setMasterMode(false);
			}
			
			laslObj.setSkin(textIn.readLine());
			
			return laslObj;
		} catch (java.io.FileNotFoundException e) {
			throw new LoadGameException();

		} catch (IOException e) {
			throw new LoadGameException();
		}
	}

	// adds highscore entrys to highscore file
	// arguments: filename: path of highscore.txt highscoreData: new data to
	// write into highscore file
	public static boolean addEntryToHighscore(String filename,
			String highscoreData) throws IOException {

		// Becomes true only if the new entry is still among the entries kept for its level.
		boolean result = false;

		LinkedList<String[]> highscoreList = new LinkedList<String[]>();

		// reads highscore file or create one with highscoreData if there was no
		// highscore file
		try {
			BufferedReader textIn = new BufferedReader(new FileReader(filename));

			while (textIn.ready()) {
				String inputLine = textIn.readLine();

				highscoreList.add(inputLine.split("\t"));
			}

			textIn.close();

		} catch (java.io.FileNotFoundException e) {
			// With no highscore file yet, the new data becomes the whole file and counts as kept.
			saveHighscore(filename, highscoreData);
			return true;
		}

		LinkedList<String[]> tempHighscoreList = new LinkedList<String[]>();

		// Fields are tab-separated; field 0 is the level number and field 2 the value ranked
		// ascending, so a smaller value places higher.
		String[] part = highscoreData.split("\t");

		tempHighscoreList.add(part);
		
		//separates highscore of current level
		int level = Integer.valueOf(part[0]);

		// Moves this level's entries from highscoreList into tempHighscoreList; i-- keeps the
		// index on the element that shifted into the removed slot.
		for (int i = 0; i < highscoreList.size(); i++) {
			if (Integer.valueOf(highscoreList.get(i)[0]) == level) {
				tempHighscoreList.add(highscoreList.get(i));
				highscoreList.remove(i);
				i--;
			}
		}

		// sorts highscore list from level
		for (int i = tempHighscoreList.size(); i > 0; i--) {
			// Bubble sort on field 2, smallest first, so the new entry lands at its rank among the
			// level's old entries.
			for (int j = 1; j < i; j++) {
				if (Integer.valueOf(tempHighscoreList.get(j - 1)[2]) > Integer
						.valueOf(tempHighscoreList.get(j)[2])) {
					String[] temp = tempHighscoreList.get(j - 1);

					tempHighscoreList.set(j - 1, tempHighscoreList.get(j));

					tempHighscoreList.set(j, temp);
				}
			}
		}

		// At most ten entries of this level survive; with eleven, the one with the largest field 2
		// is dropped.
		int maxCopy;

		// saves max 10 entrys from highscore to highscoreList
		if (tempHighscoreList.size() < 10) {
			maxCopy = tempHighscoreList.size();
		} else {
			maxCopy = 10;
		}

		// Only the first four fields are compared, so extra fields on a stored entry do not stop a
		// match.
		String newEntry = part[0] + "\t" + part[1] + "\t" + part[2] + "\t"
				+ part[3];

		for (int j = 0; j < maxCopy; j++) {

			String currentEntry = tempHighscoreList.get(j)[0] + "\t"
					+ tempHighscoreList.get(j)[1] + "\t"
					+ tempHighscoreList.get(j)[2] + "\t"
					+ tempHighscoreList.get(j)[3];

			if (newEntry.equals(currentEntry)) {
				result = true;
			}

			highscoreList.add(tempHighscoreList.get(j));
		}

		// sorts highscoreList for levels
		for (int i = highscoreList.size(); i > 0; i--) {
			// Orders all entries by level number so entries of one level sit next to each other.
			for (int j = 1; j < i; j++) {
				if (Integer.valueOf(highscoreList.get(j - 1)[0]) > Integer
						.valueOf(highscoreList.get(j)[0])) {
					String[] temp = highscoreList.get(j - 1);
					highscoreList.set(j - 1, highscoreList.get(j));
					highscoreList.set(j, temp);
				}
			}
		}

		// sorts highscoreList for highscore number
		for (int i = highscoreList.size(); i > 0; i--) {
			for (int j = 1; j < i; j++) {
				// After the level sort, neighbours satisfy level(j-1) <= level(j), so this test
				// holds only for equal levels and the swaps order each level's entries by field 2
				// without mixing levels.
				if (Integer.valueOf(highscoreList.get(j - 1)[0]) >= Integer
						.valueOf(highscoreList.get(j)[0])) {
					if (Integer.valueOf(highscoreList.get(j - 1)[2]) > Integer
							.valueOf(highscoreList.get(j)[2])) {
						String[] temp = highscoreList.get(j - 1);
						highscoreList.set(j - 1, highscoreList.get(j));
						highscoreList.set(j, temp);
					}
				}
			}
		}

		StringBuffer highscoreBuffer = new StringBuffer(1024);

		for (int i = 0; i < highscoreList.size(); i++) {
			// Every field is followed by a tab; the trailing empty field is dropped again when
			// readHighscore splits the line.
			for (int j = 0; j < highscoreList.get(i).length; j++) {
				highscoreBuffer.append((highscoreList.get(i))[j]);
				highscoreBuffer.append("\t");
			}

			// Newlines go between entries but not after the last one.
			if (i + 2 <= highscoreList.size()) {
				highscoreBuffer.append("\n");
			}
		}

		saveHighscore(filename, highscoreBuffer.toString());

		return result;
	}

	// write highscore file with new data
	// arguments: filename: filename (with path) of the highscore file
	// highscoreData: Data to write into highscore file
	public static void saveHighscore(String filename, String highscoreData)
			throws IOException {
		// FileWriter replaces any existing content of the file.
		FileWriter writer = new FileWriter(filename);
		writer.write(highscoreData);
		writer.flush();
		writer.close();
	}

	public static boolean deleteHighscore(String path) {
		// Takes a directory, unlike the other methods, and deletes highscore.txt inside it;
		// returns false if nothing was deleted.
		File deleteFile = new File(path, "highscore.txt");
		return deleteFile.delete();
	}

	public static boolean highscoreExists(String filename) {
		File file = new File(filename);
		// True for any existing path, whether file or directory.
		return file.exists();
	}

	public static LinkedList<String[]> readHighscore(String filename)
			throws FileNotFoundException {

		LinkedList<String[]> highscoreList = new LinkedList<String[]>();

		try {
			BufferedReader textIn = new BufferedReader(new FileReader(filename));

			// Each line becomes one String[] of tab-separated fields; any read error is reported
			// as FileNotFoundException.
			while (textIn.ready()) {
				String inputLine = textIn.readLine();

				highscoreList.add(inputLine.split("\t"));
			}

			textIn.close();
			return highscoreList;

		} catch (IOException e) {
			throw new FileNotFoundException();
		}
	}
}
