package dalsarix.game;

import java.awt.Point;

/**
 * This class returns a move in a classic sokoban form 'lrud'
 * 
 * Moving is dumb and do not check anything!
 * 
 * All moves are cloneable
 */

public class Move implements Cloneable {
	/** saves the direction of this move */
	public final Direction direction;
	/** saves, if this move has moved a box to another position */
	public final boolean boxMoved;

	/**
	 * The constructor
	 * 
	 * @param direction the direction of the move
	 * @param boxMoved if: a box was moved
	 */
	public Move(Direction direction, boolean boxMoved) {
		this.direction = direction;
		this.boxMoved = boxMoved;
	}

	/**
	 * Calculates the new coordinate in direction, like a cursor in a two dim
	 * character array.
	 * 
	 * @param point the point to move
	 * @param lurd the direction to move
	 * @return a new point with the new position
	 */
	public static Point pointInDirection(Point point, Direction lurd) {
		// Works on a clone, so the caller's Point is unchanged. y grows downward, matching
		// map[y][x].
		Point p = (Point) point.clone();
		switch (lurd) {
		case LEFT:
			p.translate(-1, 0);
			break;
		case DOWN:
			p.translate(0, 1);
			break;
		case RIGHT:
			p.translate(1, 0);
			break;
		case UP:
			p.translate(0, -1);
			break;
		default:
			// Reached only by a Direction constant other than these four. A null direction throws
			// NullPointerException at the switch.
			throw new IllegalArgumentException();
		}
		return p;
	}

	/**
	 * This calculates the distance between point p1 and point p2, used to
	 * find one of the four moves: up, left, down, right. WARNING: you must
	 * have the exact position!
	 * 
	 * @param p1 from position
	 * @param p2 to position
	 * @return the difference p2 - p1 as a point
	 */
	public static Point getPointToPointDistance(Point p1, Point p2) {
		// Example: from (3,4) to (4,4) gives (1,0). Only unit steps like this describe a single
		// move.
		return new Point((p2.x - p1.x), (p2.y - p1.y));
	}

	/**
	 * Provides the direction as uppercase string
	 */
	@Override
	public String toString() {
		return direction.toString().toUpperCase();
	}

	/**
	 * Provides the lurd direction, for box moves in upper case
	 * 
	 * @return move in upper case if a box was moved, else in lower case
	 */
	public String toBoxMoveString() {
		if (boxMoved)
			return toString().toUpperCase();
		else
			return toString().toLowerCase();
	}

	/**
	 * Returns a string of the image in this direction, like picture"_left.*"
	 * 
	 * @return name part of the image for this direction
	 */
	public String toImage() {
		switch(direction) {
		case LEFT:
			return "left";
		case DOWN:
			return "down";
		case RIGHT:
			return "right";
		case UP:
			return "up";
		default:
			return "";
		}
	}
	
	/**
	 * Clones this move
	 */
	@Override
	public Move clone() {
		// Both fields are final and Direction is an enum, so this new Move is a full copy.
		return new Move(direction, boxMoved);
	}
}
