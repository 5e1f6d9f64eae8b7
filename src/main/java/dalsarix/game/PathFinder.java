package dalsarix.game;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * This class solves a graph in a Hashtable
 */

public class PathFinder {

	/** The field to solve */
	Field[][] map = null;
	/** The graph we build from the clone of the playground */
	Hashtable<Point, GraphEdge> graph = null;

	/**
	 * This class represents one edge of a graph
	 */
	private class GraphEdge {
		/**
		 * Despite the name, this is a vertex keyed by its map cell. previous is the search parent,
		 * and null means not visited.
		 */
		public Point name = null;
		public List<Point> neighbours = null;
		public Point previous = null;

		/**
		 * This creates one edge
		 * 
		 * @param myName the name of the edge == the point in the field
		 * @param myNeighbours the edges neighbours
		 */
		public GraphEdge(Point myName, List<Point> myNeighbours) {
			name = myName;
			neighbours = myNeighbours;
		}

		/**
		 * This creates one edge
		 * 
		 * @param myName the name of the edge == the point in the field
		 * @param myNeighbours the edges neighbours
		 * @param myPrivious the previous edge in the way
		 */
		public GraphEdge(Point myName, List<Point> myNeighbours, Point myPrivious) {
			name = myName;
			neighbours = myNeighbours;
			previous = myPrivious;
		}

		/**
		 * Creates a string for this edge with all containing points neighbours
		 * and the way
		 */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder(64);
			sb.append('('); sb.append(name.x); sb.append(','); sb.append(name.y); sb.append(") => ");
			for (Point ng : neighbours) {
				sb.append('('); sb.append(ng.x); sb.append(','); sb.append(ng.y); sb.append(") ");
			}
			if (previous == null)
				sb.append(" (none)");
			else {
				sb.append(" ("); sb.append(previous.x); sb.append(','); sb.append(previous.y); sb.append(')');
			}
			return sb.toString();
		}
	}

	/**
	 * The constructor
	 * 
	 * @param aMap field-map to solve
	 */
	public PathFinder(Field[][] aMap) {
		// Works on its own copy, so changeToWall and changeToFloor never touch the caller's map.
		map = Levelparser.cloneField(aMap);
	}

	/**
	 * Generates a list of the possible movings for the shortest way between the
	 * two given positions.
	 * 
	 * You have to create a graph before you call this function!
	 * 
	 * @param from point from where is the search started
	 * @param to point where the search ends
	 * @return a List of the directions to move on for the shortest way.
	 */
	public List<Direction> findRoute(Point from, Point to) {
		// Breadth-first search, so the route is shortest in steps. Requires a prior
		// createGraphFor... call, and becomes invalid again after any changeTo... edit.
		if (graph == null)
			throw new IllegalStateException("No graph created so we can't find a route");

		resetGraph();
		LinkedList<GraphEdge> query = new LinkedList<GraphEdge>();
		// Hashtable lookup uses Point.equals and hashCode, so any Point with the same coordinates
		// finds the vertex.
		GraphEdge source = graph.get(from);

		// If player-move found no suitably point.
		if (source == null)
			return new DirectionList(0);

		source.previous = null;
		query.add(source);

		while (query.size() != 0) {
			GraphEdge current = query.getFirst();

			// When from equals to, the search stops immediately and the result is an empty list.
			if (current.name.equals(to))
				break;

			for (Point neighbour : current.neighbours) {
				GraphEdge nextEdge = graph.get(neighbour);

				if (nextEdge != null && nextEdge.previous == null) {
					nextEdge.previous = current.name;
					query.add(nextEdge);
				}
			}
			query.removeFirst();
		}
		// No way to the box found
		if (query.size() == 0) {
			// An empty list means either unreachable or already at the target.
			return new DirectionList(0);
		}
		Point current = to;
		DirectionList moveIn = new DirectionList(16);
		// Build the moving list for the shortest way
		while (!current.equals(from)) {
			// Walks parents from target back to source, then reverses.
			Point prev = graph.get(current).previous;
			// Example: prev (2,3), current (3,3) gives distance (1,0).
			moveIn.add(Direction.byDistance(Move.getPointToPointDistance(prev, current)));
			current = prev;
		}
		return moveIn.reverse();
	}

	// "Player-Movement": up, right, down, left
	// "Box-Movement": right(left), up(down), left(right), down(up)

	/**
	 * Returns an array of DirectionList that show a way from the player to the
	 * given box to push the box into one of the four directions. See below! Not
	 * efficient implemented... It finds a double ways, for box and another
	 * neighbour box that will be overwritten. It uses a TreeSet to get a
	 * sorted datacollection. In this implementation we get a lot of ways that
	 * could be easy filtered. We win some milliseconds of complexity, but we
	 * lost for complex level a lot of time :(
	 * 
	 * @param boxes array of all boxes in our playground
	 * @return a List of a possible ways, sorted by shortest ways first
	 */
	public Set<List<Direction>> findRouteToBoxes(Point[] boxes) {
		// For each box and direction, free is where the box would go and to is the cell opposite,
		// where the player must stand to push.
		if (graph == null)
			throw new IllegalStateException("No graph created so we can't find a route");
		Point player = Levelparser.getPlayerPosition(map);
		List<Direction> way;
		// Sort all ways, after its size
		TreeSet<List<Direction>> possibleWays = new TreeSet<List<Direction>>(new Comparator<List<Direction>>() {
			@Override
			public int compare(List<Direction> o1, List<Direction> o2) {
				// Orders by length, then by text. Lists equal in both collapse into one set entry.
				int compare = new Integer(o1.size()).compareTo(o2.size());
				if (compare == 0)
					compare = o1.toString().compareTo(o2.toString());
				return compare;
			}
		});
		// Calculate a way for each direction a box near the player could be
		// moved
		for (Point box : boxes) {
			for (Direction dir : Direction.values()) {
				// a BOX to move in this direction?

				Point free = Move.pointInDirection(box, dir);

				// If there we can't move nothing
				if (map[free.y][free.x].isBlocked())
					continue;
				// We have to push in a empty square (NOT BLOCKED)
				Point to = Move.pointInDirection(box, dir.reverse());
				// TODO: If from each free point there is a way to the player
				way = new DirectionList(16);
				// If the player already stands on the push cell, the way is just the push.
				if (!player.equals(to)) {
					way = findRoute(player, to);
					resetGraph();
					if (way.size() == 0)
						continue;
				}
				// The push direction is always the last element of each way.
				way.add(dir); // Add the push-direction at the end for the
				// direction in a box
				possibleWays.add(way);
			}
		}
		return possibleWays;
	}

	/**
	 * This class provides an reverse functionality
	 */
	private class DirectionList extends ArrayList<Direction> {
		private static final long serialVersionUID = -9163779301442337243L;

		public DirectionList(int size) {
			super(size);
		}

		/**
		 * Clones this array but reverse it
		 * 
		 * @return the new reversed DirectionList
		 */
		public DirectionList reverse() {
			// Returns a new list and leaves this one unchanged.
			DirectionList reversed = new DirectionList(this.size());
			int length = this.size();
			for (int i = 1; i <= length; i++)
				reversed.add(this.get(length - i));
			return reversed;
		}
	}

	/**
	 * This creates a graph from player-space for finding a way and connects the
	 * their neighbours
	 */
	public void createGraphForPlayerMoves() {
		// copy the map, because player can move over this space and we don't
		// want to move them in our real field.
		Field[][] map = Levelparser.cloneField(this.map);
		
		// The player cell is turned into floor first, because the flood stops at cells that
		// already hold a player and would mark nothing.
		Point playerPos = Levelparser.getPlayerPosition(map);
		// Deletes the player from the previous field!
		map[playerPos.y][playerPos.x].changeToFloor();
		// Fills the reachable player-space with players
		Levelparser.floodWithPlayers(map, playerPos);

		// After flooding, every reachable cell holds a player. Neighbour lookups assume walls
		// enclose that area, so no reachable cell lies on the map edge.
		List<Point> players = getPlayerPositions(map);
		graph = new Hashtable<Point, GraphEdge>(players.size());
		for (Point player : players) {
			List<Point> edges = new ArrayList<Point>(4);
			if (map[player.y][player.x + 1].isPlayer())
				edges.add(new Point(player.x + 1, player.y));
			if (map[player.y][player.x - 1].isPlayer())
				edges.add(new Point(player.x - 1, player.y));
			if (map[player.y + 1][player.x].isPlayer())
				edges.add(new Point(player.x, player.y + 1));
			if (map[player.y - 1][player.x].isPlayer())
				edges.add(new Point(player.x, player.y - 1));
			graph.put(player, new GraphEdge(player, edges));
		}
	}

	/**
	 * This method creates from player-space a graph for searching a way to push
	 * a box into direction of the player.
	 */
	public void createGraphForBoxMoves() {
		Field[][] map = Levelparser.cloneField(this.map);

		Point playerPos = Levelparser.getPlayerPosition(map);
		map[playerPos.y][playerPos.x].changeToFloor();
		// connect the horizontal and vertical neighbours to a point
		Levelparser.floodWithPlayers(map, playerPos);
		
		List<Point> players = getPlayerPositions(map);
		graph = new Hashtable<Point, GraphEdge>(players.size());
		for (Point player : players) {
			List<Point> edges = new ArrayList<Point>(4);
			// if we can move our player, we can move our box one field to one
			// of both directions
			if (map[player.y][player.x + 1].isPlayer() && map[player.y][player.x - 1].isPlayer()) {
				edges.add(new Point(player.x - 1, player.y));
				edges.add(new Point(player.x + 1, player.y));
			}
			if (map[player.y + 1][player.x].isPlayer() && map[player.y - 1][player.x].isPlayer()) {
				edges.add(new Point(player.x, player.y - 1));
				edges.add(new Point(player.x, player.y + 1));
			}
			graph.put(player, new GraphEdge(player, edges));
		}
	}

	/**
	 * Resets the graph values
	 */
	private void resetGraph() {
		// Must run before every search, because previous doubles as the visited mark.
		for (Point key : graph.keySet()) {
			GraphEdge ge = graph.get(key);
			ge.previous = null;
		}
	}

	/**
	 * Changes some kind of field to a wall. Is only for dynamic use!
	 * 
	 * @param newWalls array of field symbols to transform
	 */
	public void changeToWall(char[] newWalls) {
		// The read-only check is lifted only for this edit and switched back on afterwards.
		Field.setCheckReadOnly(false);
		changeToField(map, newWalls, new Field(true, false, false, false));
		Field.setCheckReadOnly(true);
	}

	/**
	 * Changes some kind of field to a floor. Is only for dynamic use!
	 * 
	 * @param newFloors array of field symbols to transform into floors
	 */
	public void changeToFloor(char[] newFloors) {
		Field.setCheckReadOnly(false);
		changeToField(map, newFloors, new Field(false, false, false, false));
		Field.setCheckReadOnly(true);
	}

	/**
	 * Changes the field<br>
	 * # Wall<br>
	 * * Box on goal<br>
	 * . Goal<br>
	 * @ Player<br>
	 * $ Box<br>
	 * @param newFields search for these character
	 * @param field change the character to this field
	 */
	private void changeToField(Field[][] map, char[] newFields, Field field) {
		for (int y = 0; y < map.length; y++) {
			for (int x = 0; x < map[y].length; x++) {
				for (int i = 0; i < newFields.length; i++) {
					// Matches cells by the first character of their toString symbol. Any change
					// discards the graph, so routes cannot be searched on stale data until it is
					// rebuilt.
					if (map[y][x].toString().charAt(0) == newFields[i]) {
						// Cloned, so each replaced cell gets its own object.
						map[y][x] = field.clone();
						graph = null;
						break;
					}
				}
			}
		}
	}

	/**
	 * Returns a list of the points, where a player stands in space
	 * 
	 * @param map field to search for players
	 * @return list of points that are players
	 */
	private List<Point> getPlayerPositions(Field[][] map) {
		// Collected row by row, top to bottom.
		List<Point> players = new ArrayList<Point>(32);
		for (int y = 0; y < map.length; y++) {
			for (int x = 0; x < map[y].length; x++) {
				if (map[y][x].isPlayer())
					players.add(new Point(x, y));
			}
		}
		return players;
	}
}
