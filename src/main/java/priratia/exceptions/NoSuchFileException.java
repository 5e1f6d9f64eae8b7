/*
 * Checked exception with no members, distinct from java.nio.file.NoSuchFileException despite the
 * shared name.
 */
package priratia.exceptions;

public class NoSuchFileException extends Exception{

}
