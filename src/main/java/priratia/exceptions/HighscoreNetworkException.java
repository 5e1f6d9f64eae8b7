package priratia.exceptions;

/**
 * <p>
 * In dieser Exception wird ein Fehler in der Highscoreverbindung geworfen
 */
public class HighscoreNetworkException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Only a message constructor, so every network failure must describe itself.
	 */
	public HighscoreNetworkException(String message) {
		super(message);
	}
}
