/*
 * Subtype of LevelFormatException with no message, only a serialization identifier.
 */
package priratia.exceptions;

public class NoBarelException extends LevelFormatException {

    private static final long serialVersionUID = 1152767622872509351L;

}
