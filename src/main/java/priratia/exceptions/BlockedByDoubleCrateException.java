package priratia.exceptions;

/**
 * Auf eine Bewegung des Arbeiters hin befindet sich an der Zielposition eine
 * Kiste, wobei direkt neben der Kiste wieder eine Kiste liegt.
 */
public class BlockedByDoubleCrateException extends GameControlException {

    /**
     * Subclass of GameControlException, so handlers for that type catch it too.
     */
    private static final long serialVersionUID = 1L;
}
