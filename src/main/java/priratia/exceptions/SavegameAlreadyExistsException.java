/*
 * Checked exception with no message or data beyond its serial ID.
 */
package priratia.exceptions;

public class SavegameAlreadyExistsException extends Exception {

    private static final long serialVersionUID = 1L;

}
