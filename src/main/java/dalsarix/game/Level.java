package dalsarix.game;

import dalsarix.exceptions.LevelIsDeadlockedException;
import dalsarix.exceptions.LevelSyntaxIsIncorrectException;
import dalsarix.exceptions.TooManyRedosException;
import dalsarix.exceptions.TooManyUndosException;

import java.awt.Point;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

import javax.naming.TimeLimitExceededException;

/**
 * This is a level. A level contains fields and the player can only handle them. The direct access to the field of the
 * level can be manipulated by the game object or by other managing objects.
 * 
 * @see Game
 */
public class Level {
	private class MoveList extends LinkedList<Move> {

		private static final long serialVersionUID = -4732652035748697685L;

		public String toString() {
			// Joins the box-move strings of all moves; saveLevel writes this as STEPS.
			StringBuilder sb = new StringBuilder(this.size());
			for (Move m : this)
				sb.append(m.toBoxMoveString());
			return sb.toString();
		}

		/**
		 * Deep copy: each Move is cloned, not shared.
		 */
		public MoveList clone() {
			MoveList cloned = new MoveList();
			for (Move move : this)
				cloned.add(move.clone());
			return cloned;
		}
	}

	/**
	 * This is the level map. The two dimensional array of fields describes the level. No elements will be removed or
	 * added to this array.
	 */
	protected Field[][] map;
	/**
	 * Remember the position of the player position.
	 */
	protected Point playerPosition = null;
	/**
	 * List who will contains the undoable moves. The moves will be added in order, means the last element is the last
	 * done move
	 */
	protected LinkedList<Move> undoList = new MoveList();
	/**
	 * List who will contains the undone moves. The moves will be added in order, means the last element is the last
	 * undone move
	 */
	protected LinkedList<Move> redoList = new MoveList();
	/**
	 * The number of moves done until now
	 */
	protected int playerMoves = 0;
	/**
	 * Start playing. The time from here will be saved.
	 */
	protected long startTime = System.currentTimeMillis();
	/**
	 * A deadlock checker object which controls the deadlocks of this level
	 */
	protected LevelDeadlockChecker deadlockChecker;

	/**
	 * Load the level with this filename.
	 * @param levelname the path and filename of the level.
	 * @throws LevelSyntaxIsIncorrectException if levelsyntax is not correct.
	 * @throws IOException
	 */
	public Level(String levelname) throws LevelSyntaxIsIncorrectException, IOException {
		// Field counts are static and shared. They must be reset before parsing so that
		// isSyntaxCorrect counts only this level.
		Field.resetCount();
		this.map = Levelparser.load(levelname);
		this.playerPosition = Levelparser.getPlayerPosition(this.map);
		this.isSyntaxCorrect();
	}

	/**
	 * Create the level from defined field. The syntax is not checked.
	 * @param map the fields of the level.
	 */
	public Level(Field[][] map) {
		// Counts are neither reset nor checked here, so isSyntaxCorrect would see whatever earlier
		// loads left.
		this.map = map;
		this.playerPosition = Levelparser.getPlayerPosition(this.map);
	}

	/**
	 * Returns the whole field.
	 * @return the field. There exists onle one place to store the original field. So if you will change this, then it
	 *         will change the level on original place.
	 */
	public Field[][] getField() {
		return this.map;
	}

	/**
	 * Set a new field for the level. The player position will be fetched new.
	 * @param map The new Map to use.
	 */
	public void setField(Field[][] map) {
		this.map = map;
		// The checker was built for the old map; it is recreated on the next checkDeadlocked.
		this.deadlockChecker = null;
		this.playerPosition = Levelparser.getPlayerPosition(map);
	}

	/**
	 * Move the player into a Direction lurd. If a box is on the new player position, the box will be moved one step
	 * ahead. This movement remember for undo moves too.
	 * @see Direction
	 * @param lurd left, up, right or down
	 * @return true if the move was sucessful.
	 */
	public boolean movePlayer(Direction lurd) {
		Point newPlayerPosition = Move.pointInDirection(this.playerPosition, lurd);
		if (isPointOutsideTheLevel(newPlayerPosition))
			return false;

		if (this.map[newPlayerPosition.y][newPlayerPosition.x].isWall())
			return false;

		if (this.map[newPlayerPosition.y][newPlayerPosition.x].isBox()) {
			if (this.moveBox(newPlayerPosition, lurd) == false)
				return false;
			// The move is recorded only after the push succeeded, so a failed push leaves the undo
			// list unchanged.
			this.undoList.add(new Move(lurd, true));
		} else
			this.undoList.add(new Move(lurd, false));

		this.map[this.playerPosition.y][this.playerPosition.x].changeToFloor();
		this.map[newPlayerPosition.y][newPlayerPosition.x].changeToPlayer();
		this.playerPosition = newPlayerPosition;
		// This counts every successful call, including the reverse steps done by undo and the
		// steps done by redo. Jumps via setPlayerPosition are not counted.
		this.playerMoves++;
		return true;
	}

	/**
	 * This moves a Box into a direction and executes the move on the this level.
	 * @param position where is the box to move.
	 * @param lurd move direction.
	 * @return true if the box was moved.
	 */
	public boolean moveBox(Point position, Direction lurd) {
		return this.moveBox(position, lurd, false);
	}

	/**
	 * This moves a Box into a direction and maybe simulate it on the this level.
	 * @param position where is the box to move.
	 * @param lurd move direction.
	 * @param simulate do the move on the level map or not
	 * @return true if the box was moved.
	 */
	public boolean moveBox(Point position, Direction lurd, boolean simulate) {
		if ((!this.isPointOutsideTheLevel(position)) && this.map[position.y][position.x].isBox()) {
			Point newBoxPosition = Move.pointInDirection(position, lurd);
			if (!this.isPointOutsideTheLevel(newBoxPosition)) {
				Field target = this.map[newBoxPosition.y][newBoxPosition.x];
				if (target.isBlocked())
					return false;
				// With simulate set, the push is only tested and the map stays unchanged.
				if (!simulate) {
					this.map[position.y][position.x].changeToFloor();
					this.map[newBoxPosition.y][newBoxPosition.x].changeToBox();
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Undo the last move and put it on the redo list.
	 * @return true if the undo was successfull.
	 */
	public boolean undoLastMove() throws TooManyUndosException {
		// This throws TooManyUndosException when nothing is left to undo. The old player position
		// is captured before the reverse move, because it is needed to find the pushed box.
		Move lastMove = this.removeLastPlayerMove();
		boolean retVal = false;
		Point oldPlayerPosition = this.getPlayerPosition();

		if (lastMove instanceof CheatMove) {
			CheatMove chMove = (CheatMove) lastMove;
			// The reverse jump records its own CheatMove, which is dropped below, just like a
			// reverse step.
			retVal = this.setPlayerPosition(chMove.fromPoint);
		} else {
			Direction reversed = lastMove.direction.reverse();
			retVal = this.movePlayer(reversed);
			if (lastMove.boxMoved) {
				// Example: a push to the right from (2,1) left the box at (3,1). The player steps
				// back to (1,1), then the box is pulled from (3,1) to (2,1).
				Point boxPosition = Move.pointInDirection(oldPlayerPosition, lastMove.direction);
				this.moveBox(boxPosition, reversed);// move box too
			}
		}

		// the reverse move added itself to the undo list, drop it again
		if (retVal) {
			this.redoList.addLast(lastMove);
			this.undoList.removeLast();
		} else
			this.undoList.addLast(lastMove);
		return retVal;
	}

	/**
	 * Redo the last undone move.
	 * @return true if the redo was successfull.
	 */
	public boolean redoLastMove() throws TooManyRedosException {
		Move lastMove = null;
		try {
			lastMove = this.redoList.removeLast();
		} catch (NoSuchElementException e) {
			throw new TooManyRedosException();
		}
		if (lastMove instanceof CheatMove) {
			CheatMove chMove = (CheatMove) lastMove;
			if (this.setPlayerPosition(chMove.toPoint))
				return true;
			else {
				this.redoList.addLast(lastMove);
				return false;
			}
		} else {
			// Replaying uses movePlayer, which adds the move to the undo list again and pushes any
			// box in the way.
			if (this.movePlayer(lastMove.direction))
				return true;
			else {
				this.redoList.addLast(lastMove);
				return false;
			}
		}
	}

	/**
	 * Checks whether the level is deadlocked.
	 * @throws LevelIsDeadlockedException if the the level is deadlocked.
	 */
	public void checkDeadlocked() throws LevelIsDeadlockedException {
		if (this.deadlockChecker == null)
			this.deadlockChecker = new LevelDeadlockChecker(this);
		this.deadlockChecker.check();
	}

	/**
	 * This try to solve the level step automatically.
	 * @param maxTime the maximum time given to the solver.
	 * @return the result of the solver.
	 */
	public boolean solve(int maxTime) throws TimeLimitExceededException {
		Levelsolver solver = new Levelsolver(this);
		solver.setMaximumTime(maxTime);

		return solver.startSolving();
	}

	/**
	 * Return true if the current position of the level is the solved position.
	 * @return return true if all boxes are on their goal.
	 */
	public boolean isSolved() {
		// Because the syntax check demands equal box and goal counts, every box on a goal also
		// means every goal is covered.
		Point[] boxPosition = Levelparser.getBoxPositions(this.map);
		for (int i = 0; i < boxPosition.length; i++) {
			Point position = boxPosition[i];
			if (this.map[position.y][position.x].isGoal() == false)
				return false;
		}
		return true;
	}

	/**
	 * Checks the syntax of a level.
	 * @return true if the syntax is correct.
	 * @throws LevelSyntaxIsIncorrectException
	 */
	public boolean isSyntaxCorrect() throws LevelSyntaxIsIncorrectException {
		if (Field.getPlayerCount() != 1)
			throw new LevelSyntaxIsIncorrectException("Only one player in the level is allowed!");

		if (Field.getBoxCount() < 1)
			throw new LevelSyntaxIsIncorrectException("There is no box in the level");

		if (Field.getBoxCount() != Field.getGoalCount())
			throw new LevelSyntaxIsIncorrectException("The number of boxes and goals should be equal.");

		if (this.checkWallBounding() == false)
			throw new LevelSyntaxIsIncorrectException("The game objects are not correctly surrounded by walls.");

		return true;
	}

	/**
	 * Checks the level for correct bouning of walls.
	 * @return true if all goals and all boxes are reachable from the player and therefore surrounded by walls
	 */
	private boolean checkWallBounding() {
		// The flood runs on a copy so the real map is not changed. The player field is turned into
		// floor so the flood can start there, and every goal and box must be reached.
		Field[][] wallCheck = Levelparser.cloneField(this.map);
		wallCheck[this.playerPosition.y][this.playerPosition.x].changeToFloor();
		if (Levelparser.floodWithPlayers(wallCheck, this.playerPosition) == false)
			return false;
		if (Levelparser.pointsArePlayers(wallCheck, Levelparser.getGoalPositions(this.map)) == false)
			return false;
		if (Levelparser.pointsArePlayers(wallCheck, Levelparser.getBoxPositions(this.map)) == false)
			return false;

		return true;
	}

	/**
	 * Is this point outside the level? Check the bounds of the level array.
	 * @param point the point to check.
	 * @return true if the point is outside the level.
	 */
	public boolean isPointOutsideTheLevel(Point point) {
		if (point.y < 0)
			return true;
		if (point.y >= this.map.length)
			return true;
		if (point.x < 0)
			return true;
		// Rows may differ in length, so x is checked against its own row, after y has been
		// checked.
		if (point.x >= this.map[point.y].length)
			return true;
		return false;
	}

	/**
	 * Returns the level as text.
	 */
	public String toString() {
		return Levelparser.Field2String(this.map);
	}

	/**
	 * Set or jump the player to a field position. The jump is only done if the point is inside the level and the field
	 * is not blocked. It is stored as a cheat move in the undo list, the playerMoves count remains unchanged.
	 * @param point the new player position.
	 * @return true if the player was set.
	 */
	public boolean setPlayerPosition(Point point) {
		if (this.isPointOutsideTheLevel(point))
			return false;
		if (this.map[point.y][point.x].isBlocked())
			return false;

		// The CheatMove is recorded before the position changes, so it keeps the old position as
		// fromPoint. The move count is unchanged.
		this.undoList.addLast(new CheatMove(this.playerPosition, point));
		this.map[this.playerPosition.y][this.playerPosition.x].changeToFloor();
		this.map[point.y][point.x].changeToPlayer();
		this.playerPosition = point;
		return true;
	}

	/**
	 * Get the current position of the player.
	 * @return the player position.
	 */
	public Point getPlayerPosition() {
		return this.playerPosition;
	}

	/**
	 * This is the count of moves.
	 * @return the number of moves until now.
	 */
	public int getPlayerMoves() {
		return this.playerMoves;
	}

	/**
	 * This is the time used to play.
	 * @return the time spent playing the game by the player by seconds.
	 */
	public int getTakenTime() {
		long timediff = System.currentTimeMillis() - this.startTime;
		// Truncates to whole seconds, e.g. 2999 ms gives 2.
		return (int) (timediff / 1000L);
	}

	/**
	 * This is the time used to play.
	 * @param seconds the seconds from start.
	 */
	public void setTakenTime(int seconds) {
		// seconds * 1000 is computed as int and overflows above 2147483 seconds. For example,
		// setTakenTime(30) right after loading makes getTakenTime return about 30.
		this.startTime -= seconds * 1000;
	}

	/**
	 * This method removes a move at the foot of the undo queue and return it.
	 * @return The player move.
	 * @throws TooManyUndosException if the undo buffer is empty.
	 */
	public Move removeLastPlayerMove() throws TooManyUndosException {
		try {
			return this.undoList.removeLast();
		} catch (NoSuchElementException e) {
			throw new TooManyUndosException();
		}
	}

	/**
	 * This method read a player move out of the undo buffer.
	 * @return The latest move command
	 * @throws TooManyUndosException
	 */
	public Move getLastPlayerMove() throws TooManyUndosException {
		try {
			return this.undoList.getLast();
		} catch (NoSuchElementException e) {
			throw new TooManyUndosException();
		}
	}

	/**
	 * This method read a player move out of the redo buffer.
	 * @return The latest undone move command
	 * @throws TooManyRedosException
	 */
	public Move getLastUndonePlayerMove() throws TooManyRedosException {
		try {
			return this.redoList.getLast();
		} catch (NoSuchElementException e) {
			throw new TooManyRedosException();
		}
	}

	/**
	 * This method read a player move out of the undo buffer without throwing an exception.
	 * @param noExceptions
	 * @return Move object or null if the undo buffer is empty.
	 */
	public Move getLastPlayerMove(boolean noExceptions) {
		try {
			return this.getLastPlayerMove();
		} catch (TooManyUndosException e) {
		}
		return null;
	}

	/**
	 * This method read a player move out of the redo buffer without throwing an exception.
	 * @param noExceptions
	 * @return Move object or null if the redo buffer is empty.
	 */
	public Move getLastUndonePlayerMove(boolean noExceptions) {
		try {
			return this.getLastUndonePlayerMove();
		} catch (TooManyRedosException e) {
		}
		return null;
	}

	/**
	 * Removes all move from the undo queue. This is usefull, if the current position will be saved as the new start
	 * position.
	 */
	public void removeAllUndoMoves() {
		this.undoList.clear();
	}

	/**
	 * Removes all move from the redo queue.
	 */
	public void removeAllRedoMoves() {
		this.redoList.clear();
	}

	/**
	 * @return a list which contains all undo moves as MoveObject's
	 */
	public List<Move> getAllUndoMoves() {
		// This returns the live undo list, so changes through it alter the move history.
		return this.undoList;
	}

	/**
	 * Change specific Fields at cursor position into another. The field counts are updated and set to readonly again.
	 * @param coords coordinates of where will be changes.
	 * @param newField new Field at the position.
	 */
	public void changeField(Point coords, Field newField) {
		// Counts are opened briefly so that the old field is subtracted and the new one added
		// before they are locked again.
		Field.setCountsReadOnly(false);
		Field.changeCounts(this.map[coords.y][coords.x], -1);
		Field.changeCounts(newField, 1);
		Field.setCountsReadOnly(true);
		if (newField.isPlayer())
			this.playerPosition = coords;
		this.map[coords.y][coords.x] = newField;
		this.deadlockChecker = null;
	}
}
