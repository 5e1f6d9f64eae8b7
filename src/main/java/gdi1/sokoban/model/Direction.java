/*
 * Lists the four grid moves, each with a one-letter code and a unit step in screen coordinates
 * where y grows downward. Letter lookup, conversion from a coordinate difference and point
 * arithmetic let callers turn moves into letters and back.
 */
package gdi1.sokoban.model;

import java.awt.Point;
import java.util.EnumSet;
import java.util.HashMap;

public enum Direction {
	RIGHT ('R', 1, 0),
	LEFT  ('L', -1, 0),
	UP    ('U', 0, -1),
	DOWN  ('D', 0, 1);
	
	Direction(char c, int x, int y) {
		charcode = c;
		this.dx = x;
		this.dy = y;
	}
	
	char charcode;
	int dx, dy;
	
	private final static HashMap<Character, Direction> lookup = new HashMap<Character, Direction>();

	static {
		for (Direction dir : EnumSet.allOf(Direction.class))
			lookup.put(dir.toChar(), dir);
	}

	/**
	 * @param Character representation of the direction
	 * @return the corresponding Direction enum
	 */
	public static Direction fromChar(char c) {
		// Returns null for any letter other than R, L, U or D.
		return lookup.get(c);
	}
	
	/**
	 * Only the sign matters and x is checked before y, so (3, -2) gives RIGHT; (0, 0) has no
	 * direction and throws.
	 */
	public static Direction fromXY(int x, int y) {
		if(x > 0)
			return Direction.RIGHT;
		else if(x < 0)
			return Direction.LEFT;
		else if(y > 0)
			return Direction.DOWN;
		else if(y < 0)
			return Direction.UP;
		else
			throw new IllegalArgumentException();
	}
	public static Direction fromPoint(Point diff) {
		return fromXY(diff.x, diff.y);
	}
	public static Direction fromPoints(Point a, Point b) {
		return fromXY(b.x - a.x, b.y - a.y);
	}
	
	public char toChar() {
		return charcode;
	}
	
	public int getX() {
		return dx;
	}
	public int getY() {
		return dy;
	}
	public Point addToPoint(Point p) {
		return new Point(p.x + dx, p.y + dy);
	}
	public Point substractToPoint(Point p) {
		return new Point(p.x - dx, p.y - dy);
	}
	public Point toPoint() {
		return new Point(dx, dy);
	}
	
	@Override
	public String toString() {
		return Character.toString(charcode);
	}
}
