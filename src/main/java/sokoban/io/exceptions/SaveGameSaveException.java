package sokoban.io.exceptions;

public class SaveGameSaveException extends SaveGameException
{

	private static final long serialVersionUID = -4326267580415707975L;

	/**
	 * Konstruktor für ein Objekt der Klasse {@link SaveGameSaveException}.
	 * 
	 * @param message Beinhaltet Informationen über den Fehler.
	 * @param cause Die Ursache des Fehlers.
	 */
	public SaveGameSaveException(String message, Throwable cause)
	{
		// This class shares the SaveGameException base with SaveGameLoadException, so one catch
		// for SaveGameException handles both loading and saving errors.
		super(message, cause);
	}

	/**
	 * Konstruktor für ein Objekt der Klasse {@link SaveGameSaveException}.
	 * 
	 * @param message Beinhaltet Informationen über den Fehler.
	 */
	public SaveGameSaveException(String message)
	{
		super(message);
	}
}
