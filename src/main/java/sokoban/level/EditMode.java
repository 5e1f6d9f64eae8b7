package sokoban.level;

/**
 * Mode of the EditableLevel.
 */
public enum EditMode
{

    /**
     * Selects which click handler fieldClicked runs in EditableLevel.
     */
    FLOOR, CRATE, PLAYER, WALL;
}
