package sokoban.level.exceptions;

/** NoCratesException.java
 * Diese Exception wird geworfen, wenn keine Kisten auf dem Level platziert sind.
 */
public class NoCratesException extends LevelSyntaxException {

	/**
	 * A fixed serialization id, kept stable for serialized instances.
	 */
	private static final long serialVersionUID = 1474759089089764175L;
	
	/**Konstruktor
	 * @param err Fehlermeldung*/
	public NoCratesException(String err)
	{
		super(err);
	}
}
