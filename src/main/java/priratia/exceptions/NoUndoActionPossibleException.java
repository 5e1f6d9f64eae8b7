/*
 * Checked exception with a fixed message, raised when no undo step is possible from the current
 * position.
 */
package priratia.exceptions;

public class NoUndoActionPossibleException extends Exception {

    public NoUndoActionPossibleException() {
        super("You can't do another undo action from this position.");
    }

}
