package priratia.game;

import java.io.Serializable;

/**
 * A position (x, y) on the game board; x is the column, y the row (growing downward).
 * Points are values: two points with the same coordinates are equal, so they can be
 * used as keys in a HashMap.
 */
public class Point implements Serializable {

	private static final long serialVersionUID = 4203318253519387437L;

	final int x;
	final int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Point)) {
			return false;
		}
		Point other = (Point) o;
		return other.x == x && other.y == y;
	}

	@Override
	public int hashCode() {
		return 31 * x + y;
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
