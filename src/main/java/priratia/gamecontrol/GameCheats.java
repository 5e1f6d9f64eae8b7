package priratia.gamecontrol;

import priratia.exceptions.CheatsNotEnabledException;
import priratia.exceptions.InvalidCoordinatesException;
import priratia.gui.Console;
import priratia.gui.MessageTypes;
import priratia.registry.Registry;
import priratia.sound.SoundTheme;

/**
 * Special functions that modify the game board. The cheats can only be used
 * when enabled.
 */

public class GameCheats {

	/** Internal flag toggled between enableCheats() and disableCheats(). */
	private static boolean cheatsEnabled = false;

	/** Stores if cheats have been used this session. */
	private static boolean cheatsBeenUsed = false;

	/**
	 * Elements of the source and destination cell before and after the last
	 * cheat, stored for undo and redo.
	 */
	private static char[] wasElements = new char[2];
	/**
	 * Index 0 holds the source cell and index 1 the destination cell. Every cheat call reuses
	 * these same two arrays.
	 */
	private static char[] isElements = new char[2];

	/**
	 * Move the player to the specified cell. The player is beamed directly to
	 * the cell, no matter what lies in between. The move is stored on the
	 * undo stack.
	 * 
	 * @param newX
	 *            x-coordinate of target cell
	 * @param newY
	 *            y-coordinate of target cell
	 * @return true on success, false if the target cell is neither free nor a
	 *         free target
	 * @throws CheatsNotEnabledException
	 *             if cheats are not enabled
	 * @throws InvalidCoordinatesException
	 *             if the given coordinates are outside the level or not inside
	 *             the walls
	 */
	public static boolean beamToCheatLocation(int newX, int newY)
			throws InvalidCoordinatesException, CheatsNotEnabledException {

		// The old position and the source entries are filled before the cheat check, so they are
		// set even when the method then throws.
		int oldX = Registry.gameArea.playerPosX();
		int oldY = Registry.gameArea.playerPosY();

		// A player standing on a target leaves the target ('.') behind. Otherwise the old cell
		// becomes free.
		if (Registry.gameArea.playerOnTargetAt(oldX, oldY)) {
			wasElements[0] = '+';
			isElements[0] = '.';
		} else {
			wasElements[0] = '@';
			isElements[0] = ' ';
		}

		if (cheatsEnabled) {

			if (Registry.gameArea.areCorrectCoordinates(newX, newY)
					&& Registry.gameArea.isInnerElement(newX, newY)) {

				// A valid but occupied destination falls through to return false without changing
				// the board, the counter or the undo stack.
				if (Registry.gameArea.freeOrTargetAt(newX, newY)) {

					if (Registry.gameArea.targetAt(newX, newY)) {
						Registry.gameArea.set('+', newX, newY);

						wasElements[1] = '.';
						isElements[1] = '+';
					} else {
						Registry.gameArea.set('@', newX, newY);

						wasElements[1] = ' ';
						isElements[1] = '@';
					}
					Registry.gameArea.set(isElements[0], oldX, oldY);

					// A beam counts as one move. The crate cheat does not touch the counter.
					GameControl.moveCounter++;
					SoundTheme.play(SoundTheme.SoundTypes.CHEAT);

					Console.println("Cheating you to Coordinates: " + newX
							+ " / " + newY, MessageTypes.MESSAGE);

					GameControl.newUndoStep(new UndoOperation(oldX, oldY, newX,
							newY, wasElements, isElements));

					// der GUI-manager muss informiert werden, dass gezeichet
					// werden muss
					GameControl.redrawGame();

					return true;
				}
			} else {
				throw new InvalidCoordinatesException();
			}

		} else {
			throw new CheatsNotEnabledException();
		}
		return false;
	}

	/**
	 * Move a crate to an arbitrary location. It doesn't matter how far away the
	 * source and destination are. The destination has to be free or a free
	 * target. The move is stored on the undo stack.
	 * 
	 * @param oldX
	 *            x-coordinate of source cell
	 * @param oldY
	 *            y-coordinate of source cell
	 * @param newX
	 *            x-coordinate of destination cell
	 * @param newY
	 *            y-coordinate of destination cell
	 * @return true on success, false if there is no crate at (oldX,oldY) or
	 *         if the destination is neither free nor a free target
	 * @throws CheatsNotEnabledException
	 *             if cheats are not enabled
	 */
	public static boolean moveCrateToLocation(int oldX, int oldY, int newX,
			int newY) throws CheatsNotEnabledException {

		// Unlike beamToCheatLocation, no coordinate check is made before boxAt. An empty source
		// cell just yields false.
		if (isCheatsEnabled()) {
			if (Registry.gameArea.boxAt(oldX, oldY)) {

				if (Registry.gameArea.boxOnTargetAt(oldX, oldY)) {
					wasElements[0] = '*';
					isElements[0] = '.';
				} else {
					wasElements[0] = '$';
					isElements[0] = ' ';
				}

				if (Registry.gameArea.freeOrTargetAt(newX, newY)) {

					if (Registry.gameArea.targetAt(newX, newY)) {
						wasElements[1] = '.';
						isElements[1] = '*';
					} else {
						wasElements[1] = ' ';
						isElements[1] = '$';
					}

					Registry.gameArea.set(isElements[1], newX, newY);
					Registry.gameArea.set(isElements[0], oldX, oldY);

					GameControl.newUndoStep(new UndoOperation(oldX, oldY, newX,
							newY, wasElements, isElements));

					GameControl.redrawGame();
					return true;
				}
			}
		} else {
			throw new CheatsNotEnabledException();
		}
		return false;
	}

	/**
	 * Moves every crate that is not on a target onto a free target using
	 * moveCrateToLocation.
	 * 
	 * @throws CheatsNotEnabledException
	 *             if cheats are not enabled
	 */
	public static void winGame() throws CheatsNotEnabledException {

		if (cheatsEnabled) {
			SoundTheme.play(SoundTheme.SoundTypes.CHEAT);
			// clone() copies only the outer array, so the column arrays stay shared with the array
			// that getField returned.
			char[][] board = Registry.gameArea.getField().clone();

			int height = Registry.gameArea.getHeight();
			int width = Registry.gameArea.getWidth();

			for (int i = 0; i < height; i++) {
				for (int j = 0; j < width; j++) {

					// The board is indexed [x][y]: j runs over the width and i over the height.
					// Only crates off a target ('$') are moved.
					if (board[j][i] == '$') {

						// search the first free target for this crate
						loops: {

							for (int y = 0; y < height; y++) {
								for (int x = 0; x < width; x++) {
									if (board[x][y] == '.') {
										moveCrateToLocation(j, i, x, y);
										GameControl.redrawGame();
										break loops;
									}
								}
							}
						}
					}
				}
			}
		} else {
			throw new CheatsNotEnabledException();
		}

	}

	/**
	 * Activates the cheat functions
	 */
	public static void enableCheats() {
		cheatsEnabled = true;
		// cheatsBeenUsed is never cleared, so it stays true after disableCheats.
		cheatsBeenUsed = true;
	}

	/**
	 * Deactivates the cheat functions
	 */
	public static void disableCheats() {
		cheatsEnabled = false;
	}

	/**
	 * Queries if cheats are enabled or disabled
	 * 
	 * @return true if cheats are enabled
	 */
	public static boolean isCheatsEnabled() {
		return cheatsEnabled;
	}

	/**
	 * tell if cheats were used any time.
	 */
	public static boolean haveCheatsBeenUsed() {

		return cheatsBeenUsed;

	}
}
