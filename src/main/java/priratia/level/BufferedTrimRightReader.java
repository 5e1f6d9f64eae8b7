package priratia.level;

import java.io.BufferedReader;
import java.io.IOException;

public class BufferedTrimRightReader extends BufferedReader{

	private BufferedReader in;
	/**
	 * Constructor for the class
	 * @param in the BufferedReader
	 */
	public BufferedTrimRightReader(BufferedReader in){
		super(in);
		this.in = in;
	}
	/**
	 * Constructor for the class
	 * @param in the BufferedReader
	 * @param sz Buffer size
	 */
	public BufferedTrimRightReader(BufferedReader in, int sz) {
		super(in, sz);
		this.in = in;
	}
	/** 
	 * reads a line of the level file and returns a String. Spaces on the right side are deleted.
	 */
	public String readLine() {
		String line = " ";
		try {
			// Reads through the wrapped reader directly. At end of input the null line passes
			// through trimRight unchanged, so callers still see null.
			line = in.readLine();
			line = this.trimRight(line);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return line;
	}
	/**
	 * deletes all spaces on the right side
	 * @param line read line from the level file
	 * @return the input string without any spaces on the right side
	 */
	private String trimRight(String line) {
		if (line != null){
			// Only plain spaces are removed and tabs stay, so "#.# " becomes "#.#".
			while (line.endsWith(" ")) {
				line = line.substring(0, line.length() - 1);
			}
			return line;
		}
		else {
			return line;
		}
	}
}
