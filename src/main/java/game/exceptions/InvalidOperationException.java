package game.exceptions;

/**
 * Occurs when an operation is requested that cannot be performed in the
 * current state.
 * 
 */
public class InvalidOperationException extends Exception {

	private static final long serialVersionUID = 1;

	/**
	 * Creates an {@code InvalidOperationException}.
	 * 
	 * @param errorMessage The message that describes the error.
	 */
	public InvalidOperationException (final String errorMessage) {
		// ScoreFrame shows this message on its console when undo, redo or a move fails.
		super (errorMessage);
	}
}
