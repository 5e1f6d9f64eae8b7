/*
 * Checked exception usable with or without a message; both constructors just delegate to
 * Exception.
 */
package priratia.exceptions;

public class InvalidLevelSyntaxException extends Exception {

    private static final long serialVersionUID = 0L;

    public InvalidLevelSyntaxException() {
	super();
    }

    public InvalidLevelSyntaxException(String errorMessage) {
	super(errorMessage);
    }
}
