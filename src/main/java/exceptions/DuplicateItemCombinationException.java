/*
 * Checked exception created without a message or cause, so only its type carries meaning.
 */
package exceptions;

public class DuplicateItemCombinationException extends Exception {
	
	
	
	public DuplicateItemCombinationException()
	{
		super();
	}

}
