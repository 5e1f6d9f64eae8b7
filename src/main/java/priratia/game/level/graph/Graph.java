/*
 * Builds a grid graph of the level's cells and finds the shortest walk from the player to a target
 * cell as a string of direction commands. constructGraph creates one Vertex per cell, flags the
 * target and the cells without walls or moveable objects, links each cell to its walkable
 * neighbours with the command for that step, and returns the player's vertex at distance 0.
 * findWayToPosition then runs a Dijkstra search from it with every edge costing 1. The search
 * writes distances and paths into the vertices, so each query needs a freshly built graph.
 */
package priratia.game.level.graph;

import priratia.exceptions.graph.GraphEmptyVertexException;
import priratia.exceptions.graph.GraphNeighborDoesNotExistException;
import priratia.exceptions.graph.GraphNoPathFoundException;
import priratia.exceptions.level.LevelIndexOutOfLevelException;
import priratia.exceptions.level.LevelNotLoadedException;
import priratia.exceptions.level.LevelPlayerCannotMoveInDirection;
import priratia.game.Level;
import priratia.game.level.GameObject;

import java.util.PriorityQueue;

public class Graph {
	/**
	 * Throws LevelNotLoadedException if any cell is null, LevelIndexOutOfLevelException if the
	 * target is outside the grid, and LevelPlayerCannotMoveInDirection if the target holds a wall
	 * or a moveable object.
	 */
	public Vertex constructGraph(int xToGo, int yToGo, Level level) throws LevelIndexOutOfLevelException, LevelPlayerCannotMoveInDirection, LevelNotLoadedException {
		GameObject[][] field = level.getField();
		
    	for (GameObject[] row : field) {
            for (GameObject oneGO : row) {
            	if (oneGO == null) {
            		throw new LevelNotLoadedException();
            	}
            }
    	}
    	
		int levelWidthWithoutBorders = level.getLevelWidth();
		int levelHeightWithoutBorders = level.getLevelHeight();	
		
		int playerPositionX = level.getPlayerPositionX();
    	int playerPositionY = level.getPlayerPositionY();
    	
    	if (yToGo < 0 || xToGo < 0 || xToGo >= levelWidthWithoutBorders || yToGo >= levelHeightWithoutBorders) {
    		throw new LevelIndexOutOfLevelException();
    	}
    	
    	int walkTargetX = xToGo;
    	int walkTargetY = yToGo;
    		
    	if (field[walkTargetX][walkTargetY].isWall() || field[walkTargetX][walkTargetY].isMoveable() ) {
    		throw new LevelPlayerCannotMoveInDirection();
    	}
    	
    	// Every vertex starts with an empty path string so runDijkstra can append one command per
    	// step.
    	Vertex[][] dijkstraField = new Vertex[levelWidthWithoutBorders][levelHeightWithoutBorders];
    	
    	for (int x = 0; x < levelWidthWithoutBorders; x++) {
            for (int y = 0; y < levelHeightWithoutBorders; y++) {
            	if (x == walkTargetX && walkTargetY == y) {
            		dijkstraField[x][y] = new Vertex(true, !(field[x][y].isWall() || field[x][y].isMoveable()), new String());
            	} else {
            		dijkstraField[x][y] = new Vertex(false, !(field[x][y].isWall() || field[x][y].isMoveable()), new String());
            	}
            }
    	}
    	
    	int[][] directions = new int[4][];
    	directions[0] = new int[2];
    	directions[0][1] = 1;
    	directions[1] = new int[2];
    	directions[1][0] = 1;
    	directions[2] = new int[2];
    	directions[2][0] = -1;
    	directions[3] = new int[2];
    	directions[3][1] = -1;

    	// Index-aligned with directions: offset (0,+1) is 'D' and (+1,0) is 'R', matching the
    	// table in LevelSolver.
    	char[] directionCommands = new char[]{'D', 'R', 'L', 'U'};

		for (int x = 0; x < levelWidthWithoutBorders; x++) {
            for (int y = 0; y < levelHeightWithoutBorders; y++) {
            	if (dijkstraField[x][y] == null) {
            		continue;
            	}
            	
            	for (int i = 0; i < 4; i++) {
                    int newX = x + directions[i][0];
                    int newY = y + directions[i][1];

                    if (newX < 0 || newY < 0 || newX >= levelWidthWithoutBorders || newY >= levelHeightWithoutBorders) {
                        continue;
                    }
                    
                    // The neighbour and its command are added together so their indices in Vertex
                    // stay paired.
                    if (dijkstraField[newX][newY].isWalkable() ) {
                    	dijkstraField[x][y].addNeighbors(dijkstraField[newX][newY]);
                    	dijkstraField[x][y].addCommandToNeighbor(directionCommands[i]);
                    }
            	}
            }
		}

    	// Only the player's vertex starts at distance 0; all others keep Integer.MAX_VALUE until
    	// reached.
    	dijkstraField[playerPositionX][playerPositionY].setDistance(0);
    	
    	return dijkstraField[playerPositionX][playerPositionY];
	}

    /**
     * Returns the commands from the start vertex to the target, or the empty path when the start
     * is itself the target; a null start throws GraphEmptyVertexException.
     */
    public String findWayToPosition(Vertex startingVertex) throws LevelIndexOutOfLevelException, LevelPlayerCannotMoveInDirection, LevelNotLoadedException, GraphEmptyVertexException, GraphNeighborDoesNotExistException, GraphNoPathFoundException {
    	if (startingVertex != null ) {
    		PriorityQueue<Vertex> vertecesToVisit  = new PriorityQueue<Vertex>();
    		PriorityQueue<Vertex> vertecesVisited = new PriorityQueue<Vertex>(); 
    		vertecesToVisit.add(startingVertex);
    		
    		return runDijkstra(vertecesToVisit, vertecesVisited);
    		
    	} else {
    		throw new GraphEmptyVertexException();
    	}
    }
    
    /**
     * Polls the vertex with the smallest distance and stops as soon as that vertex is the target.
     * Each unvisited neighbour whose distance can drop to current + 1 takes that distance and the
     * current path plus the step's command, then is queued. Example: from (1,1) to (2,2), (1,2)
     * gets "D" and (2,1) gets "R" at distance 1, and (2,2) then gets "DR" or "RD", whichever of
     * those is polled first. An emptied queue throws GraphNoPathFoundException.
     */
    private String runDijkstra(PriorityQueue<Vertex> vertecesToVisit, PriorityQueue<Vertex> vertecesVisited) throws GraphNeighborDoesNotExistException, GraphNoPathFoundException  {
    	
    	Vertex actualVertex;
    	actualVertex = vertecesToVisit.poll();
    	
    	while (actualVertex != null && !actualVertex.isTarget()) {
    		vertecesVisited.offer(actualVertex);
    		for (int i = 0; i < actualVertex.getNeighborSize(); i++) {
    			Vertex neighbor = actualVertex.getNeighbor(i);
    			
    			// contains on the visited queue is a linear search by identity, as Vertex does not
    			// override equals.
    			if (!vertecesVisited.contains(neighbor) && neighbor.getDistance() > actualVertex.distance + 1) {
    				neighbor.setDistance(actualVertex.getDistance() + 1);
    				neighbor.setPreviousCommands(actualVertex.previousCommands + actualVertex.getCharToNeighbor(i));
    				vertecesToVisit.offer(neighbor);
    			}
    		}
    		actualVertex = vertecesToVisit.poll();
    	}
    	
    	if (actualVertex != null && actualVertex.isTarget()) {
        	return actualVertex.getPreviousCommands();
    	} else {
    		throw new GraphNoPathFoundException();
    	}
    	
    }
}
