/*
 * Checked exception carrying no message, only a serialization identifier.
 */
package priratia.exceptions;

public class NoLevelsInDirectoryException extends Exception {

    private static final long serialVersionUID = 6418177070535456728L;

}
