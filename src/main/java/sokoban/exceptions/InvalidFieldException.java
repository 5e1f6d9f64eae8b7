/*
 * Checked exception that carries a caller-supplied message and nothing else.
 */
package sokoban.exceptions;

public class InvalidFieldException extends Exception {

	private static final long serialVersionUID = -1756233957982898116L;

	public InvalidFieldException(String error) {
		super(error);
	}
}
