package priratia.game;

/**
 * This interface specifies how a solver can
 * be started
 *
 */
public interface Solver {

	/**
	 * Sets the solvehelper for this object.
	 * This method has to be called before the 
	 * solver can work
	 * @param solver The solverhelper that can
	 * manipulate the gamedata of an given game.
	 */
	public void setSolveHelper(Solvehelper solver);
	
	/**
	 * This runs the solve algorithm.
	 * This method will return the solution as sequence 
	 * of moves. The move symbols are defined in class 
	 * KeyAction::moveKey
	 * @return A sequence of moves to win a game that was 
	 * set with setSolveHelper
	 */
	public String getSolution();
}
