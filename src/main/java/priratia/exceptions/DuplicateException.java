/*
 * toString returns one fixed text instead of the usual class name and message.
 */
package priratia.exceptions;

public class DuplicateException extends Exception {

    public DuplicateException() {
	super();
    }

    @Override
    public String toString() {
	return "An illegal duplicate was detected";
    }
}
