package priratia.controller.solver;

import priratia.game.EnumDirection;
import priratia.game.GameInterface;

/**
 * Solvers should implement this class
 * 
 *
 */
public interface SolverInterface {

	/**
	 * Specifies if the created graph should also contain the actions played
	 * while seeking. Warning: This can and will produce huge string-buffers.
	 * Only use on small levels.
	 * 
	 * @param create
	 *            true, if you want the graph
	 */
	public void createGraphString(boolean create);

	/**
	 * Returns the visualized search path as Dot-Graph, save it to a file ending
	 * with .dot and use a software like dotty to review it. To enable creating
	 * this graph use createGraphString(true)
	 * 
	 * @return the search path dot graph
	 */
	public String getGraphString();

	/**
	 * Returns the moves to the solution
	 * 
	 * @param game
	 *            game to be solved
	 * @param timeLimit
	 *            time limit in ms
	 * @return null or an empty array, if no solution has been found
	 */
	public EnumDirection[] solve(GameInterface game, long timeLimit);

	/**
	 * Solves a game given, without modifying it or it's actual progress. This
	 * will be slower than the non-copying method. It does so by creating a
	 * Level from the given game
	 * 
	 * @param game
	 *            Game to be solved (transformed to a level before solving)
	 * @param timeLimit
	 *            time limit in ms
	 * @return a solution if found, null or an empty array if not
	 * @see #solve(GameInterface, long)
	 */
	public EnumDirection[] solveOnCopy(GameInterface game, long timeLimit);

}
