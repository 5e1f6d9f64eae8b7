package game.exceptions;

/**
 * Thrown on unexpected program errors, which are probably due to bugs.
 * 
 */
public class InternalFailureException extends Exception {

	private static final long serialVersionUID = 0;

	/**
	 * Wraps an exception, which indicates an unexpected failure.
	 * 
	 * @param cause The exception to wrap.
	 */
	public InternalFailureException (final Throwable cause) {
		// The original exception becomes the cause, so its stack trace stays attached to this one.
		super (cause);
	}

	/**
	 * Creates an exception with the specified message.
	 * 
	 * @param errorMessage The message that describes the unexpected error.
	 */
	public InternalFailureException (final String errorMessage) {
		super (errorMessage);
	}
}
