/*
 * Finds the shortest move sequence for the worker between two cells of a Sokoban grid; walls ('#')
 * and boxes ('$', '*') block movement. The constructor turns the character grid into a graph of
 * Node objects linked by Edge objects labelled U, D, L or R. setStart and setEnd pick nodes, and
 * getSequence runs a depth-first search that keeps the shortest route reaching the end as a string
 * of direction letters. A per-node best-depth map prunes any branch that reaches a node no sooner
 * than an earlier branch did.
 */
package sokoban.support;

import java.util.HashMap;
import java.util.Vector;

public class ExtendetMouse {
	
	/**
	 * Same rows and columns as field, holding null where the cell is blocked.
	 */
	private Vector<Vector<Node>> reachableFields;
	private Vector<Vector<Character>> field;
	private String sequence;
	private Node start;
	private Node end;
	private Vector<String> goneWays;
	/**
	 * Shortest depth reached at each node during the current search; getSequence clears it so
	 * earlier searches do not prune later ones.
	 */
	private HashMap<Node, Integer> bestDepth = new HashMap<Node, Integer>();
	
	public ExtendetMouse(Vector<Vector<Character>> f){
		field = f;
		reachableFields = new Vector<Vector<Node>>();
		goneWays = new Vector<String>();
		buildFields();
	}
	
	class Node{
		int x;
		int y;
		Vector<Edge> ways;
		
		public Node(int y, int x){
			this.y = y;
			this.x = x;
			ways = new Vector<Edge>();
		}
		/**
		 * The letter comes from the neighbour's offset. For example, from (3,4) a neighbour at
		 * (2,4) gives U and one at (3,5) gives R. A cell that is not adjacent adds no edge.
		 */
		public void addEdge(int ey, int ex){
			if (this.y-ey == 1){
				ways.add(new Edge('U', ey, ex));
			}else if(this.y-ey == -1){
				ways.add(new Edge('D', ey, ex));
			}else if(this.x-ex == 1){
				ways.add(new Edge('L', ey, ex));
			}else if(this.x-ex == -1){
				ways.add(new Edge('R', ey, ex));
			}
		}
		public Edge getEdge(int index){
			return ways.get(index);
		}
		/**
		 * Returns the index of the edge leading to (y, x), or -1 when this node has no such edge.
		 */
		public int getEdgePosition(int y, int x){
			for (int i = 0; i < ways.size(); i++){
				if (ways.get(i).y == y && ways.get(i).x == x){
					return i;
				}
			}
			return -1;
		}
		
	}
	
	class Edge{
		int y;
		int x;
		char step;
		
		public Edge(char s, int y, int x){
			this.step = s;
			this.y = y;
			this.x = x;
		}
	}
	/**
	 * A blocked cell yields null and only prints a message; coordinates outside the grid throw
	 * from Vector.get instead.
	 */
	public void setStart(int y, int x){
		this.start = this.reachableFields.get(y).get(x);
		if (start == null)
			System.err.println("API-Error: Start is out of the Field");
	}
	public void setEnd(int y, int x){
		this.end = this.reachableFields.get(y).get(x);
		if (end == null)
			System.err.println("API-Error: Destination is out of the Field");
	}
	/**
	 * Returns null when no route reaches the end, and "" when start and end are the same node.
	 */
	public String getSequence(){
		this.sequence = null;
		this.bestDepth.clear();
		findRoute(new Node[]{}, "", this.start);
		return this.sequence;
	}
	private Node findNextNode(int y, int x, Node node){
		if (edgeExist(y, x, node)){
			return this.reachableFields.get(y).get(x);	
		}else
			return null;
	}
	private boolean edgeExist(int y, int x, Node node){
		if (node.getEdgePosition(y, x) != -1)
			return true;
		else
			return false;
	}
	/**
	 * Rows are scanned top to bottom and cells left to right. Each open cell links to its left and
	 * upper neighbours, which already exist, and those neighbours get the reverse edge, so every
	 * adjacency is stored in both directions exactly once.
	 */
	private void buildFields(){
		for (int y = 0; y < this.field.size(); y++){
			Vector<Node> temp = new Vector<Node>();
			for (int x = 0; x < field.get(y).size(); x++){
				if (field.get(y).get(x) != '#' && field.get(y).get(x) != '$' && field.get(y).get(x) != '*'){
					Node fieldNode = new Node(y, x);
					// temp holds one entry per column already scanned, so index x-1 is the cell
					// just to the left.
					if (x-1 >= 0 && temp != null && temp.get(x-1) != null){
						fieldNode.addEdge(y, x-1);
						Node tempNode = temp.get(x-1);
						tempNode.addEdge(tempNode.y, tempNode.x +1);
						temp.set(x-1, tempNode);
					}
					// The row above is already complete, so its entry at column x is either a node
					// or null.
					if (y-1 >= 0 && reachableFields.size()>0 && reachableFields.get(y-1).get(x) != null){
						fieldNode.addEdge(y-1, x);
						Node tempNode = reachableFields.get(y-1).get(x);
						tempNode.addEdge(tempNode.y+1, tempNode.x);
						reachableFields.get(y-1).set(x, tempNode);
					}
					temp.add(fieldNode);
				}else{
					temp.add(null);
				}
			}
			this.reachableFields.add(temp);
		}
	}
	/**
	 * Returns false when the edge leads to a node already on the current path, so the search never
	 * walks in a cycle.
	 */
	private boolean goTheRightWay(Node[] allSteps, Edge e){
		int y = e.y;
		int x = e.x;
		for (int i = 0; i < allSteps.length ; i++){
			if (allSteps[i].x == x && allSteps[i].y == y)
				return false;
		}
		return true;
	}
	/**
	 * A node reached before at the same or a smaller depth is abandoned. For example, after
	 * reaching it in 3 steps, a later arrival in 5 steps returns at once, while one in 2 steps
	 * continues and records 2.
	 */
	private void findRoute(Node[] lastSteps, String stepSequence, Node node){
		Node[] tempSteps;
		Integer best = this.bestDepth.get(node);
		if (best != null && best <= stepSequence.length())
			return;
		this.bestDepth.put(node, stepSequence.length());
		if (!node.equals(this.end)){
			lastSteps = arrayAdd(lastSteps, node);
			for (int i = 0; i < node.ways.size(); i++){
				Edge e = node.ways.get(i);
				tempSteps = new Node[lastSteps.length];
				System.arraycopy(lastSteps, 0, tempSteps, 0, lastSteps.length);
				// The copy drops the current node again, so only nodes before it on the path are
				// checked; an edge never leads back to its own node, so the outcome is the same.
				tempSteps = arrayRemoveLast(tempSteps);
				if ( goTheRightWay(tempSteps, e) )
					findRoute(lastSteps, stepSequence + e.step, findNextNode(e.y, e.x, node));
			}
		} else{
			// Keeps the shortest route; among routes of equal length the first one found stays.
			if (this.sequence == null || this.sequence.length() > stepSequence.length())
				this.sequence = stepSequence;
			// This list is never cleared, so it keeps growing with each route found by each call
			// to getSequence.
			this.goneWays.add(stepSequence);
		}
	}
	private Node[] arrayAdd(Node[] array, Node node){
		Node[] temp;
		temp = new Node[array.length+1];
		System.arraycopy(array, 0, temp, 0, array.length);
		temp[array.length] = node;
		return temp;
	}
	/**
	 * Called only on a copy of an array that arrayAdd has just extended, so the length is at least
	 * one.
	 */
	private Node[] arrayRemoveLast(Node[] array){
		Node[] temp;
		temp = new Node[array.length-1];
		System.arraycopy(array, 0, temp, 0, array.length-1);
		return temp;
	}
}
