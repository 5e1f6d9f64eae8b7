/*
 * Checked exception declaring no members, so only the no-argument constructor exists.
 */
package priratia.exceptions;

public class CannotUndoRedoException extends Exception {


}
