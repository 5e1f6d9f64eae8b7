package priratia.exceptions;

public class IncorrectHighScoreDataException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * The no-argument form leaves getMessage null, unlike the message constructor below.
     */
    public IncorrectHighScoreDataException() {
	super();
    }

    /**
     * Constructs an instance of <code>IncorrectHighScoreDataException</code> with
     * the specified detail message.
     * 
     * @param message
     *            the detail message.
     */
    public IncorrectHighScoreDataException(String message) {
	super(message);
    }
}
