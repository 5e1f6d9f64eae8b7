/*
 * Checked exception requiring a message; IllegalMoveException extends it.
 */
package priratia.exceptions;

public class InvalidOperationException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidOperationException(String errorMessage) {
		super(errorMessage);
	}
}
