/*
 * Marker subtype of LevelFormatException, adding only a serialization identifier.
 */
package priratia.exceptions;

public class ElementLockedException extends LevelFormatException {

    private static final long serialVersionUID = -6299740907369339051L;

}
