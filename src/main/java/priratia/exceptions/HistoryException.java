package priratia.exceptions;

public class HistoryException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Thrown when the move history cannot go back or forward any more.
     */
    public HistoryException(String msg) {
	super(msg);
    }
}
