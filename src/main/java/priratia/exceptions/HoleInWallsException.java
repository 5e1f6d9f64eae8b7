/*
 * Marker subtype of LevelFormatException, so catching LevelFormatException also catches it.
 */
package priratia.exceptions;

public class HoleInWallsException extends LevelFormatException {

    private static final long serialVersionUID = 8520776310130257666L;

}
