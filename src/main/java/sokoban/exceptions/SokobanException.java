/*
 * Common checked parent of the InvalidFile, InvalidLevel and InvalidOperation exceptions.
 */
package sokoban.exceptions;

public class SokobanException extends Exception {
	private static final long serialVersionUID = 1L;

	public SokobanException(String message) {
		super(message);
	}
}
