package exceptions;

public class ParsingFailureException extends LevelException
{
	private static final long serialVersionUID = -880213803333882083L;
	
	public ParsingFailureException()
	{
		super();
	}
	
	
	/**
	 * Returns a message with additional information about this exception.
	 */
	public String getMessage()
	{
		return "An Error occured while parsing the mapdata to objects !";
	}
}
