package priratia.exceptions;

/**
 * Exception, das auftritt, wenn der Spieler nicht in die gewuenschte Richtung
 * bewegt werden kann (Wand, Kiste vor Wand oder Kiste).
 */
public class PlayerCanNotBeMovedToDirectionException extends PlayerCanNotBeMovedException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param x Die x-Position des Spielers.
	 * @param y Die y-Position des Spielers.
	 * @param direction Die Richtung, z.B. "up".
	 */
	public PlayerCanNotBeMovedToDirectionException(int x, int y, String direction) {
		super("The Player at [" + x + ", " + y + "] cannot be moved " + direction + ".");
	}
}
