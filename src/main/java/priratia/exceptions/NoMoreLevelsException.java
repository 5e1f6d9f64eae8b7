/*
 * Checked exception with neither message nor fields beyond its serialization identifier.
 */
package priratia.exceptions;

public class NoMoreLevelsException extends Exception {

    private static final long serialVersionUID = 7723635000579732805L;

}
