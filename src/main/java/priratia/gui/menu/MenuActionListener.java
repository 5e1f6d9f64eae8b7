/*
 * Runs the action of one main menu entry. MenuBuilder creates one instance per name in
 * MenuDeclaration.menuItemNames. actionPerformed then compares that stored name with fixed strings
 * and calls the matching static control method. The About, Help and Settings windows are reused:
 * each is created only when not already open, then shown through getInstance. A new Highscore
 * window is created on every click. Names with no branch log a warning to the Console.
 */
package priratia.gui.menu;

import priratia.exceptions.UndoRedoStackException;
import priratia.flowcontrol.FlowControl;
import priratia.flowcontrol.LevelDirControl;
import priratia.gamecontrol.GameControl;
import priratia.gui.About;
import priratia.gui.Console;
import priratia.gui.Help;
import priratia.gui.Highscore;
import priratia.gui.MainWindow;
import priratia.gui.MessageTypes;
import priratia.gui.Settings;
import priratia.saving.Saving;
import priratia.solver.LevisBruteForce;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Callback action listener for the main menu
 */
public class MenuActionListener implements ActionListener {
    /**
     * Must be non-null once set, since actionPerformed calls equals on it.
     */
    private String menuItemName = null;
    
    /**
     * Constructor
     * @param itemName the internal name of the menu item
     */
    MenuActionListener(String itemName) {
        // Package-private, so only classes in this package, such as MenuBuilder, can create
        // listeners.
        menuItemName = itemName;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // An UndoRedoStackException from undo or redo is caught here, so the click has no visible
        // effect.
        if (menuItemName.equals("undo")) {
            try {
                GameControl.undoLast();
            } catch (UndoRedoStackException ex) {
                    
            }
        }
        else if (menuItemName.equals("redo")) {
            try {
                GameControl.redoLast();
            } catch (UndoRedoStackException ex) {
                    
            }
        }
        else if (menuItemName.equals("loadLevel")) {
            MainWindow.levelSelectDialog();
        }
        else if (menuItemName.equals("restart")) {
            FlowControl.restartLevel();
        }
        else if (menuItemName.equals("quit")) {
            // Ends the JVM with status 0 and does no further cleanup in this method.
            System.exit(0);
        }
        else if (menuItemName.equals("about")) {
            // Creating the window registers it as the single instance that getInstance returns
            // afterwards.
            if (!About.isOpened()) {
                new About();
            }
            About.getInstance().setVisible(true);
        }
        else if (menuItemName.equals("quit")) {
            System.exit(0);
        }
        else if (menuItemName.equals("howToPlay")) {
                if (!Help.isOpened()) {
                    new Help();
                }
                Help.getInstance().setVisible(true);
            }
        else if (menuItemName.equals("highscore")) {
            Highscore h = new Highscore(false);
            h.setVisible(true);
        }
        else if(menuItemName.equals("thisHighscore")) {
        	// The true argument is the only thing that separates this entry from "highscore".
        	Highscore h = new Highscore(true);
        	h.setVisible(true);
        }
        else if (menuItemName.equals("settings")) {
            if (!Settings.isOpened()) {
                new Settings();
            }
            Settings.getInstance().setVisible(true);
        }
        else if (menuItemName.equals("save")) {
            Saving.showSaveDialog();
        }
        else if (menuItemName.equals("load")) {
            Saving.showLoadDialog();
        }
        else if (menuItemName.equals("loadNextLevel")) {
        	LevelDirControl.loadNextLevel();
        }
        else if (menuItemName.equals("levisSolver")) {
            LevisBruteForce.solveThisLevel();
        }
        else if (menuItemName.equals("ultraForcer")) {
            
        }
        else {
            // Names with a listener but no branch, such as "levelEditor" from MenuDeclaration, end
            // up here.
            Console.println("No action defined for this menu entry", MessageTypes.WARNING);
        }
    }
}
