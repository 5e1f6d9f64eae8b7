package priratia.game;

import priratia.controller.EnumGameActions;
import priratia.game.elements.GameElement;

import java.util.LinkedList;

/**
 * Interface for StepManager to work with
 *
 */
public interface StepManagerInterface {
	
	/**
	 * Sets the elements of the gameboard to a new given list of gameElements.
	 * The gameBoard will be affected at the given coordinate.
	 * This method MUST being encapsulated between {@link startNextStep()} and {@link stepFinished(GameAction)}!
	 * Then the change will be recorded and will be able to 
	 * undo/redo the action. If the change isn't be recorded, it
	 * isn't possible to revert the changes!<br>
	 * @param coord The coordinate to set the Elements.
	 * @param elementList List of gameElements to set.
	 * The list is then linked with the syntax ListEntry-NextEntry with
	 * list.get(0) as head
	 */
	public void setElements(Point coord, LinkedList<GameElement> elementList);
	
	/**
	 * After this method is called, the actual performed action 
	 * on the gameBoard will be seen as completed.
	 * the StepManager will know what the changed gameElements were in this action.
	 * With the one call of this method, the change will be able to undo/redo.
	 * If a new action on the gameBoard is performed, it is possible to start a new 
	 * step with {@link startNextStep()}. It is not undone if this function wasn't called after a 
	 * new Action, so the next action will be added to this step!<br>
	 * 
	 * @param gameAction the GameAction which is done on this step.
	 * 
	 */
	public void stepFinished(EnumGameActions gameAction);
	
	/**
	 * After this method is called, the actual performed action on the gameBoard
	 * will be seen as completed. The StepManager will create a new "step". 
	 * With the old call of {@link stepFinished()}, the old change will be able to undo/redo.
	 */
	public void startNextStep();
	
	/** 
	 * Redoes the last undone step with use of {@link setElements()}.
	 * Changes the gameBoard and the StepManager to the state before the last undo.
	 * i.e. the game user presses redo after he did undo
	 * after the following call sequence:
	 *   startNextStep 
	 *   stepFinished 
	 *   startNextStep 
	 *   stepFinished 
	 *   unDo() -> results in Step1   
	 *   reDo()  
	 */
	public boolean reDo();
	
	/** 
	 * Reverts the last performed step with use of {@link setElements()}.
	 * Changes the gameBoard and the StepManager to the state before the last action.
	 * i.e. the game user presses undo after any real action with following call records of stepManager ...
	 *   startNextStep 
	 *   (doSomethingRebertible) 
	 *   stepFinished 
	 *   (doSomethingIrrebertible) 
	 *   startNextStep 
	 *   stepFinished 
	 *   unDo() -> results in Step1
	 */
	public boolean unDo();
	
	/**
	 * Returns the LinkedList of GameActions stored in StepManager
	 */
	public LinkedList<EnumGameActions> getGameActionHistory();
}
