/*
 * Checked exception with no members, built only through the implicit default constructor.
 */
package priratia.exceptions;

public class SaveGameException extends Exception {

}
