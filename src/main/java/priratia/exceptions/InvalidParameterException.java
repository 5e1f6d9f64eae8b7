package priratia.exceptions;

/**
 * @file: InvalidParameterException.java
 * 
 *        <p>
 *        This exception class is used to mark a parameter error.
 *        </p>
 * 
 */
public class InvalidParameterException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Checked; every parameter error must carry a message.
	 */
	public InvalidParameterException(String errorMessage) {
		super(errorMessage);
	}
}
