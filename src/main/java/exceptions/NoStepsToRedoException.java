/*
 * Checked exception whose message comes entirely from the constructor's string argument.
 */
package exceptions;

public class NoStepsToRedoException extends Exception {

	
	
	public NoStepsToRedoException(String string)
	{
		super(string);
	}
}
