/*
 * Checked exception for a rejected player move. It uses a fixed default message, or the caller's
 * own message.
 */
package priratia.exceptions;

public class PlayerCanNotBeMovedException extends Exception {

	public PlayerCanNotBeMovedException() {
		super("The Player cannot be moved to this Position!");
	}

	public PlayerCanNotBeMovedException(String message) {
		super(message);
	}
	

}
