package priratia.gamecontrol;

import priratia.exceptions.BlockedByDoubleCrateException;
import priratia.exceptions.BlockedByWallException;
import priratia.exceptions.InvalidCoordinatesException;
import priratia.exceptions.UndoRedoStackException;
import priratia.flowcontrol.FlowControl;
import priratia.gui.MainWindow;
import priratia.registry.Registry;
import priratia.sound.SoundTheme;

import java.util.Stack;

/**
 * Core logic associated with running a Sokoban game.
 */
public class GameControl {

	/* Use the stack for undo implementation */
	private static Stack<UndoOperation> undoSteps = new Stack<UndoOperation>();
	/**
	 * A new regular move empties the redo stack. Undo moves a step from the undo stack to the redo
	 * stack, and redo moves it back.
	 */
	private static Stack<UndoOperation> redoSteps = new Stack<UndoOperation>();

	protected static int moveCounter = 0;
	/**
	 * These hold the state of the move in progress and are filled by saveNewVars: the player cell,
	 * the cell one step in dir, and the cell two steps in dir.
	 */
	private static int thisX, thisY, nextX, nextY, aheadX, aheadY;
	private static direction direc;
	/**
	 * These hold the contents of the this, next and ahead cells, in that order, before and after a
	 * move. They feed the UndoOperation.
	 */
	private static char[] movesBefore = new char[3];
	private static char[] movesAfter = new char[3];

	/**
	 * The movePlayer function takes a direction as parameter and then tries to
	 * move the player to that place.
	 * 
	 * @param dir
	 *            direction the player should attempt to move in
	 * @throws InvalidCoordinatesException
	 *             if computed coordinates are not allowed
	 * @throws BlockedByWallException
	 *             if a wall prevents the move
	 * @throws BlockedByDoubleCrateException
	 *             if a second crate blocks the pushed crate
	 */
	public static void movePlayer(direction dir)
			throws InvalidCoordinatesException, BlockedByWallException,
			BlockedByDoubleCrateException {

		// Status is also checked before the move, so a deadlock or finished level already present
		// is reported even if the move then fails.
		checkStatus();

		saveNewVars(dir);

		// Only the next cell is range-checked here. The cell beyond a pushed crate is tested in
		// performCrateAndPlayerMove.
		if (Registry.gameArea.areCorrectCoordinates(nextX, nextY)) {

			if (Registry.gameArea.wallAt(nextX, nextY)) { // hasWall

				SoundTheme.play(SoundTheme.SoundTypes.WALL);
				throw new BlockedByWallException();

			} else {

				if (Registry.gameArea.boxAt(nextX, nextY)) {

					performCrateAndPlayerMove();
					// Any new move invalidates the redo history.
					emptyRedoStack();
					checkStatus();

					SoundTheme.play(SoundTheme.SoundTypes.WALK);

				} else {

					performPlayerMove();
					emptyRedoStack();

					checkStatus();
					SoundTheme.play(SoundTheme.SoundTypes.WALK);

				}

			}

		} else {
			throw new InvalidCoordinatesException();
		}

	}

	/**
	 * Gets the current move count.
	 * 
	 * @return current move counter
	 */
	public static int getMoveCount() {

		return moveCounter;
	}

	/**
	 * Sets the current move count. Used for saving or loading the game.
	 * 
	 * @param moveCount
	 *            move counter for new value
	 */
	public static void setMoveCount(int moveCount) {
		moveCounter = moveCount;
	}

	/**
	 * Get the undo stack
	 * 
	 * @return stack with all previous steps
	 */
	public static Stack<UndoOperation> getUndoStack() {

		return undoSteps;
	}

	/**
	 * Set the undo stack
	 * 
	 * @param undoSteps
	 *            stack to store the undo information
	 */
	public static void setUndoStack(Stack<UndoOperation> undoSteps) {

		GameControl.undoSteps = undoSteps;
	}

	/**
	 * Get the redo stack
	 * 
	 * @return stack of all steps that can be redone
	 */
	public static Stack<UndoOperation> getRedoStack() {

		return redoSteps;
	}

	/**
	 * Set the redo stack
	 * 
	 * @param redoSteps
	 *            stack to store the redo information
	 */
	public static void setRedoStack(Stack<UndoOperation> redoSteps) {

		GameControl.redoSteps = redoSteps;
	}

	/**
	 * Resets the data of the game: the move counter and the undo/redo stacks.
	 */
	public static void resetData() {

		// ich gehe von einem frischen start aus
		moveCounter = 0;

		// wenn der stack besteht: loeschen
		if (undoSteps != null) {
			undoSteps.removeAllElements();
		}

		if (redoSteps != null) {
			redoSteps.removeAllElements();
		}

	}

	/**
	 * Checks if a move in the specified direction dir would move the player to
	 * an empty field or crate, i.e. if the move would be valid.
	 * 
	 * @param dir
	 *            direction to test
	 * @return true if player would move, false if no valid move
	 */
	public static boolean isMovePossible(direction dir) {

		int x = Registry.gameArea.playerPosX();
		int y = Registry.gameArea.playerPosY();

		int nextx = getXCoordAfterMove(dir);
		int nexty = getYCoordAfterMove(dir);

		// This is the cell two steps away. For example, a player at (3,4) moving RIGHT gives next
		// (4,4) and ahead (5,4). Unlike movePlayer, no range check is made.
		int aheadx = nextx + (nextx - x);
		int aheady = nexty + (nexty - y);

		if (Registry.gameArea.wallAt(nextx, nexty)) { // hasWall

			return false;

		} else {
			if (Registry.gameArea.boxAt(nextx, nexty)) {
				if (Registry.gameArea.wallAt(aheadx, aheady)
						|| Registry.gameArea.boxAt(aheadx, aheady)) {
					return false;
				}

			}

		}

		return true;

	}

	/**
	 * Queries if all crates have been placed onto targets, i.e. if the game is
	 * finished.
	 * 
	 * @return true iff all crates are on targets
	 */
	public static boolean isGameFinished() {

		if (Registry.gameArea.areAllCratesOnGoal()) {
			return true;
		}

		return false;
	}

	/**
	 * Queries if the current board contains a deadlocked crate.
	 * 
	 * @return true iff a deadlock was detected
	 */
	public static boolean isDeadlock() {

		if (Registry.gameArea.getBoxforDeadlock()) {
			return true;
		}

		return false;

	}

	/**
	 * Checks level status: detect and notify deadlocks and end of game.
	 */
	public static void checkStatus() {

		if (isDeadlock() == true) {
			FlowControl.deadlockDetected();
		}

		if (isGameFinished() == true) {
			FlowControl.gameEnd();
		}

	}

	/**
	 * Simple deadlock test for the box at the specified position.
	 * 
	 * The box counts as blocked if one of its top left, top right, bottom left
	 * or bottom right corners is completely occupied by boxes or walls, unless
	 * the box is on a target.
	 * 
	 * @param x
	 *            X-Coordinate of the box to test
	 * @param y
	 *            Y-Coordinate of the box to test
	 * 
	 * @return true if the box is blocked in a corner, false otherwise or if the
	 *         box is on a target
	 */

	public static boolean failsDeadlockCheck(int x, int y) {

		// Returns true when the box is stuck. Each test below covers one 2x2 square containing the
		// box, where y-1 is the row above. A box on a target never counts.
		if (Registry.gameArea.boxOnTargetAt(x, y))
			return false;
		if (Registry.gameArea.boxOrWallAt(x, y - 1)
				&& Registry.gameArea.boxOrWallAt(x + 1, y - 1)
				&& Registry.gameArea.boxOrWallAt(x + 1, y))
			return true;
		if (Registry.gameArea.boxOrWallAt(x - 1, y)
				&& Registry.gameArea.boxOrWallAt(x - 1, y - 1)
				&& Registry.gameArea.boxOrWallAt(x, y - 1))
			return true;
		if (Registry.gameArea.boxOrWallAt(x + 1, y)
				&& Registry.gameArea.boxOrWallAt(x + 1, y + 1)
				&& Registry.gameArea.boxOrWallAt(x, y + 1))
			return true;
		if (Registry.gameArea.boxOrWallAt(x, y + 1)
				&& Registry.gameArea.boxOrWallAt(x - 1, y + 1)
				&& Registry.gameArea.boxOrWallAt(x - 1, y))
			return true;

		return false;
	}

	/**
	 * Undo last operation
	 * 
	 * @throws UndoRedoStackException
	 *             if there are no steps to undo
	 */
	public static void undoLast() throws UndoRedoStackException {

		if (undoSteps != null && undoSteps.size() != 0) {

			// The step goes onto the redo stack before the board is restored, so redoLast can
			// replay it.
			UndoOperation laststep = undoSteps.pop();
			// kann jetzt ein redo machen
			newRedoStep(laststep);

			performUndoMove(laststep);

			SoundTheme.play(SoundTheme.SoundTypes.UNDO);

			// Every undone step lowers the counter by one, whether it was a regular move or a
			// cheat.
			moveCounter--;

			redrawGame();
		} else {
			throw new UndoRedoStackException();
		}

	}

	/**
	 * Redo last operation
	 * 
	 * @throws UndoRedoStackException
	 *             if there are no steps to redo
	 */
	public static void redoLast() throws UndoRedoStackException {

		if (redoSteps != null && redoSteps.size() != 0) {

			UndoOperation laststep = redoSteps.pop();
			// kann jetzt ein undo machen
			newUndoStep(laststep);

			performRedoMove(laststep);

			SoundTheme.play(SoundTheme.SoundTypes.REDO);

			redrawGame();

			moveCounter++;
			redrawGame();
		} else {

			throw new UndoRedoStackException();
		}

	}

	/**
	 * Tells the {@link MainWindow} singleton that the game has changed, unless
	 * the solver is running without visualisation.
	 */
	public static void redrawGame() {

		// Drawing is skipped only when the flag exists and is true. A missing flag means draw.
		if (Registry.has("solverNoVisRun")
				&& (Boolean) Registry.get("solverNoVisRun"))
			return;

		MainWindow.getInstance().gameChanged();

	}

	/**
	 * Restores what lay under the player: a target if the player stood on one, otherwise a free
	 * cell.
	 */
	private static void deleteOldPlayerPos() {
		if (Registry.gameArea.playerAt(thisX, thisY)
				&& !Registry.gameArea.playerOnTargetAt(thisX, thisY)) {
			Registry.gameArea.set(' ', thisX, thisY); // delete old place
		} else if (Registry.gameArea.playerOnTargetAt(thisX, thisY)) {
			Registry.gameArea.set('.', thisX, thisY);

		}

	}

	private static void performPlayerMove() {
		// A cell that is neither free nor a target leaves the board, the counter and the undo
		// stack untouched.
		if (Registry.gameArea.freeAt(nextX, nextY)) { // freeMove

			saveNewMoves(true);
			Registry.gameArea.set('@', nextX, nextY);
			moveCounter++;
			deleteOldPlayerPos();
			saveNewMoves(false);
			saveVarInUndoStack();

			redrawGame();

		} else if (Registry.gameArea.targetAt(nextX, nextY)) { // freeTarget

			saveNewMoves(true);

			Registry.gameArea.set('+', nextX, nextY);
			moveCounter++;
			deleteOldPlayerPos();
			saveNewMoves(false);
			saveVarInUndoStack();

			redrawGame();

		}

	}

	private static void performCrateAndPlayerMove()
			throws BlockedByDoubleCrateException, BlockedByWallException {

		if (Registry.gameArea.freeOrTargetAt(aheadX, aheadY)) { // freeTarget

			char headelement;

			if (Registry.gameArea.targetAt(aheadX, aheadY)) {
				headelement = '*';
			} else {
				headelement = '$';

			}

			char newPlayerElement;
			// The player steps onto the cell the crate leaves. If that crate was on a target, the
			// player now stands on it.
			if (Registry.gameArea.boxOnTargetAt(nextX, nextY)) {
				newPlayerElement = '+';
			} else {
				newPlayerElement = '@';
			}

			// The before and after snapshots must bracket all three set calls, so undo and redo
			// can restore every changed cell.
			saveNewMoves(true);
			Registry.gameArea.set(headelement, aheadX, aheadY);
			Registry.gameArea.set(newPlayerElement, nextX, nextY);
			moveCounter++;
			deleteOldPlayerPos();

			redrawGame();

			saveNewMoves(false);
			saveVarInUndoStack();

		} else {
			// If the ahead cell is neither a crate, a wall, free nor a target, the push is dropped
			// without an exception.
			if (Registry.gameArea.boxAt(aheadX, aheadY)) {

				throw new BlockedByDoubleCrateException();

			} else if (Registry.gameArea.wallAt(aheadX, aheadY)) {

				throw new BlockedByWallException();
			}
		}

	}

	private static void saveNewVars(direction dir) {
		thisX = Registry.gameArea.playerPosX();
		thisY = Registry.gameArea.playerPosY();

		nextX = getXCoordAfterMove(dir);
		nextY = getYCoordAfterMove(dir);
		// ahead starts at next and moves one more step. For example, a player at (2,5) moving UP
		// gives next (2,4) and ahead (2,3).
		aheadX = nextX;
		aheadY = nextY;

		switch (dir) {
		case UP:
			aheadY--;
			break;
		case RIGHT:
			aheadX++;
			break;

		case DOWN:
			aheadY++;
			break;

		case LEFT:
			aheadX--;
			break;

		}

		direc = dir;

	}

	private static void saveNewMoves(boolean saveBefore) {
		if (saveBefore) {
			movesBefore[0] = Registry.gameArea.get(thisX, thisY);
			movesBefore[1] = Registry.gameArea.get(nextX, nextY);
			movesBefore[2] = Registry.gameArea.get(aheadX, aheadY);
		} else {

			movesAfter[0] = Registry.gameArea.get(thisX, thisY);
			movesAfter[1] = Registry.gameArea.get(nextX, nextY);
			movesAfter[2] = Registry.gameArea.get(aheadX, aheadY);
		}

	}

	private static int getXCoordAfterMove(direction dir) {
		int retX;
		switch (dir) {
		case UP:
			retX = Registry.gameArea.playerPosX();
			break;

		case RIGHT:
			retX = Registry.gameArea.playerPosX() + 1;
			break;

		case DOWN:
			retX = Registry.gameArea.playerPosX();
			break;

		case LEFT:
			retX = Registry.gameArea.playerPosX() - 1;
			break;

		default:
			// This is reached only for a constant not listed here. A null dir throws
			// NullPointerException in the switch.
			retX = -1;
			break;
		}

		return retX;

	}

	private static int getYCoordAfterMove(direction dir) {
		int retY;
		switch (dir) {
		case UP:
			retY = Registry.gameArea.playerPosY() - 1;
			break;

		case RIGHT:
			retY = Registry.gameArea.playerPosY();
			break;

		case DOWN:
			retY = Registry.gameArea.playerPosY() + 1;
			break;

		case LEFT:
			retY = Registry.gameArea.playerPosY();
			break;

		default:
			retY = -1;
			break;
		}

		return retY;

	}

	private static void performRedoMove(UndoOperation laststep) {
		// Cheat steps store the source and destination cells. Regular steps store the three cells
		// player, next and ahead.
		if (laststep.isCheat()) {

			int wasX, wasY, isX, isY;
			char[] isElements;

			wasX = laststep.getOldX();
			wasY = laststep.getOldY();

			isX = laststep.getNewX();
			isY = laststep.getNewY();
			isElements = laststep.getIsElements();

			Registry.gameArea.set(isElements[0], wasX, wasY);
			Registry.gameArea.set(isElements[1], isX, isY);

		} else {
			char[] setarray = laststep.getAfter();

			Registry.gameArea.set(setarray[0], laststep.getPlayerWasX(),
					laststep.getPlayerWasY());
			Registry.gameArea.set(setarray[1], laststep.getPlayerIsX(),
					laststep.getPlayerIsY());
			Registry.gameArea.set(setarray[2], laststep.getThirdX(),
					laststep.getThirdY());

		}

	}

	private static void performUndoMove(UndoOperation laststep) {
		if (laststep.isCheat()) {

			char[] wasElements;

			wasElements = laststep.getWasElements();
			Registry.gameArea.set(wasElements[0], laststep.getOldX(),
					laststep.getOldY());
			Registry.gameArea.set(wasElements[1], laststep.getNewX(),
					laststep.getNewY());

		} else {
			char[] before = laststep.getBefore();

			Registry.gameArea.set(before[0], laststep.getPlayerWasX(),
					laststep.getPlayerWasY());
			Registry.gameArea.set(before[1], laststep.getPlayerIsX(),
					laststep.getPlayerIsY());
			Registry.gameArea.set(before[2], laststep.getThirdX(),
					laststep.getThirdY());
		}

	}

	private static void saveVarInUndoStack() {
		UndoOperation uop = new UndoOperation(thisX, thisY, direc, movesBefore,
				movesAfter);
		newUndoStep(uop);

	}

	/**
	 * Package-private so that GameCheats records its steps on the same stack as regular moves.
	 */
	static void newUndoStep(UndoOperation uop) {
		undoSteps.push(uop);
	}

	static void newRedoStep(UndoOperation rop) {
		redoSteps.push(rop);
	}

	static void emptyRedoStack() {
		redoSteps.removeAllElements();
	}

	public static enum direction {
		UP, RIGHT, DOWN, LEFT;
	}
}
