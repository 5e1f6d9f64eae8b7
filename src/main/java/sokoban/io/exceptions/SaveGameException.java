package sokoban.io.exceptions;

/**
 * Gemeinsame Basis von {@link SaveGameLoadException} und {@link SaveGameSaveException}.
 */
public class SaveGameException extends Exception
{

	private static final long serialVersionUID = 2270513367281749375L;

	/**
	 * Konstruktor für ein Objekt der Klasse {@link SaveGameException}.
	 * 
	 * @param message Beinhaltet Informationen über den Fehler.
	 * @param cause Die Ursache des Fehlers.
	 */
	public SaveGameException(String message, Throwable cause)
	{
		super(message, cause);
	}

	/**
	 * Konstruktor für ein Objekt der Klasse {@link SaveGameException}.
	 * 
	 * @param message Beinhaltet Informationen über den Fehler.
	 */
	public SaveGameException(String message)
	{
		super(message);
	}
}
