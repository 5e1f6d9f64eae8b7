package priratia.exceptions;

/**
 * Checked; thrown when a game object is not (or no longer) in the playground.
 */
public class ObjectNotInPlaygroundException extends Exception {

    private static final long serialVersionUID = 1L;

    public ObjectNotInPlaygroundException(String message) {
        super(message);
    }
}
