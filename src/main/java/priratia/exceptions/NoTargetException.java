package priratia.exceptions;

/**
 * Exception, das auftritt, wenn das Level keine TARGET-Felder hat.
 */
public class NoTargetException extends InvalidLevelException {
    /**
     * Standard Konstruktor mit vorgefertigter Error-Nachricht.
     */
    public NoTargetException() {
	// No count is passed in, so the message always reports 0 targets.
	super("The level should have at least one target, but it has 0.");
    }
}
