/*
 * Checked exception thrown without message or cause, recognized by its type alone.
 */
package exceptions;

public class NoPathFoundException extends Exception {

	
	
	public NoPathFoundException() {
		super();
	}
}
