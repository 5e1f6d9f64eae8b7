/*
 * Checked exception without message or state, holding only a serialization identifier.
 */
package priratia.exceptions;

public class EmptyOutputLineException extends Exception {

    private static final long serialVersionUID = 1L;

}
