/*
 * Parses a Sokoban-style level given as text rows into a list of game entities, and can turn a
 * game field back into that text. The constructor runs three steps in order. First, inLeveltoArray
 * copies the rows into a character grid padded with a border of 'w' cells, while counting walls,
 * boxes and aims and checking the player count. Next, flodding fills from the border across 'w'
 * cells and rejects the level if an item can be reached from outside. Last, buildObjectList
 * creates the entities from the original rows. The grid, the current point and the neighbour list
 * are state shared by the flood steps; levelToString uses none of it.
 */
package priratia.game;

import priratia.entities.Aim;
import priratia.entities.Avatar;
import priratia.entities.Box;
import priratia.entities.Entity;
import priratia.entities.EntityNames;
import priratia.entities.Floor;
import priratia.entities.Wall;
import priratia.exceptions.GameFieldException;
import priratia.exceptions.InvalidLevelException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LevelParser {
	/**
	 * Padded grid indexed [row][column]; after the flood, cells reachable from the border hold
	 * '~'.
	 */
	protected char[][] level;
	/**
	 * Cell the flood is expanding; x is the row index and y the column index into level.
	 */
	protected java.awt.Point point = new java.awt.Point();
	protected List<String> in;
	protected List<Entity> out = new ArrayList<Entity>();
	/**
	 * Scratch list that neighbours() appends to; flodding copies it into its queue and then clears
	 * it.
	 */
	protected LinkedList<java.awt.Point> neighbours = new LinkedList<java.awt.Point>();
	private int boxCount = 0;
	private int aimCount = 0;
	private int wallCount = 0;

	/**
	 * Filled only when the constructor finishes; entities appear in row-major order of the text.
	 */
	public List<Entity> getOut() {

		return out;
	}

	public int getBoxCount() {
		return boxCount;
	}

	public int getAimCount() {
		return aimCount;
	}

	public int getWallCount() {
		return wallCount;
	}

	/**
	 * Walks rows y and columns x, writes one character per field using the symbols the parser
	 * reads, and ends every row with a newline. Returns null if reading a field throws
	 * GameFieldException.
	 */
	public String levelToString(GameField gameField) {
		try {
		StringBuffer levelstring = new StringBuffer();
		int xlenght = gameField.sizeX();
		int ylenght = gameField.sizeY();
		for (int y =0;y< ylenght;y++) {
			columns:
			for (int x = 0; x < xlenght; x++) {
				Field field = Field.getField(gameField, x, y);
				List<Entity> entities = field.getEntities();
				boolean isPlayer = false;
				boolean isBox = false;
				boolean isAim = false;
				boolean isFloor = false;
				for(Entity p : entities){
				
					EntityNames name = p.entityName();
					if (name == EntityNames.Wall) {
						// a wall hides everything else on this field
						levelstring.append('#');
						continue columns;
					}
					if (name == EntityNames.Aim) {
						isAim = true;
						continue;
					}
					if (name == EntityNames.Player) {
						isPlayer = true;
						continue;
					}
					if (name == EntityNames.Box) {
						isBox = true;
						continue;
					}
					if (name == EntityNames.Floor) {
						isFloor = true;
						continue;
					}
				}
				// Priority is box on aim '*', then aim with avatar '+', plain aim, box, avatar and
				// floor; for example, a field holding Aim and Box appends '*'. A field with none
				// of these entities appends nothing, so its row comes out shorter.
				if (isBox && isAim) {
					levelstring.append('*');
					continue;
				}
				if (isAim && isPlayer) {
					levelstring.append('+');
					continue;
				}
				if (isAim) {
					levelstring.append('.');
					continue;
				}
				if (isBox) {
					levelstring.append('$');
					continue;
				}
				if (isPlayer) {
					levelstring.append('@');
					continue;
				}		
				if (isFloor) {
					levelstring.append(' ');
				}
				
			}
			levelstring.append("\n");
		}
		return levelstring.toString();
		} catch (GameFieldException e) {
			if(Sokoban.showDebugInfos)
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The order matters: in must be set first because inLeveltoArray sizes the grid from it, and
	 * entities are built only after the flood finishes without throwing. Every rule breach
	 * surfaces as InvalidLevelException from one of the steps.
	 */
	public LevelParser(List<String> in) throws InvalidLevelException {
		this.in = in;
		level = inLeveltoArray();
		if (flodding()) {
			buildObjectList();
		} else {
			throw new InvalidLevelException("Flodding was not succesfull.");
		}

	}

	protected char[][] inLeveltoArray() throws InvalidLevelException {
		// One extra row and column on each side leaves a 'w' border around every line; for
		// example, rows "#####", "#@$.#", "#####" give a 5 by 7 grid. Rows shorter than the
		// longest keep their tail as 'w'.
		char[][] level = new char[getArrayHeight() + 2][getArrayWidth() + 2];
		int j = 0;
		boolean player = false;
		for (int x = 0; x < level.length; x++) {
			for (int y = 0; y < level[x].length; y++) {
				level[x][y] = 'w';
			}
		}
		for (String p : in) {
			int l = p.length();
			for (int i = 0; i < l; i++) {
				switch (p.charAt(i)) {
				case ' ':
					// spaces stay marked as 'w' so the flooding can reach them
					continue;
				case '#':
					wallCount++;
					break;
				// '+' is an avatar standing on an aim, so it counts both as an aim and as the
				// single allowed player; a second '@' or '+' throws.
				case '+':
					aimCount++;
					if (!player) {
						player = true;
						break;
					} else
						throw new InvalidLevelException("invalid player-number");
				case '@':
					if (!player) {
						player = true;
						break;
					} else
						throw new InvalidLevelException("invalid player-number");
				case '$':
					boxCount++;
					break;
				case '.':
					aimCount++;
					break;
				case '*':
					aimCount++;
					boxCount++;
					break;
				// Unknown characters are stored unchanged; they block the flood like walls and are
				// rejected later by buildObjectList.
				default:
					break;
				}
				if (j >= level.length) {
					System.out.println("j" + j);
				}
				if (i >= level[0].length) {
					System.out.println("i" + i);
				}
				// Row j and column i land one cell in from the border.
				level[j + 1][i + 1] = p.charAt(i);
			}
			j++;
		}
		// The level is valid only with as many boxes as aims, at least one aim, and a player; the
		// example above has one box and one aim, so it passes.
		if (boxCount == aimCount && aimCount != 0) {
			if (player)
				return level;
			else
				throw new InvalidLevelException("no player present");
		} else
			throw new InvalidLevelException(
					"the number of aimes does not match the numer of boxes");
	}

	public int getArrayHeight() {
		return in.size();
	}

	/**
	 * Length of the longest row; zero when there are no rows.
	 */
	public int getArrayWidth() {
		int width = 0;
		for (String p : in) {
			if (p.length() >= width) {
				width = p.length();
			}
		}
		return width;
	}

	/**
	 * Returns true whenever it returns at all; an item reachable from outside ends the fill
	 * through the exception thrown by neighbours().
	 */
	private boolean flodding() throws InvalidLevelException {
		LinkedList<java.awt.Point> stack = new LinkedList<java.awt.Point>();
		// The corner (0,0) is always border 'w', so the fill covers the padding and every space
		// joined to it without crossing a wall or any other non-'w' character.
		setPoint(new java.awt.Point(0, 0));
		neighbours();
		stack.addAll(neighbours);
		if (stack.isEmpty()) {
			return true;
		} else {
			while (!stack.isEmpty()) {
				// pop takes from the head and addAll appends at the tail, so cells are expanded
				// breadth-first. A cell is marked '~' only when popped, so it can be queued more
				// than once; a repeat only marks it again.
				setPoint(stack.pop());
				neighbours();
				stack.addAll(neighbours);
				neighbours.clear();
				setMark();
			}
			return true;

		}
	}

	/**
	 * For each of the four directions, the neighbour is queued while it is still 'w'. If it is
	 * '@', '+', '$', '*' or '.', this throws with the current coordinates, because that item is reachable
	 * from outside. Walls and '~' stop the fill.
	 */
	private void neighbours() throws InvalidLevelException {
		// point.x indexes rows and point.y columns, so this pair checks the cell to the left in
		// the same row; the later pairs check the row above, the cell to the right and the row
		// below. The coordinates in the message are those of the cell being expanded in the padded
		// grid, one more than its text row and column.
		if (point.y - 1 >= 0 && point.y - 1 <= level[0].length
				&& level[point.x][point.y - 1] == 'w' && point.x >= 0
				&& point.x <= level.length) {
			neighbours.add(new java.awt.Point(point.x, point.y - 1));

		} else if (point.y - 1 >= 0 && point.y - 1 <= level[0].length
				&& point.x >= 0 && point.x <= level.length
				&& (level[point.x][point.y - 1] == '@'
						|| level[point.x][point.y - 1] == '$'
						|| level[point.x][point.y - 1] == '.'
						|| level[point.x][point.y - 1] == '+'
						|| level[point.x][point.y - 1] == '*')) {
			throw new InvalidLevelException(
					(point.x + " " + point.y));
		}
		if (point.x - 1 >= 0 && point.x - 1 <= level.length
				&& level[point.x - 1][point.y] == 'w' && point.y >= 0
				&& point.y <= level[0].length) {
			neighbours.add(new java.awt.Point(point.x - 1, point.y));
		} else if (point.x - 1 >= 0 && point.x - 1 <= level.length
				&& point.y >= 0 && point.y <= level[0].length
				&& (level[point.x - 1][point.y] == '@'
						|| level[point.x - 1][point.y] == '$'
						|| level[point.x - 1][point.y] == '.'
						|| level[point.x - 1][point.y] == '+'
						|| level[point.x - 1][point.y] == '*')) {
			throw new InvalidLevelException(
					(point.x + " " + point.y));
		}
		if (point.y + 1 < level[0].length && point.y >= 0
				&& level[point.x][point.y + 1] == 'w' && point.x >= 0
				&& point.x <= level.length) {
			neighbours.add(new java.awt.Point(point.x, point.y + 1));
		} else if (point.y + 1 < level[0].length && point.y >= 0
				&& point.x >= 0 && point.x <= level.length
				&& (level[point.x][point.y + 1] == '@'
						|| level[point.x][point.y + 1] == '$'
						|| level[point.x][point.y + 1] == '.'
						|| level[point.x][point.y + 1] == '+'
						|| level[point.x][point.y + 1] == '*')) {
			throw new InvalidLevelException(
					(point.x + " " + point.y));
		}
		if (point.x + 1 < level.length && point.x >= 0
				&& level[point.x + 1][point.y] == 'w' && point.y >= 0
				&& point.y <= level[0].length) {
			neighbours.add(new java.awt.Point(point.x + 1, point.y));
		} else if (point.x + 1 < level.length && point.x >= 0 && point.y >= 0
				&& point.y <= level[0].length
				&& (level[point.x + 1][point.y] == '@'
						|| level[point.x + 1][point.y] == '$' || level[point.x + 1][point.y] == '.'
						|| level[point.x + 1][point.y] == '+'
						|| level[point.x + 1][point.y] == '*')) {
			throw new InvalidLevelException(
					(point.x + " " + point.y));
		}
	}


	/**
	 * Reads the original rows rather than the marked grid, so every space, including spaces
	 * outside the walls, becomes a Floor; positions are column i and row j of the unpadded text.
	 */
	private void buildObjectList() throws InvalidLevelException {
		int j = 0;
		for (String p : in) {
			int l = p.length();
			for (int i = 0; i < l; i++) {
				switch (p.charAt(i)) {
				case ' ':
					out.add(new Floor("floor", i, j));
					break;
				case '.':
					out.add(new Aim("aim", i, j));
					break;
				// A shared field gets one entity per object: '*' gives Aim and Box, '+' gives
				// Avatar and Aim, and '@' and '$' add a Floor under the avatar or box.
				case '*':
					out.add(new Aim("aim", i, j));
					out.add(new Box("box", i, j));
					break;
				case '@':
					out.add(new Avatar("avatar", i, j));
					out.add(new Floor("floor", i, j));
					break;
				case '+':
					out.add(new Avatar("avatar", i, j));
					out.add(new Aim("aim", i, j));
					break;
				case '$':
					out.add(new Box("box", i, j));
					out.add(new Floor("floor", i, j));
					break;
				case '#':
					out.add(new Wall("wall", i, j));
					break;
				default:
					// The offending character is printed before the level is rejected.
					System.out.println(p.charAt(i));
					throw new InvalidLevelException("invalid level-char");
				}
			}
			j++;
		}

	}

	private void setMark() {
		level[point.x][point.y] = '~';
	}

	private void setPoint(java.awt.Point point) {
		this.point = point;
	}

	
}
