/*
 * Checked exception with no message, built only by the no-argument constructor.
 */
package priratia.exceptions;

public class NoLastStepException extends Exception {
    public NoLastStepException() {
	super();
    }

}
