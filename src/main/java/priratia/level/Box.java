package priratia.level;

import priratia.exceptions.ParameterOutOfRangeException;

/**
 * A box; the level is won when every box stands on a goal.
 */
public class Box extends MovableEntity {

	private static int counter;
	private static int boxesOnGoal;

	public Box(int x, int y, Level level, boolean onGoal) {
		super(x, y, level, onGoal);
		counter++;
		if (onGoal) {
			boxesOnGoal++;
		}
	}

	/**
	 * @return true if the cell in the direction is free floor
	 */
	public boolean isMovable(char direction) throws ParameterOutOfRangeException {
		return getNextEntity(direction) instanceof Floor;
	}

	@Override
	public void move(char direction) throws ParameterOutOfRangeException {
		Entity next = getNextEntity(direction);
		if (next instanceof Floor) {
			if (isOnGoal()) {
				boxesOnGoal--;
			}
			swap((Floor) next);
			if (isOnGoal()) {
				boxesOnGoal++;
			}
		}
	}

	@Override
	public char toChar() {
		return isOnGoal() ? '*' : '$';
	}

	public static int getCounter() {
		return counter;
	}

	public static int getBoxesOnGoal() {
		return boxesOnGoal;
	}

	public static void resetCounter() {
		counter = 0;
		boxesOnGoal = 0;
	}
}
