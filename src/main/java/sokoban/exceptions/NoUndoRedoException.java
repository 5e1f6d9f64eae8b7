/*
 * Checked exception that holds only the message given by its caller.
 */
package sokoban.exceptions;

public class NoUndoRedoException extends Exception {

    private static final long serialVersionUID = -5249073986647684172L;

    public NoUndoRedoException(String error) {
        super(error);
    }
}
