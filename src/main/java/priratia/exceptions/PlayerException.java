package priratia.exceptions;

/**
 * Base of the exceptions about a player (keys, missing level).
 */
public class PlayerException extends Exception {

    private static final long serialVersionUID = 1L;

    public PlayerException() {
        super();
    }

    public PlayerException(String message) {
        super(message);
    }

    public PlayerException(Throwable cause) {
        super(cause);
    }

    public PlayerException(String message, Throwable cause) {
        super(message, cause);
    }
}
