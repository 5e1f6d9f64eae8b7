/*
 * Represents one grid cell in Graph's search: target and walkable flags, the shortest distance
 * found so far and the command string that reaches it, plus parallel vectors of neighbours and the
 * command for stepping to each. Ordering by distance lets a PriorityQueue poll the nearest vertex
 * first.
 */
package priratia.game.level.graph;

import priratia.exceptions.graph.GraphNeighborDoesNotExistException;

import java.util.Vector;

public class Vertex implements Comparable<Vertex>{
	boolean target = false;
	boolean walkable = false;
	int distance = Integer.MAX_VALUE;
	String previousCommands;
	Vector<Vertex> neighbors;
	Vector<Character> commandToNeighbor;
	
	public int getNeighborSize() {
		// Returns the larger of the two vector sizes; they are equal when neighbours and commands
		// are added in pairs, as Graph does.
		return (neighbors.size() >= commandToNeighbor.size()) ? neighbors.size() : commandToNeighbor.size();
	}

	public Character getCharToNeighbor(int i) throws GraphNeighborDoesNotExistException {
		if (i < commandToNeighbor.size() ) {
			return commandToNeighbor.get(i);			
		} else {
			throw new GraphNeighborDoesNotExistException(i);
		}
	}

	public Vertex getNeighbor(int i) throws GraphNeighborDoesNotExistException {
		if (i < neighbors.size()) {
			return neighbors.get(i);
		} else {
			throw new GraphNeighborDoesNotExistException(i);
		}
	}
	
	public void addCommandToNeighbor(char c) {
		commandToNeighbor.add(new Character(c));
	}
	
	/**
	 * Replaces only the neighbour list, leaving commandToNeighbor as it is.
	 */
	public void setNeighbors(Vector<Vertex> neighbors) {
		this.neighbors = neighbors;
	}
	
	public void addNeighbors(Vertex neighbor) {
		neighbors.add(neighbor);
	}
	
	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setTarget(boolean target) {
		this.target = target;
	}

	public void setWalkable(boolean walkable) {
		this.walkable = walkable;
	}

	public void setPreviousCommands(String previousCommands) {
		this.previousCommands = previousCommands;
	}

	public Vertex(boolean target, boolean walkable, String previousCommands) {
		distance = Integer.MAX_VALUE;
		this.target = target;
		this.walkable = walkable;
		this.previousCommands = previousCommands;
		neighbors = new Vector<Vertex>();
		commandToNeighbor = new Vector<Character>();
	}

	public boolean isTarget() {
		return target;
	}

	public boolean isWalkable() {
		return walkable;
	}

	public String getPreviousCommands() {
		return previousCommands;
	}

	@Override
	public int compareTo(Vertex o) {
		return this.distance - o.getDistance();
	}
}
