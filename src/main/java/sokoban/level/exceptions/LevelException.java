package sokoban.level.exceptions;

/** LevelException.java
 * Allgemeine Exception fuer Fehler im Level.
 */
public class LevelException extends Exception {

	private static final long serialVersionUID = 3386517296046451032L;

	/**Konstruktor
	 * @param err Fehlermeldung*/
	public LevelException(String err) {
		super(err);
	}
}
