/*
 * Checked SokobanException subtype; SavegameFile.read throws it when loading fails.
 */
package sokoban.exceptions;

public class InvalidFileException extends SokobanException {
	private static final long serialVersionUID = 1L;

	public InvalidFileException(String message) {
		super(message);
	}
}
