package priratia.Simulator;

import priratia.exceptions.InvalidParameterException;
import priratia.game.playground.GameObject;
import priratia.game.playground.Playground;
import priratia.game.playground.SpaceGameObject;
import priratia.game.utils.Direction;

import java.awt.Point;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * A recursive Simulator, which finds a way for the player to a target without moving crates.
 *
 */
public class FindPathSim implements Simulator {
	
	/**
	 * Paths needing 100 or more steps are not found; getWay() returns null for them.
	 */
	private final int maxDepth = 100;
	private Point target;
	private Playground playground;
	private LinkedList<Direction> route;
	
	public FindPathSim() {
	}
	
	public FindPathSim(Playground playground, Point target) {
		this();
		this.setPlayground(playground);
		this.setTarget(target);
	}

	@Override
	public LinkedList<Direction> getRoute() {
		return route;
	}

	@Override
	public boolean run() throws InvalidParameterException {
		// The target must be a space cell or the player's current position.
		if(!this.validateTarget()) throw new InvalidParameterException("Target Position is invalid");
		if(!(this.playground instanceof Playground)) throw new InvalidParameterException("Playground wasn't initialized");
		this.route = this.getWay(this.playground.getPlayer().getPosition(), 0, new LinkedList<Point>());
		if(this.route==null) {
			return false;
		}
		return true;
	}

	@Override
	public void setPlayground(Playground ground) {
		// The sim works on its own clone, so moving the caller's board afterwards does not affect
		// it.
		this.playground = ground.clone();
	}
	
	/**
	 * Sets the target Point of the simulation.
	 */
	public void setTarget(Point p) {
		this.target = p;
	}

	/**
	 * Tests if the this.target Point is a SpaceGameObject or the player's position.
	 */
	private boolean validateTarget() {
		if(!(this.playground.getObject(this.target) instanceof SpaceGameObject)) {
			// A target equal to the player's position is valid, and getWay() then returns an empty
			// route.
			if(this.playground.getPlayer().getPosition().equals(this.target)) return true;
			return false;
		}
		return true;
	}
	
	/**
	 * recursiv pathfinding algorithm, returns the shortest route from position to the target or null
	 */
	@SuppressWarnings("unchecked")
	private LinkedList<Direction> getWay(Point pos, int depth, LinkedList<Point> visitedPositions) {
		//Recusion Depth Check
		if(depth>=this.maxDepth) {
			System.err.println("Warning, FindPathSimulator reached maximum Recursion Depth"); //may not end Application
			return null;
		}
		
		//this field was been visited, so I can't be the correct way
		if(visitedPositions.contains(pos)) return null;
		
		//We are on target
		if(pos.equals(target)) {
			return new LinkedList<Direction>();
		}
		
		//check one of the four neighbours is target
		for(Direction dir: Direction.class.getEnumConstants()) {
			GameObject neighbor = this.playground.getNeighbor(pos, dir);
			if(neighbor.getPosition().equals(this.target)) {
				LinkedList<Direction> route = new LinkedList<Direction>();
				route.add(dir);
				return route;
			}
		}
		
		//initialze new LinkedList which saves the possible routes of the 4 neighbours
		ArrayList<LinkedList<Direction>> routes = new ArrayList<LinkedList<Direction>>(4); 
		
		for(Direction dir: Direction.class.getEnumConstants()) {
			//Get Neighbour in Direction
			GameObject neighbor = this.playground.getNeighbor(pos, dir);
			
			//Neighbour is a SpaceGameObject, so we can go on
			if(neighbor instanceof SpaceGameObject) {
				//Copy List of Observed Positions
				LinkedList<Point> newVisitedPositions = (LinkedList<Point>) visitedPositions.clone();
				//Add current position to visitedPositions
				newVisitedPositions.add(pos);
					
				//get all possible routes from neighbour
				LinkedList<Direction> neighborRoute = this.getWay(neighbor.getPosition(), depth+1, newVisitedPositions);
				
				// Null means no route from that neighbour within the depth limit. Nulls stay in
				// the list and getShortestRoute() skips them.
				if(neighborRoute!=null) {
					//get route from neigbour add the current direction to the head of the List
					neighborRoute.addFirst(dir);
				}
				
				//add neighbours route to routes list
				routes.add(neighborRoute);
			}
		}
		
		//get and return shortest Route
		return this.getShortestRoute(routes);
	}

	/**
	 * returns the shortest track from an array of tracks(=LinkedList<Direction>)
	 * @param routes ArrayList containing possible routes
	 * @return LinkedList containing shortest route
	 */
	private LinkedList<Direction> getShortestRoute(ArrayList<LinkedList<Direction>> routes) {
		//temp storage for shortest route
		LinkedList<Direction> shortTrack = null;
		
		//get first route (not null)
		for(LinkedList<Direction> route : routes) {
			// The first non-null route is the starting candidate. Because the comparison is
			// strictly less-than, ties keep the earliest direction in enum order.
			if(route != null) {
				shortTrack = route;
				break;
			}
		}
		
		//if first route not null
		if(shortTrack != null) {
			//iterate through all routes of list
			for(LinkedList<Direction> route : routes) {
				//route not null and route size smaller then shortTrack size
				if(route != null && route.size() < shortTrack.size()) {
					//new shortTrack
					shortTrack = route;
				}
			}
			//return shortest track
			return shortTrack;
		}
		
		//no route found, return null
		return shortTrack;
	}
}
