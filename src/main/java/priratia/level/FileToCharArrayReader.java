package priratia.level;

import java.io.BufferedReader;
import java.io.FilterReader;
import java.io.IOException;
import java.util.Vector;

/**
 * 
 * Class to read a level file.
 */
public class FileToCharArrayReader extends FilterReader{
	private BufferedReader in = null;
	/**
	 * Constructor for this class
	 * @param in the BufferedReader
	 */
	public FileToCharArrayReader(BufferedReader in){
		super(in);
		this.in = in;
	}
	/**
	 * reads the lines by the given metod readLine. Returns the board as a char-array.
	 */
	public char[][] readAsArray(){
		char[][] board = null;
		String line;
		int width = 0;
		int height;
		Vector<String> lineVector = new Vector<String>();
		try {
			while ((line = this.in.readLine()) != null){
				// Empty lines are dropped, so blank lines add no rows. Width is the longest line:
				// lines of 5 and 7 characters give width 7.
				if (line.length() != 0){
					lineVector.add(line);
					width = Math.max(width, line.length());
				}
			}
			height = lineVector.size();
			board = vectorToCharArray(lineVector, width, height);
		} catch (IOException e) {
			e.printStackTrace();
		}
			
		// Stays null if reading failed.
		return board; 	
	}
	/**
	 * transforms the read lines into a char-array
	 * @param lineVector read lines in a vector
	 * @param width
	 * @param height
	 * @return the board as a char-array
	 */
	private char[][] vectorToCharArray(Vector<String> lineVector, int width, int height){
		char[][] board = new char[width][height];
		for (int y = 0; y < height; y++) {
			// used constraint because one row may be shorter as width
			for (int x = 0; x < lineVector.get(y).length(); x++) {
				board[x][y] = lineVector.get(y).charAt(x);
			}
		}
		return board;
	}
}
