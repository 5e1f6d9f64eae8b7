package priratia.game;

import priratia.exceptions.level.LevelCannotBeamToPosition;
import priratia.exceptions.level.LevelDeadlockedException;
import priratia.exceptions.level.LevelIndexOutOfLevelException;
import priratia.exceptions.level.LevelInvalidCommandException;
import priratia.exceptions.level.LevelNotLoadedException;
import priratia.exceptions.level.LevelPlayerCannotMoveInDirection;
import priratia.game.level.GameObject;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A level state: the grid of GameObjects (indexed [x][y], 0-based, without the frame the parser
 * adds), the player position and the deadlock flag. Moves swap the shared GameObject instances
 * handed over by the parser.
 */
public class Level {

	private GameObject[][] field;
	private boolean loaded;
	private int width;
	private int height;
	private int playerPositionX;
	private int playerPositionY;
	private int numberOfCrates;
	private int numberOfWalls;
	private boolean deadlocked;

	/**
	 * The file of a level read by {@link #Level(File)}, null for a level made by the parser.
	 */
	private File levelFile;

	private GameObject goBox;
	private GameObject goFloor;
	private GameObject goBoxOnTarget;
	private GameObject goNothing;
	private GameObject goPlayer;
	private GameObject goPlayerOnTarget;
	private GameObject goTarget;
	private GameObject goWall;

	/**
	 * Takes the grid of the parser, which is [w+2][h+2] with a one-cell frame and the player at
	 * (x+1, y+1), and keeps it without the frame.
	 */
	public Level(GameObject[][] field, boolean loaded, int width, int height, int playerPositionX, int playerPositionY,
			int numberOfCrates, int numberOfWalls, boolean deadlocked, GameObject goBox, GameObject goFloor,
			GameObject goBoxOnTarget, GameObject goNothing, GameObject goPlayer, GameObject goPlayerOnTarget,
			GameObject goTarget, GameObject goWall) {
		this.field = new GameObject[width][height];
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				this.field[x][y] = field[x + 1][y + 1];
			}
		}
		this.loaded = loaded;
		this.width = width;
		this.height = height;
		this.playerPositionX = playerPositionX - 1;
		this.playerPositionY = playerPositionY - 1;
		this.numberOfCrates = numberOfCrates;
		this.numberOfWalls = numberOfWalls;
		this.deadlocked = deadlocked;
		this.goBox = goBox;
		this.goFloor = goFloor;
		this.goBoxOnTarget = goBoxOnTarget;
		this.goNothing = goNothing;
		this.goPlayer = goPlayer;
		this.goPlayerOnTarget = goPlayerOnTarget;
		this.goTarget = goTarget;
		this.goWall = goWall;
	}

	/** Copy constructor used by clone(): own grid, shared GameObjects. */
	private Level(Level other) {
		this.field = new GameObject[other.width][];
		for (int x = 0; x < other.width; x++) {
			this.field[x] = other.field[x].clone();
		}
		this.loaded = other.loaded;
		this.width = other.width;
		this.height = other.height;
		this.playerPositionX = other.playerPositionX;
		this.playerPositionY = other.playerPositionY;
		this.numberOfCrates = other.numberOfCrates;
		this.numberOfWalls = other.numberOfWalls;
		this.deadlocked = other.deadlocked;
		this.goBox = other.goBox;
		this.goFloor = other.goFloor;
		this.goBoxOnTarget = other.goBoxOnTarget;
		this.goNothing = other.goNothing;
		this.goPlayer = other.goPlayer;
		this.goPlayerOnTarget = other.goPlayerOnTarget;
		this.goTarget = other.goTarget;
		this.goWall = other.goWall;
	}

	@Override
	public Level clone() {
		return new Level(this);
	}

	public int getLevelWidth() throws LevelNotLoadedException {
		if (!loaded) throw new LevelNotLoadedException();
		return width;
	}

	public int getLevelHeight() throws LevelNotLoadedException {
		if (!loaded) throw new LevelNotLoadedException();
		return height;
	}

	/**
	 * @return the image names of the cells, indexed [x][y]
	 */
	public String[][] getLevelSuffixes() throws LevelNotLoadedException {
		if (!loaded) throw new LevelNotLoadedException();
		String[][] suffixes = new String[width][height];
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				suffixes[x][y] = field[x][y].getImageSuffix();
			}
		}
		return suffixes;
	}

	public GameObject[][] getField() {
		return field;
	}

	public int getPlayerPositionX() {
		return playerPositionX;
	}

	public int getPlayerPositionY() {
		return playerPositionY;
	}

	public boolean isLevelLoaded() {
		return loaded;
	}

	public boolean isDeadlocked() {
		return deadlocked;
	}

	public int getNumberOfCrates() {
		return numberOfCrates;
	}

	public int getNumberOfWalls() {
		return numberOfWalls;
	}

	/**
	 * @return the object at (x, y), or null outside the level
	 */
	public GameObject getGameObjectAtPos(int x, int y) {
		if (!isInside(x, y)) return null;
		return field[x][y];
	}

	private boolean isInside(int x, int y) {
		return x >= 0 && y >= 0 && x < width && y < height;
	}

	/** x offset of a direction command, 0 for others. */
	private static int dx(char c) {
		return c == 'L' ? -1 : (c == 'R' ? 1 : 0);
	}

	/** y offset of a direction command, 0 for others. */
	private static int dy(char c) {
		return c == 'U' ? -1 : (c == 'D' ? 1 : 0);
	}

	/**
	 * Moves the player one cell (U, D, L or R), pushing a crate if one is in the way. A push that
	 * leaves a crate deadlocked is done and then reported with LevelDeadlockedException.
	 */
	public void movePlayer(char c) throws LevelPlayerCannotMoveInDirection, LevelInvalidCommandException,
			LevelIndexOutOfLevelException, LevelDeadlockedException {
		if (c != 'U' && c != 'D' && c != 'L' && c != 'R') throw new LevelInvalidCommandException();

		int newX = playerPositionX + dx(c);
		int newY = playerPositionY + dy(c);
		if (!isInside(newX, newY)) throw new LevelIndexOutOfLevelException();

		GameObject next = field[newX][newY];
		if (next.isWall()) throw new LevelPlayerCannotMoveInDirection();

		boolean pushed = false;
		int boxX = newX + dx(c);
		int boxY = newY + dy(c);
		if (next.isMoveable()) {
			if (!isInside(boxX, boxY)) throw new LevelIndexOutOfLevelException();
			GameObject behind = field[boxX][boxY];
			if (behind.isWall() || behind.isMoveable()) throw new LevelPlayerCannotMoveInDirection();
			field[boxX][boxY] = behind.isTarget() ? goBoxOnTarget : goBox;
			pushed = true;
		}

		field[newX][newY] = next.isTarget() ? goPlayerOnTarget : goPlayer;
		field[playerPositionX][playerPositionY] = field[playerPositionX][playerPositionY].isTarget() ? goTarget : goFloor;
		playerPositionX = newX;
		playerPositionY = newY;

		if (pushed) {
			findDeadlockAround(boxX, boxY);
			if (deadlocked) throw new LevelDeadlockedException();
		}
	}

	/**
	 * Puts the player on (x, y) without walking there; the cell must hold neither wall nor crate.
	 */
	public void movePlayerToPosition(int x, int y) throws LevelIndexOutOfLevelException, LevelCannotBeamToPosition {
		if (!isInside(x, y)) throw new LevelIndexOutOfLevelException();
		GameObject dest = field[x][y];
		if (dest.isWall() || dest.isMoveable()) throw new LevelCannotBeamToPosition();
		if (x == playerPositionX && y == playerPositionY) return;

		field[playerPositionX][playerPositionY] = field[playerPositionX][playerPositionY].isTarget() ? goTarget : goFloor;
		field[x][y] = dest.isTarget() ? goPlayerOnTarget : goPlayer;
		playerPositionX = x;
		playerPositionY = y;
	}

	/**
	 * @return true if the crate at (x, y) could be pushed one cell in the direction; false on any
	 *         bad input
	 */
	public boolean canMoveCrate(int x, int y, char direction) {
		if (direction != 'U' && direction != 'D' && direction != 'L' && direction != 'R') return false;
		if (!isInside(x, y) || !field[x][y].isMoveable()) return false;
		int newX = x + dx(direction);
		int newY = y + dy(direction);
		if (!isInside(newX, newY)) return false;
		return !(field[newX][newY].isWall() || field[newX][newY].isMoveable());
	}

	/**
	 * @return true if every crate stands on a target
	 */
	public boolean checkifWon() throws LevelNotLoadedException {
		if (!loaded) throw new LevelNotLoadedException();
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				if (field[x][y].isMoveable() && !field[x][y].isTarget()) return false;
			}
		}
		return true;
	}

	/**
	 * Checks the crates in the 3x3 area around (x, y): a crate off target in a corner of walls, or
	 * in a 2x2 block of walls and crates with one of them off target, can never be moved to a
	 * target again. Sets the deadlock flag if one is found.
	 */
	public void checkDeadlockAroundBox(int x, int y) throws LevelNotLoadedException {
		if (!loaded) throw new LevelNotLoadedException();
		findDeadlockAround(x, y);
	}

	private void findDeadlockAround(int x, int y) {
		for (int bx = x - 1; bx <= x + 1; bx++) {
			for (int by = y - 1; by <= y + 1; by++) {
				if (!isInside(bx, by) || !field[bx][by].isMoveable()) continue;
				if (!field[bx][by].isTarget() && isCornered(bx, by)) {
					deadlocked = true;
					return;
				}
				if (isInBlock(bx, by)) {
					deadlocked = true;
					return;
				}
			}
		}
	}

	/** A wall (or the outside) counts as blocking. */
	private boolean isWallAt(int x, int y) {
		return !isInside(x, y) || field[x][y].isWall();
	}

	private boolean isBlocking(int x, int y) {
		return isWallAt(x, y) || field[x][y].isMoveable();
	}

	private boolean isCornered(int x, int y) {
		boolean horizontal = isWallAt(x - 1, y) || isWallAt(x + 1, y);
		boolean vertical = isWallAt(x, y - 1) || isWallAt(x, y + 1);
		return horizontal && vertical;
	}

	/** Is the crate at (x, y) part of a 2x2 block of walls and crates holding a crate off target? */
	private boolean isInBlock(int x, int y) {
		for (int ox = x - 1; ox <= x; ox++) {
			for (int oy = y - 1; oy <= y; oy++) {
				boolean closed = true;
				boolean crateOffTarget = false;
				for (int cx = ox; cx <= ox + 1 && closed; cx++) {
					for (int cy = oy; cy <= oy + 1; cy++) {
						if (!isBlocking(cx, cy)) {
							closed = false;
							break;
						}
						if (isInside(cx, cy) && field[cx][cy].isMoveable() && !field[cx][cy].isTarget())
							crateOffTarget = true;
					}
				}
				if (closed && crateOffTarget) return true;
			}
		}
		return false;
	}

	/**
	 * One line per row, each ending in "\n"; the padding of short rows is left out.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (!field[x][y].isNothing()) sb.append(field[x][y].getCharRepresentation());
			}
			sb.append('\n');
		}
		return sb.toString();
	}
	/**
	 * A level file as the SOKOBOB window (priratia.gui.Window) knows it: its file, directory,
	 * number in the directory and size. The size is that of the rows {@link #readRows(File)}
	 * gives; the grid of this class stays empty.
	 * 
	 * @throws IOException if the file cannot be read
	 */
	public Level(File levelFile) throws IOException {
		this.levelFile = levelFile;
		char[][] rows = readRows(levelFile);
		this.height = rows.length;
		this.width = rows.length == 0 ? 0 : rows[0].length;
	}

	public File getLevelFile() {
		return levelFile;
	}

	/**
	 * @return the directory of the level file, the level set
	 */
	public File getLevelDir() {
		return levelFile.getAbsoluteFile().getParentFile();
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * @return the number of the level file among the level files of its directory (counted
	 *         from 1, in the order of their names), 0 if it is none of them
	 */
	public int getLevelNumber(File file) {
		return Arrays.asList(getLevelFiles(file.getAbsoluteFile().getParentFile())).indexOf(file.getAbsoluteFile()) + 1;
	}

	/**
	 * @return the level files (*.txt but highscore.txt) of the directory, sorted by name; an
	 *         empty array if it is no directory
	 */
	public static File[] getLevelFiles(File dir) {
		File[] files = dir.getAbsoluteFile().listFiles(new FileFilter() {
			@Override
			public boolean accept(File f) {
				return f.isFile() && f.getName().endsWith(".txt") && !f.getName().equals("highscore.txt");
			}
		});
		if (files == null) {
			return new File[0];
		}
		Arrays.sort(files);
		return files;
	}

	/**
	 * reads the rows of a level file ([row][column]); rows are padded with blanks to the
	 * widest one, blank rows at the end are left out.
	 */
	public static char[][] readRows(File file) throws IOException {
		List<String> lines = new ArrayList<String>(Files.readAllLines(file.toPath()));
		while (!lines.isEmpty() && lines.get(lines.size() - 1).trim().isEmpty()) {
			lines.remove(lines.size() - 1);
		}
		int w = 0;
		for (String line : lines) {
			w = Math.max(w, line.length());
		}
		char[][] rows = new char[lines.size()][w];
		for (int y = 0; y < rows.length; y++) {
			Arrays.fill(rows[y], ' ');
			lines.get(y).getChars(0, lines.get(y).length(), rows[y], 0);
		}
		return rows;
	}
}
