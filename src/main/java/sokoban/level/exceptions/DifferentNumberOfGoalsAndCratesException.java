package sokoban.level.exceptions;

/** DifferentNumberOfGoalsAndCratesException.java
 * Diese Exception wird geworfen, wenn die Anzahl der Ziele und der Kisten 
 * auf dem Level nicht uebereinstimmen.
 */
public class DifferentNumberOfGoalsAndCratesException extends LevelSyntaxException {

	/**
	 * A fixed serialization id; changing it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = -1492271037388335947L;
	
	/**Konstruktor
	 * @param err Fehlermeldung*/
	public DifferentNumberOfGoalsAndCratesException(String err)
	{
		// Only the message is passed on; no cause is attached.
		super(err);
	}
}
