/*
 * Checked exception whose constructor passes the given message to Exception.
 */
package sokoban.exceptions;

public class PlayedAllLevelException extends Exception {
	private static final long serialVersionUID = -7380901252746219135L;

	public PlayedAllLevelException(String error) {
		super(error);
	}
}
