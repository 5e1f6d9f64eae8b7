package game.exceptions;

/**
 * Exception thrown when a level is not valid
 * 
 */

public class LevelIsNotValidException extends Exception {

	private static final long serialVersionUID = 1;

	/**
	 * Constructs the exception with a message to describe the error.
	 * 
	 * @param message The error message that describes the problem in more
	 *        detail.
	 */
	public LevelIsNotValidException (final String message) {
		// ScoreFrame reports this apart from other failures when loading a saved game.
		super (message);
	}
}
