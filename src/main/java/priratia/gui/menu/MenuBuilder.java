package priratia.gui.menu;

import priratia.gui.MainWindow;
import priratia.language.Language;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * Builder-Class for the main menu
 */
public class MenuBuilder {
    /**
     * Builds the main menu. Takes elements defined in the {@link MenuStructure} class and sets them up according to the {@link MenuDeclaration} and language file
     * @param wnd the main window that contains the menu
     */
    public static void buildMainMenu(MainWindow wnd) {
        // Every mapping array in MenuDeclaration is read with the same index i, so each must be at
        // least this long.
        wnd.menuItems = new JMenuItem[MenuDeclaration.menuItemNames.length];
        
        //create menu items
        for (int i = 0; i < MenuDeclaration.menuItemNames.length; ++i) {
            final String name = MenuDeclaration.menuItemNames[i];
            // No text is set here. languageChange adds text and tooltips, so it must run after
            // this method.
            wnd.menuItems[i] = new JMenuItem();
            // The path is relative to the working directory, for example "icons/undo.png".
            wnd.menuItems[i].setIcon(new ImageIcon("icons/" + name + ".png"));
            wnd.menuItems[i].addActionListener(new MenuActionListener(name));
            // setMnemonic takes a char, so a null Character would fail on unboxing. Null entries
            // simply leave no mnemonic.
            if (MenuDeclaration.menuItemMnemonicMapping[i] != null) {
                wnd.menuItems[i].setMnemonic(MenuDeclaration.menuItemMnemonicMapping[i]);
            }
            if (MenuDeclaration.menuItemKeyMapping[i] != null) {
                wnd.menuItems[i].setAccelerator(MenuDeclaration.menuItemKeyMapping[i]);
            }
        }
        
        //level menu
        for (final String item : MenuStructure.menuStructureLevel) {
            // "-" marks a separator, not an item name.
            if (item.equals("-")) {
                wnd.level.addSeparator();
            }
            else {
                // Names for which getMenuItem returns null are skipped. A Swing component has one
                // parent, so adding an item to a second menu would move it.
                JMenuItem m = wnd.getMenuItem(item);
                if (m != null) {
                    wnd.level.add(m);
                }
            }
        }
        
        //game menu
        for (final String item : MenuStructure.menuStructureGame) {
            if (item.equals("-")) {
                wnd.game.addSeparator();
            }
            else {
                JMenuItem m = wnd.getMenuItem(item);
                if (m != null) {
                    wnd.game.add(m);
                }
            }
        }
        
        //help menu
        for (final String item : MenuStructure.menuStructureHelp) {
            if (item.equals("-")) {
                wnd.help.addSeparator();
            }
            else {
                JMenuItem m = wnd.getMenuItem(item);
                if (m != null) {
                    wnd.help.add(m);
                }
            }
        }
    }
    
    /**
     * Sets the language for all menu items.
     * @param wnd the main window that has the menu
     */
    public static void languageChange(MainWindow wnd) {
        // This needs buildMainMenu to have filled wnd.menuItems first.
        for (int i = 0; i < MenuDeclaration.menuItemNames.length; ++i) {
            JMenuItem menuItem = wnd.menuItems[i];
            // A null entry leaves the item's text unset. For example, levisSolver shows only its
            // icon and tooltip.
            if (MenuDeclaration.menuItemTextMapping[i] != null) {
                menuItem.setText(Language.get(MenuDeclaration.menuItemTextMapping[i]));
            }
            if (MenuDeclaration.menuItemTooltipMapping[i] != null) {
                menuItem.setToolTipText(Language.get(MenuDeclaration.menuItemTooltipMapping[i]));
            }
        }
    }
}
