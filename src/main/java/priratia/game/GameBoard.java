package priratia.game;

import priratia.game.elements.GameElement;
import priratia.game.elements.Goal;
import priratia.game.elements.MoveableGameElement;
import priratia.game.elements.Player;
import priratia.game.elements.StaticGameElement;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The game board has functions for managing the elements on the board.
 * Especially it can collect game elements at position x,y.
 *
 */
public class GameBoard implements GameBoardInterface, Serializable{
	
	private static final long serialVersionUID = -7537369690059290240L;

	/**
	 * Static, so it is not part of the serialized board.
	 */
	private static Logger log = Logger.getLogger(GameBoard.class);
	/**
	 * The board data structure within the game.<br>
	 * An array of array of lists, indexed as [x][y].
	 * Each cell holds the list of elements placed on that position.
	 */
	private LinkedList<GameElement>[][] theBoard;
	
	/**
	 * The board is fully empty. I mean there were no new list defined on any cell.
	 * 
	 * @param width
	 *            the size of the board
	 * @param height
	 *            the size of the board
	 */
	public GameBoard(int width, int height){
		// Cells start as null and are filled by nullCheck or setElements. Java cannot create
		// generic arrays, so a raw LinkedList array is used.
		theBoard = new LinkedList[width][height];
		goalCache = new HashMap<Point, Goal>();
	}
	
	/**
	 * Creates a board without any data structure; for subclasses only.
	 */
	protected GameBoard(){ }

	/**
	 * Quite self-describing.
	 * @param elementClass is any type of {@link GameElement}
	 * @return the count of elements of the given class exists on the board.
	 */
	public int getElementCount(Class<? extends GameElement> elementClass){
		// For Goal this counts cache entries, one per cached cell.
		return getAllElementsOf(elementClass).size();
	}
	
	/**
	 * can a specific class of elements can be found within the linked list?
	 * @param elements
	 * @param elementClass
	 * @return true if found
	 */
	private boolean containsElementOfClass(LinkedList<GameElement> elements, Class<? extends GameElement> elementClass) {
		for(GameElement e: elements){
			// Exact class match: subclasses of elementClass do not count.
			if (e.getClass() == elementClass)
				return true;
		}
		return false;
	}
	
	public boolean isElementAt(Point position, Class<? extends GameElement> elementClass){
		return isElementAt(position.getX(), position.getY(), elementClass);
	}

	public Point getPosition(GameElement element) {
		LinkedList<GameBoardElement> allElements = getAllElements();
		for (GameBoardElement gameBoardElement : allElements ) {
			// Compares by identity, so an equal but distinct element is not found. The first hit
			// in x-then-y order wins; null if absent.
			if (gameBoardElement.getElement() == element)
				return gameBoardElement.getPosition();
		}
		return null;
	}

	public LinkedList<GameElement> getElements(int x, int y) {
		return getElements(new Point(x, y));
	}

	private Point playerPos = null;
	
	public LinkedList<GameElement> getElementsFast(Point coord) {
		if(	!checkCoordinates(coord) )
			throw new IllegalArgumentException("Coordinates not valid");
		nullCheck(coord.getX(),coord.getY());
		// Returns the live list, so changes here change the board. nullCheck runs first, so the
		// result is never null, even for a cell never set.
		return theBoard[coord.getX()][coord.getY()];
	}
	
	public LinkedList<GameElement> getElements(Point coord) {
		if(	!checkCoordinates(coord) ) 
			throw new IllegalArgumentException("Coordinates not valid");
		nullCheck(coord.getX(),coord.getY());
		// Returns a copy. Adding to it changes nothing until it is passed back to setElements, as
		// addElement does.
		return createClone(theBoard[coord.getX()][coord.getY()]);
	}
	
	public Point getPlayerPos(){
		return playerPos;
	}
	
	/* TODO think about transform all elements passed in one single list then
	 * clone the list just once!!
	 */
	public void setElements(Point coord, LinkedList<GameElement> elementList) {
			if (elementList == null)
				throw new NullPointerException("It is illegal to set null as list to a board position");
			try{
				// The list is copied, so later changes to the caller's list never reach the board.
				// A negative or too large coordinate comes out as IllegalArgumentException.
				theBoard[coord.getX()][coord.getY()] = createClone(elementList);
			}catch (ArrayIndexOutOfBoundsException e){
				throw new IllegalArgumentException(e.toString());
			}
			
			boolean goalFound = false;
			for( GameElement e : elementList ){
				// cache the player
				if(e instanceof Player){
					// Keeps the Point of the last list set that held a Player, stored by
					// reference.
					playerPos = coord;
				}
				
				// cache the goals, too
				if(e instanceof Goal){
					if(!goalFound){  // caching of first found goal
						// Goals are cached under their cell's Point so
						// getAllElementsOf(Goal.class) can skip the board scan.
						goalCache.put(coord, (Goal)e);
						goalFound = true;
					}else{
						goalCacheCorrupt = true;
					}
				}
			}
	}
	
	/**
	 * cloning a list, also the list itself, but not the pure elements
	 * @param list is the list to "clone".
	 * @return a list of the same size containing new "pointers" to the same content.
	 */
	public LinkedList<GameElement> createClone(LinkedList<GameElement> list){
		if(list == null){
			log.error("How create a clone of null?");
			throw new NullPointerException("How create a clone of null?");
		}
	
		LinkedList<GameElement> after = null;
		try{
			after = ((LinkedList<GameElement>) list.clone()); 
		}catch(ClassCastException e ){
			log.error("creating a clone faild, system will exit.",e);
			// Exits with status 3 rather than returning null.
			System.exit(3);
		}
		return after;
	}
	
	public void setElements(int x, int y, LinkedList<GameElement> elementList) {
		setElements(new Point(x, y), elementList);
	}

	public int getHeight() {
		// Height is read from column 0, so this needs a width of at least one.
		return theBoard[0].length;
	}

	public int getWidth() {
		return theBoard.length;
	}

	public boolean checkCoordinates(Point position) {
		return checkCoordinates(position.getX(), position.getY());
	}

	public boolean checkCoordinates(int x, int y) {
		if(x < 0 || x >= theBoard.length)
			return false;
		if(y < 0 || y >= theBoard[0].length)
			return false;
		return true;
	}
	
	private void nullCheck(int x, int y) {
		// cells are filled lazily, so create an empty list instead of leaving null
		if(	theBoard[x][y] == null )
			theBoard[x][y] = new LinkedList<GameElement>();
	}

	public void addElement(int x, int y, GameElement element) {
		nullCheck(x,y);
		log.debug(new StringBuilder("addElement(")
				.append(x)
				.append(", ")
				.append(y)
				.append(", ")
				.append(element)
				.append(") - will be redirect as set(x, y, get(x,y).add(element) )")
				.toString());
		// The cell is copied, the element added, and setElements copies again and refreshes the
		// player and goal caches. Adding straight to the live list would bypass those caches.
		LinkedList<GameElement> newList = getElements(x, y);
		newList.add(element);
		setElements(x,y,newList);
	}
	
	/**
	 * finds all elements of the board
	 * @return a new list containing pairs of GameBoardElements: position and GameElement.
	 */
	public LinkedList<GameBoardElement> getAllElements() {
		LinkedList<GameBoardElement> allElements = 
			new LinkedList<GameBoardElement>();
		for (int x = 0; x < getWidth(); x++) {
			for (int y = 0; y < getHeight(); y++) {
				nullCheck(x, y);
				for (GameElement gameElement : theBoard[x][y]) {
					allElements.add(
							new GameBoardElement(
									new Point(x, y), gameElement));
				}
			}
		}
		return allElements;
	}

	private HashMap<Point, Goal> goalCache = null;
	private boolean goalCacheCorrupt = false;
	
	/**
	 * finds all elements of a certain type; goals are taken from the goal cache
	 * as long as it is valid.
	 * @return all GameBoardElements of one kind.
	 */
	public LinkedList<GameBoardElement> getAllElementsOf(Class<? extends GameElement> elementClass) {
		LinkedList<GameBoardElement> returningElements = 
			new LinkedList<GameBoardElement>();
		// Goals come from the cache in HashMap order, not board order.
		if( elementClass == Goal.class && !goalCacheCorrupt){
			for(Map.Entry<Point,Goal> e : goalCache.entrySet()){
				returningElements.add(new GameBoardElement(e.getKey(), e.getValue()));
			}
			return returningElements;
		}
		LinkedList<GameBoardElement> allElements = getAllElements();

		for (GameBoardElement gameBoardElement : allElements) {
			if (gameBoardElement.getElement().getClass() == elementClass)
				returningElements.add(gameBoardElement);
		}
		return returningElements;
	}
	
	
	

	public LinkedList<GameBoardElement> getAllElementsOf(GameElement element) {
		LinkedList<GameBoardElement> allElements = getAllElements();
		LinkedList<GameBoardElement> returningElements = 
			new LinkedList<GameBoardElement>();

		for (GameBoardElement gameBoardElement : allElements) {
			// Uses equals, unlike getPosition, so every equal element matches.
			if (gameBoardElement.getElement().equals(element))
				returningElements.add(gameBoardElement);
		}
		return returningElements;
	}

	public GameBoard clone() {
		GameBoard newBoard = 
			new GameBoard(this.getWidth(), this.getHeight());

		for (GameBoardElement gameBoardElement : this) { // routes "public Iterator<GameBoardElement> iterator()"
			// Each element is cloned, so the copy shares no elements with this board. Its caches
			// are rebuilt through addElement.
			GameElement clonedElement = gameBoardElement.getElement().clone();
			newBoard.addElement(gameBoardElement.getPosition().getX(), 
					gameBoardElement.getPosition().getY(), 
					clonedElement);
		}
		// The copy shares this board's Point instance.
		newBoard.playerPos = playerPos;
		return newBoard;
	}

	/**
	 * Adds a instance of the iterator for this class to this class.
	 * So you dont have to do: <br>
	 * <code>	GameBoardIterator holder = gameBoard.getIterator(); while( holder.hasNext(); ){ do_with(holder.next()); }</code><br>
	 * you can do this instead:<br>
	 * <code> for(GameBoardElement g : gameBoard) do_with(); </code><br>
	 */
	public Iterator<GameBoardElement> iterator(){
		// Each call gives a fresh iterator, which counts the elements when it is created.
		return new GameBoardIterator(this);
	}

	public boolean isBlocking(Point pos, Class<? extends GameElement> elementClass) {
		return isBlocking(pos.getX(), pos.getY(), elementClass);
	}

	public boolean isBlocking(int x, int y, Class<? extends GameElement> elementClass) {
		if(elementClass == null)
			throw new IllegalArgumentException("One of the parameters was null!");
		if(!checkCoordinates(x,y))
			throw new IllegalArgumentException("Parameters not in range");
		nullCheck(x, y);
		for(GameElement e : theBoard[x][y]){
			// One element that cannot cope with the class is enough to block; an empty cell never
			// blocks.
			if( !e.canCopeWith(elementClass))
				return true;
		}
		return false;
	}

	public boolean isNonMovableBlocking(Point pos, Class<? extends GameElement> elementClass) {
		return isNonMovableBlocking(pos.getX(), pos.getY(), elementClass);
	}

	public boolean isNonMovableBlocking(int x, int y, Class<? extends GameElement> elementClass) {
		if(elementClass == null)
			throw new IllegalArgumentException("One of the parameters was null!");
		if(!checkCoordinates(x,y))
			throw new IllegalArgumentException("Parameters not in range");
		nullCheck(x, y);
		for(GameElement e : theBoard[x][y]){
			// A movable element blocks only if the class can neither share its cell nor move it.
			// Elements that are neither movable nor static are ignored.
			if(e instanceof MoveableGameElement){
				MoveableGameElement mov = (MoveableGameElement)e;
				if(!mov.canCopeWith(elementClass)
				&& !mov.isMovableBy(elementClass)	)
					return true;
			}else if(e instanceof StaticGameElement){
				if(!e.canCopeWith(elementClass))
					return true;
			}
		}
		return false;
	}

	public boolean isElementAt(int x, int y, Class<? extends GameElement> elementClass) {
		nullCheck(x, y);
		LinkedList<GameElement> elements = theBoard[x][y];
		return containsElementOfClass(elements, elementClass);
	}
	

	
}
