/*
 * Checked base type for the ElementLocked, HoleInWalls, NoBarel and LevelElementsNotCorrect
 * exceptions.
 */
package priratia.exceptions;

public class LevelFormatException extends Exception {

    private static final long serialVersionUID = 7669086705358424911L;

}
