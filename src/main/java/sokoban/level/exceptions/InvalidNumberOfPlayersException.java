package sokoban.level.exceptions;

/** InvalidNumberOfPlayersException.java
 * Diese Exception wird geworfen, wenn die Anzahl der Spieler auf einem Level nicht 1 ist.
 */
public class InvalidNumberOfPlayersException extends LevelSyntaxException {

	/**
	 * A fixed serialization id; changing it breaks reading older serialized instances.
	 */
	private static final long serialVersionUID = 2001941659140951422L;
	
	/**Konstruktor
	 * @param err Fehlermeldung*/
	public InvalidNumberOfPlayersException(String err)
	{
		super(err);
	}
}
