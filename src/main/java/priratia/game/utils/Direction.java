package priratia.game.utils;

/**
 * An enum containing the four possible directions that can be form a direction on a 2D field.
 */
public enum Direction {

    /**
     *  The direction left
     */
    LEFT,

    /**
     * The direction right
     */
    RIGHT,

    /**
     * The direction up
     */
    UP,

    /**
     * The direction down
     */
    DOWN

}
