package sokoban.level.exceptions;

import sokoban.io.exceptions.LevelLoadException;

/** InvalidCharacterException.java
 * Diese Exception wird geworfen, wenn ein ungueltiges Zeichen (character)
 * auftritt.
 */
public class InvalidCharacterException extends LevelLoadException {

	/**
	 * This extends LevelLoadException directly, so a catch for LevelSyntaxException does not
	 * receive it.
	 */
	private static final long serialVersionUID = -7038709462259627912L;
	
	/**Konstruktor
	 * @param err Fehlermeldung*/
	public InvalidCharacterException(String err)
	{
		super(err);
	}
}
