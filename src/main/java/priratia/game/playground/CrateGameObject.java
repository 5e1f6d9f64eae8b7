package priratia.game.playground;

import priratia.exceptions.CantMoveException;
import priratia.exceptions.CrateInWayException;
import priratia.exceptions.ObjectNotInPlaygroundException;
import priratia.exceptions.OutOfPlaygroundException;
import priratia.exceptions.WallInWayException;
import priratia.game.utils.Direction;

import java.awt.Point;

/**
 * Repräsentiert eine Kiste
 *
 */
public class CrateGameObject extends MoveableGameObject
{
	public CrateGameObject(Playground playground) { super(playground); }

	/**
	 * Ziel : Mögliche Bewegungen von Kisten Nur Bewegungen durch Spieler, da auf
	 * diese Objekte Spieler Zugriff hat
	 * 
	 * @param direction in welche Richtung die Kiste bewegt werden soll
	 * @throws CrateInWayException   wenn eine Kiste im Weg ist
	 * @throws WallInWayException    wenn eine Wand im Weg ist
	 * @throws CantMoveException     "Catch all" für andere Fälle
	 * @throws OutOfPlaygroundException    wenn die Position außerhalb des Feldes liegt
	 */
	public void move(Direction direction) throws CantMoveException
	{		
		// A crate missing from the field gets (-1, -1), and every neighbour of that is off-field,
		// so the move fails with OutOfPlaygroundException.
		Point position = playground.getPosition(this);
		GameObject obj = playground.getNeighbor(position, direction);
		if ( obj == null )
			throw new OutOfPlaygroundException(position);
		if ( obj instanceof SpaceGameObject)
		{
			try
			{
				playground.swapObjects(this, obj);
				// The check must follow the swap because it inspects the crate's new cell. It can
				// only set the deadlock flag, never clear it.
				playground.checkDeadLock(this);
			} catch (ObjectNotInPlaygroundException e) {
				throw new CantMoveException(position);
			}
			return;
		}
		else if ( obj instanceof WallGameObject)
			throw new WallInWayException(obj.getPosition());
		else if ( obj instanceof CrateGameObject)
			throw new CrateInWayException(obj.getPosition());
		throw new CantMoveException(position);
	}

	/**
	 * These are the same characters init parses, so toCharArray output rebuilds the crate with its
	 * target.
	 */
	public char toChar() { return isOnTarget() ? '*' : '$'; }
}
