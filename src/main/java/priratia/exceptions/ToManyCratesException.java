package priratia.exceptions;

import java.awt.Point;

/**
 * Exception, das auftritt, wenn sich der Spieler weiter in eine Richtung
 * bewegen will, aber ihn ein Beutel in einer Linie an weiterer Bewegung
 * hindert.
 * 
 */
public class ToManyCratesException extends CrateInWayException {
	/**
	 * Standard-ID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @param newPosition
	 *            Die Position, an die der Spieler gehen will.
	 */
	public ToManyCratesException(Point newPosition) {
		// Subclass of CrateInWayException, so handlers for a crate in the way also catch this.
		super(newPosition);
	}
}
