/*
 * Checked exception built with neither message nor cause; only its type carries information.
 */
package exceptions;

public class IllegalMoveException extends Exception { 
	
	
	public IllegalMoveException() {
		super();
	}

}
