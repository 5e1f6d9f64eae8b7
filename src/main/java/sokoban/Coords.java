package sokoban;

/**
 * A position on the board: x is the column, y the row.
 */
public class Coords {
	public final int x;
	public final int y;

	public Coords(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public Coords(Coords other) {
		this(other.x, other.y);
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + ")";
	}
}
