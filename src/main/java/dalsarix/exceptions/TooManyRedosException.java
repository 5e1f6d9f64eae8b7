package dalsarix.exceptions;

/**
 * 
 * 
 * This exception signals that the active level is already on it's highest
 * state and no move can be redone.
 */
public class TooManyRedosException extends Exception {
  /**
   * This carries no message, so callers tell the redo limit apart from the undo limit by type.
   */
  private static final long serialVersionUID = -1614118642567322206L;
}
