package exceptions;

public class EmptyFolderException extends LevelException
{
	private static final long serialVersionUID = -880213803333882083L;
	
	public EmptyFolderException()
	{
		super();
	}
	
	
	/**
	 * Returns a message with additional information about this exception.
	 */
	public String getMessage()
	{
		return "The chosen directory is empty ! Please choose another folder ...";
	}
}
