/*
 * Checked exception with a fixed message and a no-argument constructor.
 */
package sokoban.exceptions;

public class NoFurtherLevelException extends Exception {

	private static final long serialVersionUID = 512872980321500073L;

	public NoFurtherLevelException() {
		super("this is the end");
	}

}
