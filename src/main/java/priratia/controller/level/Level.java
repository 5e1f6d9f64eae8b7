/*
 * Turns level text into games and games back into text, and saves and restores whole games with
 * Java serialization. Text loading splits the string into rows and fills a width-by-height board
 * from SaveFormat prototypes. It then floods Empty cells reachable from the border into Nirvana,
 * counts players, crates and goals, and checks that each player, crate and goal is enclosed by
 * walls. Last, it marks as dead the Empty cells in which a crate would be stuck. saveBoardAsLevel
 * runs the text path in reverse, cell by cell, through parseField. Binary loading limits which
 * class names the object stream may resolve.
 */
package priratia.controller.level;

import priratia.controller.ControllerGameInterface;
import priratia.exceptions.InvalidLevelDataException;
import priratia.game.Game;
import priratia.game.GameBoardElement;
import priratia.game.GameBoardInterface;
import priratia.game.GameData;
import priratia.game.GameDataInterface;
import priratia.game.GameInterface;
import priratia.game.Point;
import priratia.game.elements.Crate;
import priratia.game.elements.Empty;
import priratia.game.elements.GameElement;
import priratia.game.elements.Goal;
import priratia.game.elements.Nirvana;
import priratia.game.elements.Player;
import priratia.game.elements.Wall;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.apache.log4j.Logger;

public class Level implements LevelInterface {
	private static final Logger LOG = Logger.getLogger(Level.class);
	
	@Override
	public GameInterface load(String data, ControllerGameInterface controller) throws InvalidLevelDataException {
		return loadLevelData(data, controller);
	}
	
	/**
	 * Builds the board with y from the row index and x from the character index. A cell past the
	 * end of a short row gets the prototypes for a space, so a row "#@" on a board three wide gets
	 * a padded third cell.
	 */
	private GameInterface loadLevelData(String data, ControllerGameInterface controller) throws InvalidLevelDataException {
		// A blank string is rejected before splitting, which also guarantees a non-blank row, so
		// the two trimming loops below stop before the list runs out.
		if(data.trim().length() == 0) {
			throw new InvalidLevelDataException("Empty level string");
		}
		ArrayList<String> lines = new ArrayList<String>();
		Collections.addAll(lines, data.split("\r?\n"));
		// Blank rows at the start and end are dropped so they add no height; blank rows in the
		// middle stay.
		while(lines.get(0).matches("\\s*")) {
			lines.remove(0);
		}
		while(lines.get(lines.size()-1).matches("\\s*")) {
			lines.remove(lines.size()-1);
		}
		// Width is the longest row, so rows of length 5, 7 and 6 give a board 7 wide and 3 high.
		int width = 0;
		int height = lines.size();
		for (String line : lines) {
			width = Math.max(width, line.length());
		}
		GameDataInterface board = new GameData(width, height);
		for(int i=0; i<height; i++) {
			for(int j=0; j<width; j++) {
				LinkedList<GameElement> list = new LinkedList<GameElement>();
				if(j>=lines.get(i).length()) {
					list = SaveFormat.get(' ').getPrototypes();
				} else {
					// A character SaveFormat does not know fails the whole load, with that
					// character in the message.
					if(SaveFormat.get(lines.get(i).charAt(j)) == null) {
						throw new InvalidLevelDataException(lines.get(i).charAt(j)+" is an invalid character in a level file");
					}
					list = SaveFormat.get(lines.get(i).charAt(j)).getPrototypes();
				}
				board.setElements(j, i, list);
			}
		}

		Game game = new Game(controller, board);
		// The checks run in this order after the game is built. The Nirvana flood must come first
		// because it leaves Empty only on cells off the border, which isCorner requires. Any check
		// that throws aborts the load.
		divideEmptyAndNirvana(board);
		simpleValidityCheck(board);
		checkWallBounding(board);
		checkDeadlockAreas(board);
		
		return game;
	}
	
	/**
	 * Marks as dead each Empty cell that sits in a corner of two walls, then walks outward along
	 * both walls from each such corner. All corners are marked before any walk, so a walk can
	 * recognise the corner at its far end.
	 */
	private void checkDeadlockAreas(GameBoardInterface board) {
		LinkedList<GameBoardElement> list = board.getAllElementsOf(Empty.class);
		HashMap<GameBoardElement, CornerType> corners = new HashMap<GameBoardElement, CornerType>();
		for(GameBoardElement e : list) {
			CornerType type = isCorner(e, board);
			if(type != CornerType.NONE) {
				((Empty)e.getElement()).setDead(true);
				corners.put(e, type);
			}
		}
		for(Map.Entry<GameBoardElement, CornerType> e : corners.entrySet()) {
			Point pos = e.getKey().getPosition();
			// Each case picks the two walls the corner touches. The first walk follows the wall on
			// the x side and moves along y; the second follows the wall on the y side and moves
			// along x. Each walk moves away from the other wall.
			switch(e.getValue()) {
			   case UP_LEFT:
				   goAlongWall(board, pos, new Point(pos.getX()+1, pos.getY()), 0, -1);
				   goAlongWall(board, pos, new Point(pos.getX(), pos.getY()+1), -1, 0);
				   break;
			   case UP_RIGHT:
				   goAlongWall(board, pos, new Point(pos.getX()-1, pos.getY()), 0, -1);
				   goAlongWall(board, pos, new Point(pos.getX(), pos.getY()+1), 1, 0);
				   break;
			   case DOWN_LEFT:
				   goAlongWall(board, pos, new Point(pos.getX()+1, pos.getY()), 0, 1);
				   goAlongWall(board, pos, new Point(pos.getX(), pos.getY()-1), -1, 0);
				   break;
			   default:
				   goAlongWall(board, pos, new Point(pos.getX()-1, pos.getY()), 0, 1);
				   goAlongWall(board, pos, new Point(pos.getX(), pos.getY()-1), 1, 0);
			}
		}
	}
	
	/**
	 * Steps from start by (dx, dy) and checks that the cell beside it, shifted by the same step,
	 * is still a wall. Take a corner at (3,4) with walls at (4,4) and (3,5): walking up collects
	 * (3,3) and (3,2), and when it reaches a dead corner at (3,1) with (4,3), (4,2) and (4,1) all
	 * walls, both collected cells are marked dead. A goal, a cell without Empty, or a gap in the
	 * wall ends the walk with nothing marked.
	 */
	private void goAlongWall(GameBoardInterface board, Point start, Point wall, int dx, int dy) {
		boolean stillWall = true;
		Point currentPos = start;
		Point currentWall = wall;
		LinkedList<GameElement> deadElements = new LinkedList<GameElement>();
		while(stillWall) {
			currentPos = new Point(currentPos.getX()+dx, currentPos.getY()+dy);
			currentWall = new Point(currentWall.getX()+dx, currentWall.getY()+dy);
			if(board.isElementAt(currentPos, Goal.class)) {
				return;
			} else if(!board.isElementAt(currentPos, Empty.class)) {
				return;
			} else if(!board.isElementAt(currentWall, Wall.class)) {
				return;
			}
			// Only the first Empty in the cell is examined; the break moves on to the next step.
			LinkedList<GameElement> elements = board.getElements(currentPos);
			for(GameElement element : elements) {
				if(element instanceof Empty) {
					if(((Empty)element).isDead()) {
						markAsDead(deadElements);
						return;
					} else {
						deadElements.add(element);
						break;
					}
				}
			}
		}
	}
	
	private void markAsDead(LinkedList<GameElement> elements) {
		for(GameElement e : elements) {
			if(e instanceof Empty) {
				((Empty)e).setDead(true);
			}
		}
	}
	
	/**
	 * The constants name which pair of orthogonal neighbours are walls, as decided in isCorner;
	 * NONE means there is no such pair.
	 */
	private enum CornerType {
		DOWN_RIGHT, DOWN_LEFT, 
		UP_RIGHT, UP_LEFT,
		NONE;
	}
	
	/**
	 * Tries the right neighbour first, then the left, each paired with the cell at y+1 and then
	 * y-1. If the right is a wall but neither vertical neighbour is, the left side is never tried
	 * and NONE results. It throws for a cell on the border, which the Nirvana flood beforehand
	 * rules out for Empty cells.
	 */
	private CornerType isCorner(GameBoardElement e, GameBoardInterface board) {
		Point pos = e.getPosition();
		if(!board.checkCoordinates(pos.getX()-1, pos.getY()-1) || 
		   !board.checkCoordinates(pos.getX()+1, pos.getY()+1)) {
		   throw new RuntimeException(); 	
		} else {
			if(board.isElementAt(pos.getX()+1, pos.getY(), Wall.class)) {
				if(board.isElementAt(pos.getX(), pos.getY()+1, Wall.class)) {
					return CornerType.UP_LEFT;
				} else if(board.isElementAt(pos.getX(), pos.getY()-1, Wall.class)) {
					return CornerType.DOWN_LEFT;
				}
			} else if(board.isElementAt(pos.getX()-1, pos.getY(), Wall.class)) {
				if(board.isElementAt(pos.getX(), pos.getY()+1, Wall.class)) {
					return CornerType.UP_RIGHT;
				} else if(board.isElementAt(pos.getX(), pos.getY()-1, Wall.class)) {
					return CornerType.DOWN_RIGHT;
				}
			}
		}
		return CornerType.NONE;
	}
	
	/**
	 * Check if every crate, player or goal is surrounded by walls
	 * @param board
	 * @throws InvalidLevelDataException
	 */
	public void checkWallBounding(GameBoardInterface board) throws InvalidLevelDataException {
		for(int x = 0; x<board.getWidth(); x++) {
			for(int y = 0; y<board.getHeight(); y++) {
				// Each matching cell gets its own flood. A cell holding both a player and a goal
				// is reported as a player, because the first matching branch wins.
				if(board.isElementAt(new Point(x, y), Player.class)) {
					if(!checkInWallBounding(new Point(x,y), board)) {
						throw new InvalidLevelDataException("Player not surrounded by walls");
					}
				} else if(board.isElementAt(new Point(x, y), Crate.class)) {
					if(!checkInWallBounding(new Point(x,y), board)) {
						throw new InvalidLevelDataException("Crate not surrounded by walls");
					}
				} else if(board.isElementAt(new Point(x,y), Goal.class)) {
					if(!checkInWallBounding(new Point(x,y), board)) {
						throw new InvalidLevelDataException("Goal not surrounded by walls");
					}
				}
			}
		}
	}
	
	
	
	private boolean checkInWallBounding(Point p, GameBoardInterface board) {
		return floodToWall(board, p.getX(), p.getY(), generateBooleanBoard(board.getWidth(), board.getHeight()));
	}
	
	/**
	 * Spreads from (x, y) through cells without walls and returns false once any branch steps off
	 * the board, meaning an open path to the edge. Flooded cells and wall cells return true, so
	 * every branch ends. The non-short-circuit & runs all four branches even after one yields
	 * false. Walls are matched through contains, so by element equality.
	 */
	private boolean floodToWall(GameBoardInterface board, int x, int y, boolean[][] flooded) {
		if(!board.checkCoordinates(x, y)) {
			return false;
		} else  if (flooded[x][y]==true || board.getElements(x, y).contains(new Wall())) {
			return true;
		}
		flooded[x][y] = true;
		return floodToWall(board, x+1, y, flooded) & floodToWall(board, x-1, y, flooded) &
			   floodToWall(board, x, y+1, flooded) & floodToWall(board, x, y-1, flooded);
	}
	
	/**
	 * Gives each bounding check a fresh visited map, indexed [x][y].
	 */
	private boolean[][] generateBooleanBoard(int width, int height) {
		boolean[][] field = new boolean[width][height];
		for(int x=0; x<width; x++) {
			for(int y=0; y<height; y++) {
				field[x][y] = false;
			}
		}
		return field;
	}
	
	/**
	 * checks if there are enough elements for a correct level
	 * @param board
	 * @throws InvalidLevelDataException
	 */
	public void simpleValidityCheck(GameBoardInterface board) throws InvalidLevelDataException {
		// Counts elements, not cells, so a player standing on a goal adds to both numPlayer and
		// numGoal.
		int numPlayer = 0;
		int numCrate = 0;
		int numGoal = 0;
		for(int x=0; x<board.getWidth(); x++) {
			for(int y=0; y<board.getHeight(); y++) {
				for (GameElement e : board.getElements(x, y)) {
					if(e instanceof Player) {
						numPlayer++;
					} else if(e instanceof Crate) {
						numCrate++;
					} else if(e instanceof Goal) {
						numGoal++;
					}
				}
			}
		}
		// Conditions are tested in this order and only the first failure is reported; 2 crates and
		// 1 goal yield "2 crates on board, but 1 goals".
		if(numPlayer==0) {
			throw new InvalidLevelDataException("No player on board");
		} else if(numPlayer>1) {
			throw new InvalidLevelDataException("More than 1 player on board");
		} else if(numCrate==0) {
			throw new InvalidLevelDataException("No crate on the board");
		} else if(numCrate!=numGoal) {
			throw new InvalidLevelDataException(numCrate+" crates on board, "
					+ "but "+numGoal+" goals");
		}
	}
	
	/**
	 * Maps a cell's elements to one save character, matching by equality with freshly built
	 * elements. A single element may be Wall, Nirvana, Empty or Goal, and Nirvana and Empty both
	 * become FREE. Two elements must be a Player or a Crate on Empty or on a Goal. Any other
	 * combination throws.
	 */
	private char parseField(LinkedList<GameElement> field) throws InvalidLevelDataException {
		if(field.size()==1) {
			if(field.contains(new Wall())) {
				return SaveFormat.WALL.getCode();
			} else if(field.contains(new Nirvana())) {
				return SaveFormat.FREE.getCode();
			} else if(field.contains(new priratia.game.elements.Empty())) {
				return SaveFormat.FREE.getCode();
			} else if(field.contains(new Goal())) {
				return SaveFormat.GOAL.getCode();
			}
			throw new InvalidLevelDataException(field.toString()+" is not parsable for "
					+ "ordinary level file"); 
		} else if(field.size()==2) {
			if(field.contains(new priratia.game.elements.Empty())) {
				if(field.contains(new Player())){
					return SaveFormat.PLAYER.getCode();
				} else if(field.contains(new Crate())){
					return SaveFormat.CRATE.getCode();
				} else {
					throw new InvalidLevelDataException("A game field cannot be saved as ordinary"
							+ " level data, if there is sth different on an empty"
							+ " field as a player or a crate "+field.toString());
				}
			} else if(field.contains(new Goal())) {
				if(field.contains(new Player())) {
					return SaveFormat.PLAYER_ON_GOAL.getCode();
				} else if(field.contains(new Crate())){
					return SaveFormat.CRATE_ON_GOAL.getCode();
				} else {
					throw new InvalidLevelDataException("A game field cannot be saved as ordinary"
							+ " level data, if there is sth different on a goal"
							+ " as a player or a crate "+field.toString());
				}
			}
			throw new InvalidLevelDataException("A game field cannot be saved as ordinary"
					+ " level data, if it contains 2 elements and none of them is"
					+ " an empty field or a goal "+field.toString());
		}
		throw new InvalidLevelDataException("A game field cannot be saved as ordinary"
				+ " level data, if it contains more than "
				+ " 2 elements "+field.toString());
	}
	
	/**
	 * Divides {@link priratia.game.elements.Empty} (accessible)
	 * from {@link Nirvana} (inaccessible)
	 * @param board
	 */
	private void divideEmptyAndNirvana(GameBoardInterface board) {
		// Seeds a flood from every cell of the top and bottom rows and the left and right columns.
		// Any Empty linked to the edge through Empty cells thus becomes Nirvana, and only enclosed
		// Empty stays.
		for(int x=0; x<board.getWidth(); x++) {
			flood(board, x, 0, priratia.game.elements.Empty.class, Nirvana.class);
			flood(board, x, board.getHeight()-1, priratia.game.elements.Empty.class, Nirvana.class);
		}
		for(int y=0; y<board.getHeight(); y++) {
			flood(board, 0, y, priratia.game.elements.Empty.class, Nirvana.class);
			flood(board, board.getWidth()-1, y, priratia.game.elements.Empty.class, Nirvana.class);
		}
	}
	
	/**
	 * Swaps one old-type element in the cell for a new replace-type instance, keeps the rest, then
	 * recurses into the four neighbours. A cell that no longer holds the old type stops the
	 * spread, so replaced cells and walls end the recursion. Both types are created by reflection;
	 * if creation fails, the error is logged and that branch stops.
	 */
	private void flood(GameBoardInterface board, int x, int y, Class<? extends GameElement> old, Class<? extends GameElement> replace) {
		try {
			if(board.checkCoordinates(x, y)) {
				if (board.getElements(x, y).contains(old.newInstance())) {
					LinkedList<GameElement> list = board.getElements(x, y);
					list.remove(old.newInstance());
					list.add(replace.newInstance());
					board.setElements(x, y, list);
					flood(board, x+1, y, old, replace);
					flood(board, x-1, y, old, replace);
					flood(board, x, y+1, old, replace);
					flood(board, x, y-1, old, replace);
				}
			}
		} catch (InstantiationException e) {
			LOG.error("When flooding, we tried to instanciate "+old.getCanonicalName());
		} catch (IllegalAccessException e) {
			LOG.error("Illegal argument for flooding (old: "+old.getCanonicalName()+")");
		}
	}

	/**
	 * Writes one text row per board row, ending each with "\n". Trailing space characters are cut,
	 * and loading pads short rows back with the prototypes for a space.
	 */
	@Override
	public String saveBoardAsLevel(GameBoardInterface board) throws InvalidLevelDataException {
		StringBuffer line = null;
		StringBuffer result =  new StringBuffer();
		for (int y = 0; y < board.getHeight(); y++) {
			line = new StringBuffer();
			for (int x = 0; x < board.getWidth(); x++) {
				line.append(parseField(board.getElements(x, y)));
			}
			while(line.length()>0 && line.charAt(line.length()-1) == ' ') {
				line.deleteCharAt(line.length()-1);
			}
			result.append(line);
			result.append("\n");
		}
		return result.toString();
	}

	@Override
	public void save(GameInterface game, OutputStream o) throws IOException {
		// Serialises the whole game object graph; closing the object stream also closes o.
		ObjectOutputStream objectStream = new ObjectOutputStream(o);
		objectStream.writeObject(game);
		objectStream.close();
	}

	@Override
	public GameInterface load(InputStream is, ControllerGameInterface controller) throws IOException, InvalidLevelDataException {
		// Each class named in the stream passes through isSaveGameClass before it is resolved. A
		// rejected name raises InvalidClassException, which is an IOException and leaves this
		// method unchanged.
		ObjectInputStream objectInput = new ObjectInputStream(is) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				if(!isSaveGameClass(desc.getName())) {
					throw new InvalidClassException(desc.getName(), "Class not allowed in a save game");
				}
				return super.resolveClass(desc);
			}
		};
		try {
			GameInterface game = (GameInterface) objectInput.readObject();
			// The caller's controller is attached to the restored game before it is returned.
			game.setController(controller);
			return game;
		} catch (ClassNotFoundException e) {
			throw new InvalidLevelDataException("Save game could not be loaded");
		}
	}

	/**
	 * Strips array brackets from a descriptor name, then unwraps an object element type, so
	 * "[[Lpriratia.game.Point;" becomes "priratia.game.Point" and passes. A single letter left
	 * after brackets, as in "[I", is a primitive array and passes. Any other name passes only if
	 * it is in the priratia. or java. packages.
	 */
	private static boolean isSaveGameClass(String name) {
		String type = name;
		while(type.startsWith("[")) {
			type = type.substring(1);
		}
		if(type.startsWith("L") && type.endsWith(";")) {
			type = type.substring(1, type.length()-1);
		} else if(type.length() == 1 && name.startsWith("[")) {
			return true;
		}
		return type.startsWith("priratia.") || type.startsWith("java.");
	}
}
