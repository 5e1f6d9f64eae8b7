/*
 * Checked exception that stores the given Point, returns it unchanged from getPosition, and leaves
 * it visible to subclasses.
 */
package priratia.exceptions;

import java.awt.Point;

public class CantMoveException extends Exception {

    private static final long serialVersionUID = 1L;
    protected Point pos;
    public CantMoveException(Point position) {
	pos = position;
    }
    public Point getPosition() {
	return pos;
    }
}
