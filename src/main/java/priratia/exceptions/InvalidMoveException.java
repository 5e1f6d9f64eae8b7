/*
 * Checked exception, with or without a message; Worker throws it when its undo or redo list is
 * empty.
 */
package priratia.exceptions;

public class InvalidMoveException extends Exception {

	public InvalidMoveException() {
	}

	public InvalidMoveException(String message) {
		super(message);
	}
	
	private static final long serialVersionUID = 0L;

}
