package sokoban.main;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.util.Vector;

import sokoban.support.LevelChecker;

public class SokobanEditor implements FilenameFilter {
	private Vector<Vector<Character>> field = new Vector<Vector<Character>>();
	/**
	 * A row is kept by repair() only if it contains at least one of these characters.
	 */
	private static final char[] allowed_chars = { '#', '$', '*', ' ', '.', '@', '+' };
	/**
	 * Holds the output of the last repair(). It stays empty until repair() runs, so save() and
	 * check() work on it and not on field.
	 */
	private Vector<Vector<Character>> vector = new Vector<Vector<Character>>();

	public SokobanEditor(Vector<Vector<Character>> v) {
		field = v;
	}

	/**
	 * This method accepts all level*.txt files in the level-files folder
	 */
	@Override
	public boolean accept(final File dir, final String name) {
		// The filter also matches the level_NN.txt files that save() writes, so saved levels add
		// to the count.
		if (name.startsWith("level") && name.endsWith(".txt")) {
			return true;
		} else {
			return false;
		}
	}

	public int save() throws Exception {
		// Setting the level
		final String level = VectorToString(vector);

		// getting the directory and all files
		final File folder = new File(ClassLoader.getSystemClassLoader().getResource("levels").toURI());
		final File[] levels = folder.listFiles(this);
		int num = levels.length; // setting number of levels

		/*
		 * Checks if the counter is smaller than 10, if it is it will add a 0
		 * before the first number
		 */
		File newname;
		// Numbers below 10 get a leading zero. For example, 3 existing files give level_03.txt.
		if (num < 10) {
			newname = new File(folder, "level_0" + num + ".txt");
		} else {
			newname = new File(folder, "level_" + num + ".txt");
		}

		/******* Checks if there are jumping numbers *******/
		while (newname.exists()) {
			num++;
			/*
			 * Checks if the counter is smaller than 10, if it is it will add a
			 * 0 before the first number
			 */

			if (num < 10) {
				newname = new File(folder, "level_0" + num + ".txt");
			} else {
				newname = new File(folder, "level_" + num + ".txt");
			}
		}

		/* creating the new file */
		if (!newname.createNewFile()) {
			// Also thrown if the file appears between the exists() check and this call.
			throw new Exception();
		}

		/* Writing on the new file */
		final FileWriter fw = new FileWriter(newname);
		fw.write(level);
		fw.close();

		// Returns the number used in the file name.
		return num;
	}

	public void repair() {
		Vector<Vector<Character>> TEMPV = new Vector<Vector<Character>>();

		/* deep copy the vector */
		TEMPV = deepVectorCopy(field);

		/* Removing rows without any level characters */
		for (int i = 0; i < TEMPV.size(); i++) {
			if (!contains(TEMPV.get(i))) {
				TEMPV.remove(i);
				// Steps back so that the row shifted into index i is also checked.
				i--;
			}

		}

		/* removing 0 at the end of a row */
		for (int i = 0; i < TEMPV.size(); i++) {
			// Stops at index 1, so a row keeps its first character even if that is '0'.
			for (int i2 = TEMPV.get(i).size() - 1; i2 > 0 && TEMPV.get(i).get(i2).equals('0'); i2--) {
				if (TEMPV.get(i).get(i2).equals('0')) {
					TEMPV.get(i).remove(i2);
				}
			}
		}

		/* filling up rows with walls if they are not as long as the longest row */
		int last_wall = 0;
		// Padding comes after trimming, so rows are filled with '#' up to the longest trimmed row.
		for (int i2 = 0; i2 < TEMPV.size(); i2++)
			if (TEMPV.get(i2).size() > last_wall)
				last_wall = TEMPV.get(i2).size();
		for (int i = 0; i < TEMPV.size(); i++) {
			if (TEMPV.get(i).size() < last_wall)
				for (int i2 = TEMPV.get(i).size(); i2 < last_wall; i2++)
					TEMPV.get(i).add('#');
		}

		/* deleting 0 on the left of a level */
		int first_wall = Integer.MAX_VALUE;
		for (int i = 0; i < TEMPV.size(); i++) {
			for (int i2 = 0; i2 < TEMPV.get(i).size(); i2++) {
				if (TEMPV.get(i).get(i2) == '#') {
					if (i2 < first_wall) {
						first_wall = i2;
					}
				}
			}
		}
		for (int i = 0; i < TEMPV.size(); i++) {
			for (int i2 = Math.min(first_wall, TEMPV.get(i).size()) - 1; i2 >= 0; i2--) {
				if (TEMPV.get(i).get(i2).equals('0') && i2 < first_wall) {
					TEMPV.get(i).remove(i2);
				}
			}
		}

		/* Replacing 0 with # inside levels */
		for (int i = 0; i < TEMPV.size(); i++) {
			for (int i2 = 0; i2 < TEMPV.get(i).size(); i2++) {
				if (TEMPV.get(i).get(i2).equals('0')) {
					TEMPV.get(i).setElementAt('#', i2);
				}
			}
		}

		vector = TEMPV;
	}

	public boolean check() {

		try {
			// A level counts as valid exactly when the LevelChecker constructor throws nothing.
			new LevelChecker(vector);
			System.out.println("GUI-Event: Proofed the Level right");
			return true;
		} catch (Exception e) {
			System.err.println("GUI-Error: Level is incorrect");
			return false;
		}
	}

	private boolean contains(Vector<Character> row) {
		for (char allowed_char : allowed_chars) {
			for (char c : row) {
				if (allowed_char == c) {
					return true;
				}
			}
		}
		return false;
	}

	private Vector<Vector<Character>> deepVectorCopy(Vector<Vector<Character>> in) {
		final Vector<Vector<Character>> out = new Vector<Vector<Character>>();
		for (Vector<Character> v : in) {
			Vector<Character> tempv = new Vector<Character>();
			for (char c : v)
				tempv.add(c);
			out.add(tempv);
		}

		return out;
	}

	private String VectorToString(Vector<Vector<Character>> field) {
		StringBuffer sb = new StringBuffer();

		for (Vector<Character> row : field) {
			for (char c : row)
				sb.append(c);
			// The literal %n is turned into the platform line separator by String.format below.
			// For example, rows "#@" and "##" become "#@\n##\n" on systems that use \n.
			sb.append("%n");
		}

		return String.format(sb.toString());
	}
}
