/*
 * Wall cell of the level board: it never moves, and its level character is '#'.
 */
package priratia.level;

/**
 * A wall.
 */
public class Wall extends Entity {

	private static int counter;

	public Wall(int x, int y, Level level) {
		super(x, y, level);
		// Each new wall raises the shared static count until resetCounter clears it.
		counter++;
	}

	@Override
	public char toChar() {
		return '#';
	}

	public static void resetCounter() {
		counter = 0;
	}
}
