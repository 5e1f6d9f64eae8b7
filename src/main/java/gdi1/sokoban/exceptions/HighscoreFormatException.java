package gdi1.sokoban.exceptions;

/**
 * called, when someone tries to decode a game with unrecognized formatting, or
 * which is not a valid highscore-file
 * 
 * it's thrown upon check-attempts
 */
public class HighscoreFormatException extends Exception {
	
	/**
	 * Carries no message or cause; only the type tells what failed.
	 */
	private static final long serialVersionUID = -5873005168208797796L;
}
