package gdi1.sokoban.exceptions;

/**
 * called, when someone tries to decode a savegame with unrecognized formatting, or
 * which is not a valid savegame-file
 * 
 * it's thrown upon check-attempts
 */
public class SaveGameFormatException extends Exception {

	/**
	 * Carries no message or cause; only the type tells what failed.
	 */
	private static final long serialVersionUID = 1698572199458413718L;

}
