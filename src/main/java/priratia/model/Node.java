/*
 * Links grid positions into a tree: each node holds a Coordinate, a reference back to the node it
 * came from, and a public list of successors, so a path can be rebuilt by following predecessors.
 */
package priratia.model;

import java.util.LinkedList;

public class Node {

	private Node predeccessor;
	
	private Coordinate position;

	public LinkedList<Node> successor = new LinkedList<Node>();
	
	public Node getPredeccessor() {
		return predeccessor;
	}

	public void setPredeccessor(Node predeccessor) {
		this.predeccessor = predeccessor;
	}

	public Coordinate getPosition() {
		return position;
	}

	public void setPosition(Coordinate position) {
		this.position = position;
	}
	
	public Node(Coordinate position,Node predeccessor){
		this.position=position;
		this.predeccessor=predeccessor;
	}
	
	
}
