/*
 * Searches for a solution to a Sokoban level by depth-first trial and backtracking on its own copy
 * of the level. startSolving runs solve, prints the search status and, on success, the move list.
 * solve takes the first direction that reaches a state not seen before and not judged deadlocked,
 * and undoes a move when no direction works. This repeats until the level is solved or the undo
 * list is empty. Moves are read back from the level's undo list for printing and getMoves.
 */
package dalsarix.game;

import dalsarix.exceptions.LevelIsDeadlockedException;
import dalsarix.exceptions.TooManyUndosException;

import priratia.test.official.SokobanTest;
import gdi.ws0809.test.SokobanTestAdapter;

import java.io.File;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.naming.TimeLimitExceededException;

/**
 * This is the standard solver class.
 */

public class Levelsolver {
	private Level level = null;
	private int solverCalled = 0;
	private int solverStateSeen = 0;
	/**
	 * Level string forms already visited; a move that reaches one of them is undone, so the search
	 * does not walk in cycles.
	 */
	private SortedSet<String> seenStates = new TreeSet<String>();
	/**
	 * Limit compared with level.getTakenTime() on every search step; once exceeded, solve throws
	 * TimeLimitExceededException.
	 */
	private int maximumTime = 25;

	public Levelsolver(Level level) {
		// Builds the level from new Field objects, so the search's moves and undos do not change
		// the caller's level.
		this.level = new Level(Levelparser.cloneField(level.getField()));
	}

	public boolean startSolving() throws TimeLimitExceededException {
		boolean solved = solve();
		printInternStatus();
		if (solved)
			printAllMoves();
		return solved;
	}

	private boolean solve() throws TimeLimitExceededException {
		for (Direction startDirection : Direction.values()) {
			if (!level.movePlayer(startDirection))
				continue;
			if (isDeadlocked()) {
				try {
					level.undoLastMove();
				} catch (TooManyUndosException e) {
					e.printStackTrace();
				}
				continue;
			}
			if (level.isSolved())
				return true;
			do {
				solverCalled++;
				if (maximumTime - level.getTakenTime() < 0)
					throw new TimeLimitExceededException();
				boolean moved = false;
				for (Direction dir : Direction.values()) {
					if (!level.movePlayer(dir))
						continue;
					boolean deadlocked = false;
					// The state is added to seenStates either way; a repeat counts in
					// solverStateSeen and is handled like a deadlock.
					if (seenStates.contains(level.toString())) {
						solverStateSeen++;
						deadlocked = true;
					}
					seenStates.add(level.toString());
					if (deadlocked || isDeadlocked()) {
						deadlocked = true;
					}
					if (!deadlocked && level.isSolved())
						return true;
					// Keeps the first direction that leads to a new live state and goes one step
					// deeper; the other directions are tried only after backtracking here.
					if (!deadlocked) {
						moved = true;
						break;
					} else
						try {
							level.undoLastMove();
						} catch (TooManyUndosException e) {
							e.printStackTrace();
						}
				}
				// No direction worked from this state, so one move is taken back; the do-while
				// ends once the undo list is empty, when everything under this start direction has
				// been tried.
				if (!moved)
					try {
						level.undoLastMove();
					} catch (TooManyUndosException e) {
						System.out.println("nothing to undone");
					}
			} while (level.getAllUndoMoves().size() != 0);

		}
		return false;
	}

	/**
	 * Returns true exactly when the level's checkDeadlocked throws LevelIsDeadlockedException.
	 */
	public boolean isDeadlocked() {
		try {
			level.checkDeadlocked();
		} catch (LevelIsDeadlockedException e) {
			LevelIsDeadlockedException.Type deadlockType = e.getType();
			deadlockType = LevelIsDeadlockedException.Type.SQUARE2x2;
			return true;
		}
		return false;
	}

	public void setMaximumTime(int time) {
		maximumTime = time;
	}

	/**
	 * Prints the moves with the boxmoves in upper case and the playermoves in
	 * lower case
	 */
	private void printAllMoves() {
		List<Move> moves = level.getAllUndoMoves();
		System.out.println("Moves: " + moves.size());
		int lineEnding = 0;
		for (Move move : moves) {
			lineEnding++;
			System.out.print(move.toBoxMoveString());
			// Starts a new output line after every 80 moves.
			if (lineEnding >= 80) {
				System.out.println();
				lineEnding = 0;
			}
		}
		System.out.println();
	}

	/**
	 * Provides the moves printed by printAllMoves, without line breaks
	 */
	public String getMoves() {
		String moves = "";
		for (Move move : level.getAllUndoMoves())
			moves += move.toBoxMoveString();
		return moves;
	}

	/**
	 * Prints the intern level solving status
	 */
	public void printInternStatus() {
		if (level.isSolved())
			System.out
					.println("\n"
							+ level.toString()
							+ "\nLevel solved in "
							+ level.getTakenTime()
							+ "s with " + level.getAllUndoMoves().size()
							+ "Moves (Intern calls:" + solverCalled + ".\n"
							+ level.deadlockChecker.toString() + "\nStates: "
							+ seenStates.size() + " seen again "
							+ solverStateSeen);
		else
			System.out
					.println("\n"
							+ level.toString()
							+ "\nLevel unsolved:\n"
							+ "\nTried with "
							+ solverCalled
							+ " calls\n"
							+ level.deadlockChecker.toString()
							+ "\nStates: "
							+ seenStates.size() + " seen again " + solverStateSeen);
	}

	/**
	 * Simple start function to start this solver from the shell
	 * 
	 * @param args level file, a second argument disables the long deadlock output
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		String levelfile = "";

		SokobanTest test = new SokobanTestAdapter();

		if (args.length != 0) {
			levelfile = args[0];
			// Any second argument selects the short deadlock output; exactly one argument selects
			// the long form.
			if (args.length != 1)
				LevelDeadlockChecker.longToString = false;
			else
				LevelDeadlockChecker.longToString = true;
		} else
			levelfile = "data" + File.separator + "levelsets" + File.separator
					+ "GdI Lab" + File.separator + "level_01.txt";
		test.loadLevel(new File(levelfile));

		// Integer.MAX_VALUE is passed as the limit to the test adapter's solveLevel.
		test.solveLevel(Integer.MAX_VALUE);
	}
}
