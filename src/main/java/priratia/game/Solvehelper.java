package priratia.game;

import java.util.List;

/**
 * This Interface represents a way to solve a given game
 *
 */
public interface Solvehelper {
	/**
	 * Makes sure the solver can get informations about 
	 * the gamefield.
	 * This method will return immediatly if the 
	 * interface is ready to recieve an action.
	 * Otherwise it will block until a action can be 
	 * recieved
	 */
	public void waitForReadyForAction();
	
	/**
	 * This will test the gamefield if the given move
	 * is possible.
	 * This method will <b>not</b> do any move.
	 * @param possibleAction The way to move according to 
	 * class KeyAction::moveKey. This method will test if this 
	 * move is allowed in the current state.
	 * @return True if this move is allowed.
	 */
	public boolean canDoMoveAction(char possibleAction);
	
	/**
	 * This will try to recieve the given action. This action 
	 * has to be one of the KeyActions.
	 * @param action The action that you want to perform on the 
	 * gamefield.
	 * @return True if this action is recieved, false if this 
	 * action is not allowed.
	 */
	public boolean recieveActionAndWait(KeyAction action);
	
	/**
	 * This will read a field out of the current gamefield. The 
	 * semantic of the given code is the same one as in class 
	 * ElementInterface::getCode.
	 * @param code The elementcode of the field that you 
	 * want to read.
	 * @return The filed that contains the element for 
	 * ElementInterface::getCode == code.
	 */
	public Field getField(char code);
	
	/**
	 * Add the given fields to the list of fields that can be highlighted.
	 * @param allFields A list of fields that should be marked.
	 */
	public void markField(List<Field> allFields);
}
