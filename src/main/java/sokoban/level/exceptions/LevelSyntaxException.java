package sokoban.level.exceptions;

import sokoban.io.exceptions.LevelLoadException;

/** LevelSyntaxException.java
 * Diese Exception wird geworfen, wenn eine Level-Eigenschaft nicht erfuellt ist 
 * und somit eine bestimmte Syntax des Levels nicht eingehalten wurde.
 */
public class LevelSyntaxException extends LevelLoadException{

	/**
	 * Base of the level rule violations that checkValid throws; catching it covers all four.
	 */
	private static final long serialVersionUID = -2450720243921390943L;

	/**Konstruktor
	 * @param err Fehlermeldung*/
	public LevelSyntaxException(String err) {
		super(err);
	}

}
