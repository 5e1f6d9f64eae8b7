package priratia.gui.menu;

import priratia.language.LanguageIDs;

import java.awt.Event;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Class containing MetaData for menu elements
 */
public class MenuDeclaration {
    /**
     * Internal names for menu display items so they are better readable in the code.
     * Their order must match the order for all other fields (menuItemMnemonicMapping, menuItemKeyMapping, menuItemTextMapping, menuItemTooltipMapping).
     * If there is no fitting value for a Mapping to one of the items in the array, there must still be a null value in the corresponding array to keep the sequence order.
     */
    public static final String[] menuItemNames = { 
        "loadLevel",
        "restart",
        "quit",
        "redo",
        "undo",
        "about",
        "howToPlay",
        "highscore",
        "levelEditor",
        "settings",
        "save",
        "load",
        "levisSolver",
        "loadNextLevel",
        "thisHighscore"
    };
    
    /**
     * A mnemonic char for the corresponding menu entries defined in menuItemNames.
     */
    public static final Character[] menuItemMnemonicMapping = {
        'l', //loadLevel
        'e', //restart
        'q', //quit
        'r', //redo
        'u', //undo
        null, //about
        null, //howToPlay
        null, //highscore
        null, //levelEditor
        null, //settings
        null, //save
        null, //load
        null, //levisSolver
        null, //loadNextLevel
        null  //thisHighscore
    };
    
    /**
     * An accelerator key mapping (hotkeys) for the corresponding menu entries defined in menuItemNames.
     */
    public static final KeyStroke[] menuItemKeyMapping = {
        KeyStroke.getKeyStroke(KeyEvent.VK_L, Event.CTRL_MASK), //loadLevel
        KeyStroke.getKeyStroke(KeyEvent.VK_N, 0), //restart
        KeyStroke.getKeyStroke(KeyEvent.VK_Q, 0), //quit
        KeyStroke.getKeyStroke(KeyEvent.VK_Y, Event.CTRL_MASK), //redo
        KeyStroke.getKeyStroke(KeyEvent.VK_Z, Event.CTRL_MASK), //undo
        KeyStroke.getKeyStroke(KeyEvent.VK_F1, Event.CTRL_MASK), //about
        KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), //howToPlay
        KeyStroke.getKeyStroke(KeyEvent.VK_H, Event.CTRL_MASK), //highscore
        null,
        null,
        null,
        null,
        KeyStroke.getKeyStroke(KeyEvent.VK_S, Event.CTRL_MASK), //levisSolver
        KeyStroke.getKeyStroke(KeyEvent.VK_N, Event.CTRL_MASK), //loadNextLevel
        null
    };

    /**
     * Hook for the {@link Language} object to localize display strings for the menu items defined in menuItemNames.
     */
    public static final LanguageIDs[] menuItemTextMapping = {
        LanguageIDs.MainMenuLoadLevel, //loadLevel
        LanguageIDs.MainMenuRestart, //restart
        LanguageIDs.MainMenuQuit, //quit
        LanguageIDs.MainMenuRedo, //redo
        LanguageIDs.MainMenuUndo, //undo
        LanguageIDs.MainMenuAbout, //about
        LanguageIDs.MainMenuHowToPlay, //howToPlay
        LanguageIDs.MainMenuHighscore, //highscore
        LanguageIDs.MainMenuEditor, //levelEditor
        LanguageIDs.SettingsWindowTitle, //settings
        LanguageIDs.MainMenuSaveGame, //save
        LanguageIDs.MainMenuLoadGame, //load
        null, //levisSolver
        LanguageIDs.MainMenuLoadNextLevel, //loadNextLevel
        LanguageIDs.ThisHighscore
    };
    
    /**
     * Hook for the {@link Language} object to localize tooltip strings for all menu items defined in menuItemNames.
     */
    public static final LanguageIDs[] menuItemTooltipMapping = {
        null, //loadLevel
        LanguageIDs.TooltipRestart, //restart
        LanguageIDs.TooltipClose, //quit
        LanguageIDs.TooltipRedo, //redo
        LanguageIDs.TooltipUndo, //undo
        LanguageIDs.TooltipAbout, //about
        LanguageIDs.TooltipHowToPlay, //howToPlay
        LanguageIDs.TooltipHighscore, //highscore
        LanguageIDs.TooltipLevelEditor, //levelEditor
        LanguageIDs.TooltipSettings, //settings
        LanguageIDs.TooltipSave, //save
        LanguageIDs.TooltipLoad, //load
        LanguageIDs.TooltipSolver, //levisSolver
        null, //loadNextLevel
        LanguageIDs.ThisHighscoreTooltip
    };
}
