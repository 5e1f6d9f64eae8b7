package priratia.exceptions;

/**
 * <p>
 * This Exception will be thrown if a deadlock was detected while playing a game
 * of sokoban.
 */
public class DeadlockDetectedException extends Exception {

    /**
     * The no-argument form always uses the fixed default message.
     */
    public DeadlockDetectedException() {
	this("Deadlock erkannt! Level nicht mehr l\u221a\u2202sbar!");
    }

    public DeadlockDetectedException(String message) {
	super(message);
    }
}
