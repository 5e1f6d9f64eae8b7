/*
 * Holds every highscore entry in one static list shared by the whole program. add rejects entries
 * past the step or time limit and exact toString duplicates, then trims any level that has grown
 * past ten entries. readFromFile empties the list, reloads it through add from a tab-separated
 * file and remembers that file, so clear() can later overwrite it with the empty list, while
 * writeToFile saves the current list. getEntriesForLevel and getBestPlayerScores return arrays
 * ordered by comparators declared inside them.
 */
package priratia.highscores;

import priratia.flowcontrol.LevelDirControl;
import priratia.gui.Console;
import priratia.gui.MessageTypes;
import priratia.registry.Registry;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeSet;

public class HighscoreList {

	/**
	 * Both limits are inclusive: 240 is accepted and 241 rejected, while an unset time of -1
	 * passes.
	 */
	private static final int highscoreTimeLimit = 240;
	private static final int highscoreRoundLimit = 240;

	private static ArrayList<HighscoreEntry> data = new ArrayList<HighscoreEntry>();

	public static int size() {
		return data.size();
	}

	public static HighscoreEntry[] toArray() {
		return data.toArray(new HighscoreEntry[0]);
	}

	public static String[] toStringArray() {
		String[] output = new String[data.size()];
		int i = -1;
		for (HighscoreEntry e : data) {
			i++;
			output[i] = e.toString();
		}
		return output;
	}

	public static String listToString() {
		if (data.size() == 0)
			return "";

		StringBuffer output = new StringBuffer();
		for (HighscoreEntry e : data) {
			output.append(e.toString()).append('\n');
		}
		return output.toString();
	}

	public static boolean add(HighscoreEntry e) {
		if (e.getSteps() > highscoreRoundLimit)
			return false;
		if (e.getTime() > highscoreTimeLimit)
			return false;
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).toString().equals(e.toString())) {
				return false;
			}
		}

		data.add(e);
		checkMaximumHighscoresPerLevel();
		return true;
	}

	/**
	 * Entries enter data only through add, which rejects equal text, so at most one entry matches.
	 */
	public static void delete(HighscoreEntry e) {
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).toString().equals(e.toString())) {
				data.remove(i);
			}
		}
	}

	public static void writeToFile() {
		writeToFile(LevelDirControl.getCurrentDir().getAbsolutePath() + "/highscore.txt");
	}

	public static void writeToFile(String filename) {
		// FileWriter truncates the file first; failures only print a console error.
		try (FileWriter writer = new FileWriter(filename)) {
			writer.write(listToString());
		} catch (IOException e) {
			Console.println("Could not write highscores", MessageTypes.ERROR);
		}
	}

	public static void readFromFile() {
		readFromFile(LevelDirControl.getCurrentDir().getAbsolutePath() + "/highscore.txt");
	}

	private static String highscoreFileName = null; 

	public static void readFromFile(String filename) {
		try {
			// Cleared without writing, so the file about to be read is not erased.
			clear(false);
			Scanner reader = new Scanner(new File(filename));
			while (reader.hasNextLine()) {
				// Blank lines are skipped; fewer than three fields or a non-numeric number throws
				// an unchecked exception that this method does not catch.
				String[] entryData = reader.nextLine().trim().split("\t");
				if (entryData.length == 0 || entryData[0].isEmpty())
					continue;
				// Stored one lower because HighscoreEntry.toString writes the level one higher.
				HighscoreEntry e = new HighscoreEntry(Integer.valueOf(entryData[0]) - 1, entryData[1],
						Integer.valueOf(entryData[2]));
				if (entryData.length > 3)
					e.setTime(Integer.valueOf(entryData[3]));
				// Loaded entries face the same limits, duplicate check and per-level cap as new
				// ones.
				add(e);
			}
			reader.close();
			// Set only after a complete read, so clear(true) writes only to a file that was
			// loaded.
			highscoreFileName = filename;
		} catch (IOException e) {
			// a missing or unreadable file leaves the list empty
		}
	}

	public static void clear(boolean eraseFileContents) {
		data.clear();
		// Writing the emptied list leaves that file empty.
		if (highscoreFileName != null && eraseFileContents) {
			writeToFile(highscoreFileName);
		}
	}
	
	public static void clear() {
		clear(true);
	}

	/**
	 * Returns the name of the person with the lowest number of steps in a single highscore entry.
	 * */
	public static String getBestPlayerName() {
		// Strict less-than keeps the first of equally low entries; an empty list returns null.
		int lowestSteps = Integer.MAX_VALUE;
		String bestPlayerName = null;
		for (HighscoreEntry e : data) {

			if (e.getSteps() < lowestSteps) {
				lowestSteps = e.getSteps();
				bestPlayerName = e.getPlayerName();
			}

		}
		return bestPlayerName;
	}

	public static HighscoreEntry[] getEntriesForCurrentLevel() {
		if (Registry.has("levelNumber")) {
			return getEntriesForLevel((Integer) Registry.get("levelNumber"));
		}
		return null;
	}

	public static HighscoreEntry[] getEntriesForLevel(int levelNumber) {
		// Orders by steps, then time, then player name, so entries of different players with
		// equal steps and time are all kept.
		class EntryStepsComparator implements java.util.Comparator<HighscoreEntry> {
			@Override
			public int compare(HighscoreEntry o1, HighscoreEntry o2) 
			{
				if (o1.getSteps() > o2.getSteps())
					return 1;
				if (o2.getSteps() > o1.getSteps())
					return -1;
				// An unset time of -1 against 50 gives -51, so at equal steps an untimed entry
				// comes first.
				if (o1.getTime() != o2.getTime())
					return o1.getTime() - o2.getTime();
				return o1.getPlayerName().compareTo(o2.getPlayerName());
			}
		}

		TreeSet<HighscoreEntry> output = new TreeSet<HighscoreEntry>(new EntryStepsComparator());

		for (HighscoreEntry e : data) {
			if (e.getLevelNumber() == levelNumber) {
				output.add(e);
			}
		}
		

		return output.toArray(new HighscoreEntry[output.size()]);
	}

	/**
	 * This method checks whether there are too many Entries assigned to a level. If yes, it deletes the
	 * entry with the highest amount of steps.
	 * */
	private static void checkMaximumHighscoresPerLevel() {
		// add calls this after each single insert, so removing one entry per level over ten brings
		// a level that just reached eleven back to ten.
		HashMap<Integer, Integer> entriesPerLevel = new HashMap<Integer, Integer>();

		for (HighscoreEntry e : data) {
			if (!entriesPerLevel.containsKey(e.getLevelNumber())) {
				entriesPerLevel.put(e.getLevelNumber(), 1);
			} else {
				entriesPerLevel.put(e.getLevelNumber(), entriesPerLevel.get(e.getLevelNumber()) + 1);
			}
		}

		// For every Level that has more than 10 assigned entries, remove the
		// entry with the highest amount of steps.
		for (Map.Entry<Integer, Integer> e : entriesPerLevel.entrySet()) {
			if (e.getValue() <= 10)
				continue;
			int lvl = e.getKey();
			int maxSteps = 0;
			// Because maxSteps starts at 0, entries with 0 steps are never chosen, and ties keep
			// the lowest index.
			int maxStepsIndex = -1;
			for (int i = 0; i < data.size(); i++) {
				HighscoreEntry h = data.get(i);
				if (h.getLevelNumber() == lvl && h.getSteps() > maxSteps) {
					maxStepsIndex = i;
					maxSteps = h.getSteps();
				}
			}
			if (maxStepsIndex != -1)
				data.remove(maxStepsIndex);
		}
	}

	public static HighscoreEntry[] getBestPlayerScores() {

		// Orders by level descending, then steps, then time, then player name.
		class EntryStepsComparator implements java.util.Comparator<HighscoreEntry> {
			@Override
			public int compare(HighscoreEntry o1, HighscoreEntry o2) 
			{
				if (o1.getLevelNumber() > o2.getLevelNumber())
					return -1;

				if (o2.getLevelNumber() > o1.getLevelNumber())
					return 1;

				if (o1.getSteps() > o2.getSteps())
					return 1;
				if (o2.getSteps() > o1.getSteps())
					return -1;
				if (o1.getTime() != o2.getTime())
					return o1.getTime() - o2.getTime();
				return o1.getPlayerName().compareTo(o2.getPlayerName());
			}
		}

		TreeSet<HighscoreEntry> output = new TreeSet<HighscoreEntry>(new EntryStepsComparator());

		// Keeps one entry per player. A later entry replaces the stored one only when the
		// comparator ranks it earlier: a higher level, or the same level with fewer steps, less
		// time or an earlier name. So Anna's level 3 in 90 steps beats her level 2 in 40.
		for (HighscoreEntry e : data) {
			boolean foundPlayerName = false;
			for (HighscoreEntry existingEntry : output) {
				if (!existingEntry.getPlayerName().equals(e.getPlayerName()))
					continue;
				foundPlayerName = true;
				if (new EntryStepsComparator().compare(e, existingEntry) < 0) {
					// The break right after this keeps the loop from touching the changed set
					// again.
					output.remove(existingEntry);
					output.add(e);
				}
				break;
			}
			if (!foundPlayerName)
				output.add(e);
		}

		return output.toArray(new HighscoreEntry[output.size()]);
	}

}
