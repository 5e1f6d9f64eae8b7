/*
 * Checked base exception for GUI errors, carrying a message and optionally the exception that
 * caused it.
 */
package sokoban.gui.exceptions;

public class GuiException
    extends Exception {

    private static final long serialVersionUID = -3315805370920298544L;

    public GuiException(String message) {
        super(message);
    }


    public GuiException(String message, Exception inner) {
        super(message, inner);
    }
}
