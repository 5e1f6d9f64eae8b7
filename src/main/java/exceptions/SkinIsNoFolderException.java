/*
 * Checked exception whose message text is provided by whoever constructs it.
 */
package exceptions;

public class SkinIsNoFolderException extends Exception {

	
	
	public SkinIsNoFolderException(String string)
	{
		super(string);
	}
}
