package sokoban.exceptions;

/**
 * Signals a serious internal failure.
 * 
 */
public class InternalFailureException extends Exception {
	/**
	 * Both constructors pass straight to Exception, so a cause and a message are never set
	 * together.
	 */
	private static final long serialVersionUID = 0;

	/**
	 * Constructs an <code>InternalFailureException</code> with the specified cause.
	 * 
	 * @param cause
	 *            the cause.
	 */
	public InternalFailureException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructs an <code>InternalFailureException</code> with the specified detail message.
	 * 
	 * @param errorMessage
	 *            the detail message.
	 */
	public InternalFailureException(String errorMessage) {
		super(errorMessage);
	}
}
