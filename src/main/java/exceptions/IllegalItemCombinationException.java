/*
 * Checked exception with no message or cause; callers tell it apart by its type.
 */
package exceptions;

public class IllegalItemCombinationException extends Exception {

	public IllegalItemCombinationException()
	{
		super();
	}
}
