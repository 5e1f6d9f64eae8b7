package priratia.game.highscore;

/**
 * Entry Types for Highscore Update.
 */
public enum HighscoreColumn {

    /**
     * Each value selects one HighscoreEntry field in getContentFor.
     */
    LEVEL_NUMBER,
    PLAYER_NAME,
    STEPS,
    TIME
 }
