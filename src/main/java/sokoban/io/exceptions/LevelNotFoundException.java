package sokoban.io.exceptions;

/**
 * Es wird signalisiert, dass das Level nicht gefunden wurde.
 */
public class LevelNotFoundException extends LevelLoadException
{
	/**
	 * Für Serialisierung.
	 */
	private static final long serialVersionUID = -4977467839052691093L;

	/**
	 * Erzeugt eine neue LevelNotFoundException Instanz mit Innerer-Exception.
	 * 
	 * @param message Fehlermeldung
	 * @param inner Innere Exception, z.B. IO-Fehler.
	 */
	public LevelNotFoundException(String message, Exception inner)
	{
		// Because this extends LevelLoadException, callers that handle missing levels differently
		// must catch this type before the broader one.
		super(message, inner);
	}

	/**
	 * Erzeugt eine neue LevelNotFoundException Instanz.
	 * 
	 * @param message Fehlermeldung
	 */
	public LevelNotFoundException(String message)
	{
		super(message);
	}
}
