/*
 * Characters that mark each field kind in level text; GameReader's parser switches on the same
 * literal characters.
 */
package sokoban.file.level;

public class LevelFileSpecifications {
    // Level Field Markers
    public static final char FLOOR = ' ';
    public static final char FLOOR_WITH_CRATE  = '$';
    /**
     * Player standing on plain floor.
     */
    public static final char FLOOR_WITH_PLAYER = '@';
    public static final char TARGET = '.';
    public static final char TARGET_WITH_CRATE = '*';
    /**
     * Player standing on a target.
     */
    public static final char TARGET_WITH_PLAYER = '+';
    public static final char WALL   = '#';
}
