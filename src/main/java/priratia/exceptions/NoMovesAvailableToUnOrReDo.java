/*
 * Checked exception without a detail message; it declares just a serialization identifier.
 */
package priratia.exceptions;

public class NoMovesAvailableToUnOrReDo extends Exception {

    private static final long serialVersionUID = 1L;

}
