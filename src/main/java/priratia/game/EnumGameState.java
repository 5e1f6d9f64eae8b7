package priratia.game;

/**
 * RUNNING and PAUSED are the active states. The other three describe how a game ended.
 */
public enum EnumGameState {
    /**
     * The game is currently running.
     */
    RUNNING,

    /**
     * The game is currently paused
     */
    PAUSED,

    /**
     * The game is won (obviously).
     */
    WON,

    /**
     * The game is lost because of some timeout
     */
    TIMEOUT,

    /**
     * The game has 0 steps left.
     */
    STEPOUT

}
