package priratia.exceptions;

/**
 * Exception, which get thrown, if the player tries to register a new key, but
 * the key was already registered.
 */
public class PlayerKeyChangeException
        extends
            priratia.exceptions.PlayerException {
	
    /**
     * auto genertade serial version UID
     */
    private static final long serialVersionUID = 2981521390772892884L;

    /**
     * creates a new object of the Exception class
     */
    public PlayerKeyChangeException() {
        // Each constructor passes its arguments unchanged to the matching PlayerException
        // constructor, so message and cause handling is PlayerException's.
        super();
    }

    /**
     * creates a new object of the Exception class with a given message and
     * cause
     * 
     * @param message
     *            message to describe the exception
     * @param cause
     *            the cause of the exception
     */
    public PlayerKeyChangeException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * creates a new object of the Exception class with a given message
     * 
     * @param message
     *            message to describe the exception
     */
    public PlayerKeyChangeException(String message) {
        super(message);
    }

    /**
     * creates a new object of the Exception class with a given cause
     * 
     * @param cause
     *            the cause of the exception
     */
    public PlayerKeyChangeException(Throwable cause) {
        // Being a PlayerException subclass, any handler for PlayerException also catches this.
        super(cause);
    }

}
