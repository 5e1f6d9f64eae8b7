package priratia.game.utils;

/**
 * A class that implements some utils for the implementation of the direction enum.
 */
public class DirectionUtils {



    /**
     * Returns a direction enum object for a given char'l', 'u', 'r' and 'd' refer to Left, Up, Right and Down. Any other char is invalid.
     * @param c the char the be returned as a direction enum; valid characters are'l', 'u', 'r' and 'd'
     * @return the character representing the direction as a direction enum
     */
    public static Direction charToDirection(char c) {
        // Only these four lowercase letters map to a direction. Uppercase letters and any other
        // char yield null, so callers must check the result.
        switch (c) {
            case 'l':
                return Direction.LEFT;
            case 'u':
                return Direction.UP;
            case 'r':
                return Direction.RIGHT;
            case 'd':
                return Direction.DOWN;
            default:
                // invalid char
                return null;
        }
    }

    /**
     * Returns the char as also used in the level files for a given direction.
     * @param dir the direction to be returned as a char, containing 'l', 'u', 'r' and 'd'
     * @return the direction as a char
     */
    public static char directionToChar(Direction dir) {
        // This is the inverse of charToDirection: for every direction d,
        // charToDirection(directionToChar(d)) returns d. A null argument throws
        // NullPointerException, as any switch on a null enum does.
        switch (dir) {
            case LEFT:
                return 'l';
            case UP:
                return 'u';
            case RIGHT:
                return 'r';
            case DOWN:
                return 'd';
            default:
                //invalid direction
                return ' ';
        }
    }



    /**
     * Returns the reverse direction corresponding to a given direction.
     * @param dir the direction from where we want the reverse one
     * @return the reverse direction of a given direction
     */
    public static Direction reverse(Direction dir) {
        // Applying reverse twice gives back the original direction. A null argument throws
        // NullPointerException from the switch.
        switch (dir) {
            case LEFT:
                return Direction.RIGHT;
            case RIGHT:
                return Direction.LEFT;
            case UP:
                return Direction.DOWN;
            case DOWN:
                return Direction.UP;
            default:
                // should never be reached
                return dir;
        }
    }

}
