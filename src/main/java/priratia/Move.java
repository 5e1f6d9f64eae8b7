/*
 * Records one object's move between two grid points, optionally linked to a further move it
 * caused, forming a chain that MoveHistory walks for undo and redo.
 */
package priratia;

import priratia.gobjects.GameMovableObject;

import java.awt.Point;

public class Move {
	GameMovableObject object;
	Point moveFrom;
	Point moveTo;
	/**
	 * Next link in the chain, or null when this move caused no other.
	 */
	Move triggeredMove;
	public Move(GameMovableObject object, Point from, Point to) {
		this.object = object;
		this.moveFrom = from;
		this.moveTo = to;
		this.triggeredMove = null;
	}
	
	public Move(GameMovableObject object, Point from, Point to, Move m) {
		this(object, from, to);
		this.triggeredMove = m;
	}
	public GameMovableObject getObject() {
		return this.object;
	}
	
	public Point getMoveFrom() {
		return moveFrom;
	}
	
	

	public Point getMoveTo() {
		return moveTo;
	}
	
	public Move getTriggeredMove() {
		return this.triggeredMove;
	}
	
	public void setTriggeredMove(Move m) {
		this.triggeredMove = m;
	}


	@Override
	public boolean equals(Object o) {
		// The object is compared by identity, the points by value and the triggered chain
		// recursively, so two moves match only if their whole chains match.
		if(o.getClass() != this.getClass()) return false;
		
		Move m = (Move) o;
		if(this.object != m.object) return false;
		if(!this.moveFrom.equals(m.moveFrom)) return false;
		if(!this.moveTo.equals(m.moveTo)) return false;
		// True when exactly one side has a triggered move, so chains of different length never
		// match.
		if((this.triggeredMove==null) ^ (m.triggeredMove == null)) return false;
		if(this.triggeredMove != null) {
			if(!this.triggeredMove.equals(m.triggeredMove)) return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return object+" moved: "+moveFrom+" -> "+moveTo+"\ntriggered: "+triggeredMove;
	}
	
	
}
