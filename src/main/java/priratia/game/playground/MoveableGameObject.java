package priratia.game.playground;

import priratia.exceptions.CantMoveException;
import priratia.game.utils.Direction;

/**
 * Abstrakte Klasse für {@link GameObject} welche bewegt werden können
 *
 */
public abstract class MoveableGameObject extends GameObject
{
	/**
	 * Erzeuge ein {@link MoveableGameObject}. Es wird voraus gestezt das das zugehörige Spiefeld das Objekt kennt.
	 * Dies wird aufgrund der Konsistenz nur in der Klasse {@link Playground} gewährleistet.
	 * 
	 * @param playground
	 *            das Spielfeld auf dem das Objekt liegt
	 */
	public MoveableGameObject(Playground playground)
	{
		// Subclasses relocate only through Playground.swapObjects. Targets stay at fixed cells, so
		// the target marker follows the position, not the object.
		super(playground);
	}

	/**
	 * Anweisung zur Bewegung
	 * 
	 * @param direction
	 *            Die zur Bewegung benutzte Direction.
	 * @throws CantMoveException wenn etwas die Aktion verhindert
	 */
	public abstract void move(Direction direction) throws CantMoveException;
}
