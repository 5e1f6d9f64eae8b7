package priratia.exceptions;

import java.awt.Point;

/**
 * Exception, das auftritt, wenn sich der Spieler in eine Wand bewegen will.
 * 
 */
public class WallInWayException extends CantMoveException {
	/**
	 * Standard-ID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @param newPosition
	 *            Die Position, an die der Spieler gehen will.
	 */
	public WallInWayException(Point newPosition) {
		// Stores the wall position the player tried to enter, via CantMoveException.
		super(newPosition);
	}
}
