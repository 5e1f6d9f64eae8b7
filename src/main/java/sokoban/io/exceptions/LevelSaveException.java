package sokoban.io.exceptions;

/**
 * Zeigt einen Fehler beim Speichern eines Levels an.
 */
public class LevelSaveException extends Exception
{
	/**
	 * Für Serialisierung.
	 */
	private static final long serialVersionUID = 7120441539257242005L;

	/**
	 * Erzeugt eine neue LevelSaveException Instanz.
	 * 
	 * @param message Fehlermeldung
	 */
	public LevelSaveException(String message)
	{
		super(message);
	}

	/**
	 * Erzeugt eine neue LevelSaveException Instanz mit Innerer-Exception.
	 * 
	 * @param message Fehlermeldung
	 * @param inner Innere Exception, z.B. IO-Fehler
	 */
	public LevelSaveException(String message, Exception inner)
	{
		// This class extends Exception directly rather than LevelLoadException, so a catch for
		// load errors does not catch save errors.
		super(message, inner);
	}
}
