package priratia.exceptions;

public class PathFinderException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Thrown when the path finder gets a bad field or finds no way.
     */
    public PathFinderException(String msg) {
	super(msg);
    }
}
