package sokoban.level.exceptions;

/** WallBoundingNotCompleteException.java
 * Diese Exception wird geworfen, wenn nicht alle Spielobjekte (Kisten, Zielfelder, Spieler)
 * von Waenden eingeschlossen sind.
 */
public class WallBoundingNotCompleteException extends LevelSyntaxException {

	/**
	 * A fixed serialization id; changing it breaks deserialization of older instances.
	 */
	private static final long serialVersionUID = 7002141676004969090L;
	
	/**Konstruktor
	 * @param err Fehlermeldung*/
	public WallBoundingNotCompleteException(String err)
	{
		super(err);
	}
}
