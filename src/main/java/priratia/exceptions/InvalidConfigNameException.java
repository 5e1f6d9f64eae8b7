package priratia.exceptions;

/**
 * a custom Exception, that will be thrown, if there is
 * an unrecognized configuration name
 * 
 *
 */
public class InvalidConfigNameException extends Exception {

    private static final long serialVersionUID = 1L;
	/** creates an Invalid Config name Exception */
    public InvalidConfigNameException() {
	super();
    }

    /**
     * Constructs an instance of <code>InvalidConfigNameException</code> with
     * the specified detail message.
     * 
     * @param message
     *            the detail message.
     */
    public InvalidConfigNameException(String message) {
	super(message);
    }
}
