package priratia.io;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads level files from the hard drive
 */
public class LevelFileHandler {

	/**
	 * Reads a level file line by line; empty lines at the end are dropped.
	 * 
	 * @param filename path of the level file
	 * @return the lines of the level
	 * @throws FileNotFoundException if the file does not exist
	 * @throws IOException if the file cannot be read
	 */
	public static String[] readCharLevel(String filename) throws FileNotFoundException, IOException {
		ArrayList<String> lines = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new FileReader(filename));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
		} finally {
			reader.close();
		}
		while (!lines.isEmpty() && lines.get(lines.size() - 1).isEmpty()) {
			lines.remove(lines.size() - 1);
		}
		return lines.toArray(new String[lines.size()]);
	}
}
