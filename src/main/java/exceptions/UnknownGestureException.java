package exceptions;

/**
 * Exception for recognized gestures that are not known to the GestureRecognizer.
 * 
 */
public class UnknownGestureException extends Exception
{
	/**
	 * Thrown by recognize when no score exceeds the threshold, including when no gestures are
	 * stored.
	 */
	public UnknownGestureException()
	{
		super();
	}
}
