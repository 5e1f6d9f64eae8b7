package priratia.controller.solver;

import priratia.exceptions.NoLastStepException;
import priratia.game.EnumDirection;
import priratia.game.GameInterface;
import priratia.game.GameUtility;

import java.util.EmptyStackException;
import java.util.HashSet;
import java.util.Stack;
import java.util.Vector;

/**
 * A simple iterative brute force solver
 * 
 *
 */
public class StupidSolverIterative extends BasicSolver implements
		SolverInterface {

	private boolean createDotString = false;
	private StringBuffer dotString = new StringBuffer();
	long currentDotNode = 0;

	@Override
	public void createGraphString(boolean create) {
		createDotString = create;
	}

	@Override
	public String getGraphString() {
		return dotString.toString();
	}

	private static EnumDirection[] order = { EnumDirection.RIGHT,
			EnumDirection.DOWN, EnumDirection.LEFT, EnumDirection.UP };

	/**
	 * A "hash Map" that saves all boardstats that have already been tried to
	 * create solutions for
	 */
	private HashSet<String> boardHashes = null;

	@Override
	public EnumDirection[] solve(GameInterface game, long timeLimit) {
		game.startGame();
		
		//reset possible previous context
		boardHashes = new HashSet<String>();
		
		//create dot string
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

		//solve
		Vector<EnumDirection> solution = new Vector<EnumDirection>();

		try {
			solution = findSolution(game, timeLimit);
		} catch (StackOverflowError e) {
			log.fatal("stack crashed");
		}

		//finish dot string
		if (createDotString) {
			dotString.append("}");
		}

		//return solution to user, if found, null if not
		if (solution == null)
			return null;
		// solution is null only after a timeout. An exhausted search arrives as an empty vector
		// and gives an empty array.
		return solution.toArray(new EnumDirection[solution.size()]);
	}

	private Vector<EnumDirection> findSolution(GameInterface game, long timeLimit) {
		long startTime = System.currentTimeMillis();
		// actual path from root to leaf, it's also the solution if there is one
		Stack<EnumDirection> path = new Stack<EnumDirection>();
		// basically the "to-do" stack
		// null is used to indicate "undo-the-last-move"
		Stack<EnumDirection> toDo = new Stack<EnumDirection>();

		// only for graphing used
		// helps to find the parent node of each node
		Stack<Long> nodePath = new Stack<Long>();

		// all General used EnumDirection-Values
		for (EnumDirection dir : order) {
			// The root gets no null marker. Once these moves are used up the stack empties, and
			// that ends the search.
			toDo.add(dir);
		}

		//if needed add the root to the node path
		if (createDotString) {
			// nodePath holds the root plus one node per entry in path, and is kept only when
			// graphing.
			nodePath.add(currentDotNode);
		}

		// create hash for the first (root) board position
		boardHashes.add(GameUtility.hashMovableBoard(game.getGameBoard()));

		try {
			while (true) {
				
				long elapsed = System.currentTimeMillis() - startTime;

				// A negative limit means no limit. A timeout returns null.
				if (timeLimit >= 0 && elapsed > timeLimit) {
					return null;
				}
				// get the next direction from the stack and remove it
				EnumDirection dir = toDo.pop();

				// the "jump back" if the end of a branch is reach, null is used
				// for "jump back"
				if (dir == null) {
					// This undoes the move whose branch is done. path and nodePath shrink by one
					// together.
					game.forceUnDo();
					path.pop();

					//only for graphing
					if (createDotString) {
						nodePath.pop();
					}
					continue;
				}

				// try to move the player
				if (!game.move(dir)) {
					// if he can't move start the loop again
					continue;
				}

				if (createDotString) {
					currentDotNode++;

					//add a line to the parent
					dotString.append(nodePath.peek());
					dotString.append(" -> ");
					dotString.append(currentDotNode);
					dotString.append("\n");

					dotString.append(currentDotNode);
					// calculate direction string
					String dirString = "";
					switch (dir) {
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
					
					//label the node with the direction
					dotString.append(" [label=\"");
					dotString.append(dirString);
					dotString.append("\"]\n");
				}

				String hash = GameUtility.hashMovableBoard(game
						.getGameBoard());
				// check if we already had this Box placement
				if (boardHashes.contains(hash)) {
					if (createDotString) {
						dotString.append(currentDotNode);
						dotString.append(" [style=filled,fillcolor=yellow]\n");
					}
					// This move was never added to path, so only the game is undone.
					game.forceUnDo();

					// now we have to try another move, so we need to continue
					continue;
				}
				// Deadlocked states are recorded too, so they are rejected at once when reached
				// again.
				boardHashes.add(hash);


				// check for deadlock
				if (game.getData().isDeadlock()) {
					if (createDotString) {
						dotString.append(currentDotNode);
						dotString.append(" [style=filled,fillcolor=red]\n");
					}
					// go back
					game.forceUnDo();

					// now we have to try another move, so we need to continue
					continue;
				}

				// write the new move to the solution path
				path.add(dir);

				// only for graphing
				if (createDotString) {
					nodePath.add(currentDotNode);
				}

				// check if the game is won
				if (game.getData().isWon()) {
					log.debug("Solution found!");

					// only for graphing
					if (createDotString) {
						dotString.append(currentDotNode);
						dotString.append(" [style=filled,fillcolor=green]\n");
					}

					markNodesAsSolved(nodePath);
					// Stack is a Vector, so path is returned as the solution without conversion.
					return path;
				}

				// a "null" marks the end of the branch below, so the move is
				// undone once all of its further moves have been tried
				toDo.add(null);

				// add every possible further move to the solution tree
				for (EnumDirection nd : order) {
					// These directions sit above the null marker, so all of them are popped before
					// it.
					toDo.add(nd);
				}
			}
		} catch (EmptyStackException e) {
			// if a empty stack is found, there can't be any solution
			return new Vector<EnumDirection>();
		} catch (NoLastStepException e) {
			// this shouldn't happen at all
			return new Vector<EnumDirection>();
		}

	}

	/**
	 * Marks all nodes of the given path as part of the solution in the graph
	 * 
	 * @param nodes
	 *            the path to mark
	 */
	private void markNodesAsSolved(Stack<Long> nodes) {
		// The loop pops one entry per element, leaf first, and leaves the stack empty.
		if (createDotString) {
			try {
				// leaf is located at the end of the stack
				for (int i = nodes.size() - 1; i >= 0; i--) {
					dotString.append(nodes.pop());
					dotString.append(" [style=filled,fillcolor=lawngreen]\n");
				}
			} catch (EmptyStackException e) {
				// if the stacks empty, stop removing elements
			}
		}

	}
}
