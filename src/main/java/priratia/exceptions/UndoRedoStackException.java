package priratia.exceptions;

/**
 * Only the implicit constructor exists; catching GameControlException also catches this.
 */
public class UndoRedoStackException extends GameControlException {
   
    /**
     * auto generated serial version uid
     */
    private static final long serialVersionUID = 1L;

}
