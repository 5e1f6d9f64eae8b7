package priratia.controller.solver;

import priratia.exceptions.InvalidLevelDataException;
import priratia.exceptions.NoLastStepException;
import priratia.game.EnumDirection;
import priratia.game.GameInterface;
import priratia.game.GameUtility;

import java.util.HashSet;
import java.util.Vector;

/**
 * A stupid solver that basically tries to brute force
 * 
 *
 * @deprecated Don't use this
 * 
 */
@Deprecated
public class StupidSolver extends BasicSolver implements SolverInterface {

	private boolean createDotString = false;
	private StringBuffer dotString = new StringBuffer();
	/**
	 * Id of the last Dot node written. The start node is 0.
	 */
	long currentDotNode = 0;

	@Override
	public void createGraphString(boolean create) {
		createDotString = create;
	}

	@Override
	public String getGraphString() {
		return dotString.toString();
	}

	private static EnumDirection[] order = { EnumDirection.UP,
			EnumDirection.LEFT, EnumDirection.DOWN, EnumDirection.RIGHT };

	/**
	 * A "hash Map" that saves all boardstats that have already been tried to
	 * create solutions for
	 */
	private HashSet<String> boardHashes = null;

	/**
	 * Time in milliseconds at which the current search was started
	 */
	private long startTime = 0;

	@Override
	public EnumDirection[] solve(GameInterface game, long timeLimit) {
		// reset possible previous context
		boardHashes = new HashSet<String>();
		startTime = System.currentTimeMillis();

		// create dot string
		if (createDotString) {
			dotString = new StringBuffer();
			currentDotNode = 0;
			dotString.append("digraph g {\n");
			dotString.append("graph [label=\"");
			dotString.append(game.getData().getLevelFilename());
			dotString.append(" - ");
			dotString.append(getClass().getSimpleName());
			dotString.append("\"]\n");
			dotString.append(currentDotNode);
			dotString.append(" [label=\"Start\"]\n");
		}

		// solve
		Vector<EnumDirection> solution = new Vector<EnumDirection>();

		try {
			// Recursion goes one level deeper per move. On StackOverflowError, solution keeps the
			// empty vector and the method returns an empty array.
			solution = bruteForce(game, timeLimit);
		} catch (StackOverflowError e) {
			log.fatal("stack crashed");
		}

		// finish dot string
		if (createDotString) {
			dotString.append("}");
		}

		// return solution to user, if found, an empty array if not found
		if (solution == null)
			return new EnumDirection[0];
		return solution.toArray(new EnumDirection[solution.size()]);
	}

	private Vector<EnumDirection> bruteForce(GameInterface game, long timeLimit) {

		// stop searching once the time limit has been used up
		if (timeLimit > 0 && System.currentTimeMillis() - startTime > timeLimit) {
			return null;
		}

		// get hash
		String hash = GameUtility.hashMovableBoard(game.getGameBoard());
		try {
			log.debug(level.saveBoardAsLevel(game.getGameBoard()));
		} catch (InvalidLevelDataException e2) {
			e2.printStackTrace();
		}

		// check lose condition
		if (game.getData().isLost()) {
			if (createDotString) {
				dotString.append(currentDotNode);
				dotString.append(" [style=filled,fillcolor=red]\n");
			}
			log.debug("Deadlock");

			return null;
		}
		// check if we already had this Box placement
		if (boardHashes.contains(hash)) {
			if (createDotString) {
				dotString.append(currentDotNode);
				dotString.append(" [style=filled,fillcolor=yellow]\n");
			}
			return null;
		}
		// The state is recorded before its moves are tried, so any cycle back to it stops at the
		// check above.
		boardHashes.add(hash);

		// check win condition
		if (game.getData().isWon()) {
			log.debug("Solution found!");
			if (createDotString) {
				dotString.append(currentDotNode);
				dotString.append(" [style=filled,fillcolor=green]\n");
			}
			// An empty vector marks a win. Each caller puts its move in front, so UP then LEFT
			// builds [LEFT] and then [UP, LEFT].
			return new Vector<EnumDirection>();
		}

		// after other tests are fine try moving the player in every direction
		Vector<EnumDirection> solution = null;
		// The recursion advances currentDotNode, so this node's id is kept for the edges and the
		// colouring.
		long headDotNode = currentDotNode;

		for (EnumDirection e : order) {
			if (game.move(e)) {

				if (createDotString) {
					currentDotNode++;

					dotString.append(headDotNode);
					dotString.append(" -> ");
					dotString.append(currentDotNode);
					dotString.append("\n");

					dotString.append(currentDotNode);
					String dirString = "";
					switch (e) {
					case LEFT:
						dirString = "LEFT";
						break;
					case UP:
						dirString = "UP";
						break;
					case DOWN:
						dirString = "DOWN";
						break;
					default:
						dirString = "RIGHT";
						break;
					}
					dotString.append(" [label=\"");
					dotString.append(dirString);
					dotString.append("\"]\n");
				}

				// run the brute force method again
				solution = bruteForce(game, timeLimit);

				// if a solution has been found, break
				if (solution != null) {
					if (createDotString) {
						dotString.append(headDotNode);
						dotString.append(" [style=filled,fillcolor=lawngreen]\n");
						if (solution.size() == 0) {
							dotString
									.append(currentDotNode);
							dotString
									.append(" [style=filled,fillcolor=lawngreen]\n");
						}
					}
					solution.add(0, e);
					return solution;
				}
				// try to undo the move
				try {
					// Only successful moves reach this undo, so every move made here is undone
					// once.
					game.forceUnDo();
				} catch (NoLastStepException e1) {
					// cant undo, so just continue
				}
			}
		}

		// no direction led to a solution from this board state
		return null;
	}
}
