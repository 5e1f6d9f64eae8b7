package priratia.exceptions;

/**
 * <p>
 * In dieser Exception wird ein Abbruch geworfen
 */
public class CanceledException extends Exception {
    private static final long serialVersionUID = 3569657023818365647L;

    /**
     * Without a message, getMessage returns null for this cancel.
     */
    public CanceledException() {
	super();
    }

    public CanceledException(String errorMessage) {
	super(errorMessage);
    }
}
