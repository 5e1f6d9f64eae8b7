package priratia.game;

import priratia.controller.EnumGameActions;
import priratia.game.elements.GameElement;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;

import org.apache.log4j.Logger;

/**
 * This class handles the gameData elements, or more exactly the list 
 * of {@link GameElement} in {@link gameData} on different coordinates.<br><br>
 * It is possible to set some gameElements and create the basic steps.
 * If many gameElements are set on one coordinate, they will be stored like
 * a linkedlist at the coordinate. The order of the gameElements is for example 
 * important if they are painted into the game area. The gameElement which is
 * set for the first time at the coordinate will be printed first, following 
 * by the gameElement at the second position and so on. It's for example 
 * possible that the worker disappears if a box is set on the coordinates 
 * of worker. 
 * <br>
 * To provide this functionality, all actions on the gameElements
 * (all setter actions which are used in e.g. movecontroller) are integrated 
 * in the StepManager. To make this possible, the actions have to be called 
 * through the methods of StepManager.
 *
 */
public class StepManager implements StepManagerInterface, Serializable {
	
	/**
	 * UID for serialization
	 */
	private static final long serialVersionUID = -5897104790320288783L;
	
	// Variables and Constructor:
	/**
	 * Defines the logger
	 */
	private static Logger log = Logger.getLogger(StepManager.class);
	
	/**
	 * List of Steps you can undo. The newest Step is at last position.
	 */
	private LinkedList<StepContainer> stackUndo;
	/**
	 * List of Steps you can redo. The most recently undone Step is at last position.
	 */
	private LinkedList<StepContainer> stackRedo;

	/**
	 * Stores the current Step which is under construction at the moment.
	 * When the step is finished, it is put onto stackUndo.
	 */
	private StepContainer currentStep;
	
	/**
	 * During this godfield is true, this StepManager is during a Step. 
	 * During a Step (after call startNextStep() and before call stepFinished()),
	 * the StepManager will record all actions on the GameElements in the StepContaioner.
	 * If a Step is finished, the gameField will be false again and the StepManager will add
	 * the Step to the stackUndo.
	 */
	private boolean duringStep;
	
	/**
	 * The Interface to the data which is managed by StepManager
	 */
	private GameDataInterface gameData = null;
	
	/**
	 * StepManager constructor. Needs to get the GameData object with all elements on the gameBoard.
	 * Makes only sense if created with a new StepManager object and not with a saved StepManager class!
	 * 
	 * @param data GameData to manage by StepManager
	 */
	public StepManager(GameDataInterface data) {
		this.gameData = data;
		// Resets the data's step count to 0; new step numbers are derived from this count.
		this.gameData.setStepCount(0);
		
		//template for new stack for undo
		stackUndo = new LinkedList<StepContainer>();
		stackRedo = new LinkedList<StepContainer>();
	}
	
	/**
	 * DO NOT USE! This protected constructor is added for JUnit tests and 
	 * should not be used during programm!
	 */
	protected StepManager() {
		
	}
	
	// Methods:
	
	//first some function which only wraps gameBoard functions
	
	/*
	 * (non-Javadoc)
	 * This method sets up only the given list of gameElements to {@link GameData} at the coordinates. 
	 * But ...<br>
	 * This is a special method which differs from other methods which only wrap {@link GameData} functions:
	 * The StepManager records all actions in the StepContainer.
	 * These are saved with the GameElements before and the GameElements after this change.
	 * This informations are needed to know the history of changes. This makes it possible to undo() 
	 * and redo() a finished step later.
	 *<br>
	 * This method only records the changes if {@link StepManager} is during a Step, i.e. between
	 * startNextStep() and stepFinished().<br>
	 * This function should be the first option for any alteration of the game matrix. Only use setElements() from {@link GameData} if really necessary.
	 * @see priratia.game.StepManagerInterface#setElements(priratia.game.Point, java.util.LinkedList)
	 */
	@Override
	public void setElements(Point coord, LinkedList<GameElement> elementList) {
		LinkedList<GameElement> before = null;
		try {
			// The previous list is copied before it is overwritten; a null list at the coordinate
			// is recorded as empty, so undo writes an empty list back.
			before = gameData.createClone(gameData.getElements(coord));
		} catch (NullPointerException e) {
			//if the list which should be cloned is null
			//a new list has to be created to make
			//the before list not null
			before = new LinkedList<GameElement>();
		}
		gameData.setElements(coord, elementList);
		// Only writes made while a step is open are recorded; undo and redo write through this
		// method, so their changes are recorded only if a step is open at that moment.
		if(duringStep) {
			LinkedList<GameElement> after = null;
			try {
				after = gameData.createClone(elementList);	
				currentStep.addToStep(coord, before, after);
			} catch (ClassCastException e) {
				//gameData works without any Clone class
				// => Major mistake
				log.error(e);
				// A clone failure ends the process with exit status 3.
				System.exit(3);
			}
			log.debug("Stepmanager: Elements setted to the gameboard on point: " + coord + ": " + after
					+ " At this point was before:"+before);
		}
	}
	
	/*
	 * Redoes the last undone step.
	 * 
	 * @see priratia.game.StepManagerInterface#reDo()
	 * 
	 */
	@Override
	public boolean reDo() {
		if(stackRedo.isEmpty()) {
			log.debug("No step saved to redo...");
			return false;
		}
		
		// Undo and redo both increase the step count, e.g. two moves followed by one undo leave it
		// at 3.
		gameData.incStepCount();
		
		StepContainer nextStep = stackRedo.removeLast();
        // The redone step goes back onto the undo stack so it can be undone again.
        stackUndo.addLast(nextStep);

		//for each entry of this step, set the new gameElements in gameData
		for(SetAction action : nextStep.getMemory()) {
				setElements(action.getCoordinate(), action.getGameElementsAfter());
		}
		return true;
	}
	
	/*
	 * Undos the last performed step.
	 * 
	 * @see priratia.game.StepManagerInterface#unDo()
	 * 
	 */
	@Override
	public boolean unDo() {
		if(stackUndo.isEmpty()) {
			log.debug("No step saved to undo...");
			return false;
		}
		
		gameData.incStepCount();
		
		//load the last change
		StepContainer lastStep = stackUndo.removeLast();
        stackRedo.addLast(lastStep);
        
		//for each entry of this step, set the old gameElements in gameData
		for(SetAction action : lastStep.getReversedMemory()) {
				setElements(action.getCoordinate(), action.getGameElementsBefore());
		}
		return true;
	}

	/*
	 * Creates a new Step<br> 
	 * and sets the {@link gameData} in a mode to record all actions
	 *  and store the action in the StepContainer.
	 *  These informations will be enough to undo() the current step. 
	 *
	 *@see priratia.game.StepManagerInterface#startNextStep()
	 *
	 */
	@Override
	public void startNextStep() {
		// Despite the warning a new container replaces the open one, so the changes recorded in it
		// so far are dropped.
		if(duringStep) {
			//warn that another step is initialized during another one
			log.warn("Starting a step during a step isnt consistent. No new step will be started.");
		}
		duringStep = true;
		gameData.incStepCount();
		// The step number is the count after incrementing, e.g. the first step after construction
		// is 1.
		currentStep = new StepContainer((int) gameData.getStepCount());
		
		
	}
	
	/*
	 * Adds the stepContainer to the stack
	 * 
	 * @see priratia.game.StepManagerInterface#stepFinished(priratia.controller.EnumGameActions)
	 * 
	 */
	@Override
	public void stepFinished(EnumGameActions gameAction) {
		if(!duringStep) {
			log.warn("It is not possible to mark a step as finish if there is no step.");
		}
		duringStep = false;
		
		//set Type of GameAction in currentStep
		
		currentStep.setGameAction(gameAction);
		
		stackUndo.addLast(currentStep);
		// If the new step equals the top redo entry (same number and actions), only that entry is
		// dropped and older redo steps remain; any other new step clears the redo stack.
		if(!stackRedo.isEmpty() && currentStep.equals(stackRedo.getLast())) {
			stackRedo.removeLast();
		} else {
			stackRedo.clear();
		}
		// Writes after this point are not recorded until startNextStep opens a new step.
		currentStep = null;
	}

	/*
	 * 
	 * @see priratia.game.StepManagerInterface#getGameActionHistory()
	 * 
	 */
	@Override
	public LinkedList<EnumGameActions> getGameActionHistory() {

		LinkedList<EnumGameActions> allGameActions = new LinkedList<EnumGameActions>();
		
		StepContainer currContainer;
		
		// The history lists only the steps on the undo stack, oldest first; undone steps are left
		// out.
		Iterator<StepContainer> gameActionStorage = stackUndo.iterator();
		
		while(gameActionStorage.hasNext()) {
			currContainer = gameActionStorage.next();
			allGameActions.addLast(currContainer.getGameAction());
		}
		
		
		return allGameActions;
	}
}
