package priratia.game;

import priratia.controller.ControllerGameInterface;
import priratia.controller.EnumGameActions;
import priratia.exceptions.NoLastStepException;

import java.util.LinkedList;

/**
 * Interface for classes which provides the game's function like moving the
 * player, managing steps, etc.
 *
 */
public interface GameInterface {
	
	/**
	 * Move player to an absolute x, y position.
	 * 
	 * @param x
	 * @param y
	 * @return true, if step is successful, false otherwise
	 */
	public abstract boolean moveTo(int x, int y);

	/**
	 * Make a one field step of the player to the right, left, up or down.
	 * @return true, if step is successful, false otherwise
	 */
	public abstract boolean move(EnumDirection direction);

	/**
	 * Takes an absolute target like moveTo. The int and Point overloads name the same cell.
	 */
	public boolean teleport(int x,int y);
	
	public boolean teleport(Point position);
	
	/**
	 * Undo the last game step if possible.
	 */
	public abstract void unDo() throws NoLastStepException;

	/**
	 * Force to undo the last step even if its not possible (move through walls).
	 * @throws NoLastStepException 
	 */
	public abstract void forceUnDo() throws NoLastStepException;

	/**
	 * Redo the last taken "undo" move.
	 */
	public abstract void reDo() throws NoLastStepException;

	/**
     * @return the game data object, which shall be saved and transmitted to 
     * each method, which needs this. 
     */
	public abstract GameDataInterface getData();

	/**
	 * Both this board and getData() are GameBoardInterface views, because GameDataInterface
	 * extends it.
	 */
	public abstract GameBoardInterface getGameBoard();
	
	public abstract StepManagerInterface getStepManager();

	/**
	 * ! must be called after initialisation of a game at first, 
	 * do not call more then once times!
	 */
	public abstract boolean startGame();
	
	/**
	 * By startGame's contract, startGame must have been called before this.
	 */
	public abstract boolean pauseGame(); 
	
	/**
	 * checking if a move of a crate would violate the rule for a push,
	 * means, that there could be a way of the player on the other side of the crate.
	 * @return true if one can move the crate onto the given position direction.
	 */
	abstract public boolean canMoveCrate(Point crate, EnumDirection direction);

	/**
	 * register the controller, or who ever wants to inform about ends.
	 * @param cont
	 */
	public void setController(ControllerGameInterface cont);
	
	
	/**
	 * the history of the series of steps done:
	 * @return an ordered list of steps.
	 * use {@link EnumGameActions} for evaluation.
	 */
	public LinkedList<EnumGameActions> getStepHistory();

}
