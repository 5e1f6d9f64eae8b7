/*
 * Checked exception carrying only a message, which is passed straight to Exception.
 */
package gdi1.sokoban.exceptions;

/**
 * Thrown on invalid operations.
 */
public class InvalidOperationException extends Exception {
    private static final long serialVersionUID = 1L;
    public InvalidOperationException(String errorMessage) { super(errorMessage); }
}
