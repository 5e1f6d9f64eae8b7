/*
 * Checked exception whose only constructor takes an error message.
 */
package priratia.exceptions;

public class IllegalLevelSizeException extends Exception {

    public IllegalLevelSizeException(String errorMessage) {
	super(errorMessage);
    }
}
