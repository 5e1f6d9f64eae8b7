package sokoban;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import sokoban.exceptions.InternalFailureException;
import sokoban.exceptions.InvalidLevelException;
import sokoban.exceptions.ParameterOutOfRangeException;
import sokoban.ui.GameWindow;

/**
 * Holds the map of the current level, indexed [x][y] (x runs across the width). The rectangle
 * shown by the game panel is the map itself, so rect and internal coordinates are the same.
 */
public class Level {

	private char[][] map = new char[0][0];
	private int width = 0;
	private int height = 0;
	private long loadTime = System.currentTimeMillis();

	public char[][] getMap() {
		return map;
	}

	public void setMap(char[][] map) {
		this.map = map;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * @return a copy of the map by rows, [row][column]
	 */
	public char[][] getLvl() {
		char[][] lvl = new char[height][width];
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				lvl[y][x] = map[x][y];
		return lvl;
	}

	/**
	 * @return seconds since the level was loaded
	 */
	public int getTimeElapsed() {
		return (int) ((System.currentTimeMillis() - loadTime) / 1000);
	}

	public static char[][] deepClone(char[][] source) {
		char[][] copy = new char[source.length][];
		for (int i = 0; i < source.length; i++)
			copy[i] = source[i].clone();
		return copy;
	}

	public char[][] getRectMap() {
		return map;
	}

	public int getRectWidth() {
		return width;
	}

	public int getRectHeight() {
		return height;
	}

	/**
	 * Translates a cell of the game panel grid into map coordinates {x, y}.
	 */
	public int[] translateRectToInternalMousePosition(int x, int y) {
		return new int[] { x, y };
	}

	/**
	 * The map is solved when no box outside a goal ('$') is left.
	 */
	public boolean checkMapSolved() {
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				if (map[x][y] == '$')
					return false;
		return true;
	}

	/**
	 * Loads a level file: one row per line of the characters # $ * + . @ and space. Short rows are
	 * filled up with spaces. The level needs exactly one worker and as many goals as boxes (at least
	 * one). On failure the current map stays.
	 */
	public void loadMap(File file) throws IOException, InvalidLevelException {
		ArrayList<String> lines = new ArrayList<String>();
		BufferedReader in = new BufferedReader(new FileReader(file));
		try {
			for (String line = in.readLine(); line != null; line = in.readLine())
				lines.add(line);
		} finally {
			in.close();
		}
		// empty lines at the end of the file are no rows
		while (!lines.isEmpty() && lines.get(lines.size() - 1).trim().isEmpty())
			lines.remove(lines.size() - 1);

		int newWidth = 0;
		for (String line : lines)
			newWidth = Math.max(newWidth, line.length());
		int newHeight = lines.size();

		char[][] newMap = new char[newWidth][newHeight];
		int workers = 0;
		int boxes = 0;
		int goals = 0;
		for (int y = 0; y < newHeight; y++) {
			String line = lines.get(y);
			for (int x = 0; x < newWidth; x++) {
				char c = x < line.length() ? line.charAt(x) : ' ';
				switch (c) {
				case '@':
					workers++;
					break;
				case '+':
					workers++;
					goals++;
					break;
				case '$':
					boxes++;
					break;
				case '*':
					boxes++;
					goals++;
					break;
				case '.':
					goals++;
					break;
				case '#':
				case ' ':
					break;
				default:
					throw new InvalidLevelException("Invalid character '" + c + "' in " + file.getName());
				}
				newMap[x][y] = c;
			}
		}
		if (workers != 1)
			throw new InvalidLevelException("The level needs exactly one worker: " + file.getName());
		if (boxes == 0 || boxes != goals)
			throw new InvalidLevelException("The numbers of boxes and goals don't match: " + file.getName());

		map = newMap;
		width = newWidth;
		height = newHeight;
		loadTime = System.currentTimeMillis();

		// a new level starts without moves, steps and time of the one before
		if (GameWindow.aWorker != null) {
			GameWindow.aWorker.resetSavedMoves();
			GameWindow.aWorker.setMoveCount(0);
			GameWindow.aWorker.setStartTime(System.currentTimeMillis());
		}
		// the window sets its grid to the new size (while it is being built, its panel reads
		// the size itself)
		if (GameWindow.wnd != null) {
			try {
				GameWindow.wnd.notifyLevelLoaded(width, height);
			} catch (ParameterOutOfRangeException e) {
				e.printStackTrace();
			} catch (InternalFailureException e) {
				e.printStackTrace();
			}
		}
	}
}
