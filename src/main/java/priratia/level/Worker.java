package priratia.level;

import priratia.exceptions.InvalidMoveException;
import priratia.exceptions.ParameterOutOfRangeException;
import priratia.game.SokobanGame;

import java.util.LinkedList;

/**
 * The class Worker is responsible to control and move the team of warehouse
 * workers.
 * 
 */
public class Worker extends MovableEntity {

	/**
	 * Shared by all instances; each constructor adds one, and only resetCounter sets it back to
	 * zero.
	 */
	private static int counter; // Counts the amount of Worker-Objects
	private boolean isUndoMove = false; // is true while an undo-move is
										// performed
	private LinkedList<Character> undoList = new LinkedList<Character>();
	/**
	 * Holds undone directions; the last one added is the first one redone.
	 */
	private LinkedList<Character> redoList = new LinkedList<Character>();
	/**
	 * Counts recorded steps; a push counts once, and each undone step subtracts one.
	 */
	private int stepCounter;
	
	/**
	 * Creates an Object of the class Worker. and sets the Worker on {@link Floor}- or on {@link Goal}-
	 * position
	 * 
	 * @param x
	 *            x-Coordinate of Worker
	 * @param y
	 *            y-coordinate of Worker
	 * @param level
	 *            field with array of {@link Entity}-objects
	 * @param onGoal
	 *            worker is on {@link Goal}-position when true
	 */
	public Worker(int x, int y, Level level, boolean onGoal) {
		super(x, y, level, onGoal);
		counter++; // Each Worker-object increments number of Workers
	}

	/**
	 * Moves the {@link Worker} in given direction and activates the movement of
	 * {@link Box}
	 * 
	 * @param direction
	 *            direction UP - DOWN - LEFT - RIGHT  that has be
	 *            converted to a matching character U - D - L - R - (upper case) to move.
	 * @throws ParameterOutOfRangeException
	 */
	@Override
	public void move(char direction) throws ParameterOutOfRangeException {

		// Any entity that is neither Floor nor Box leaves the worker where it is.
		Entity nextEntity = getNextEntity(direction); // Saves the next
														// {@link Entity} in
														// given direction

		if (nextEntity instanceof Floor) { // worker moves to specified
											// coordinates
			swap((MovableEntity) nextEntity); // and swaps position with
												// {@link Floor}

			if (!isUndoMove) { // increments stepCounter and saves the move to
								// undoList unless it is a step of a
								// undo-move
				undoList.addLast(direction);
				// Steps replayed by undo are not recorded, so an undo never lands in the undo
				// history.
				stepCounter++;

			} else { // decrement stepCounter while moving back during an
						// undo-move
				
				stepCounter--;
			}

			// Checked after every floor step, including steps taken during an undo.
			if (getLevel().hasWon()) { // check whether level is complete

				SokobanGame.getSokobanGame().writeHighscore(); // writes current
																// score to top
																// highscore list
				SokobanGame.getSokobanGame().startNextLevel(); // starts next
																// level
			}

		}

		if (nextEntity instanceof Box) { // move {@link Box} in the same direction if
										// it is possible

			Box box = (Box) nextEntity;

			// A box that cannot move blocks the push, and nothing is recorded.
			if (box.isMovable(direction)) {
				box.move(direction); // move Box to next position
				// Order matters: the 'B' marker goes in before the recursive step adds the
				// direction, so undo finds 'B' just below it.
				undoList.addLast('B'); // indicator marks Box movement
				// The box has left that cell, so this call takes the Floor branch and records the
				// step.
				move(direction);
			}
		}
	}

	/**
	 * Reverts the last moving step.
	 * @throws ParameterOutOfRangeException 
	 * @throws InvalidMoveException 
	 * 
	 */
	public void undoMove() throws ParameterOutOfRangeException, InvalidMoveException {

		if (undoList.size() > 0) { // check whether undoList contains at least a
									// single move
			isUndoMove = true;
			// Example: pushing right leaves [..., 'B', 'R']; this removes 'R' and leaves 'B' as
			// the last entry.
			char direction = undoList.pollLast();
			
			/* Adds the last direction to the redoList with its normal direction. */
			redoList.addLast(direction);

			if (undoList.size() > 0 && undoList.getLast().equals('B')) { // check
																			// whether
																			// last
																			// step
																			// was
																			// pushing
																			// a
																			// Box

				Entity nextEntity = getNextEntity(direction);
				// The worker steps back first, so the cell it leaves is free for the box.
				move(reverseDirection(direction)); // move Worker to previous
													// position

				if (nextEntity instanceof Box) {
					Box box = (Box) nextEntity;
					// The box moves opposite to the push, onto the cell the worker just left.
					box.move(reverseDirection(direction)); // move Box to
															// previous position

					undoList.removeLast(); // remove movement of Box
				}
			} else {
				move(reverseDirection(direction)); // move worker back to
													// previous position
			}

			isUndoMove = false;

		} else {
			// Empty history throws instead of doing nothing.
			throw new InvalidMoveException("Undo impossible");
		}
	}
	/**
	 * Redos the last undo Step.
	 * @throws ParameterOutOfRangeException
	 * @throws InvalidMoveException
	 */
	public void redoMove() throws ParameterOutOfRangeException, InvalidMoveException{
		
		if(redoList.size() > 0) {
			
			// Redo runs as a normal move, so it goes back into undoList and counts a step again.
			move(redoList.pollLast());
			
		} else {
			throw new InvalidMoveException("Redo impossible");
		}
		
	}

	/**
	 * Converts a given movement direction to its reverse direction.
	 * 
	 * @param direction
	 *            movement direction of {@link Worker}
	 * @return reverse movement direction of {@link Worker}
	 * @throws ParameterOutOfRangeException 
	 */
	public char reverseDirection(char direction) throws ParameterOutOfRangeException {

		char newDirection = ' ';

		// Only U, D, L and R are valid; the 'B' marker or any other char throws.
		switch (direction) {

		case 'D':
			newDirection = 'U';
			break;

		case 'L':
			newDirection = 'R';
			break;

		case 'R':
			newDirection = 'L';
			break;

		case 'U':
			newDirection = 'D';
			break;

		default:
			throw new ParameterOutOfRangeException("Invalid direction character: " + direction);
		}

		return newDirection;
	}

	/**
	 * Moves the {@link Worker} according to a sequence of directions.
	 * 
	 * @param sequence
	 *            Sequence of directions that concatenates previous undone and
	 *            redone sequences to obtain the overall movement sequence.
	 * @throws ParameterOutOfRangeException
	 */
	public void moveSequence(String sequence) throws ParameterOutOfRangeException {

		for (int i = 0; i < sequence.length(); i++) {
			move(sequence.charAt(i));
		}
	}

	/**
	 * Moves the Worker to a destination point.
	 * 
	 * @param x
	 *            x-value of destination
	 * @param y
	 *            y-value of destination
	 * @throws ParameterOutOfRangeException 
	 */
	public void moveToPoint(int x, int y) throws ParameterOutOfRangeException {

		/* check whether requested position is a neighbor field */
		if (getPosX() - 1 == x && getPosY() == y) { // left
			// A neighbouring cell is entered directly, which may push a box; the search runs only
			// for farther cells.
			move('L');
		} else if (getPosX() + 1 == x && getPosY() == y) { // right
			move('R');
		} else if (getPosY() - 1 == y && getPosX() == x) { // up
			move('U');
		} else if (getPosY() + 1 == y && getPosX() == x) { // down
			move('D');

		} else { // if requested position is not a neighbor field, a breadth-first
					// search marks the distance of each reachable field
					// and the Worker follows the resulting path

			LinkedList<Integer[]> queue = new LinkedList<Integer[]>();
			// Cells at -1 are the unvisited ones the search may enter; each visited cell gets its
			// distance from the worker.
			int[][] board = getLevel().toIntArray();

			// Only a destination marked -1 is searched; any other target is ignored without an
			// error.
			if (board[x][y] == -1) {
				board[getPosX()][getPosY()] = 0;
				queue.add(new Integer[] { getPosX(), getPosY() });

				// Stops as soon as the destination gets a distance, or when no reachable cells
				// remain.
				while (queue.size() > 0 && board[x][y] == -1) {

					Integer[] actPos = queue.poll();
					int value = board[actPos[0]][actPos[1]];

					// Neighbours are read without bounds checks, so no -1 cell may lie on the
					// array edge.
					if (board[actPos[0]][actPos[1] + 1] == -1) {
						board[actPos[0]][actPos[1] + 1] = value + 1;
						queue.add(new Integer[] { actPos[0], actPos[1] + 1 });
					}
					if (board[actPos[0]][actPos[1] - 1] == -1) {
						board[actPos[0]][actPos[1] - 1] = value + 1;
						queue.add(new Integer[] { actPos[0], actPos[1] - 1 });
					}
					if (board[actPos[0] + 1][actPos[1]] == -1) {
						board[actPos[0] + 1][actPos[1]] = value + 1;
						queue.add(new Integer[] { actPos[0] + 1, actPos[1] });
					}
					if (board[actPos[0] - 1][actPos[1]] == -1) {
						board[actPos[0] - 1][actPos[1]] = value + 1;
						queue.add(new Integer[] { actPos[0] - 1, actPos[1] });
					}
				}
				// An unreachable destination stays -1, and the worker does not move.
				if (board[x][y] != -1) {
					String sequence = computeMoveSequence(x, y, board);
					moveSequence(sequence);

				}
			}
		}
	}
	/**
	 * Builds the sequence of moves for moving a worker to a certain position
	 * @param x
	 *            x-value of destination
	 * @param y
	 *            y-value of destination
	 * @param board
	 *            fields marked with their distance from the worker
	 * @return sequence of directions leading from the worker to the destination
	 */
	private String computeMoveSequence(int x, int y, int[][] board) {

		StringBuffer sb = new StringBuffer();

		// Walks back from the destination to distance 0, each time to a neighbour one closer; ties
		// go to the first neighbour checked.
		while (board[x][y] != 0) {
			// Coming from the cell at y + 1 means the forward step was 'U'.
			if (board[x][y + 1] == board[x][y] - 1) {
				sb.append('U');
				y++;
				continue;
			}
			if (board[x][y - 1] == board[x][y] - 1) {
				sb.append('D');
				y--;
				continue;
			}
			if (board[x + 1][y] == board[x][y] - 1) {
				sb.append('L');
				x++;
				continue;
			}
			if (board[x - 1][y] == board[x][y] - 1) {
				sb.append('R');
				x--;
				continue;
			}
		}
		// Example: worker (2,2), target (3,3), with (3,2)=1 and (3,3)=2, collects "DR" backwards;
		// reversed, "RD" is the walking order.
		sb.reverse();
		return sb.toString();
	}

	/**
	 * Converts {@link Worker} to equivalent char
	 * 
	 * @return char " @ " for {@link Worker} - char " + " for {@link Worker} on
	 *         {@link Goal}
	 * 
	 */
	@Override
	public char toChar() {

		if (isOnGoal()) {
			return '+';
		} else {
			return '@';
		}
	}

	public static void resetCounter() {
		counter = 0;
	}
	
	/**
	 * Replaces the list rather than clearing it, so a list got earlier from getRedoList keeps its
	 * old entries.
	 */
	public void clearRedoList() {
		redoList = new LinkedList<Character>();
	}
	
	/**
	 * 
	 * @return number of {@link Worker} objects in current {@link Level}
	 */
	public static int getCounter() {
		return counter;
	}

	public int getStepCounter() {
		return stepCounter;
	}
	
	/**
	 * Returns the live list; changes made by the caller alter the undo history.
	 */
	public LinkedList<Character> getUndoList() {
		return undoList;
	}
	
	public LinkedList<Character> getRedoList() {
		return redoList;
	}
	
	public String getMoveSequence() {
		StringBuffer sb = new StringBuffer();
		// helpList is the same list, not a copy.
		LinkedList<Character> helpList = undoList;
		for(int i = 0; i < helpList.size(); i++) {
			// Skips the 'B' push markers and keeps only the direction letters.
			if(helpList.get(i).equals('U') || helpList.get(i).equals('D') || helpList.get(i).equals('L') || helpList.get(i).equals('R')) {
				sb.append(helpList.get(i));
			}
		}
		return sb.toString();
	}
	
}
