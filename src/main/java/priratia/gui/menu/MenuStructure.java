package priratia.gui.menu;

/**
 * Contains the menu structure, must match item names that are defined in {@link MenuDeclaration}
 */
public class MenuStructure {
    /**
     * The elements of this level menu or "-" if a separator
     */
    public static final String[] menuStructureLevel = {
        "restart",
        "loadNextLevel",
        "loadLevel",
        "-",
        "highscore",
        "thisHighscore",
        "-",
        "quit"
    };
    /**
     * The elements of this game menu or "-" as a separator
     */
    public static final String[] menuStructureGame = {
        "undo",
        "redo",
        "-",
        "save",
        "load",
        "-",
        "settings"
    };
    /**
     * The elements of this help menu or "-" as a separator
     */
    public static final String[] menuStructureHelp = {
        "about",
        "howToPlay",
        "-",
        "levisSolver"
    };
}
