/*
 * SokobanException subtype whose only constructor passes its message upward.
 */
package sokoban.exceptions;

public class InvalidLevelException extends SokobanException {
	private static final long serialVersionUID = 1L;

	public InvalidLevelException(String message) {
		super(message);
	}
}
