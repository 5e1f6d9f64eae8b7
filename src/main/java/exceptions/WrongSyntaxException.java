package exceptions;

public class WrongSyntaxException extends LevelException
{
	private static final long serialVersionUID = 2761039638648234148L;
	
	public WrongSyntaxException()
	{
		super();
	}
	
	
	/**
	 * Returns a message with additional information about this exception.
	 */
	public String getMessage()
	{
		return "This level contains wrong syntax, please check the maps .txt file !";
	}
}
