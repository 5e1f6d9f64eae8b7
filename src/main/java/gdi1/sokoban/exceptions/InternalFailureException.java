/*
 * Checked exception that wraps either a lower-level cause or a plain message describing the
 * failure.
 */
package gdi1.sokoban.exceptions;

/**
 * generic internal failure.
 */
public class InternalFailureException extends Exception {
	

	private static final long serialVersionUID = 0L;

	public InternalFailureException(Throwable innerException) {
		super(innerException);
	}
	
	public InternalFailureException(String errorMessage) {
		super(errorMessage);
	}

}
