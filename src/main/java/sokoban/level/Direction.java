package sokoban.level;

/**
 * This enum is used to note the direction of any entity which can be moved.
 */
public enum Direction
{

    /**
     * CHEAT is not among the directions BruteForceSolver tries.
     */
    UP, DOWN, LEFT, RIGHT, CHEAT;
}
