/*
 * Checked exception that stores the caller's string as its message, nothing more.
 */
package exceptions;

public class NoStepsToUndoException extends Exception {

	
	
	public NoStepsToUndoException(String string)
	{
		super(string);
	}
}
