package priratia.exceptions;

/**
 * <p>
 * This Exception will be thrown if an illegal move is tried to be performed.
 */
public class IllegalMoveException extends InvalidOperationException {

    /**
     * Also caught by handlers for InvalidOperationException.
     */
    public IllegalMoveException(String errorMessage) {
	super(errorMessage);
    }
}
