package sokoban.logic.level;

import java.io.Serializable;
import java.util.Iterator;

/**
 * Represents a level containing crates, targets and a worker.
 */
public class Board implements Iterable<Field>, Serializable {

	/**
	 * Fields are indexed [column][row], so the outer array length is the column count.
	 */
	private static final long serialVersionUID = -8547007092901038431L;
	/**
	 * All columns must have the same length, because getRows() reads only the first column.
	 */
	private Field[][] fields;

	public Board(Field[][] fields) {
		this.fields = fields;
	}

	/**
	 * Gets the maximal number of columns on this board. Note, that not every
	 * field in a certain column has to exist, but there must exist at least one
	 * field for each column in range [0, getColumns() - 1].
	 * 
	 * @return Returns the number of columns.
	 */
	public int getColumns() {
		// A board with no columns reports 0 here, and getRows() then also reports 0.
		return fields.length;
	}

	/**
	 * Gets the field at the given row and column. Note that specifying a
	 * position that doesn't have a field inside but is smaller than the maximal
	 * bounds will not raise any error but return null.
	 * 
	 * @param column
	 *            The column in [0, getColumns() - 1]
	 * @param row
	 *            The row in [0, getRows() - 1]
	 * @return Returns the field at the given row and column, null if given
	 *         values where out of bound.
	 */
	public Field getField(int column, int row) {
		// Both bounds checks come before the array access, so any out-of-range position yields
		// null instead of an exception.
		if (column < 0 || column >= getColumns())
			return null;
		if (row < 0 || row >= getRows())
			return null;
		// This can also be null for a position inside the bounds that holds no field.
		return (fields[column][row]);
	}

	/**
	 * Gets the field at the given point
	 * 
	 * @param p
	 *            The point
	 * @return Returns the field at the given point, null if point was out of
	 *         bounds
	 */
	public Field getField(Point p) {
		return getField(p.column, p.row);
	}

	/**
	 * Gets all the fields on this board.
	 * 
	 * @return The field
	 */
	public Field[][] getFields() {
		return fields;
	}

	/**
	 * Gets the maximal number of rows on this board. Note, that not every field
	 * in a certain row has to exist, but there must exist at least one field
	 * for each row in range [0, getRows() - 1].
	 * 
	 * @return Returns the number of rows.
	 */
	public int getRows() {
		if (fields.length == 0)
			return (0);
		// The first column's length stands for every column's length.
		return fields[0].length;
	}

	@Override
	public Iterator<Field> iterator() {
		return new BoardIterator(this);
	}
}
