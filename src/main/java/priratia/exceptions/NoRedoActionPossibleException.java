/*
 * Checked exception with one fixed message saying an undo must come before a redo.
 */
package priratia.exceptions;

public class NoRedoActionPossibleException extends Exception {
    public NoRedoActionPossibleException(){
        super("You can't do a redo action. You should first do an undo action.");
    }
}
