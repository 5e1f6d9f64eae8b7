package priratia.exceptions;

/**
 * Auf eine Bewegung des Arbeiters hin befindet sich an der Zielposition eine
 * Wand.
 */
public class BlockedByWallException extends GameControlException {

    /**
     * Caught by GameControlException handlers; carries no message or position.
     */
    private static final long serialVersionUID = 1L;
}
