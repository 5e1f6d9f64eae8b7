/*
 * Checked exception holding only the message passed in by its creator.
 */
package exceptions;

public class NoStepsInHistoryException extends Exception {

	
	
	public NoStepsInHistoryException(String string)
	{
		super(string);
	}
}
