package priratia.exceptions;

/**
 * Base of the level-check exceptions such as NoBoxException; catching it also catches every one of
 * these subtypes.
 */
public class InvalidLevelException extends Exception {

    private static final long serialVersionUID = -2144704318945084960L;

    /**
     * Creates a new instance of <code>InvalidLevelException</code> without detail
     * message.
     */
    public InvalidLevelException() {
    }


    /**
     * Constructs an instance of <code>InvalidLevelException</code> with the
     * specified detail message.
     * 
     * @param message
     *            the detail message.
     */
    public InvalidLevelException(String message) {
	super(message);
    }
    
    /**
     * forwards the given throwable to the parent
     * 
     * @param throwable
     *                the throwable
     */
    public InvalidLevelException(Throwable throwable) {
	// Wraps another throwable; getMessage then comes from the cause's toString.
	super(throwable);
    }
    
    public InvalidLevelException(String message, Throwable cause) {
	super(message, cause);
    }
}
