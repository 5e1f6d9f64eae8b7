/*
 * Checked exception whose message text is supplied by the caller at construction.
 */
package exceptions;

public class NoSkinsAvailableException extends Exception {
	
	
	
	public NoSkinsAvailableException(String string)
	{
		super(string);
	}
}
