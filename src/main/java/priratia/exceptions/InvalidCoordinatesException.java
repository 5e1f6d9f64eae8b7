/*
 * Subtype of GameControlException without a message, so catching GameControlException covers it.
 */
package priratia.exceptions;

public class InvalidCoordinatesException extends GameControlException {

    private static final long serialVersionUID = 1L;

}
