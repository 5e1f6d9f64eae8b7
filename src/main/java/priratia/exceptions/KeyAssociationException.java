package priratia.exceptions;

/**
 * Checked exception offering all four standard constructor forms.
 */
public class KeyAssociationException extends Exception {

    private static final long serialVersionUID = 6499536700210801693L;

    /**
     * Creates a new instance of <code>KeyAssociationException</code> without
     * detail message.
     */
    public KeyAssociationException() {
    }

    /**
     * Constructs an instance of <code>KeyAssociationException</code> with the
     * specified detail message.
     * 
     * @param msg
     *            the detail message.
     */
    public KeyAssociationException(String msg) {
	super(msg);
    }

    /**
     * Constructs an instance of <code>KeyAssociationException</code> with the
     * specified cause.
     * 
     * @param t
     *            the throwable, which caused this exception.
     */
    public KeyAssociationException(Throwable t) {
	// With only a cause, getMessage returns the cause's toString when the cause is not null.
	super(t);
    }

    /**
     * Constructs an instance of <code>KeyAssociationException</code> with the
     * specified detail message and cause.
     * 
     * @param msg
     *            the detail message.
     * @param t
     *            the throwable, which caused this exception.
     */
    public KeyAssociationException(String msg, Throwable t) {
	// Keeps both its own message and the cause, which getCause returns.
	super(msg, t);
    }
}
