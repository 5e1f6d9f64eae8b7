package priratia.game;

import priratia.game.elements.Crate;
import priratia.game.elements.Empty;
import priratia.game.elements.GameElement;
import priratia.game.elements.Goal;
import priratia.game.elements.MoveableGameElement;
import priratia.game.elements.Player;
import priratia.game.elements.StaticGameElement;
import priratia.game.elements.Wall;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.PriorityQueue;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * class for all utility methods
 */
public class GameUtility
{	private static Logger log = Logger.getLogger(GameUtility.class); // logger
	
	/**
	 * Shared by findShortestPath and its helpers, and replaced on every call to findShortestPath,
	 * so one search's state never carries into the next.
	 */
	private static PriorityQueue<Node> openList = null; // list of open nodes
	private static HashMap<Point, Node> closedList = null; // list of closed nodes
	private static Node startNode = null; // start node
	private static Node endNode = null; // end node
	
	protected GameUtility ()
	{
	}
	
	/**
	 * Run-length code of crate positions, walking column by column (x outer, y inner). Each crate
	 * is '$' and the count of non-crate cells before it is written first. Example: crates at (0,1)
	 * and (0,2) give "1$$". Trailing non-crate cells are never written.
	 */
	public static String hashBoxes (GameBoardInterface board)
	{
		StringBuffer buffer = new StringBuffer();
		
		int counter = 0;
		
		for (int x = 0; x < board.getWidth(); x++)
		{
			for (int y = 0; y < board.getHeight(); y++)
			{
				if (board.isElementAt(x, y, Crate.class))
				{
					if (counter > 0)
					{
						buffer.append(counter);
						counter = 0;
					}
					
					buffer.append('$');
				}
				else
				{
					counter++;
				}
			}
		}
		
		return buffer.toString();
	}
	
	/**
	 * Same coding as hashBoxes, with '@' for the player. Crate is tested first, so a cell holding
	 * both is written as '$'.
	 */
	public static String hashMovableBoard (GameBoardInterface board)
	{
		StringBuffer buffer = new StringBuffer();
		
		int counter = 0;
		
		for (int x = 0; x < board.getWidth(); x++)
		{
			for (int y = 0; y < board.getHeight(); y++)
			{
				if (board.isElementAt(x, y, Crate.class))
				{
					if (counter > 0)
					{
						buffer.append(counter);
						counter = 0;
					}
					
					buffer.append('$');
				}
				else if (board.isElementAt(x, y, Player.class))
				{
					if (counter > 0)
					{
						buffer.append(counter);
						counter = 0;
					}
					
					buffer.append('@');
				}
				else
				{
					counter++;
				}
			}
		}
		
		return buffer.toString();
	}
	

	
	/**
	 * Stops checking further crates once one is found, since || short-circuits. An empty crate
	 * list gives false.
	 */
	public static boolean isSimpleDeadlock (GameBoardInterface board)
	{
		LinkedList<GameBoardElement> crates = board.getAllElementsOf(Crate.class);
		boolean deadlock = false;
		for (GameBoardElement crate : crates)
		{
			deadlock = deadlock || isSimpleDeadlockWith(board, crate);
		}
		
		return deadlock;
	}
	
	/**
	 * Non-crates and crates on a goal are never deadlocked. A dead Empty on the crate's cell
	 * decides at once; otherwise the 2x2 block test decides.
	 */
	public static boolean isSimpleDeadlockWith (GameBoardInterface board, GameBoardElement crate)
	{
		if (!(crate.getElement() instanceof Crate))
		{
			return false;
		}
		
		if (board.isElementAt(crate.getPosition(), Goal.class))
		{
			return false;
		}
		
		LinkedList<GameElement> elements = board.getElements(crate.getPosition());
		
		for (GameElement e : elements)
		{
			if (e instanceof Empty && ((Empty)e).isDead())
			{
				return true;
			}
		}
		
		return isPartOfBunch (board, crate.getPosition());
	}
	
	private static boolean isPartOfBunch (GameBoardInterface board, Point pos)
	{
		int x = pos.getX();
		int y = pos.getY();
		
		// All eight neighbours must be on the board, otherwise this throws.
		if (!board.checkCoordinates(x - 1, y - 1) || !board.checkCoordinates(x + 1, y + 1))
		{
			throw new RuntimeException();
		}
		
		// Looks for a 2x2 block of walls or crates that contains this crate. When the right cell
		// is free, the left cell plus the cells above or below on that side must be blocked. When
		// the right cell is blocked, the cells above or below on the right side must be blocked.
		if (!(board.isElementAt(x + 1, y, Wall.class) || board.isElementAt(x + 1, y, Crate.class)))
		{
			if (board.isElementAt(x - 1, y, Wall.class) || board.isElementAt(x - 1, y, Crate.class))
			{
				if ((board.isElementAt(x, y + 1, Wall.class) || board.isElementAt(x, y + 1, Crate.class)) && 
						(board.isElementAt(x - 1, y + 1, Wall.class) || board.isElementAt(x - 1, y + 1, Crate.class)))
				{
					return true;
				}
				else if ((board.isElementAt(x, y - 1, Wall.class) || board.isElementAt(x, y - 1, Crate.class)) &&
						(board.isElementAt(x - 1, y - 1, Wall.class) || board.isElementAt(x - 1, y - 1, Crate.class)))
				{
					return true;
				}
			}
		}
		else
		{
			if ((board.isElementAt(x, y + 1, Wall.class) || board.isElementAt(x, y + 1, Crate.class)) && 
					(board.isElementAt(x + 1, y + 1, Wall.class) || board.isElementAt(x + 1, y + 1, Crate.class)))
			{
				return true;
			}
			else if ((board.isElementAt(x, y - 1, Wall.class) || board.isElementAt(x, y - 1, Crate.class)) &&
					(board.isElementAt(x + 1, y - 1, Wall.class) || board.isElementAt(x + 1, y - 1, Crate.class)))
			{
				return true;
			}
		}
		
		return false;
	}
	
	
	
	
	
	/**
	 * returns the position of the next tile
	 * @param position source position
	 * @param direction movement direction
	 * @return next position
	 */
	public static Point getNextPosition(Point position, EnumDirection direction)
	{
		// y grows downward, so UP subtracts one. Any other direction returns the same Point
		// object, not a new one.
		Point newPosition = null;

		switch (direction)
		{
			case LEFT:
					newPosition = new Point(position.getX() - 1, position.getY());
				break;
			case RIGHT:
					newPosition = new Point(position.getX() + 1, position.getY());
				break;
			case UP:
					newPosition = new Point(position.getX(), position.getY() - 1);
				break;
			case DOWN:
					newPosition = new Point(position.getX(), position.getY() + 1);
				break;
			default:
				newPosition = position;
				break;
		}
		
		return newPosition;
	}
	
	/**
	 * returns an element out of a list, if this element is containd in that list
	 * @param elements list of elements to look through
	 * @param elementClass which type to look for
	 * @return the element
	 */
	public static GameElement getElementFromList (LinkedList<GameElement> elements, Class <? extends GameElement> elementClass)
	{
		if (elements == null || elementClass == null)
		{
			throw new NullPointerException ("One of the parameters was null!");
		}
		
		for (GameElement gameElement : elements)
		{
			// Exact class match only: a subclass of elementClass is not returned.
			if (gameElement.getClass() == elementClass)
			{
				return gameElement;
			}
		}
		return null;
	}
	
	/**
	 * runs through a list and returns all elements, that are not able to copeWith elementClass
	 * @param elements
	 * @param elementClass
	 * @return a list of elements that cannot cope with elementClass
	 */
	public static LinkedList<GameElement> getBlockingElementsInList (LinkedList<GameElement> elements, Class <? extends GameElement> elementClass)
	{
		if (elements == null || elementClass == null)
		{
			throw new IllegalArgumentException ("One of the parameters was null!");
		}
		
		LinkedList<GameElement> blockingElements = new LinkedList<GameElement>();
		
		for (GameElement e : elements)
		{
			if (!e.canCopeWith (elementClass))
			{
				blockingElements.add(e);
			}
		}
		
		return blockingElements;
	}
	
	/**
	 * checks whether the list contains an element that cannot cope with elementClass
	 * @param elements list of elements to look through
	 * @param elementClass type to check against
	 * @return true if a blocking element was found
	 */
	@Deprecated
	public static boolean isBlockingElementInList (LinkedList<GameElement> elements, Class <? extends GameElement> elementClass)
	{
		if (elements == null || elementClass == null)
		{
			throw new IllegalArgumentException ("One of the parameters was null!");
		}
		
		for (GameElement e : elements)
		{
			if (!e.canCopeWith (elementClass))
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * checks whether the list contains an element that blocks elementClass and cannot be moved by it
	 * @param elements list of elements to look through
	 * @param elementClass type to check against
	 * @return true if such an element was found
	 */
	@Deprecated
	public static boolean isBlockingNonMoveableElementInList (LinkedList<GameElement> elements, Class <? extends GameElement> elementClass)
	{
		// Elements that are neither moveable nor static are ignored.
		if (elements == null)
		{
			throw new IllegalArgumentException ("One of the parameters was null!");
		}
		
		for (GameElement e : elements)
		{
			if (e instanceof MoveableGameElement)
			{
				MoveableGameElement mov = (MoveableGameElement) e;
				
				if (!mov.canCopeWith (elementClass) && !mov.isMovableBy(elementClass))
				{
					return true;
				}
			}
			else if (e instanceof StaticGameElement)
			{
				if (!e.canCopeWith (elementClass))
				{
					return true;
				}
			}
		}
		
		return false;
	}
	

	/**
	 * calculates the shortest path from from to to using the A* algorithm
	 * @param from Position to start from
	 * @param to Position to go to
	 * @param board GameBoardInterface of concern
	 * @return a vector of EnumDirections showing the direction of each part of the path, 
	 * 		   an empty vector if no path was found
	 */
	public static Vector<EnumDirection> findShortestPath(Point from, Point to, GameBoardInterface board)
	{	Vector<EnumDirection> result = new Vector<EnumDirection>();
		
		// Returns an empty result if either point is off the board or the target cell blocks a
		// player.
		if(!board.checkCoordinates(to) || !board.checkCoordinates(from)) return (result);
		if(board.isBlocking(to, Player.class)) return (result);
		
		closedList = new HashMap<Point, Node>();
		openList = new PriorityQueue<Node>();
		
		// Each node's heuristic field is the cost the open list is ordered by. Start costs 0.
		startNode = new Node(from.getX(), from.getY());
		startNode.heuristic = 0;
		openList.add(startNode);
		endNode = new Node(to.getX(), to.getY());
		
		while(!openList.isEmpty())
		{	Node curNode = openList.poll();
			expandNode(curNode, board);
			// endNode is a new Node, so this match depends on Node.equals.
			if(curNode.equals(endNode))
			{	while(curNode != startNode)
				{	result.insertElementAt(curNode.predecessor,0);
					switch(curNode.predecessor)
					{	case	LEFT:	
									curNode = closedList.get(new Point(curNode.x + 1, curNode.y));
									break;
						case RIGHT:		
									curNode = closedList.get(new Point(curNode.x - 1, curNode.y));
									break;
						case UP:		
									curNode = closedList.get(new Point(curNode.x, curNode.y + 1));
									break;
						case DOWN:
									curNode = closedList.get(new Point(curNode.x, curNode.y - 1));
									break;
						default:			
									// An unknown direction returns null, not an empty vector.
									return (null);
					}
				}
				return (result);
			}
			// A node is closed only after it has been expanded.
			closedList.put(new Point(curNode.x, curNode.y),curNode);
		}
		return (result);
	}
	
	private static void expandNode(Node n, GameBoardInterface board)
	{	Vector<Node> neighbors = getNeighbors(n,board);
		nextNeighbor:
		for(Node curNode : neighbors)
		{	if(closedList.containsKey(new Point(curNode.x,curNode.y))) continue;
			curNode.heuristic = (n == startNode ? 0 : n.heuristic - heuristic(n)) + 1 + heuristic(curNode);
			// An equal node already in the open list is kept if it is less costly; otherwise it
			// is removed and the new one added in its place.
			if(openList.contains(curNode))
			{	for(Node a : openList)
				{	if(curNode.equals(a) && a.heuristic < curNode.heuristic) continue nextNeighbor;
				}
				openList.remove(curNode);
			}
			openList.add(curNode);
		}
	}
	
	/**
	 * Manhattan distance to the goal. Example: (1,1) to (4,3) gives 3 + 2 = 5.
	 */
	private static double heuristic(Node n)
	{	return(Math.abs(endNode.x - n.x) + Math.abs(endNode.y - n.y));
	}
	
	private static Vector<Node> getNeighbors(Node n, GameBoardInterface board)
	{
		// A neighbour is a cell on the board where every element can cope with Player. Checked
		// right, left, down, up.
		Vector<Node> result = new Vector<Node>();
		
		//if not blocked, add to list of current neighbors
		if(board.checkCoordinates(n.x + 1, n.y))
		{	if(!isBlockingElementInList(board.getElements(n.x + 1, n.y), Player.class))
			{	result.add(new Node(n.x + 1, n.y, EnumDirection.RIGHT));	}
		}
		
		if(board.checkCoordinates(n.x - 1, n.y))
		{	if(!isBlockingElementInList(board.getElements(n.x - 1, n.y), Player.class))
			{	result.add(new Node(n.x - 1, n.y, EnumDirection.LEFT));	}
		}
		
		if(board.checkCoordinates(n.x, n.y + 1))
		{	if(!isBlockingElementInList(board.getElements(n.x, n.y + 1), Player.class))
			{	result.add(new Node(n.x, n.y + 1, EnumDirection.DOWN));	}
		}
		
		if(board.checkCoordinates(n.x, n.y - 1))
		{	if(!isBlockingElementInList(board.getElements(n.x, n.y - 1), Player.class))
			{	result.add(new Node(n.x, n.y - 1, EnumDirection.UP));	}
		}
		
		return (result);
	}
}
