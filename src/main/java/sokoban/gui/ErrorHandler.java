/*
 * Turns exceptions raised in the GUI into German error dialogs. handle picks a branch by exception
 * type in a fixed order; the first matching instanceof test decides, and anything unmatched shows
 * its localized message. InternalFailureException, InvalidOperationException and
 * ParameterOutOfRangeException count as fatal: they are written to the error log, shown, and the
 * program then exits. The highscore, save-game and skin branches put a fixed line saying what
 * failed ahead of the exception's message.
 */
package sokoban.gui;

import java.awt.Container;

import javax.swing.JOptionPane;

import sokoban.exceptions.InternalFailureException;
import sokoban.exceptions.InvalidOperationException;
import sokoban.exceptions.ParameterOutOfRangeException;
import sokoban.gui.exceptions.GuiException;
import sokoban.gui.exceptions.SkinLoadException;
import sokoban.gui.exceptions.SkinNotFoundException;
import sokoban.io.FileOutput;
import sokoban.io.exceptions.HighscoreException;
import sokoban.io.exceptions.HighscoreLoadException;
import sokoban.io.exceptions.HighscoreSaveException;
import sokoban.io.exceptions.LevelSaveException;
import sokoban.io.exceptions.SaveGameException;
import sokoban.io.exceptions.SaveGameLoadException;
import sokoban.io.exceptions.SaveGameSaveException;
import sokoban.level.exceptions.LevelException;

/**
 * Ueber einen einheitlichen Error-Handler laufen alle beim GUI 
 * auftretenden Fehler Zentral.
 * 
 */
public class ErrorHandler {
    
    /** Nachricht die den Nutzer zur Fehlerlogdatei erinnert*/
    private static final String MORE_INFO = "\nWeitere Informationen finden Sie in der error.log!";
    
    /** Fehlernachricht Titel*/
    private static final String ERROR_TITLE = "Sokoban - Fehler";

    /**
     * parent is passed to JOptionPane as the dialog owner; with null the dialog uses a default
     * frame.
     */
    public static void handle(Container parent, Exception ex) {
        // Fatal types are tested first, so they end the program even if they also belong to one of
        // the later families.
        if (ex instanceof InternalFailureException
                || ex instanceof InvalidOperationException
                || ex instanceof ParameterOutOfRangeException) {
            // Does not return: the process exits after the dialog is closed.
            handleInternalFailure(parent, ex);
        }
        else if (ex instanceof GuiException) {
            handleGui(parent, ex);
        }
        else if (ex instanceof LevelException) {
            handleLevel(parent, ex);
        }
        else if (ex instanceof HighscoreException) {
            handleHighscore(parent, ex);
        }
        else if (ex instanceof SaveGameException) {
            handleSaveGame(parent, ex);
        }
        else if (ex instanceof LevelSaveException) {
            handleLevelSave(parent, ex);
        }
        else {
            defaultMessage(parent, ex);
        }
    }
    
    private static void handleLevelSave(Container parent, Exception ex) {
        // The exception's message and its cause's localized message are shown on two lines.
        showErrorMessage(parent, ex.getMessage() + "\n" +
                ex.getCause().getLocalizedMessage());
    }

    private static void handleSaveGame(Container parent, Exception ex) {
        // Load and save failures get different first lines; other save-game exceptions fall back
        // to the plain message.
        if (ex instanceof SaveGameLoadException) {
            showErrorMessage(parent, "Der Spielstand konnte nicht geladen werden!\n"
                    + ex.getMessage());
        }
        else if (ex instanceof SaveGameSaveException) {
            showErrorMessage(parent, "Der Spielstand konnte nicht gespeichert werden!\n"
                    + ex.getMessage());
        }
        else {
            defaultMessage(parent, ex);
        }
    }

    private static void defaultMessage(Container parent, Exception ex) {
        // Uses the localized message, which for Throwable defaults to getMessage.
        showErrorMessage(parent, ex.getLocalizedMessage());   
    }

    /**
     * Same pattern as handleSaveGame: a fixed first line naming the failed action, then the
     * exception's message.
     */
    private static void handleHighscore(Container parent, Exception ex) {
        if (ex instanceof HighscoreLoadException) {
            showErrorMessage(parent, "Die Highscore konnte nicht geladen werden!\n"
                    + ex.getMessage());
        }
        else if (ex instanceof HighscoreSaveException) {
            showErrorMessage(parent, "Die Highscore konnte nicht gespeichert werden!\n"
                    + ex.getMessage());
        }
        else {
            defaultMessage(parent, ex);
        }
    }

    private static void handleLevel(Container parent, Exception ex) {
        defaultMessage(parent, ex);
    }

    private static void handleGui(Container parent, Exception ex) {
        if (ex instanceof SkinLoadException) {
            // The cause line is added only when a cause exists, so a skin error without one shows
            // two lines.
            showErrorMessage(parent, "Skin konnte nicht geladen werden!\n"
                    + ex.getMessage()
                    + (ex.getCause() != null ? ("\n" + ex.getCause().getLocalizedMessage()) : ""));
        }
        else if (ex instanceof SkinNotFoundException) {
            showErrorMessage(parent, "Skin konnte nicht gefunden werden!\n"
                    + ex.getMessage());
        }
        else {
            defaultMessage(parent, ex); 
        }

    }

    /**
     * showMessageDialog blocks until the user closes the dialog, so callers such as the fatal path
     * continue only afterwards.
     */
    private static void showErrorMessage(Container parent, String msg) {
        JOptionPane.showMessageDialog(parent,
                msg,
                ERROR_TITLE, JOptionPane.ERROR_MESSAGE);   
    }

    /**
     * Errors that are fatal to the whole game are
     * treated different than regular errors.
     * In this case the error log will be written and the program
     * will be terminated.
     * @param parent
     * @param ex
     */
    private static void handleInternalFailure(Container parent, Exception ex) {
        // Write error to error.log
        boolean log = logError(ex);
        
        // Print error to gui
        showErrorMessage(
                parent,
                "Ein schwerwiegender Fehler ist aufgetreten!\n"
                +"Das Programm muss beendet werden!\n"
                +ex.getLocalizedMessage()
                +(log ? MORE_INFO : ""));
        
        // Terminate program
        System.exit(-1);
    }
    
    /**
     * Write the given exception to the error.log file.
     * This should only be called for fatal errors or exceptions
     * that can't be ignored.
     * @param ex the exception that should be logged
     * @return true if successful
     */
    public static boolean logError(Exception ex) {
        // The result decides whether the fatal dialog adds the hint pointing to error.log.
        return FileOutput.writeToLogFile(ex);
    }
}
