/*
 * Checked exception without a message, adding only a serialization identifier.
 */
package priratia.exceptions;

public class NoSavegamesInDirectoryException extends Exception {

    private static final long serialVersionUID = -8515378304900286409L;

}
