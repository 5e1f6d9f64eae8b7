/*
 * InvalidLevelException that always carries a single fixed deadlock message.
 */
package priratia.exceptions;

public class LevelIsAtDeadlockException extends InvalidLevelException {

    public LevelIsAtDeadlockException() {
	super("The level is in a deadlock situation!");
    }
}
