package priratia.exceptions;

import java.awt.Point;

/**
 * Exception, das auftritt, wenn sich der Spieler außerhalb des Spielareals
 * bewegen will.
 * 
 */
public class OutOfPlaygroundException extends CantMoveException {
	/**
	 * Standard-ID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @param newPosition
	 *            Die Position, an die der Spieler gehen will.
	 */
	public OutOfPlaygroundException(Point newPosition) {
		// Stores the rejected target position in CantMoveException; catching CantMoveException
		// also catches this.
		super(newPosition);
	}
}
