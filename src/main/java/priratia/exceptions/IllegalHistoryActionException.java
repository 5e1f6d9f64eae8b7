/*
 * Checked exception that can only be built with a reason text.
 */
package priratia.exceptions;

public class IllegalHistoryActionException extends Exception {

    public IllegalHistoryActionException(String reason) {
	super(reason);
    }
}
