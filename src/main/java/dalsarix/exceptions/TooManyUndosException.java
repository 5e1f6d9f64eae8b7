package dalsarix.exceptions;

/**
 * 
 * 
 * This exception signals that the active level is already on it's initial
 * state and no move can be undone.
 */
public class TooManyUndosException extends Exception {
  /**
   * This carries no message, so callers tell the undo limit apart from the redo limit by type.
   */
  private static final long serialVersionUID = -3024872715305251597L;
}
