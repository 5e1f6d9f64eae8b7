package priratia.game;

import priratia.controller.ControllerGameInterface;
import priratia.controller.EnumGameActions;
import priratia.controller.EnumUIActions;
import priratia.exceptions.NoLastStepException;
import priratia.game.elements.Crate;
import priratia.game.elements.GameElement;
import priratia.game.elements.Goal;
import priratia.game.elements.MoveableGameElement;
import priratia.game.elements.Player;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * The game: moves the player on the board of its {@link GameDataInterface}.
 * Every change of the board goes through the {@link StepManager}, so it can be
 * undone and redone. After each step the deadlock flag is computed again and
 * the controller is told what happened.
 * <br>
 * A new game is running from the start, its clock runs.
 */
public class Game implements GameInterface, Serializable {

	private static final long serialVersionUID = 2406395046186398714L;

	private static Logger log = Logger.getLogger(Game.class);

	/**
	 * the controller is not saved with the game; it is set again by
	 * {@link #setController(ControllerGameInterface)} after loading.
	 */
	private transient ControllerGameInterface controller;

	/**
	 * the data of the game, which is the board as well.
	 */
	private GameDataInterface data;

	/**
	 * records all steps for undo and redo.
	 */
	private StepManager stepManager;

	/**
	 * Creates a running game on the given data. The data object is kept as it
	 * is (not copied).
	 * 
	 * @param cont
	 *            the controller to inform about the game
	 * @param gameData
	 *            the data and board of the game
	 */
	public Game(ControllerGameInterface cont, GameDataInterface gameData) {
		this.controller = cont;
		setData(gameData);
		resetState();
	}

	/**
	 * replaces the data of this game, the recorded steps are dropped.
	 * 
	 * @param gameData
	 *            the new data
	 */
	protected void setData(GameDataInterface gameData) {
		this.data = gameData;
		this.stepManager = new StepManager(gameData);
	}

	/**
	 * sets the game running and starts its clock.
	 */
	protected void resetState() {
		data.setState(EnumGameState.RUNNING);
		data.startTimer();
	}

	/**
	 * @return true if every crate stands on a goal.
	 */
	protected boolean isSolved() {
		for (GameBoardElement crate : data.getAllElementsOf(Crate.class)) {
			if (!data.isElementAt(crate.getPosition(), Goal.class)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean move(EnumDirection direction) {
		if (!data.isRunning()) {
			log.debug("move while the game is not running: " + data.getState());
			return false;
		}
		Point playerPos = data.getPlayerPos();
		Point next = GameUtility.getNextPosition(playerPos, direction);
		if (!data.checkCoordinates(next)) {
			uiAction(EnumUIActions.WALL);
			return false;
		}

		// is there a crate to push?
		Point behind = null;
		if (data.isBlocking(next, Player.class)) {
			GameElement crate = GameUtility.getElementFromList(data.getElements(next), Crate.class);
			if (crate == null
					|| !((MoveableGameElement) crate).isMovableBy(Player.class)
					|| data.isNonMovableBlocking(next, Player.class)) {
				uiAction(EnumUIActions.WALL);
				return false;
			}
			behind = GameUtility.getNextPosition(next, direction);
			if (!data.checkCoordinates(behind) || data.isBlocking(behind, Crate.class)) {
				uiAction(EnumUIActions.WALL);
				return false;
			}
		}

		stepManager.startNextStep();
		LinkedList<GameElement> from = data.getElements(playerPos);
		GameElement player = GameUtility.getElementFromList(from, Player.class);
		from.remove(player);
		stepManager.setElements(playerPos, from);

		LinkedList<GameElement> to = data.getElements(next);
		if (behind != null) {
			GameElement crate = GameUtility.getElementFromList(to, Crate.class);
			to.remove(crate);
			LinkedList<GameElement> target = data.getElements(behind);
			target.add(crate);
			stepManager.setElements(behind, target);
		}
		to.add(player);
		stepManager.setElements(next, to);
		stepManager.stepFinished(toGameAction(direction));

		afterStep(EnumUIActions.WALK);
		return true;
	}

	/**
	 * the game action a step in the given direction is recorded with.
	 */
	private EnumGameActions toGameAction(EnumDirection direction) {
		switch (direction) {
		case LEFT:
			return EnumGameActions.GO_LEFT;
		case RIGHT:
			return EnumGameActions.GO_RIGHT;
		case UP:
			return EnumGameActions.GO_UP;
		default:
			return EnumGameActions.GO_DOWN;
		}
	}

	/**
	 * computes the deadlock flag again, checks for a win and informs the
	 * controller.
	 * 
	 * @param action
	 *            the feedback for a step without deadlock
	 */
	private void afterStep(EnumUIActions action) {
		boolean wasDeadlock = data.isDeadlock();
		data.setDeadlock(GameUtility.isSimpleDeadlock(data));

		if (isSolved()) {
			data.setState(EnumGameState.WON);
			data.stopTimer();
			uiAction(action);
			if (controller != null) {
				controller.hasWon();
			}
		} else if (data.isDeadlock()) {
			uiAction(wasDeadlock ? EnumUIActions.STUCK : EnumUIActions.DEADLOCK_DETECTED);
		} else {
			uiAction(action);
		}
	}

	/**
	 * sends an action with the data to the controller, if there is one.
	 */
	private void uiAction(EnumUIActions action) {
		if (controller != null) {
			controller.uiAction(action, data);
		}
	}

	@Override
	public boolean moveTo(int x, int y) {
		if (!data.isRunning() || !data.checkCoordinates(x, y)) {
			return false;
		}
		Vector<EnumDirection> path = GameUtility.findShortestPath(data.getPlayerPos(), new Point(x, y), data);
		if (path == null || path.isEmpty()) {
			return false;
		}
		for (EnumDirection direction : path) {
			if (!move(direction)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean teleport(int x, int y) {
		return teleport(new Point(x, y));
	}

	@Override
	public boolean teleport(Point position) {
		if (!data.isRunning() || !data.checkCoordinates(position)
				|| data.isBlocking(position, Player.class)) {
			return false;
		}
		Point playerPos = data.getPlayerPos();
		if (position.equals(playerPos)) {
			return false;
		}
		stepManager.startNextStep();
		LinkedList<GameElement> from = data.getElements(playerPos);
		GameElement player = GameUtility.getElementFromList(from, Player.class);
		from.remove(player);
		stepManager.setElements(playerPos, from);
		LinkedList<GameElement> to = data.getElements(position);
		to.add(player);
		stepManager.setElements(position, to);
		stepManager.stepFinished(EnumGameActions.CHEAT);

		afterStep(EnumUIActions.CHEAT);
		return true;
	}

	@Override
	public void unDo() throws NoLastStepException {
		if (!data.isRunning() || !stepManager.unDo()) {
			throw new NoLastStepException();
		}
		afterStep(EnumUIActions.UNDO);
	}

	/**
	 * undoes the last step in any state of the game, without feedback; used by
	 * the solvers.
	 */
	@Override
	public void forceUnDo() throws NoLastStepException {
		if (!stepManager.unDo()) {
			throw new NoLastStepException();
		}
		data.setDeadlock(GameUtility.isSimpleDeadlock(data));
		if (data.isWon() && !isSolved()) {
			data.setState(EnumGameState.RUNNING);
			data.startTimer();
		}
	}

	@Override
	public void reDo() throws NoLastStepException {
		if (!data.isRunning() || !stepManager.reDo()) {
			throw new NoLastStepException();
		}
		afterStep(EnumUIActions.REDO);
	}

	@Override
	public GameDataInterface getData() {
		return data;
	}

	@Override
	public GameBoardInterface getGameBoard() {
		return data;
	}

	@Override
	public StepManagerInterface getStepManager() {
		return stepManager;
	}

	/**
	 * lets the game (go on) running. A running game stays running.
	 * 
	 * @return false if the game is over (won or lost)
	 */
	@Override
	public boolean startGame() {
		if (data.isWon() || data.isLost()) {
			return false;
		}
		data.setState(EnumGameState.RUNNING);
		data.startTimer();
		if (controller != null) {
			controller.uiAction(EnumUIActions.CONTINUE, data.getTime(), data.getStartDate());
		}
		return true;
	}

	/**
	 * pauses the game and its clock. A paused game stays paused.
	 * 
	 * @return false if the game is over (won or lost)
	 */
	@Override
	public boolean pauseGame() {
		if (data.isWon() || data.isLost()) {
			return false;
		}
		data.setState(EnumGameState.PAUSED);
		data.stopTimer();
		if (controller != null) {
			controller.uiAction(EnumUIActions.PAUSE, data.getTime());
		}
		return true;
	}

	@Override
	public boolean canMoveCrate(Point crate, EnumDirection direction) {
		if (!data.checkCoordinates(crate) || !data.isElementAt(crate, Crate.class)) {
			return false;
		}
		Point target = GameUtility.getNextPosition(crate, direction);
		Point pusher = new Point(2 * crate.getX() - target.getX(), 2 * crate.getY() - target.getY());
		if (!data.checkCoordinates(target) || !data.checkCoordinates(pusher)) {
			return false;
		}
		return !data.isBlocking(target, Crate.class)
				&& (pusher.equals(data.getPlayerPos()) || !data.isBlocking(pusher, Player.class));
	}

	@Override
	public void setController(ControllerGameInterface cont) {
		this.controller = cont;
	}

	@Override
	public LinkedList<EnumGameActions> getStepHistory() {
		return stepManager.getGameActionHistory();
	}
}
