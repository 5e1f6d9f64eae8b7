/*
 * Walks a Board row by row, returning each column of the current row from left to right before
 * moving down. Positions without a field are returned as null, not skipped.
 */
package sokoban.logic.level;

import java.util.Iterator;

public class BoardIterator implements Iterator<Field> {
	private int row;
	private int column;
	private Board board;

	public BoardIterator(Board board) {
		this.board = board;
		this.column = 0;
		this.row = 0;
	}

	@Override
	public boolean hasNext() {
		int rowCount = board.getRows();
		int columnCount = board.getColumns();
		if ((rowCount == 0) || (columnCount == 0))
			return false;
		if (row >= rowCount)
			return false;
		return true;
	}

	@Override
	public Field next() {
		Field ret = board.getField(column, row);
		int columnCount = board.getColumns();
		column++;
		// After the last column, the column wraps to 0 and the row advances, so hasNext only has
		// to test the row. For example, on a 3-column board, column 2 is followed by column 0 of
		// the next row.
		if (column >= columnCount) {
			column = 0;
			row++;
		}
		return ret;
	}

	/**
	 * Unsupported
	 */
	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
