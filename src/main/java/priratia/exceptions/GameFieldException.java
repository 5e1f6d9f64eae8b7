/*
 * Checked exception that requires a message; its subclasses must pass one up.
 */
package priratia.exceptions;

public class GameFieldException extends Exception {

    private static final long serialVersionUID = 3268426203928137642L;

    public GameFieldException(String msg) {
	super(msg);
    }
}
