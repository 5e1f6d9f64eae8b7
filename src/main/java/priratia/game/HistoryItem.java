package priratia.game;

import priratia.game.utils.Direction;

import java.awt.Point;
import java.io.Serializable;

/**
 * Representation of History Item. A History Item contains Information about
 * the movement of a player
 */
public class HistoryItem implements Serializable{
	/**
	 * represent if it is a cheat or not
	 */
	private boolean isCheat;
	
	/**
	 * is Direction of move
	 */
	private Direction move;
	
	/**
	 * is target of move
	 */
	private Point target;

	/**
	 * for serial
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * creates a game history
	 * @param move direction of move
	 */
	public HistoryItem(Direction move) {
		// Only one of move and target is ever set; isCheat tells which one. The other stays null.
		this.isCheat = false;
		this.move = move;
	}
	
	/**
	 * creates a game history
	 * @param target target direct to
	 */
	public HistoryItem(Point target) {
		this.isCheat = true;
		this.target = target;
	}

	/**
	 * @return true if Entity cheated
	 */
	public boolean isCheated() {
		return isCheat;
	}

	/**
	 * @return direction of Entity
	 */
	public Direction getDirection() {
		return move;
	}

	/**
	 * @return target of move
	 */
	public Point getTarget() {
		return target;
	}

}
