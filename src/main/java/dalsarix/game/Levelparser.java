package dalsarix.game;

import dalsarix.exceptions.LevelSyntaxIsIncorrectException;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Class for convert different forms to each other
 * Has functions too, to handle these forms
 * Handles the old sokoban levelsyntax
 */

public class Levelparser {
	/**
	 * Creates a empty field
	 * 
	 * @return Blank field
	 */
	private static Field emptyField() {
		// All seven factories create a new Field, so no two cells share one object. The four flags
		// follow the same order in every factory.
		return new Field(false, false, false, false);
	}

	/**
	 * Creates a field with a wall
	 * 
	 * @return Field with a wall
	 */
	private static Field wallField() {
		return new Field(true, false, false, false);
	}

	/**
	 * Creates a field with a box
	 * 
	 * @return Field with a box
	 */
	private static Field boxField() {
		return new Field(false, true, false, false);
	}

	/**
	 * Creates a field with a player
	 * 
	 * @return Field with a player
	 */
	private static Field playerField() {
		return new Field(false, false, true, false);
	}

	/**
	 * Creates a field with a goal
	 * 
	 * @return Field with a goal
	 */
	private static Field goalField() {
		return new Field(false, false, false, true);
	}

	/**
	 * Creates a field with a player on a goal
	 * 
	 * @return Field with a player on a goal
	 */
	private static Field playerOnGoalField() {
		return new Field(false, false, true, true);
	}

	/**
	 * Creates a field with a box on a goal
	 * 
	 * @return Field with a box on a goal
	 */
	private static Field boxOnGoalField() {
		return new Field(false, true, false, true);
	}

	/**
	 * Private constructor to prevent constructor call
	 */
	private Levelparser() {
		// Throws even when reached by reflection, so the class is only used through its static
		// methods.
		throw new IllegalAccessError();
	}

	/**
	 * Converts a text file (load the file), from classic sokoban syntax to the
	 * special module one or you can change the syntax yourself :($|@#.)
	 * 
	 * @param levelfile
	 *            a valid file which contains a playable level
	 * @return a two dimensional array with [y-achse][x-achse]
	 * @throws LevelSyntaxIsIncorrectException
	 *             if a character doesn't have a syntax assignment
	 * @throws FileNotFoundException
	 *             if the given file isn't accessible
	 * @throws IOException
	 *             if a reading error appears
	 */
	public static Field[][] load(String levelfile) throws LevelSyntaxIsIncorrectException, IOException {
		// Collapses trailing blank or space-only lines into one '\n' before parsing. For example,
		// "####\n\n \n" becomes "####\n". Without this, String2Field would index a row past the
		// end of its array, because split() drops trailing empty lines but the char loop still
		// counts each '\n'.
		String line = null;
		FileReader nextLevel = null;
		StringBuffer output;
		try {
			// open the file, to read the level
			nextLevel = new FileReader(levelfile);
			BufferedReader reader = new BufferedReader(nextLevel);
			output = new StringBuffer(1024);

			// Every line, including the last, gets a '\n', so each row String2Field sees is
			// terminated and padded.
			while ((line = reader.readLine()) != null) {
				// Only spaces after the last '#' on a line are removed. For example, "## #  "
				// becomes "## #", while leading and inner spaces stay as floor.
				output.append(line.replaceFirst("#[ ]+$", "#")).append('\n');
			}
		} finally {
			// A failed close is only logged, so a file that was read completely still yields a
			// level.
			if (nextLevel != null) {
				try {
					nextLevel.close();
				} catch (IOException e) {
					System.err.println("Can't close the file:" + levelfile);
					e.printStackTrace();
				}
			}
		}
		// We have a wrong block-assignment
		// (Sample:'...\n\n\n\n' will be '...\n\n')
		return String2Field(output.toString().replaceAll("\n[ \n]*\n$", "\n"));
	}

	/**
	 * Save the game data into a file
	 * REMARK: Not implemented
	 * @param levelMap field to save
	 */
	public static void save(Field[][] levelMap) {
		Field2String(levelMap);

		// TODO not implemented
	}

	/**
	 * Converts a given field into a 2-dim string array
	 * Lines are separated by '\n'
	 * 
	 * @param levelMap field to convert
	 * @return String of this field
	 */
	public static String Field2String(Field[][] levelMap) {
		// Row 0 is read to size the buffer, so an empty map throws ArrayIndexOutOfBoundsException.
		// The buffer grows past this estimate for the '\n' characters.
		StringBuffer temp = new StringBuffer(levelMap.length * levelMap[0].length);
		for (int y = 0; y < levelMap.length; y++) {
			for (int x = 0; x < levelMap[y].length; x++) {
				temp.append(levelMap[y][x].toString());
			}
			temp.append("\n");
		}
		// Mirrors load(): spaces directly after a '#' at line end are dropped. For example, "#
		// \n" becomes "#\n".
		return temp.toString().replaceAll("#[ ]+\n", "#\n");
	}

	/**
	 * Converts a given 2-dim string array into a field, 
	 * 
	 * @param levelStr the 2-dim string to convert, separator for one line is a '\n'
	 * @return field of this string
	 * @throws LevelSyntaxIsIncorrectException if a syntax error of the string appears
	 */
	public static Field[][] String2Field(String levelStr) throws LevelSyntaxIsIncorrectException {
		Field[][] map;
		int rowCount, colCount, maxColCount, strlen;
		// split() drops trailing empty strings, so a final '\n' adds no row, but inner blank lines
		// still count as rows.
		String[] column = levelStr.split("\n");
		rowCount = column.length;
		maxColCount = 0;

		// Get max. columnCount for the fields
		for (int i = 0; i < rowCount; i++) {
			if (column[i].length() > maxColCount) {
				maxColCount = column[i].length();
			}
		}
		// The widest line sets the width for every row. Shorter rows are padded with floor at
		// their '\n'.
		map = new Field[rowCount][maxColCount];

		rowCount = colCount = 0;
		strlen = levelStr.length();
		// The second pass walks the raw text and advances rows only on '\n'. A last row without
		// '\n' is not padded, so its missing cells stay null.
		for (int i = 0; i < strlen; i++) {
			switch (levelStr.charAt(i)) {
			// New row created
			case '\n':
				// fill up short rows
				while (colCount < maxColCount) {
					map[rowCount][colCount] = emptyField();
					colCount++;
				}
				rowCount++;
				colCount = 0;
				break;

			// It's a Blank
			case ' ':
				map[rowCount][colCount] = emptyField();
				colCount++;
				break;

			// This is a wall
			case '#':
				map[rowCount][colCount] = wallField();
				colCount++;
				break;

			// It must be a Box
			case '$':
				map[rowCount][colCount] = boxField();
				colCount++;
				break;

			// Box is on a goal
			case '*':
				map[rowCount][colCount] = boxOnGoalField();
				colCount++;
				break;

			// Player on a goal
			case '+':
				map[rowCount][colCount] = playerOnGoalField();
				colCount++;
				break;

			// It's a goal
			case '.':
				map[rowCount][colCount] = goalField();
				colCount++;
				break;

			// It's a player
			case '@':
				map[rowCount][colCount] = playerField();
				colCount++;
				break;

			// Oh, we have an error?
			default:
				// Any other character, including '\r' and tab, rejects the whole level.
				throw new LevelSyntaxIsIncorrectException("The character '" + levelStr.charAt(i)
						+ "' is not a valid levelsyntax character");
			}
		}
		// Forbids to change field-lists
		Field.setCountsReadOnly(true);
		return map;
	}

	/**
	 * Returns the players position in the field
	 * 
	 * @param map field object
	 * @return position of the player
	 */
	public static Point getPlayerPosition(Field[][] map) {
		// Scans row by row and returns the first player found.
		for (int y = 0; y < map.length; y++) {
			for (int x = 0; x < map[y].length; x++) {
				if (map[y][x].isPlayer()) {
					return new Point(x, y);
				}
			}
		}
		// (-1,-1) signals that no player is on the map.
		return new Point(-1, -1);
	}

	/**
	 * Returns the boxes position in the field
	 * If one or more boxes on a goal, they will not found
	 * 
	 * @param map field object
	 * @return an array of all boxes with its position
	 */
	public static Point[] getBoxPositions(Field[][] map) {
		// The array is sized from Field.getBoxCount(), not from this map. Slots beyond the boxes
		// found stay null.
		int boxCount = Field.getBoxCount();
		int foundedBoxes = 0;
		Point[] temp = new Point[boxCount];

		for (int y = 0; y < map.length; y++) {
			// The second dimension could have different sizes
			for (int x = 0; x < map[0].length; x++) {
				if (map[y][x].isBox()) {
					temp[foundedBoxes] = new Point(x, y);
					foundedBoxes++;
				}
				if (foundedBoxes == boxCount) {
					// break second for-loop
					break;
				}
			}
		}
		return temp;
	}

	/**
	 * Returns the position of all goals
	 * If one or more goals have a box on them, they will not found
	 * 
	 * @param map field object
	 * @return an array of all goals with its position
	 */
	public static Point[] getGoalPositions(Field[][] map) {
		// Sized from Field.getGoalCount(). Unfilled slots stay null.
		int goalCount = Field.getGoalCount();
		int foundedGoals = 0;
		Point[] temp = new Point[goalCount];

		for (int y = 0; y < map.length; y++) {
			// The second dimension could have different sizes
			for (int x = 0; x < map[0].length; x++) {
				if (map[y][x].isGoal()) {
					temp[foundedGoals] = new Point(x, y);
					foundedGoals++;
				}
				if (foundedGoals == goalCount) {
					// break second for-loop
					break;
				}
			}
		}
		return temp;
	}

	/**
	 * Floods the area around the given point with players. If the
	 * area has an closed wall, return true; else the function returns false
	 * 
	 * @param map array to search
	 * @param pos intersection of the area
	 * @return false if the area near the wall is overflowed
	 */
	public static boolean floodWithPlayers(Field[][] map, Point pos) {
		// Check for field-limit
		if (pos.y < 0 || pos.y >= map.length || pos.x < 0 || pos.x >= map[pos.y].length)
			return false;
		// If this field is a player or a wall, we are finished
		if (map[pos.y][pos.x].isPlayer() || map[pos.y][pos.x].isWall())
			return true;

		// Set a player there
		map[pos.y][pos.x].changeToPlayer();
		// Flood the surrounding
		if (!floodWithPlayers(map, new Point(pos.x - 1, pos.y)) || !floodWithPlayers(map, new Point(pos.x + 1, pos.y))
				|| !floodWithPlayers(map, new Point(pos.x, pos.y - 1))
				|| !floodWithPlayers(map, new Point(pos.x, pos.y + 1)))
			return false;
		// Everything works fine
		return true;
	}

	/**
	 * Validates if all points are players
	 * 
	 * @param map field to analyze
	 * @param points array of points to validate
	 * @return true if the array is valid
	 */
	public static boolean pointsArePlayers(Field[][] map, Point[] points) {
		// Points are not bounds-checked. An empty array returns true.
		for (Point point : points) {
			if (!map[point.y][point.x].isPlayer())
				return false;
		}
		return true;
	}

	/**
	 * Clones the field to a new array with new objects
	 * 
	 * @param map field to clone
	 * @return new clone 
	 */
	public static Field[][] cloneField(Field[][] map) {
		// Deep copy: each row keeps its own length and each cell is cloned, so edits to the copy
		// leave the source map unchanged.
		Field[][] cloned = new Field[map.length][];
		for (int y = 0; y < map.length; y++) {
			cloned[y] = new Field[map[y].length];
			for (int x = 0; x < map[y].length; x++){
				cloned[y][x] = map[y][x].clone();
			}
				
		}
		return cloned;
	}
}
