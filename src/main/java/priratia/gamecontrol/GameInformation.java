package priratia.gamecontrol;

import priratia.registry.Registry;

/**
 * Class that deals with functions required to read information from the
 * current game.
 */
public class GameInformation {

	/**
	 * Precomputed number of crate on target cells.
	 */
	private static int crateOnGoalCounter;

	/**
	 * Check if a specified crate can be pushed in a specified direction. The
	 * cell in that direction has to be free or a free target.
	 * 
	 * @param x
	 *            the x-coordinate of the crate
	 * @param y
	 *            the y-coordinate of the crate
	 * @param dir
	 *            the direction in which the crate should be pushed (see
	 *            GameControl)
	 * @return true iff this crate can be moved in this direction
	 */
	public static boolean canMoveCrate(int x, int y, GameControl.direction dir) {

		// nur kisten pruefen
		if (Registry.gameArea.boxAt(x, y)) {
			// Only the cell beyond the crate is checked. Whether the player can reach the opposite
			// side is not.
			int newX = x;
			int newY = y;

			switch (dir) {
			case UP:
				newY--;
				break;
			case RIGHT:
				newX++;
				break;
			case DOWN:
				newY++;
				break;
			case LEFT:
				newX--;
				break;
			default:
				break;
			}

			// ist das nachfolgende feld frei oder zieleld?
			// wenn ja raus mit true
			if (Registry.gameArea.freeOrTargetAt(newX, newY)) {
				return true;
			}

		}

		return false;
	}

	/*
	 * This counts all boxes on goals, by scanning acros the entire field
	 */
	private static void computeCrateOnGoalCount() {
		// The count is recomputed on every query, so it follows the board without separate
		// bookkeeping.
		crateOnGoalCounter = 0;

		char[][] field = Registry.gameArea.getField();
		// The field is indexed [x][y]. Only '*' (crate on target) is counted.
		for (int i = 0; i < Registry.gameArea.getWidth(); i++)
			for (int j = 0; j < Registry.gameArea.getHeight(); j++)
				if (field[i][j] == '*')
					crateOnGoalCounter++;
	}

	/**
	 * Queries the number of boxes currently placed on targets.
	 * 
	 * @return number of occupied targets
	 */
	public static int getCrateOnGoalCounter() {

		computeCrateOnGoalCount();

		return crateOnGoalCounter;
	}

}
