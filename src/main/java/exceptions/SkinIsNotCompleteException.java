/*
 * Checked exception that passes the caller's string straight through as its message.
 */
package exceptions;

public class SkinIsNotCompleteException extends Exception {

	
	
	public SkinIsNotCompleteException(String string)
	{
		super(string);
	}
}
