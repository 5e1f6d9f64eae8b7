package dalsarix.exceptions;

/**
 * 
 * 
 * This exception will be thrown if a defective or an invalid syntax was
 * detected while parsing the level.
 */
public class LevelSyntaxIsIncorrectException extends Exception {

  private static final long serialVersionUID = 1L;

  /**
   * Creates a new exception with a detailed message.
   * 
   * @param message
   *          error message
   */
  public LevelSyntaxIsIncorrectException(String message) {
    // getMessage returns this text unchanged, because Exception stores it.
    super(message);
  }
}
