package priratia.game;

import priratia.game.elements.GameElement;

import java.util.LinkedList;

/**
 * Iterable lets a board be walked with for-each; in GameBoard the order is row by row, and within
 * a cell in list order. Cloneable marks clone support, and GameBoard.clone also clones each
 * element.
 */
public interface GameBoardInterface extends Iterable<GameBoardElement>, Cloneable{

	/**
	 * All the elements, which are put in one field of the gameBoard:
	 * @param x is the x coordinate of the place of the elements.
	 * @param y is the y coordinate of the place of the elements.
	 * @return the list - as much as there are within the field. Can be 0 to Integer.MAX_VALUE.
	 */
	public abstract LinkedList<GameElement> getElements(int x, int y);

	/**
	 * All elements, which are put in one field of the board.
	 * @param coord is the coordinates of the place of the elements.
	 * @return the list - as much as there are within the field. Can be 0 to Integer.MAX_VALUE.
	 */
	public abstract LinkedList<GameElement> getElements(Point coord);
	
	/**
	 * USE ONLY WHEN YOU KNOW WHAT YOU DO!
	 * this method does not create a clone; changes to the returned list
	 * change the board directly.
	 * 
	 * @param p the position
	 * @return the original LinkedList the GameElements within.
	 */
	public abstract LinkedList<GameElement> getElementsFast(Point p);
	
	
	/**
	 * @param e a list, which should be cloned. The list itself only,
	 * NOT the elements themself.
	 * @return a new LinkedList<GameElement> holding the same elements
	 */
	public abstract LinkedList<GameElement> createClone(LinkedList<GameElement> e);
	
	/**
	 * @param x is the x coordinate of the place of the element.
	 * @param y is the y coordinate of the place of the element.
	 * @param elementList is a completed list of elements, which should be put to the field.
	 */
	public abstract void setElements(int x, int y,
			LinkedList<GameElement> elementList);

	/**
	 * @param coord is the coordinates of the place of the element.
	 * @param elementList is a completed list of elements, which should be put to the field. Can be 0 to Integer.MAX_VALUE.
	 */
	public abstract void setElements(Point coord,
			LinkedList<GameElement> elementList);

	/**
	 * @param x is the x coordinate of the place of the element.
	 * @param y is the y coordinate of the place of the element.
	 * @param element is a single element, which should be put to the field.
	 * @see {@link GameBoard}
	 */
	public abstract void addElement(int x, int y, GameElement element);

	/**
	 * In GameBoard this is the cell of the last list set that held a Player, and null until such a
	 * list is set.
	 */
	public abstract Point getPlayerPos();
	
	/**
	 * @return Longest X dimension of the board.
	 */
	public abstract int getWidth();

	/**
	 * @return Longest Y dimension of the board.
	 */
	public abstract int getHeight();

	/**
	 * Check if the coordinates are valid for setting an element
	 * @param position the position to check
	 * @return true, if the element belongs to the game board, false if not.
	 */
	public abstract boolean checkCoordinates(Point position);
	
	/**
	 * Check if the coordinates are valid for setting an element
	 * @param x the x coordinate to check
	 * @param y the y coordinate to check
	 * @return true, if the element belongs to the game board, false if not.
	 */
	public abstract boolean checkCoordinates(int x, int y);
	
	/**
	 * Finding the given element instance on the board.
	 * @return null or the position, where the element is.
	 */
	public abstract Point getPosition(GameElement element);
	
	/** 
	 * checks, if an element of the given class is placed
	 * at the given position.
	 */
	public abstract boolean isElementAt(Point position,
			Class<? extends GameElement> elementClass);

	
	/** 
	 * checks, if an element of the given class is placed
	 * at the given position.
	 */
	public abstract boolean isElementAt(int x, int y,
			Class<? extends GameElement> elementClass);
	
	/**
	 * Counts only exact class matches. In GameBoard, goals are counted from its goal cache rather
	 * than by scanning the board.
	 */
	public int getElementCount(Class<? extends GameElement> elementClass);

	/** 
	 * finds all elements, which are like given one.
	 */
	public abstract LinkedList<GameBoardElement> getAllElementsOf(
			GameElement element);

	/** 
	 * finds all elements, which are of a certain type.
	 */
	public abstract LinkedList<GameBoardElement> getAllElementsOf(
			Class<? extends GameElement> elementClass);

	/** 
	 * finds all elements of the board
	 */
	public abstract LinkedList<GameBoardElement> getAllElements();

	/**
	 * by unit test, for example, you could need about a fast way to answer the question:
	 * "is way blocked in a position for this kind of game element, or not?" 
	 * @param pos is position of field,
	 * @param elementClass is a the game element to check
	 * @return true if an element on this field cannot cope with the given game element.
	 */
	public boolean isBlocking(Point pos, Class<? extends GameElement> elementClass);

	/**
	 * by unit test, for example, you could need about a fast way to answer the question:
	 * "is way blocked in a position for this kind of game element, or not?" 
	 * @param x y is position of field,
	 * @param elementClass is a the game element to check
	 * @return true if an element on this field cannot cope with the given game element.
	 */
	public boolean isBlocking(int x, int y, Class<? extends GameElement> elementClass);
	
	/**
	 * by unit test, for example, you could need about a fast way to answer the question:
	 * "is way blocked in a position for this kind of game element, or not?" 
	 * statically blocked fields are:
	 * 		Walls
	 * 		Crates (a non pushable) 
	 * @param pos is position on the field,
	 * @param elementClass is a the game element to check
	 * @return true if the field is blocked for this game element by something it cannot move.
	 */
	public boolean isNonMovableBlocking(Point pos, Class<? extends GameElement> elementClass);

	/**
	 * Same as the Point overload. In GameBoard a null class or out-of-range coordinates throw
	 * IllegalArgumentException, and an empty cell gives false. Walls block always; a crate blocks
	 * only if the class cannot push it.
	 */
	public abstract boolean isNonMovableBlocking(int x, int y,
			Class<? extends GameElement> elementClass);

}
