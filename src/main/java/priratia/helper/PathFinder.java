package priratia.helper;

import priratia.exceptions.GameFieldException;
import priratia.exceptions.PathFinderException;
import priratia.game.Field;
import priratia.game.GameField;
import priratia.game.KeyAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Just finds a way for the avatar between two fields in a given GameField.
 * The path is searched on construction; use getFoundPath() to get the list of KeyActions.
 */
public class PathFinder {
	/**
	 * start point - includes the field to start from
	 */
	private Node start = null;
	
	/**
	 * aim point - includes the field to navigate the avatar to
	 */
	private Node aim = null;
	
	/**
	 * is a kind of dijkstra-algorithm list of already found paths but not all of them are checked against the end
	 */
	private List<Node> openList;
	
	/**
	 * is a kind of dijkstra-algorithm list of nodes that have already been checked
	 */
	private List<Node> closedList;
	
	/**
	 * contains references between fields ane the nodes matching to it 
	 */
	private Map<Field, Node> nodeList;
	
	/**
	 * is true if findPath() is called
	 */
	private boolean alreadySearched = false;
	
	/**
	 * is true if a path between two fields is found
	 * (important if the field checking should be responded)
	 */
	private boolean hasFoundWay = false;
	
	/**
	 * is the active GameField to calculate the way on
	 */
	private GameField gameField = null;
	
	/**
	 * contains the found path from start to aim
	 */
	private List<KeyAction> foundWay = null;
	
	/**
	 * if this is true then the algorithm will ignore the fields with boxes (not as obstacles).
	 */
	private boolean ignoreBoxes = false;
	
	/**
	 * Boxes count as obstacles with this constructor.
	 */
	public PathFinder(Field start, Field aim) throws PathFinderException {
		this(start, aim, false);
	}
	
	/**
	 * Runs the whole search, so construction throws if the fields share no GameField, lie on the
	 * outer border or hold a box.
	 */
	public PathFinder(Field start, Field aim, boolean ignoreBoxes) throws PathFinderException {
		this.start = new Node(start, 0);
		this.aim = new Node(aim, 0);
		this.ignoreBoxes = ignoreBoxes;
		
		// Compares GameField references, not contents.
		if (start.getGameField() != aim.getGameField()) {
			throw new PathFinderException("fields must be in same GameField");
		}

		// Index of the outermost column and row. With sizeX 10, maxX is 9, so x of 0 or 9 is
		// rejected for either field.
		int maxX = start.getGameField().sizeX() - 1;
		int maxY = start.getGameField().sizeY() - 1;
		if (start.x == 0 || start.y == 0 || aim.x == 0 || aim.y == 0 ||
				start.x == maxX || start.y == maxY || aim.x == maxX || aim.y == maxY) {
			throw new PathFinderException("fields are out of avatar access");
		}
		// This check applies even when ignoreBoxes is true.
		if (aim.hasBox() || start.hasBox()) {
			throw new PathFinderException("one field is a box!");
		}
		
		// Must be set before findPath(), because getNeighbour() reads gameField.
		gameField = start.getGameField();
		findPath();
	}
	
	/**
	 * searches the way and reconstructs the path once the aim node is reached
	 * @throws PathFinderException 
	 */
	protected void findPath() throws PathFinderException {
		// Later calls do nothing, so the result of the first search stays.
		if (alreadySearched) {
			return;
		}
		alreadySearched = true;
		
		Node currentNode;
		// Node values are expected to stay below this, so the scan below always picks a node while
		// openList is not empty.
		final int inf = Integer.MAX_VALUE;
		
		openList = new ArrayList<Node>();
		closedList = new ArrayList<Node>();
		nodeList = new HashMap<Field, Node>();
		
		openList.add(start);
		while (!openList.isEmpty()) {
			//finds node x with shortest oppurtunity to success
			currentNode = null;
			int value = inf;
			// Picks the lowest value. Because of the strict comparison, a tie keeps the node that
			// was added first.
			for(Node n : openList) {
				if (n.value < value) {
					value = n.value;
					currentNode = n;
				}
			}
			
			openList.remove(currentNode);
			closedList.add(currentNode);
			// Fields are compared by reference. The aim counts as reached when its node leaves the
			// open list, not when it is added.
			if (currentNode.field == aim.field) {
				hasFoundWay = true;
				//success
				foundWay = currentNode.reconstructPath();
				
				// foundWay is a list of its own, so clearing the working lists keeps it.
				gc();
				return;
			}
			
			//neighbour related nodes are inserted in the open list if they arent already there
			openList.addAll(currentNode.getNeighbour());
		}
		// The open list ran empty, so there is no path. foundWay stays null and getFoundPath()
		// returns an empty list.
		hasFoundWay = false;
		
		gc();
		return;
	}
	
	/**
	 * returns true if a way is found
	 * @return
	 */
	public boolean hasFoundPath() {
		return hasFoundWay;
	}
	
    /**
     * returns the List of founded path
     * @return
     */
    public List<KeyAction> getFoundPath() {
    	// Never returns null. An empty list also comes back when start and aim are the same field:
    	// the path is found but has no steps.
    	if (foundWay == null) {
    		return new ArrayList<KeyAction>();
    	}
    	// This is the internal list, so changes by the caller show up in later calls.
    	return foundWay;
    }

	/**
	 * clears the working lists of the search
	 */
	protected void gc() {
		// The lists are emptied, not set to null.
		openList.clear();
		closedList.clear();
		nodeList.clear();
	}
	
	/**
	 * returns the estimate distance between two nodes two jump . O(1)
	 * @param a
	 * @param b
	 * @return
	 */
	protected int estimateDistance(Node a, Node b) {
		// Straight-line distance cut down to an int. A gap of 3 and 4 gives 5; a gap of 1 and 1
		// gives sqrt(2), stored as 1.
		return (int)Math.sqrt(Math.pow(Math.abs(a.field.x - b.field.x), 2) + Math.pow(Math.abs(a.field.y - b.field.y), 2));
	}
	
	/**
	 * An inner class of the Algorithm
	 *
	 */
	class Node {
		/**
		 * keeps the cursor in one level of the path
		 */
		private Field field = null;
		
		/**
		 * the previous level of the path
		 */
		private Node parent = null;
		
		/**
		 * value of shortest possibility
		 */
		private int value;
		
		/**
		 * count of levels of the path
		 */
		private int stepsFromStart = 0;
		
		/**
		 * value is the priority findPath() orders by; lower is taken first.
		 */
		public Node(Field field, int value) {
			this.field = field;
			this.value = value;
		}
		
		/**
		 * Reconstructs the whole way.
		 * Runs reqursiv O(n).
		 * @return
		 */
		public List<KeyAction> reconstructPath() {
			List<KeyAction> returning = new ArrayList<KeyAction>(stepsFromStart);
			// Recurses up the parent chain to the start, so the depth equals the path length.
			if (parent != null) {
				returning.addAll(parent.reconstructPath());
			}
			
			// The start node has no parent and adds no action.
			KeyAction keyAction = getKeyActionToThisField();
			if (keyAction != null) {
				returning.add(keyAction);
			}

			return returning;
		}
		
		/**
		 * finds the field-position related to this field and returns the value
		 * as a matching KeyAction
		 * @return
		 */
		private KeyAction getKeyActionToThisField() {
			if (parent == null) {
				return null;
			}

			// A parent and child differ by one step on exactly one axis. y grows downwards, so a
			// larger y means Down and the remaining case is Up.
			if (parent.field.x > field.x) {
				return KeyAction.Left;
			}
			if (parent.field.x < field.x) {
				return KeyAction.Right;
			}
			if (parent.field.y < field.y) {
				return KeyAction.Down;
			}
			return KeyAction.Up;
		}
		
		@Override
		public String toString() {
			// Prints the coordinates from the start up to this node.
			if (parent != null)
				return parent.toString() + "(" + field.x + "|" + field.y + ")";
			
			return "(" + field.x + "|" + field.y + ")";
		}
		
		/**
		 * returns a List of surrounding points which are not already checked
		 * @return
		 * @throws PathFinderException 
		 */
		public List<Node> getNeighbour() throws PathFinderException {
			// A GameFieldException from Field.getField is rethrown as a PathFinderException.
			try {
				List<Node> returning = new ArrayList<Node>();
				
				Field	l = Field.getField(gameField, field.x - 1, field.y),
						r = Field.getField(gameField, field.x + 1, field.y),
						d = Field.getField(gameField, field.x, field.y + 1),
						u = Field.getField(gameField, field.x, field.y - 1);
				Node node;
				
				// nodeList marks every field already reached, so each field gets a node at most
				// once per search. Walls and fields without ground never qualify; boxes block
				// unless ignoreBoxes is set.
				if (!nodeList.containsKey(l) &&
						!l.hasWall() && (ignoreBoxes || !l.hasBox()) && l.hasGround()) {
					node = new Node(l, 0);
					node.stepsFromStart = stepsFromStart + 1;
					// Distance to the aim plus this node's step count. A parent at 2 steps with
					// the neighbour 3 away gives 5.
					node.value = estimateDistance(node, aim) + stepsFromStart;
					nodeList.put(l, node);
					
					node.parent = this;
					returning.add(node);
				}
				
				if (!nodeList.containsKey(r) &&
						!r.hasWall() && (ignoreBoxes || !r.hasBox()) && r.hasGround()) {
					node = new Node(r, 0);
					node.stepsFromStart = stepsFromStart + 1;
					node.value = estimateDistance(node, aim) + stepsFromStart;
					nodeList.put(r, node);
					
					node.parent = this;
					returning.add(node);
				}
				
				// The order left, right, up, down sets the list order and so decides ties in
				// findPath().
				if (!nodeList.containsKey(u) &&
						!u.hasWall() && (ignoreBoxes || !u.hasBox()) && u.hasGround()) {
					node = new Node(u, 0);
					node.stepsFromStart = stepsFromStart + 1;
					node.value = estimateDistance(node, aim) + stepsFromStart;
					nodeList.put(u, node);
					
					node.parent = this;
					returning.add(node);
				}
				
				if (!nodeList.containsKey(d) &&
						!d.hasWall() && (ignoreBoxes || !d.hasBox()) && d.hasGround()) {
					node = new Node(d, 0);
					node.stepsFromStart = stepsFromStart + 1;
					node.value = estimateDistance(node, aim) + stepsFromStart;
					nodeList.put(d, node);
					
					node.parent = this;
					returning.add(node);
				}
				
				return returning;
			} catch (GameFieldException e) {
				throw new PathFinderException("pathfinding error");
			}
		}
	}
	
}
