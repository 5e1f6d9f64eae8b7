/*
 * Checked exception built from either a wrapped cause or a reason text.
 */
package priratia.exceptions;

public class InvalidHistoryStep extends Exception {

    public InvalidHistoryStep(Throwable cause) {
	super(cause);
    }

    public InvalidHistoryStep(String reason) {
	super(reason);
    }
}
