/*
 * Subtype of HighscoreException whose two constructors forward a message, and optionally a wrapped
 * inner exception, unchanged to the parent.
 */
package sokoban.io.exceptions;

public class HighscoreSaveException extends HighscoreException
{
	private static final long serialVersionUID = 471516110421147833L;

	public HighscoreSaveException(String message)
	{
		super(message);
	}
	
	/**
	 * Konstruktor
	 */
	public HighscoreSaveException(String message, Exception inner)
	{
		super(message, inner);
	}
}
