/*
 * Checked exception with a caller-given message and a fixed serialization version number.
 */
package exceptions;

public class SkinException extends Exception {
	
	private static final long serialVersionUID = 1L;

	
	
	public SkinException(String string)
	{
		super(string);
	}
}
