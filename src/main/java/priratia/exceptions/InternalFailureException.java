/*
 * Unchecked exception, so callers need no throws clause; it is built from a cause or a message.
 */
package priratia.exceptions;

public class InternalFailureException extends RuntimeException {
    private static final long serialVersionUID = 0L;

    public InternalFailureException(Throwable cause) {
	super(cause);
    }

    public InternalFailureException(String errorMessage) {
	super(errorMessage);
    }
}
