package priratia.game.playground;

import priratia.exceptions.CantMoveException;
import priratia.exceptions.CrateInWayException;
import priratia.exceptions.ObjectNotInPlaygroundException;
import priratia.exceptions.OutOfPlaygroundException;
import priratia.exceptions.ToManyCratesException;
import priratia.exceptions.WallInWayException;
import priratia.game.utils.Direction;

import java.awt.Point;

/**
 * Repräsentiert den Spielerklasse
 *
 */
public class PlayerGameObject extends MoveableGameObject
{
	public PlayerGameObject(Playground playground) { super(playground); }

	/**
	 * Ziel : Spieler versucht entsprechendes Feld in Richtung Direction, Bewegungen wenn genug
	 * Platz ist
	 * 
	 * @param direction
	 *            in welche Richtung sich der Spieler bewegen soll
	 * @throws ToManyCratesException
	 *             wenn sich auf dem Wegelement mehr als eine Kiste befindet
	 * @throws CrateInWayException
	 *            wenn gerade eine Kiste im Weg ist
	 * @throws CantMoveException
	 *            catch all fehler für alle anderen Fälle
	 * @throws WallInWayException
	 *            wenn eine Wand im Weg ist
	 * @throws OutOfPlaygroundException
	 *            wenn die Positon außerhalb des Feldes liegt
	 */
	public void move(Direction direction) throws CantMoveException
	{
		// A player missing from the field gets (-1, -1), whose neighbour is null, so the move
		// fails with OutOfPlaygroundException.
		Point pos = playground.getPosition(this);
		GameObject obj = playground.getNeighbor(pos, direction);

		if (obj == null)
		{
			throw new OutOfPlaygroundException(pos);
		}
		else if (obj instanceof SpaceGameObject)
		{
			try
			{
				playground.swapObjects(this, obj);
			} catch (ObjectNotInPlaygroundException e) {
				throw new CantMoveException(pos);
			}
		}
		else if (obj instanceof WallGameObject)
		{
			throw new WallInWayException(obj.getPosition());
		}
		else if (obj instanceof CrateGameObject)
		{
			CrateGameObject crate = (CrateGameObject) obj;
			try {
				// The crate is pushed first. On success the cell ahead holds the space it swapped
				// with, so the recursive call takes the space branch. Wall and edge failures from
				// the crate propagate unchanged.
				crate.move(direction);
			} catch (CrateInWayException e) {
				// A crate blocked by another crate is reported as too many crates, at the blocking
				// crate's position.
				throw new ToManyCratesException(e.getPosition());
			}
			move(direction);
		}
		else
		{		
			throw new CantMoveException(pos);
		}	
	}

	@Override
	public char toChar() { return isOnTarget() ? '+' : '@'; }
}
