/*
 * InvalidLevelException that builds its message from the count, so passing 2 ends the text with
 * "has 2."
 */
package priratia.exceptions;

public class IncorrectPlayerCharCountException extends InvalidLevelException {

    public IncorrectPlayerCharCountException(int counter) {
	super("The level should have exactly one player char, the given level has " + counter + ".");
    }
}
