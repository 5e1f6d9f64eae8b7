/*
 * Checked exception whose only constructor takes an error message to report.
 */
package priratia.exceptions;

public class InvalidLevelDataException extends Exception {

    private static final long serialVersionUID = -231724725741330928L;

    public InvalidLevelDataException(String errorMessage) {
	super(errorMessage);
    }
}
