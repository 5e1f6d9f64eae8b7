package sokoban.logic.level;

import java.io.Serializable;

/**
 * Represents a field of the game. This can be a target, wall or just a normal
 * floor.
 */
public abstract class Field implements Serializable {

	private static final long serialVersionUID = -32442868833122673L;

	/**
	 * An enum containing the type of a field.
	 */
	public static enum Type {
		FLOOR, WALL, TARGET
	};

	/**
	 * The direction characters
	 */
	public static char DIRECTION[] = { 'U', 'L', 'D', 'R' };

	/**
	 * An other field to the left of this one.
	 */
	private Field left;

	/**
	 * An other field to the right of this one.
	 */
	private Field right;

	/**
	 * An other field above this one.
	 */
	private Field up;

	/**
	 * An other field under this one.
	 */
	private Field down;

	/**
	 * Indicates whether a field is in a closed room
	 */
	private boolean inside = false;

	/**
	 * Initializes a new Field
	 * 
	 * @param left
	 *            The left neighbour field (can be null to be the actual left
	 *            end of a board)
	 * @param up
	 *            The up neighbour field (can be null to be the actual up end of
	 *            a board)
	 */
	public Field(Field left, Field up) {
		// Links are set on both sides, so a board must be built left to right and top to bottom,
		// with each field's left and upper neighbours created first.
		if (left != null) {
			this.left = left;
			left.right = this;
		}
		if (up != null) {
			this.up = up;
			up.down = this;
		}
	}

	/**
	 * Tries to add one crate (only) to the top on the field
	 * 
	 * @return Returns true if adding a crate (only) to the field was successful
	 */
	public abstract boolean addCrate();

	/**
	 * Gets the neighbour field to the left
	 * 
	 * @return Returns the field to the left, may be null.
	 */
	public Field getLeft() {
		return left;
	}

	/**
	 * Gets the lower neighbour field
	 * 
	 * @return Returns the lower field, may be null.
	 */
	public Field getLower() {
		return down;
	}

	/**
	 * Gets the neighbour field in a given direction
	 * 
	 * @param dir
	 *            U for up, R for right, D for down, L for left
	 * @return Returns the field in the given direction, may be null; null if
	 *         the given direction character is unknown
	 */
	public Field getNext(char dir) {
		// Any character other than U, L, D or R gives null, the same as a missing neighbour.
		switch (dir) {
		case 'D':
			return getLower();
		case 'L':
			return getLeft();
		case 'R':
			return getRight();
		case 'U':
			return getUpper();
		default:
			return null;
		}
	}

	/**
	 * Gets the neighbour field to the right
	 * 
	 * @return Returns the field to the right, may be null.
	 */
	public Field getRight() {
		return right;
	}

	/**
	 * Gets the type of this field.
	 * 
	 * @return The type of the field.
	 */
	public abstract Type getType();

	/**
	 * Gets the upper neighbour field
	 * 
	 * @return Returns the upper field, may be null.
	 */
	public Field getUpper() {
		return up;
	}

	public boolean isInside() {
		return inside;
	}

	public void setInside(boolean inside) {
		this.inside = inside;
	}

	/**
	 * Indicates whether the field has a crate on it.
	 * 
	 * @return true, if a crate lies on this field. False, if not.
	 */
	public abstract boolean hasCrate();

	/**
	 * Indicates whether there is a deadlock for a crate on this field (then a
	 * crate must not be on this field anymore because of insolvability of the
	 * level at this position)
	 * 
	 * @return true if there is a deadlock
	 */
	public abstract boolean isDeadlock();

	/**
	 * Indicates whether this field is in a solved state.
	 * 
	 * @return true, if this field is solved. false, if not.
	 */
	public abstract boolean isSolved();

	/**
	 * Indicates whether a field is walkable.
	 * 
	 * @return true, if the field is walkable. false, if not.
	 */
	public abstract boolean isWalkable();

	/**
	 * Tries to remove one crate (only) from the top on the field
	 * 
	 * @return Returns true if removing a crate (only) from the field was
	 *         successful
	 */
	public abstract boolean removeCrate();
}
