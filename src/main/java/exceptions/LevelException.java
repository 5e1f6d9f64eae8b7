package exceptions;

/**
 * Superclass for all Exceptions that have to do with levels,
 * map data and map directories
 * 
 */

public class LevelException extends Exception
{
	private static final long serialVersionUID = -4013379327050554422L;

	/**
	 * Handlers catching this type also catch every level-related subclass.
	 */
	public LevelException()
	{
		super();
	}
}
