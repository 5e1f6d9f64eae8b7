package sokoban.io.exceptions;

/**
 * Zeigt einen Fehler beim Laden eines Levels an.
 */
public class LevelLoadException extends Exception
{
	/**
	 * Für Serialisierung.
	 */
	private static final long serialVersionUID = 7120441539257242005L;

	/**
	 * Erzeugt eine neue LevelLoadException Instanz mit Innerer-Exception.
	 * 
	 * @param message Fehlermeldung
	 * @param inner Innere Exception, z.B. IO-Fehler.
	 */
	public LevelLoadException(String message, Exception inner)
	{
		// LevelNotFoundException extends this class, so a catch for LevelLoadException also
		// catches missing levels.
		super(message, inner);
	}

	/**
	 * Erzeugt eine neue LevelLoadException Instanz.
	 * 
	 * @param message Fehlermeldung
	 */
	public LevelLoadException(String message)
	{
		super(message);
	}
}
