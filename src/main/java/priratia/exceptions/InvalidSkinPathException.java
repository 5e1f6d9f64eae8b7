package priratia.exceptions;

public class InvalidSkinPathException extends Exception {

    private static final long serialVersionUID = 1L;

    // Default Konstruktor
    public InvalidSkinPathException() {
	// The no-argument form leaves getMessage null; the message form can name the path.
	super();
    }

    /**
     * Constructs an instance of <code>InvalidSkinPathException</code> with
     * the specified detail message.
     * 
     * @param message
     *            the detail message.
     */
    public InvalidSkinPathException(String message) {
	super(message);
    }
}
