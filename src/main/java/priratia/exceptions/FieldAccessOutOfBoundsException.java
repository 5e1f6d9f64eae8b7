/*
 * Subtype of GameFieldException that passes its message straight to the parent constructor.
 */
package priratia.exceptions;

public class FieldAccessOutOfBoundsException extends GameFieldException {

    private static final long serialVersionUID = 2747260607028848417L;

    public FieldAccessOutOfBoundsException(String msg) {
	super(msg);
    }
}
