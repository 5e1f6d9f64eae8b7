package gdi1.sokoban.exceptions;

/**
 * this exception is thrown by an Command when it could not replay the command
 */
public class CommandReplayException extends Exception {
	/**
	 * Carries no message or cause; only the type tells what failed.
	 */
	private static final long serialVersionUID = 3177489903995216284L;
}
