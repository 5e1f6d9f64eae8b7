/*
 * Marker subtype of LevelFormatException that holds only a serialization identifier.
 */
package priratia.exceptions;

public class LevelElementsNotCorrectException extends LevelFormatException {

    private static final long serialVersionUID = 7145163131907512779L;

}
