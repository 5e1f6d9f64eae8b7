/*
 * SokobanException subtype whose only constructor forwards an error message upward.
 */
package sokoban.exceptions;

public class InvalidOperationException extends SokobanException {
	private static final long serialVersionUID = 1L;

	public InvalidOperationException(String errorMessage) {
		super(errorMessage);
	}
}
