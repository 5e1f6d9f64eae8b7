package priratia.game;

import priratia.Simulator.BruteForceSolver;
import priratia.Simulator.FindPathSim;
import priratia.controller.ControllerGameInterface;
import priratia.controller.EnumGameActions;
import priratia.controller.EnumUIActions;
import priratia.exceptions.CantMoveException;
import priratia.exceptions.InvalidParameterException;
import priratia.exceptions.NoLastStepException;
import priratia.exceptions.NoLevelsInDirectoryException;
import priratia.exceptions.NoMoreLevelsException;
import priratia.exceptions.NoMovesAvailableToUnOrReDo;
import priratia.exceptions.NoSavegamesInDirectoryException;
import priratia.exceptions.NotSyntacticalLevelException;
import priratia.exceptions.ObjectNotInPlaygroundException;
import priratia.exceptions.SavegameAlreadyExistsException;
import priratia.game.elements.Crate;
import priratia.game.elements.GameElement;
import priratia.game.elements.Goal;
import priratia.game.elements.MoveableGameElement;
import priratia.game.elements.Player;
import priratia.game.playground.Playground;
import priratia.game.playground.SpaceGameObject;
import priratia.game.utils.Direction;
import priratia.game.utils.DirectionUtils;
import priratia.game.utils.GiveSavegameNamesUtilClass;

import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * The game: moves the player on the board of its {@link GameDataInterface}.
 * Every change of the board goes through the {@link StepManager}, so it can be
 * undone and redone. After each step the deadlock flag is computed again and
 * the controller is told what happened.
 * <br>
 * A new game is running from the start, its clock runs.
 * <br>
 * The SOKOBOB window (priratia.gui.Window) plays a game made by {@link #Game(File)} on a
 * {@link Playground} instead: the members from {@link #getLevel()} on. Their fields are
 * transient, a saved game of that kind is a .sok file of its own.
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
	// ------------------------------------------------------------------
	// the game of the SOKOBOB window (priratia.gui.Window)
	// ------------------------------------------------------------------

	/** time between two steps of a solution shown by autoSolve, in ms */
	private static final int ANIMATION_DELAY = 300;

	/** seconds the solver of autoSolve may search */
	private static final int SOLVER_SECONDS = 30;

	/** the level played */
	private transient Level level;

	/** the board played */
	private transient Playground playground;

	/** the steps done since the level was loaded: Directions and (cheat) java.awt.Points */
	private transient LinkedList<Object> history;

	/** the steps undone, the last one first to redo */
	private transient LinkedList<Object> redoSteps;

	private transient String playerName;

	private transient HighScores highScores;

	/** the moment the level was loaded, for the time of a highscore */
	private transient long levelStart;

	/** true once the solved level got its highscore entry */
	private transient boolean solvedNoted;

	/** the rest of a solution autoSolve shows, and the timer that shows it */
	private transient LinkedList<Direction> animation;
	private transient Timer animationTimer;
	private transient ActionListener animationListener;

	/**
	 * Creates the game of the SOKOBOB window on the first level of the directory.
	 * 
	 * @param levelDir
	 *            the directory of the levels (level_NN.txt)
	 */
	public Game(File levelDir) throws IOException, NotSyntacticalLevelException, NoLevelsInDirectoryException {
		this.playerName = "Player";
		loadLevel(levelDir);
	}

	public Level getLevel() {
		return level;
	}

	public Playground getPlayground() {
		return playground;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String name) {
		this.playerName = name;
	}

	/**
	 * @return the steps done on this level (an undo takes one back)
	 */
	public int getStepCounter() {
		return history.size();
	}

	public HighScores getHighScores() {
		return highScores;
	}

	/**
	 * loads a level file, or the first level of a directory.
	 */
	public void loadLevel(File file) throws IOException, NotSyntacticalLevelException, NoLevelsInDirectoryException {
		File levelFile = file;
		if (file.isDirectory()) {
			File[] files = Level.getLevelFiles(file);
			if (files.length == 0) {
				throw new NoLevelsInDirectoryException();
			}
			levelFile = files[0];
		}
		Level newLevel = new Level(levelFile);
		Playground newGround = readPlayground(levelFile);
		if (highScores == null || !newLevel.getLevelDir().equals(level.getLevelDir())) {
			highScores = new HighScores(newLevel.getLevelDir());
		}
		level = newLevel;
		playground = newGround;
		history = new LinkedList<Object>();
		redoSteps = new LinkedList<Object>();
		levelStart = System.currentTimeMillis();
		solvedNoted = false;
		stopAnimation();
	}

	/**
	 * loads the level with the number (counted from 1) of the current level directory.
	 */
	public void loadLevel(int number) throws NotSyntacticalLevelException, IOException {
		File[] files = Level.getLevelFiles(level.getLevelDir());
		if (number < 1 || number > files.length) {
			throw new FileNotFoundException("No level " + number + " in " + level.getLevelDir());
		}
		try {
			loadLevel(files[number - 1]);
		} catch (NoLevelsInDirectoryException e) {
			throw new FileNotFoundException(e.toString());
		}
	}

	/**
	 * loads the level after the current one of the level directory.
	 */
	public void loadNextLevel() throws NoMoreLevelsException, NotSyntacticalLevelException, IOException {
		int next = level.getLevelNumber(level.getLevelFile()) + 1;
		if (next > Level.getLevelFiles(level.getLevelDir()).length) {
			throw new NoMoreLevelsException();
		}
		loadLevel(next);
	}

	/**
	 * reads a level file as playground.
	 */
	private static Playground readPlayground(File levelFile) throws IOException, NotSyntacticalLevelException {
		char[][] rows = Level.readRows(levelFile);
		int players = 0;
		for (char[] row : rows) {
			for (char c : row) {
				if ("# $@.*+".indexOf(c) < 0) {
					throw new NotSyntacticalLevelException();
				}
				if (c == '@' || c == '+') {
					players++;
				}
			}
		}
		if (players != 1) {
			throw new NotSyntacticalLevelException();
		}
		return new Playground(rows);
	}

	/**
	 * starts the level again.
	 */
	public void restart() {
		try {
			loadLevel(level.getLevelFile());
		} catch (Exception e) {
			System.err.println("Level could not be loaded again: " + e);
		}
	}

	/**
	 * one step of the worker; a step against a wall or a blocked crate is not done.
	 */
	public void moveWorker(Direction direction) {
		if (step(direction)) {
			history.add(direction);
			redoSteps.clear();
		}
	}

	/**
	 * does one step (Direction) or teleport (java.awt.Point) on the playground.
	 * 
	 * @return whether it was done
	 */
	private boolean step(Object action) {
		try {
			if (action instanceof Direction) {
				playground.getPlayer().move((Direction) action);
			} else {
				java.awt.Point target = (java.awt.Point) action;
				if (!(playground.getObject(target) instanceof SpaceGameObject)) {
					return false;
				}
				playground.swapObjects(playground.getPlayer().getPosition(), target);
			}
			return true;
		} catch (CantMoveException e) {
			return false;
		} catch (ObjectNotInPlaygroundException e) {
			return false;
		}
	}

	/**
	 * the worker walks to the position (column, row), if there is a way.
	 */
	public void moveWorkerTo(java.awt.Point target) {
		FindPathSim path = new FindPathSim(playground, target);
		try {
			if (path.run()) {
				for (Direction d : path.getRoute()) {
					moveWorker(d);
				}
			}
		} catch (InvalidParameterException e) {
			// no free field there
		}
	}

	/**
	 * cheat: the worker jumps to the free position (column, row).
	 */
	public void setWorkerTo(java.awt.Point target) {
		if (step(target)) {
			history.add(target);
			redoSteps.clear();
		}
	}

	/**
	 * takes the last step back.
	 */
	public void undo() throws NoMovesAvailableToUnOrReDo {
		if (history.isEmpty()) {
			throw new NoMovesAvailableToUnOrReDo();
		}
		redoSteps.addFirst(history.removeLast());
		replay();
	}

	/**
	 * does the last step undone again.
	 */
	public void redo() throws NoMovesAvailableToUnOrReDo {
		if (redoSteps.isEmpty()) {
			throw new NoMovesAvailableToUnOrReDo();
		}
		Object action = redoSteps.removeFirst();
		step(action);
		history.add(action);
	}

	/**
	 * builds the board of the level anew and does the steps of the history on it.
	 */
	private void replay() {
		try {
			playground = readPlayground(level.getLevelFile());
		} catch (Exception e) {
			System.err.println("Level could not be loaded again: " + e);
			return;
		}
		for (Object action : history) {
			step(action);
		}
	}

	/**
	 * @return whether all crates are on goals; the first time a level is solved, the player
	 *         gets a highscore entry
	 */
	public boolean testIfLevelIsSolved() {
		if (!playground.finished()) {
			return false;
		}
		if (!solvedNoted) {
			solvedNoted = true;
			int seconds = (int) ((System.currentTimeMillis() - levelStart) / 1000);
			highScores.add(new HighScoreEntry(level.getLevelNumber(level.getLevelFile()), getStepCounter(),
					seconds, playerName));
		}
		return true;
	}

	/**
	 * @return the names of the saved games (*.sok) in the level directory
	 */
	public LinkedList<String> listSavegameFiles() throws NoSavegamesInDirectoryException, IOException {
		return GiveSavegameNamesUtilClass.getSavegameNames(level.getLevelDir());
	}

	/**
	 * saves the game as &lt;name&gt;.sok in the level directory: the level file name, the
	 * player name and the steps (u, d, l, r; a cheat jump as x,y;).
	 */
	public void saveSavegame(String name, boolean overwrite) throws SavegameAlreadyExistsException, IOException {
		File file = new File(level.getLevelDir(), name.endsWith(".sok") ? name : name + ".sok");
		if (file.exists() && !overwrite) {
			throw new SavegameAlreadyExistsException();
		}
		StringBuilder steps = new StringBuilder();
		for (Object action : history) {
			if (action instanceof Direction) {
				steps.append(DirectionUtils.directionToChar((Direction) action));
			} else {
				java.awt.Point p = (java.awt.Point) action;
				steps.append(p.x).append(',').append(p.y).append(';');
			}
		}
		Files.write(file.toPath(), Arrays.asList(level.getLevelFile().getName(), playerName,
				steps.toString()));
	}

	/**
	 * loads a saved game of the level directory by its file name.
	 */
	public void loadSavegame(String name) throws IOException, NotSyntacticalLevelException {
		List<String> lines = Files.readAllLines(new File(level.getLevelDir(), name).toPath());
		if (lines.size() < 3) {
			throw new IOException("No saved game: " + name);
		}
		try {
			loadLevel(new File(level.getLevelDir(), lines.get(0)));
		} catch (NoLevelsInDirectoryException e) {
			throw new IOException(e.toString());
		}
		playerName = lines.get(1);
		String steps = lines.get(2);
		for (int i = 0; i < steps.length(); i++) {
			Direction d = DirectionUtils.charToDirection(steps.charAt(i));
			if (d != null) {
				moveWorker(d);
			} else {
				int end = steps.indexOf(';', i);
				String[] xy = steps.substring(i, end).split(",");
				setWorkerTo(new java.awt.Point(Integer.parseInt(xy[0]), Integer.parseInt(xy[1])));
				i = end;
			}
		}
	}

	/**
	 * the listener that shows the next step of a solution (the window's), called by a timer
	 * after autoSolve.
	 */
	public void setAnimationListener(ActionListener listener) {
		this.animationListener = listener;
	}

	/**
	 * searches a solution of the board (Simulator) and shows it step by step.
	 * 
	 * @return false if there is none (in the time)
	 */
	public boolean autoSolve() {
		BruteForceSolver solver = new BruteForceSolver();
		solver.setMaxTimeInSeconds(SOLVER_SECONDS);
		solver.setPlayground(playground);
		try {
			if (!solver.run()) {
				return false;
			}
		} catch (InvalidParameterException e) {
			return false;
		}
		stopAnimation();
		animation = new LinkedList<Direction>(solver.getRoute());
		if (animationListener != null) {
			animationTimer = new Timer(ANIMATION_DELAY, animationListener);
			animationTimer.start();
		}
		return true;
	}

	/**
	 * does the next step of the solution autoSolve found.
	 */
	public void performNextAnimationStep() {
		if (animation == null || animation.isEmpty()) {
			stopAnimation();
			return;
		}
		moveWorker(animation.removeFirst());
		if (animation.isEmpty()) {
			stopAnimation();
		}
	}

	private void stopAnimation() {
		animation = null;
		if (animationTimer != null) {
			animationTimer.stop();
			animationTimer = null;
		}
	}

	/**
	 * saves the game (quit.sok in the level directory) and ends the program.
	 */
	public void quit() {
		try {
			saveSavegame("quit", true);
		} catch (Exception e) {
			System.err.println("Game could not be saved: " + e);
		}
		System.exit(0);
	}
}
