package sokoban.logic.level;

/**
 * A point that consists of a row and a column.
 */
public class Point {
	/**
	 * An integer [0..*] that determines in what column field is located.
	 */
	public int column;

	/**
	 * An integer [0..*] that determines in what row field is located.
	 */
	public int row;

	/**
	 * Creates a new point.
	 * 
	 * @param column
	 *            The column of the point.
	 * @param row
	 *            The row.
	 */
	public Point(int column, int row) {
		this.column = column;
		this.row = row;
	}

	/**
	 * Copies both coordinates, so later changes to other do not affect this point.
	 */
	public Point(Point other) {
		this.column = other.column;
		this.row = other.row;
	}

	@Override
	public boolean equals(Object other) {
		// Equality compares column and row only.
		if (!(other instanceof Point))
			return false;
		else {
			Point p = (Point) other;
			if (p.column == column && p.row == row) {
				return true;
			} else {
				return false;
			}
		}
	}
}
