package gdi1.sokoban.exceptions;

/**
 * this exception is raised, when there is no compatible level to the given
 * length.
 */
public class NoSuchLevelException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The message is the only detail passed on.
	 */
	public NoSuchLevelException(String string) {
		super(string);
	}
}
