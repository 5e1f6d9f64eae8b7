package priratia.level;

import priratia.exceptions.ParameterOutOfRangeException;

/**
 * An entity that changes its place: {@link Worker}, {@link Box}, and the {@link Floor} they swap
 * with. Whether a cell is a goal stays with the cell: a swap exchanges the goal flags.
 */
public abstract class MovableEntity extends Entity {

	/**
	 * Goals of the level ('.', '*' and '+').
	 */
	private static int numberOfGoals;

	private boolean onGoal;

	/**
	 * @param x x-coordinate
	 * @param y y-coordinate
	 * @param level the level holding the entity
	 * @param onGoal true if the entity stands on a goal
	 */
	public MovableEntity(int x, int y, Level level, boolean onGoal) {
		super(x, y, level);
		this.onGoal = onGoal;
		if (onGoal) {
			numberOfGoals++;
		}
	}

	public boolean isOnGoal() {
		return onGoal;
	}

	public static int getNumberOfGoals() {
		return numberOfGoals;
	}

	public static void resetNumberOfGoals() {
		numberOfGoals = 0;
	}

	/**
	 * @param direction U, D, L or R
	 * @return the entity next to this one in the direction
	 * @throws ParameterOutOfRangeException if the direction is none of U, D, L, R
	 */
	public Entity getNextEntity(char direction) throws ParameterOutOfRangeException {
		switch (direction) {
		case 'U':
			return getLevel().getEntity(getPosX(), getPosY() - 1);
		case 'D':
			return getLevel().getEntity(getPosX(), getPosY() + 1);
		case 'L':
			return getLevel().getEntity(getPosX() - 1, getPosY());
		case 'R':
			return getLevel().getEntity(getPosX() + 1, getPosY());
		default:
			throw new ParameterOutOfRangeException("direction", direction);
		}
	}

	/**
	 * Exchanges the places of this entity and the other one on the board; the goal flags stay
	 * with the cells.
	 */
	public void swap(MovableEntity other) {
		int x = getPosX();
		int y = getPosY();
		boolean goal = onGoal;
		onGoal = other.onGoal;
		other.onGoal = goal;
		getLevel().setEntity(other.getPosX(), other.getPosY(), this);
		getLevel().setEntity(x, y, other);
	}

	/**
	 * Moves the entity one cell in the direction, if it can go there.
	 * 
	 * @param direction U, D, L or R
	 * @throws ParameterOutOfRangeException if the direction is none of U, D, L, R
	 */
	public abstract void move(char direction) throws ParameterOutOfRangeException;
}
