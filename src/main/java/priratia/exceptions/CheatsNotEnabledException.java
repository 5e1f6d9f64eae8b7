/*
 * Checked exception with no message or state, only a serialization identifier.
 */
package priratia.exceptions;

public class CheatsNotEnabledException extends Exception {

    private static final long serialVersionUID = 1L;
}
