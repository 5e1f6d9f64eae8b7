/*
 * Checked exception built from either a wrapped cause or an error message, and nothing else.
 */
package priratia.exceptions;

public class InvalidUndoOrRedoAction extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidUndoOrRedoAction(Throwable cause) {
	super(cause);
    }

    public InvalidUndoOrRedoAction(String errorMessage) {
	super(errorMessage);
    }
}
