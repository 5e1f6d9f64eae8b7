/*
 * Subtype of HighscoreException whose two constructors pass a message, and optionally a wrapped
 * inner exception, straight to the parent.
 */
package sokoban.io.exceptions;

public class HighscoreLoadException extends HighscoreException
{
	private static final long serialVersionUID = -237744938990503932L;

	public HighscoreLoadException(String message)
	{
		super(message);
	}
	
	/**
	 * Konstruktor
	 */
	public HighscoreLoadException(String message, Exception inner)
	{
		super(message, inner);
	}
}
