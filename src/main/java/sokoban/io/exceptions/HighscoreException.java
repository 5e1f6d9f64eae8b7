package sokoban.io.exceptions;

/**
 * Gemeinsame Basis von {@link HighscoreLoadException} und {@link HighscoreSaveException}.
 */
public class HighscoreException extends Exception
{
	private static final long serialVersionUID = -5120893441906307126L;

	public HighscoreException(String message)
	{
		super(message);
	}
	
	public HighscoreException(String message, Exception inner)
	{
		super(message, inner);
	}
}
