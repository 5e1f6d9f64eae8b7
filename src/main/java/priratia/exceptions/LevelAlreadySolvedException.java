/*
 * InvalidLevelException with one fixed message stating that the level is solved.
 */
package priratia.exceptions;

public class LevelAlreadySolvedException extends InvalidLevelException {

    public LevelAlreadySolvedException() {
	super("The level is already solved!");
    }
}
