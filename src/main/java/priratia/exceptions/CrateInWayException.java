/*
 * Subtype of CantMoveException that just forwards its Point to the parent.
 */
package priratia.exceptions;

import java.awt.Point;

public class CrateInWayException extends CantMoveException {

    private static final long serialVersionUID = 1L;

    public CrateInWayException(Point p) {
	super(p);
    }
}
