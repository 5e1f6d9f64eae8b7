/*
 * InvalidLevelException with a fixed message saying the level has no box.
 */
package priratia.exceptions;

public class NoBoxException extends InvalidLevelException {

    public NoBoxException() {
	super("The level should have at least one box, but it has 0.");
    }
}
