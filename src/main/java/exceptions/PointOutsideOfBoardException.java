/*
 * Checked exception with no message or cause; its type is the only signal.
 */
package exceptions;

public class PointOutsideOfBoardException extends Exception {

	
	
	public PointOutsideOfBoardException()
	{
		super();
	}
}
