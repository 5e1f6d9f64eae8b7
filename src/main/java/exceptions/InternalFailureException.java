/*
 * Unchecked exception carrying a message and, optionally, the exception that caused it.
 */
package exceptions;

public class InternalFailureException extends RuntimeException {

	
	
	public InternalFailureException(String msg, Exception cause) {
		super(msg, cause);
	}
	
	
	public InternalFailureException(String msg) {
		super(msg);
	}
}
