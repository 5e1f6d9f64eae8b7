package priratia.level;

/**
 * A free cell, a goal if it is on one. Worker and boxes swap places with it.
 */
public class Floor extends MovableEntity {

	private static int counter;

	public Floor(int x, int y, Level level, boolean onGoal) {
		super(x, y, level, onGoal);
		counter++;
	}

	/**
	 * A floor does not move by itself; it only swaps with the worker and the boxes.
	 */
	@Override
	public void move(char direction) {
	}

	@Override
	public char toChar() {
		return isOnGoal() ? '.' : ' ';
	}

	public static void resetCounter() {
		counter = 0;
	}
}
