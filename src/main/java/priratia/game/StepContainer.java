package priratia.game;

import priratia.controller.EnumGameActions;
import priratia.game.elements.GameElement;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * StepContainer stores all informations about one step in the game and holds
 * a LinkedList of SetActions which were necessary to make this step.
 * With all necessary informations in the StepContainer, it makes it possible to 
 * know the consequences of the step and enables Undo() and Redo() for this steps.
 *
 */
public class StepContainer implements Serializable {
	
	/**
	 * UID for serialization
	 */
	private static final long serialVersionUID = -4434688935701650734L;
	
	// Variables and Constructor:
	/**
	 * Number of the step. With this number it's possible to order the steps later.
	 */
	private int stepNum;
	
	/**
	 * The GameAction of this step
	 */
	private EnumGameActions gameAction;
	
	/**
	 * all gameElements which are changed in this step, differed by their coordinates.
	 */
	private LinkedList<SetAction> memory;
	
	/**
	 * Protected Constructor creates a new StepContainer with the given number of the step.
	 * 
	 * @param numOfStep The number of this step.
	 */
	protected StepContainer(int numOfStep) {
		this.stepNum = numOfStep;
		this.gameAction = null;
		// The game action stays null until setGameAction, which StepManager.stepFinished calls
		// when the step is closed.
		this.memory = new LinkedList<SetAction>();
	}
	
	// Methods:
	
	/**
	 * protected Method to add more informations to the current step.
	 * 
	 * @param coord The coordinates of the elements which were set for 
	 * the current step.
	 * @param elementsBefore The LinkedList of the GameElements which where on this point before the step.
	 * @param elementsAfter The LinkedList of the GameElements which where on this point after the step.
	 */
	protected void addToStep(Point coord, LinkedList<GameElement> elementsBefore,
			LinkedList<GameElement> elementsAfter) {
		// Actions are kept in recording order; redo replays them in this order and undo in
		// reverse.
		this.memory.add(new SetAction(coord, elementsBefore, elementsAfter));
	}
	
	/**
	 * protected Method to add a more or whole SetAction to the current step.
	 * 
	 * @param action SetAction which was set for the current step.
	 */
	protected void addToStep(SetAction action) {
		this.memory.add(action);
	}
	
	/**
	 * Getter - Method which returns the number of the step.
	 * 
	 * @return The number of the step.
	 */
	public int getNumOfStep() {
		return stepNum;
	}
	
	/**
	 * Getter - Method which returns the LinkedList with all SetActions for this step.
	 * 
	 * @return A LinkedList with SetActions, which were performed in this step.
	 */
	public LinkedList<SetAction> getMemory() {
		// Returns the live list, so changes made through it alter this step.
		return memory;
	}
	
	/**
	 * Getter - Method which returns the reversed LinkedList with all SetActions for this step.
	 * The reversed LinkedList is needed for undo() to look back in the history.
	 * 
	 * @return A reversed LinkedList with SetActions, which were performed in this step.
	 */
	public LinkedList<SetAction> getReversedMemory() {
		// Builds a new list in reverse, e.g. [A, B, C] gives [C, B, A]; restoring backwards leaves
		// a coordinate set twice in its state from before the first change.
		LinkedList<SetAction> reversedMemory = new LinkedList<SetAction>();
		for(SetAction setAction : getMemory()) {
			reversedMemory.addFirst(setAction);
		}
		return reversedMemory;
		
	}
	
	/**
	 * Two StepContainers are equal if they have the same step number and
	 * contain equal SetActions.
	 */
	@Override
	public boolean equals(Object o) {
		
		//null check and type problem
		if(o == null || !( o instanceof StepContainer)) {
			return false;
		}
		
		StepContainer other = (StepContainer) o;
		
		//check number of steps
		if(stepNum != other.getNumOfStep()) {
			return false;
		}

		//compare with actual added elements from "other" StepContainer
		//check numbers
		if(memory.size() != other.getMemory().size()){
			return false;
		}
		
		//search for equals in each listpoint of both SetAction-lists
		boolean equalActionFounded;
		// Matching ignores order and duplicates: each action here only has to occur somewhere in
		// the other list, so [A, A, B] equals [A, B, B] at equal step numbers. The game action is
		// not compared.
		for(SetAction myAction : getMemory()){
			equalActionFounded = false;
			for(SetAction otherAction : other.getMemory()){
				//if there is any equal check we can use "equalActionFounded" for the outer for-loop
				if(otherAction.equals(myAction)){
					equalActionFounded = true;
					break;
				}
			}
			
			//no equal founded so we return false
			if(!equalActionFounded){
				return false;
			}

		}
		return true;
	}
	
	/**
	 * Returns true if LinkedList memory is empty. That means, there are no elements
	 * stored which were touched by this action. In this case undo() has nothing to
	 * do. 
	 * @return True if LinkedList memory is empty. False if not.
	 */
	public boolean isEmpty() {
		return memory.isEmpty();
	}
	
	/**
	 * Returns Type of GameAction
	 * @return Type of GameAction
	 */
	public EnumGameActions getGameAction() {
		return gameAction;
	}
	
	/**
	 * Sets Type of GameAction
	 */
	public void setGameAction(EnumGameActions gameAction) {
		this.gameAction = gameAction;
	}
}
