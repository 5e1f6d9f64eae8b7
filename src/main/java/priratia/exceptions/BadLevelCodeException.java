/*
 * Checked exception carrying either a wrapped cause or a plain reason text, with no other state.
 */
package priratia.exceptions;

public class BadLevelCodeException extends Exception {

    private static final long serialVersionUID = 8726541689829336986L;

    public BadLevelCodeException(Throwable cause) {
	super(cause);
    }

    public BadLevelCodeException(String reason) {
	super(reason);
    }
    
}
