package priratia.game.playground;

/**
 * Abstrakt um unveränderliche Objekte zu repräsentieren
 *
 */
public abstract class StaticGameObject extends GameObject
{

	/**
	 * Has no move; these cells change place only by being swapped with a moving object.
	 */
	public StaticGameObject(Playground playground) { super(playground); }
}
