package exceptions;

public class MapLoadFailedException extends LevelException
{
	/**
	 * Same value as two sibling classes. The ID is checked per class, so they do not clash.
	 */
	private static final long serialVersionUID = -880213803333882083L;
	
	public MapLoadFailedException()
	{
		super();
	}
	
	
	/**
	 * Returns a message with additional information about this exception.
	 */
	public String getMessage()
	{
		return "The raw data from level file can't be loaded !";
	}
}
