package sokoban.io.exceptions;

/**
 * Signalisiert einen Fehler beim Laden eines Spielstandes aus der Speicherdatei.
 */
public class SaveGameLoadException extends SaveGameException
{
	private static final long serialVersionUID = 4148181030634891498L;

	/**
	 * Konstruktor für ein Objekt der Klasse {@link SaveGameLoadException}.
	 * 
	 * @param message Beinhaltet Informationen über den Fehler.
	 * @param cause Die Ursache des Fehlers.
	 */
	public SaveGameLoadException(String message, Throwable cause)
	{
		// SaveGameEntry wraps every parsing failure here with the original exception as the cause,
		// so the field-level error stays visible.
		super(message, cause);
	}
	
	/**
	 * Konstruktor für ein Objekt der Klasse {@link SaveGameLoadException}.
	 * 
	 * @param message Beinhaltet Informationen über den Fehler.
	 */
	public SaveGameLoadException(String message) 
	{
		super(message);
	}

}
