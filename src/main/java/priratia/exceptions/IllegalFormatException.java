package priratia.exceptions;

/**
 * <p>
 * This Exceptionclass will be thrown if an error occurs while checking the
 * correctness of a level.
 */
public class IllegalFormatException extends Exception {
    private static final long serialVersionUID = 33220741155954300L;

    /**
     * The no-argument form leaves getMessage null; the other form sets it.
     */
    public IllegalFormatException() {
	super();
    }

    public IllegalFormatException(String message) {
	super(message);
    }
}
