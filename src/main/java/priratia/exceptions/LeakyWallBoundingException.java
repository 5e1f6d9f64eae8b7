/*
 * InvalidLevelException that always carries one fixed message saying the wall lets the player
 * leave the level.
 */
package priratia.exceptions;

public class LeakyWallBoundingException extends InvalidLevelException {

    public LeakyWallBoundingException() {
	super("The wall is not safe, the player could leave the level.");
    }
}
