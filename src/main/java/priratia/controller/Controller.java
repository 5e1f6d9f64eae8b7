package priratia.controller;

import priratia.controller.highscore.HighscoreEntry;
import priratia.controller.highscore.HighscoreManager;
import priratia.controller.level.LevelManager;
import priratia.controller.solver.PushBasedSolver;
import priratia.controller.solver.SolverInterface;
import priratia.exceptions.InvalidLevelDataException;
import priratia.exceptions.NoLastStepException;
import priratia.exceptions.NoNextLevelException;
import priratia.game.EnumDirection;
import priratia.game.GameDataInterface;
import priratia.game.GameInterface;
import priratia.ui.UserInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * central part of the MVC. connects the game, the levels, the highscore and
 * all registered user interfaces.
 */
public class Controller
		implements ControllerGameInterface, ControllerMultiUIInterface,
		ControllerEventQueueInterface {

	/**
	 * the current gameInstance.
	 */
	protected GameInterface theGame = null;

	/**
	 * all registered user interfaces.
	 */
	protected final LinkedList<UserInterface> theUIs = new LinkedList<>();

	/**
	 * the manager for all Levels.
	 */
	protected LevelManager theLevel = new LevelManager();

	/**
	 * the manager for Highscoreing.
	 */
	protected HighscoreManager theHighscore = new HighscoreManager();

	/**
	 * the eventQueue which manages all events that can only be done in the
	 * non-swing-thread.
	 */
	private EventQueueWorker theEventQueue;

	/**
	 * sleeping time for the UIs, after notifying them of an event. to ensure
	 * all UIs have enough time to do their rendering without being interrupted
	 * by next calls from the controller.
	 */
	public static final int TIMEOUT_MEDIUMGAMESPEED = 150;

	/**
	 * the sleeptime for the UIs in milliseconds.
	 */
	private volatile long guiTimeout = TIMEOUT_MEDIUMGAMESPEED;

	/**
	 * to make theUIs multithreaded.
	 */
	private ReentrantLock theUIsLock = new ReentrantLock();

	/** the default size of the EventQueue. */
	private static final int MAX_CAPACITY = 10;

	/** the Logger for the controller. */
	private static final Logger LOG = Logger.getLogger(Controller.class);

	/**
	 * simple array used to create out of this Controller without a GUI, whith
	 * this the DUMMY-GUI is created.
	 */
	private static final EnumUiTypes[] DUMMY = { EnumUiTypes.DUMMY };

	/**
	 * Create a controller with the DUMMY-UI, without loading a level and
	 * without starting the event queue.
	 */
	public Controller() {
		// The DUMMY array gives the no-argument controller exactly one UI, so hasWon's getFirst
		// has a UI to ask.
		this(DUMMY, false, false);
	}

	/**
	 * Create a controller and start the controller.
	 * 
	 * @param uiType
	 *            defines all user interfaces that should be used by this
	 *            controller.
	 * @param loadLevel
	 *            if true, the first level and its highscore are loaded.
	 * @param eventBased
	 *            if true, the event queue is created and started.
	 */
	public Controller(EnumUiTypes[] uiType, boolean loadLevel,
			boolean eventBased) {

		//creating all UIs
		for (int i = 0; i < uiType.length; i++) {

			//using reflection to create all UI objects.
			Class<? extends UserInterface> uiClass = uiType[i].getType();
			// A UI class must have a public constructor that takes a ControllerUIInterface. Any
			// reflection failure skips only that UI, and the others are still created.
			Constructor<? extends UserInterface> uiConstr;
			try {
				uiConstr =
						uiClass.getConstructor(new Class<?>[] {
							ControllerUIInterface.class
						});
				// UIs are registered before a level is loaded, so theGame is still null and
				// registerUI sends no state. They learn the level from the LOAD below.
				this.registerUI((UserInterface) uiConstr
						.newInstance(new Object[] { this }));
			} catch (IllegalArgumentException e) {
				LOG.fatal(
						"Could not create UI. Skipping. Class:" +
								uiType[i].getType() +
								" EnumIdentififer:" + uiType[i].getIdentififer(),
						e);
			} catch (InstantiationException e) {
				LOG.fatal(
						"Could not create UI. Skipping. Class:" +
								uiType[i].getType() +
								" EnumIdentififer:" + uiType[i].getIdentififer(),
						e);
			} catch (IllegalAccessException e) {
				LOG.fatal(
						"Could not create UI. Skipping. Class:" +
								uiType[i].getType() +
								" EnumIdentififer:" + uiType[i].getIdentififer(),
						e);
			} catch (InvocationTargetException e) {
				LOG.fatal(
						"Could not create UI. Skipping. Class:" +
								uiType[i].getType() +
								" EnumIdentififer:" + uiType[i].getIdentififer(),
						e);
			} catch (SecurityException e) {
				LOG.fatal(
						"Could not create UI. Skipping. Class:" +
								uiType[i].getType() +
								" EnumIdentififer:" + uiType[i].getIdentififer(),
						e);
			} catch (NoSuchMethodException e) {
				LOG.fatal(
						"Could not create UI. Skipping. Class:" +
								uiType[i].getType() +
								" EnumIdentififer:" + uiType[i].getIdentififer(),
						e);
			}
		}

		if (loadLevel) {
			//Fills the starting ui with a level
			try {
				theGame = theLevel.loadNextLevel(this);
				try {
					// A missing or unreadable highscore file is only logged, and LOAD is still
					// sent.
					theHighscore.readHighscoreFile(new File(theLevel.getPath(),
							"highscore.txt"));
				} catch (IOException e) {
					LOG.error("could not read highscore file");
				}

				uiAction(EnumUIActions.LOAD, theGame.getData());
				theGame.startGame();
			} catch (FileNotFoundException e) {
				LOG.error("directory not found");
			} catch (IOException e) {
				LOG.error("could not open a level", e);
			} catch (NoNextLevelException e) {
				LOG.error("no starting level was found", e);
			} catch (InvalidLevelDataException e) {
				LOG.error("invalid level data", e);
			}

		}

		// Without the event queue theEventQueue stays null. The gameAction methods that put into
		// it, and the actions that clear it, need a controller built with eventBased true.
		if (eventBased) {
			// initializing the EventQueueWorker, only used by an event based
			// controller.
			theEventQueue = new EventQueueWorker(MAX_CAPACITY, this);
			// the EventQueueWorker is a daemon-thread, so it does not keep
			// the program alive.
			theEventQueue.setDaemon(true);
			theEventQueue.start();
			LOG.debug("EventQueue starts");
		}
	}

	/**
	 * Comment can be found in the IO-interface.
	 * 
	 * @param action
	 *            , see IO-Interface
	 */
	@Override
	public void passGameAction(EnumGameActions action) {

		switch (action) {
		case RESET_GLOBAL:

			//keep a reference, so it is possible to reset
			//to this backup of the gameInstance (if something went wrong)
			GameInterface backupGame = theGame;
			try {
				theLevel.reset(theLevel.getPath());

				//we need to load a new Highscore, because there is a new levelset
				try {
					theHighscore.readHighscoreFile(new File(theLevel
							.getPath(), "highscore.txt"));
				} catch (IOException e) {
					LOG.error("Could not read highscore.", e);
					if (e instanceof FileNotFoundException) {
						passActionToAllUIs(EnumUIActions.ERROR,
								"HIGHSCORE_FILENOTFOUND");
					} else {
						passActionToAllUIs(
								EnumUIActions.ERROR,
								"HIGHSCORE_IOEXCEPTION");
					}
				}

				//saving the playername
				String name = theGame.getData().getPlayername();
				theGame = theLevel.loadNextLevel(this);
				//resetting the playername
				theGame.getData().setPlayername(name);

				//clear the Queue, to delete all events that belong to the old
				//gameInstance.
				theEventQueue.clear();

				//let the UIs know the new gameData
				uiAction(EnumUIActions.LOAD, theGame.getData());
				theGame.startGame();
			} catch (NoNextLevelException e) { //this shouldn't happen, because the Reset should only be done, when the levelSet has at least one level.

				//here we can restore the old game.
				theGame = backupGame;
				LOG.error(
						"No next level in the resetted levelset.",
						e);
				this.passActionToAllUIs(EnumUIActions.ERROR,
						"RESET_NONEXTLEVEL");
			} catch (InvalidLevelDataException e) {
				//here we can restore the old game.
				theGame = backupGame;
				LOG.error(
						"Invalid level data in the first level of the resetted levelset.",
						e);
				this.passActionToAllUIs(EnumUIActions.ERROR, "INVALIDLEVELDATA");
			} catch (IOException e) {

				//here we can restore the old game.
				theGame = backupGame;
				LOG.error(
						"IOException in the first level of the resetted levelset.",
						e);
				if (e instanceof FileNotFoundException) { //not likely bacause the path was already readable.
					this.passActionToAllUIs(EnumUIActions.ERROR,
							"FILENOTFOUND");
				} else {
					this.passActionToAllUIs(EnumUIActions.ERROR, "IOEXCEPTION");
				}

			}
			break;

		case GO_LEFT:
			theGame.move(EnumDirection.LEFT);
			break;
		case GO_RIGHT:
			theGame.move(EnumDirection.RIGHT);
			break;
		case GO_UP:
			theGame.move(EnumDirection.UP);
			break;
		case GO_DOWN:
			theGame.move(EnumDirection.DOWN);
			break;
		case PAUSE:
			if (!theGame.pauseGame()) {
				this.passActionToAllUIs(EnumUIActions.WARNING, "PAUSE_ERROR");
			}
			break;
		case NEW:
			try {
				// The name is kept across a reload, just as for a reset and the next level.
				String name = theGame.getData().getPlayername();
				theGame = theLevel.loadCurrentLevelAgain(this);
				theGame.getData().setPlayername(name);

				//clear the Queue, to delete all events that belong to the old
				//gameInstance.
				theEventQueue.clear();

				this.passActionToAllUIs(EnumUIActions.LOAD,
						theGame.getData());
				theGame.startGame();
			} catch (NoNextLevelException e) {
				LOG.fatal(
						"The current level could not be reloaded. This should not have happened as the level has already been loaded once!" +
								"There was no next level.",
						e);
				this.passActionToAllUIs(EnumUIActions.ERROR,
						"RELOAD_NONEXTLEVEL");
			} catch (InvalidLevelDataException e) {
				LOG.fatal(
						"The current level could not be reloaded. This should not have happened as the level has already been loaded once!" +
								"Invalid Level Data.",
						e);
				this.passActionToAllUIs(EnumUIActions.ERROR, "INVALIDLEVELDATA");
			} catch (IOException e) {
				if (e instanceof FileNotFoundException) {
					this.passActionToAllUIs(EnumUIActions.ERROR,
							"FILENOTFOUND");
					LOG.error(
							"The current level could not be reloaded. This should not have happened as the level has already been loaded once!" +
									"Could not find file.",
							e);
				} else {
					LOG.error(
							"The current level could not be reloaded. This should not have happened as the level has already been loaded once!" +
									"Could not read the level.",
							e);
					this.passActionToAllUIs(EnumUIActions.ERROR, "IOEXCEPTION");
				}
			}

			break;
		case CONTINUE:
			if (!theGame.startGame()) {
				this.passActionToAllUIs(EnumUIActions.WARNING, "CONTINUE_ERROR");
			}
			break;
		case NEXT_LEVEL:
			{
				try {

					String name = theGame.getData().getPlayername();

					theGame = theLevel.loadNextLevel(this);
					//resetting the playername
					theGame.getData().setPlayername(name);
					//clear the Queue, to delete all events that belong to the old
					//gameInstance.
					theEventQueue.clear();

					this.uiAction(EnumUIActions.LOAD, theGame.getData());
					theGame.startGame();

				} catch (NoNextLevelException e) {
					// Running out of levels here means the level set is finished. It is reported
					// as FINISH, not as an error.
					this.uiAction(EnumUIActions.FINISH);
					LOG.debug("finished the levelset");
				} catch (InvalidLevelDataException e) {
					LOG.debug("invalid level data", e);
					this.uiAction(EnumUIActions.ERROR, "INVALIDLEVELDATA");
				} catch (IOException e) {
					LOG.debug(
							"could not open the next level.",
							e);
					if (e instanceof FileNotFoundException) {
						this.uiAction(EnumUIActions.ERROR, "FILENOTFOUND");
					} else {
						this.uiAction(EnumUIActions.ERROR, "IOEXCEPTION");
					}
				}
			}
			break;
		case REDO:
			try {
				theGame.reDo();
			} catch (NoLastStepException e) {
				LOG.error("the last step can't be undone: no last step.");
				this.passActionToAllUIs(EnumUIActions.WARNING, "REDO_ERROR");
			}
			break;

		case UNDO:
			try {
				theGame.unDo();
			} catch (NoLastStepException e) {
				LOG.error("the last step can't be undone: no last step.");
				this.passActionToAllUIs(EnumUIActions.WARNING, "UNDO_ERROR");
			}
			break;
		case ASK_FOR_NEW_GAME:
			passActionToAllUIs(EnumUIActions.PAINT, theGame.getData());
			break;
		case ASK_FOR_HIGHSCORE:
			theHighscore.setAllEntriesUnMarked();
			passActionToAllUIs(EnumUIActions.SHOW_HIGHSCORE, theHighscore
					.getEntries());
			break;
		default:
			LOG.error("Controller received a unknown action from the UI: " +
					action + ", without additional parameters");
			break;
		}
	}

	@Override
	public void passGameAction(EnumGameActions action, int x, int y) {
		switch (action) {
		case MOUSE_CLICK:
			theGame.moveTo(x, y);
			break;
		case CHEAT:
			// CHEAT is mapped to teleport, while a normal click is mapped to moveTo.
			theGame.teleport(x, y);
			break;
		default:
			LOG.error("Controller received a unknown action from the UI: " +
					action + ", with a position: " + x + "," + y);
			break;
		}

	}

	/**
	 * Comment can be found in the IO-interface.
	 * 
	 * @param action
	 *            , see IO-Interface
	 * @param num
	 *            number to pass to Controller
	 */
	@Override
	public void passGameAction(EnumGameActions action, int num) {
		switch (action) {
		case SOLVE:
			// it is not allowed to solve a game, when it's paused.
			if (theGame.getData().isPaused()) {
				return;
			}
			this.passActionToAllUIs(EnumUIActions.SOLVER_CALC, num);
			SolverInterface solver = new PushBasedSolver();
			
			//creating the solution for the solver
			EnumDirection[] solution = solver.solveOnCopy(theGame, TimeUnit.SECONDS.toMillis(num));

			// null means the time limit ran out. An empty array means there is no solution.
			if (solution == null) {
				this.passActionToAllUIs(EnumUIActions.SOLVER_NO_SOLUTION_WITHIN_TIME);
				LOG.info("Solving process aborted due to time limit");
			} else {

				if (solution.length == 0) {
					this.passActionToAllUIs(EnumUIActions.SOLVER_NO_SOLUTION);
					LOG.info("no solution could be found");
				} else {
					this.passActionToAllUIs(EnumUIActions.SOLVER_REPLAY, solution.length);
					LOG.debug("found a solution, has " + solution.length + " steps. starting replay.");
					// The replay moves the real game one step at a time on this thread. This
					// action does not return until the replay is done.
					for (EnumDirection d : solution) {
						theGame.move(d);
					}
				}
			}
			break;
		default:
			LOG.error("Controller received a unknown action from the UI: " +
					action + ", with the number: " + num);
			break;
		}
	}

	/**
	 * Comment can be found in the IO-interface.
	 * 
	 * @param action
	 *            , see IO-Interface
	 * @param text
	 *            String to pass
	 */
	@Override
	public void passGameAction(EnumGameActions action, String text) {
		GameInterface backup = theGame;
		switch (action) {
		case SAVE:
			if (!theLevel.saveGame(new File(text), theGame)) {
				this.passActionToAllUIs(EnumUIActions.ERROR, "SAVE_ERROR");
			} else {
				this.passActionToAllUIs(EnumUIActions.MESSAGE, "SAVE_SUCCESS");
			}
			break;
		case LOAD_LEVEL:
			try {
				theGame = theLevel.loadLevel(
						new File(text), this);
				try {
					theHighscore.readHighscoreFile(new File(theLevel
							.getPath(), "highscore.txt"));
				} catch (IOException e) {
					LOG.warn("Could not read highscore");
					if (e instanceof FileNotFoundException) {
						this.passActionToAllUIs(EnumUIActions.WARNING,
								"HIGHSCORE_FILENOTFOUND");
					} else {
						this.passActionToAllUIs(
								EnumUIActions.WARNING,
								"HIGHSCORE_IOEXCEPTION");
					}
				}

				//clear the Queue, to delete all events that belong to the old
				//gameInstance.
				theEventQueue.clear();

				this.passActionToAllUIs(EnumUIActions.LOAD,
						theGame.getData());
				theGame.startGame();
			} catch (InvalidLevelDataException e) {
				LOG.error("invalid level file data");
				theGame = backup;
				this.uiAction(EnumUIActions.ERROR, "INVALIDLEVELDATA");
			} catch (IOException e) {
				LOG.error("Could not open the file");
				theGame = backup;
				if (e instanceof FileNotFoundException) {
					this.passActionToAllUIs(EnumUIActions.ERROR,
							"FILENOTFOUND");
				} else {
					this.uiAction(EnumUIActions.ERROR, "IOEXCEPTION");
				}
			}
			break;
		case LOAD_LEVELSET:
			try {
				File aFile = new File(text);

				theLevel.reset(aFile);
				try {
					// The highscore file is read from the directory that was passed in, and a
					// failure only warns. Loading the first level still goes on.
					theHighscore.readHighscoreFile(new File(aFile
							.getAbsoluteFile(), "highscore.txt"));
				} catch (IOException e) {
					//file is maybe empty.. no matter.
					LOG.error("Could not read highscore file.", e);
					if (e instanceof FileNotFoundException) {
						passActionToAllUIs(
								EnumUIActions.WARNING,
								"HIGHSCORE_FILENOTFOUND");
					} else {
						passActionToAllUIs(
								EnumUIActions.WARNING,
								"HIGHSCORE_IOEXCEPTION");
					}
				}

				theGame = theLevel.loadNextLevel(this);

				//clear the Queue, to delete all events that belong to the old
				//gameInstance.
				theEventQueue.clear();

				this.passActionToAllUIs(EnumUIActions.LOAD,
						theGame.getData());
				theGame.startGame();
				LOG.debug("level set was loaded");
			} catch (IOException e) {
				if (e instanceof FileNotFoundException) {
					// Here FileNotFoundException is reported as an empty directory, not a missing
					// file.
					this.uiAction(EnumUIActions.ERROR, "DIRECTORYEMPTY");
				} else { // unlikely message
					this.uiAction(EnumUIActions.ERROR, "IOEXCEPTION");
				}
				LOG.error("Unable to open directory.");
				theGame = backup;

			} catch (InvalidLevelDataException e) {
				LOG.error("Illegal level file", e);
				theGame = backup;
				this.uiAction(EnumUIActions.ERROR, "INVALIDLEVELDATA");
			} catch (NoNextLevelException e) {
				LOG.error("there is no next level in the level set");
				theGame = backup;
				this.uiAction(EnumUIActions.ERROR, "LOADLEVELSET_NONEXTLEVEL");
			}

			break;
		case LOAD_GAME:
			try {
				// Unlike NEW and NEXT_LEVEL, loading a save game does not carry over the current
				// player name.
				theGame = theLevel.loadGame(new File(
						text), this);
			} catch (IOException e) {
				LOG.error(
						"Could not read from savegame file! Staying with the current game",
						e);
				if (e instanceof FileNotFoundException) {
					this.uiAction(EnumUIActions.ERROR, "FILENOTFOUND");
				} else {
					this.uiAction(EnumUIActions.ERROR, "IOEXCEPTION");
				}
				theGame = backup;
				return;
			} catch (InvalidLevelDataException e) {
				LOG.error(
						"Could not load saved game: corrupt Savegame. Staying with the current",
						e);
				this.uiAction(EnumUIActions.ERROR, "INVALIDLEVELDATA");
				theGame = backup;
				return;
			}
			// loadGame may return null without throwing. This is treated like a failed load, and
			// the current game is kept.
			if (theGame == null) {
				LOG.error("Could not load saved game! Staying with the current");
				this.passActionToAllUIs(EnumUIActions.ERROR, "LOADGAME_ERROR");
				theGame = backup;
			} else {
				//clear the Queue, to delete all events that belong to the old
				//gameInstance.
				theEventQueue.clear();

				this.passActionToAllUIs(EnumUIActions.LOAD,
						theGame.getData());
				theGame.startGame();
			}

			break;
		case PLAYERNAME:
			theGame.getData().setPlayername(text);
			LOG.debug("Playername is set to:" + text);

			//making repaint
			theGame.startGame();
			this.uiAction(EnumUIActions.PAINT, theGame.getData());
			break;
		case PLAYERNAME_FOR_HIGHSCORE:
			theGame.getData().setPlayername(text);
			LOG.debug("Playername is set to:" + text);
			// If the game is not won, the name is still set but no entry is made. PAINT is sent in
			// both cases.
			if (!theGame.getData().isWon()) {
				LOG.error("Controller received PLAYERNAME_FOR_HIGHSCORE " +
						" (with: " + text + ") at a illegal time. (the game is not won," +
						" or the current play was not good eenough for the highscore)");

			} else {
				createHighscoreEntry();
				passActionToAllUIs(EnumUIActions.SHOW_HIGHSCORE, theHighscore
						.getEntries());

			}
			this.uiAction(EnumUIActions.PAINT, theGame.getData());
			break;
		default:
			LOG.error("Unkown action, in relation with a String. Action: " +
					action.toString() + ", String: " + text);
			break;
		}
	}

	/**
	 * method for saving the finished game into the highscore of the current
	 * level.
	 */
	private void createHighscoreEntry() {
		// The highscore file is written only when addEntry accepts the entry.
		if (theHighscore.addEntry(theGame.getData().getPlayername(),
				(int) theGame.getData().getStepCount(), theGame.getData()
						.getTime() / 1000, theLevel.getLevelNumber())) {
			try {
				theHighscore.writeHighscoreFile(new File(
						theLevel.getPath(), "highscore.txt"));
			} catch (IOException e) {
				this.uiAction(EnumUIActions.ERROR, "HIGHSCORE_NOWRITE");
			}
		}
	}

	/**
	 * {@inheritDoc} called by the current game, to give feedback that the user
	 * lost.
	 */
	@Override
	public void hasLost() {
		passActionToAllUIs(EnumUIActions.LOST);
	}

	/**
	 * {@inheritDoc} called by the current game, to give feedback that the user
	 * won the current level.
	 */
	@Override
	public void hasWon() {
		this.passActionToAllUIs(EnumUIActions.WON, theGame.getData()
				.getTime());
		LOG.debug("current level won");

		GameDataInterface data = theGame.getData();

		// getTime is divided by 1000 with integer division, e.g. 65432 becomes 65. The step count
		// is cast to int.
		HighscoreEntry e = new HighscoreEntry(theLevel.getLevelNumber(), data
				.getPlayername(), (int) data.getStepCount(), data.getTime() / 1000);

		//check if the play was good enough. if not, dont offer a input.
		if (!theHighscore.isWorthy(e)) {
			LOG.debug("you won - but you played not good enough for the highscore. sorry.");
			return;
		}

		if (data.getPlayername() == null || "".equals(data.getPlayername())) {
			//since the UIs are "allowed" to give null as a answer,
			//we need to ask them all until someone provides the name, or no one can give a name.
			this.theUIsLock.lock();
			try {
				// Only the first UI is asked. Each UI that cannot answer sends
				// PLAYERNAME_FOR_HIGHSCORE_ASK_NOT_POSSIBLE, and the request moves to the next UI
				// in list order. getFirst throws NoSuchElementException when no UI is registered.
				this.theUIs.getFirst()
						.gameAction(
								EnumUIActions.ASK_PLAYERNAME_FOR_HIGHSCORE);
			} finally {
				this.theUIsLock.unlock();
			}
		} else {
			createHighscoreEntry();
			passActionToAllUIs(EnumUIActions.SHOW_HIGHSCORE, theHighscore
					.getEntries());
		}
	}

	/**
	 * making the current thread sleep for the GUIs.
	 * 
	 * 
	 * @param startTime
	 *            the currentTime when the method was called.
	 */
	protected void sleepGUIs(Date startTime) {
		// Time already spent in the UIs counts against the timeout. With guiTimeout 150 and UIs
		// that took 40 ms, the thread sleeps 110 ms. If they took 150 ms or more, it does not
		// sleep at all.
		long wait = guiTimeout - ((new Date()).getTime() - startTime.getTime());
		if (wait > 0) {
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
				// The interrupt is logged and swallowed, and the remaining wait is skipped.
				LOG.error("Interrupted while timeout.", e);
			}
		}
	}

	/**
	 * method that passes a action to all UIs.
	 * 
	 * Call this method always when you want to inform all uis about a event.
	 * this prevents problems, caused by multithreaded passing/getting events
	 * from the UIs and the frequent problems with timings.
	 * 
	 * @param action
	 *            the action that should be passed to all UserInterfaces.
	 * @param entries
	 *            the argument that should used for the action.
	 */
	protected void passActionToAllUIs(EnumUIActions action,
			LinkedList<HighscoreEntry> entries) {
		Date startDate = null;

		this.theUIsLock.lock();
		try {
			// The start time is taken after the lock is held, so time spent waiting for the lock
			// does not shorten the pause.
			startDate = new Date();
			LOG.debug("passActionToAllUIs: start");
			for (UserInterface currUI : theUIs) {
				currUI.gameAction(action, entries);
				LOG.debug("passActionToAllUIs: now pass to next UI.");
			}
			LOG.debug("passActionToAllUIs: All UIs informed.");
		} finally {
			this.theUIsLock.unlock();
		}
		// The sleep happens after unlock, so registerUI and other locked work can go ahead during
		// the pause.
		sleepGUIs(startDate);
	}

	/**
	 * method that passes a action to all UIs. additional see
	 * {@link #passActionToAllUIs(EnumUIActions, LinkedList)}
	 */
	protected void passActionToAllUIs(EnumUIActions action, String textKey) {
		Date startDate = null;

		this.theUIsLock.lock();
		try {
			startDate = new Date();

			LOG.debug("passActionToAllUIs: start");
			for (UserInterface currUI : theUIs) {
				currUI.gameAction(action, textKey);
				LOG.debug("passActionToAllUIs: now pass to next UI.");
			}
			LOG.debug("passActionToAllUIs: All UIs informed.");
		} finally {
			this.theUIsLock.unlock();
		}
		sleepGUIs(startDate);
	}

	/**
	 * method that passes a action to all UIs. additional see
	 * {@link #passActionToAllUIs(EnumUIActions, LinkedList)}
	 */
	protected void passActionToAllUIs(EnumUIActions action) {
		Date startDate = null;

		this.theUIsLock.lock();
		try {
			startDate = new Date();

			LOG.debug("passActionToAllUIs: start");
			for (UserInterface currUI : theUIs) {
				currUI.gameAction(action);
				LOG.debug("passActionToAllUIs: now pass to next UI.");
			}
			LOG.debug("passActionToAllUIs: All UIs informed.");
		} finally {
			this.theUIsLock.unlock();
		}
		sleepGUIs(startDate);
	}

	/**
	 * method that passes a action to all UIs. additional see
	 * {@link #passActionToAllUIs(EnumUIActions, LinkedList)}
	 */
	protected void passActionToAllUIs(EnumUIActions action,
			GameDataInterface gameData) {
		Date startDate = null;

		this.theUIsLock.lock();
		try {
			startDate = new Date();

			LOG.debug("passActionToAllUIs: start");
			for (UserInterface currUI : theUIs) {
				currUI.gameAction(action, gameData);
				LOG.debug("passActionToAllUIs: now pass to next UI.");
			}
			LOG.debug("passActionToAllUIs: All UIs informed.");
		} finally {
			this.theUIsLock.unlock();
		}
		sleepGUIs(startDate);
	}

	/**
	 * method that passes a action to all UIs. additional see
	 * {@link #passActionToAllUIs(EnumUIActions, LinkedList)}
	 */
	protected void passActionToAllUIs(EnumUIActions action, int time) {
		Date startDate = null;

		this.theUIsLock.lock();
		try {
			startDate = new Date();

			LOG.debug("passActionToAllUIs: start");
			for (UserInterface currUI : theUIs) {
				currUI.gameAction(action, time);
				LOG.debug("passActionToAllUIs: now pass to next UI.");
			}
			LOG.debug("passActionToAllUIs: All UIs informed.");
		} finally {
			this.theUIsLock.unlock();
		}
		sleepGUIs(startDate);
	}

	/**
	 * method that passes a action to all UIs. additional see
	 * {@link #passActionToAllUIs(EnumUIActions, LinkedList)}
	 */
	protected void passActionToAllUIs(EnumUIActions action, long time) {
		Date startDate = null;

		this.theUIsLock.lock();
		try {
			startDate = new Date();

			LOG.debug("passActionToAllUIs: start");
			for (UserInterface currUI : theUIs) {
				currUI.gameAction(action, time);
				LOG.debug("passActionToAllUIs: now pass to next UI.");
			}
			LOG.debug("passActionToAllUIs: All UIs informed.");
		} finally {
			this.theUIsLock.unlock();
		}
		sleepGUIs(startDate);
	}

	/**
	 * method that passes a action to all UIs. additional see
	 * {@link #passActionToAllUIs(EnumUIActions, LinkedList)}
	 */
	protected void passActionToAllUIs(EnumUIActions action, long time,
			Date date) {
		Date startDate = null;

		this.theUIsLock.lock();
		try {
			startDate = new Date();

			LOG.debug("passActionToAllUIs: start");
			for (UserInterface currUI : theUIs) {
				currUI.gameAction(action, time, date);
				LOG.debug("passActionToAllUIs: now pass to next UI.");
			}
			LOG.debug("passActionToAllUIs: All UIs informed.");
		} finally {
			this.theUIsLock.unlock();
		}
		sleepGUIs(startDate);
	}

	/**
	 * Comment can be found in the IO-interface.
	 * 
	 * @param action
	 *            , see IO-Interface
	 */
	@Override
	public void uiAction(EnumUIActions action) {
		passActionToAllUIs(action);
	}

	@Override
	public void uiAction(EnumUIActions action, String textKey) {
		passActionToAllUIs(action, textKey);
	}

	@Override
	public void uiAction(EnumUIActions action, GameDataInterface gameData) {
		passActionToAllUIs(action, gameData);
	}

	@Override
	public void uiAction(EnumUIActions action, long l, Date d) {
		passActionToAllUIs(action, l, d);
	}

	@Override
	public void uiAction(EnumUIActions action, long l) {
		passActionToAllUIs(action, l);
	}

	@Override
	public void registerUI(UserInterface ui) {
		// A UI that joins during a game is brought up to date under the lock, so no broadcast can
		// interleave. LOST is sent first if it applies, then WON, else PAUSE or CONTINUE, and
		// PAINT always comes last.
		this.theUIsLock.lock();
		try {
			theUIs.addLast(ui);
			if (theGame != null) {
				if (theGame.getData().isLost()) {
					ui.gameAction(EnumUIActions.LOST, theGame.getData()
							.getTime());
				}
				if (theGame.getData().isWon()) {
					ui.gameAction(EnumUIActions.WON, theGame.getData()
							.getTime());
				} else {
					if (theGame.getData().isPaused()) {
						ui.gameAction(EnumUIActions.PAUSE, theGame.getData()
								.getTime());
					} else {
						// CONTINUE carries the current date as the reference point for the running
						// time.
						ui.gameAction(EnumUIActions.CONTINUE, theGame.getData()
								.getTime(), new Date());
					}
				}
				ui.gameAction(EnumUIActions.PAINT, theGame.getData());
			}
		} finally {
			this.theUIsLock.unlock();
		}
	}

	@Override
	public void unregisterUI(UserInterface ui) {
		this.theUIsLock.lock();
		try {
			theUIs.remove(ui);
			if (theUIs.size() == 0) {
				// Removing the last UI ends the JVM. This happens while the lock is still held.
				System.exit(0);
			}
		} finally {
			this.theUIsLock.unlock();
		}

	}

	@Override
	public void gameAction(EnumGameActions action) {
		// Game actions from the UIs are only queued here. The queue worker carries them out later
		// through passGameAction.
		theEventQueue.put(action);
	}

	@Override
	public void gameAction(EnumGameActions action, final int num) {
		switch (action) {
		case SET_GUI_SLEEPTIME:
			// guiTimeout is volatile because it is written here on the calling thread and read in
			// sleepGUIs on whichever thread broadcasts. This action skips the event queue and
			// takes effect at once.
			guiTimeout = num;
			LOG.debug("Set GUI sleep time to " + num + " ms.");
			this.threadSafeAccessToUIs(new Runnable() {

				@Override
				public void run() {
					// guiTimeout is a long, so the long overload is the one chosen here.
					passActionToAllUIs(
							EnumUIActions.GUI_SLEEPTIME_UPDATED,
							guiTimeout);
				}
			});
			break;
		default:
			theEventQueue.put(action, num);
			break;
		}
	}

	@Override
	public void gameAction(EnumGameActions action, int x, int y) {
		theEventQueue.put(action, x, y);
	}

	@Override
	public void gameAction(EnumGameActions action, String text) {
		theEventQueue.put(action, text);
	}

	@Override
	public void gameAction(EnumGameActions action, final UserInterface ui) {
		switch (action) {
		case QUIT:
			this.threadSafeAccessToUIs(new Runnable() {

				@Override
				public void run() {
					unregisterUI(ui);
				}
			});
			break;
		case PLAYERNAME_ASK_NOT_POSSIBLE:
			this.threadSafeAccessToUIs(new Runnable() {

				@Override
				public void run() {
					// indexOf returns -1 for a UI that is not in the list, so pos + 1 is 0 and the
					// first UI is asked. When the last UI declines, nobody is asked and the game
					// keeps its current name.
					int pos = theUIs.indexOf(ui);
					if (pos + 1 < theUIs.size()) {
						//If there is still a UI left, ask it for a playername.
						//Otherwise noone will want to give it and we will just take the one
						//the game is carrying with that nowbody has to wonder.
						theUIs.get(pos + 1).gameAction(
								EnumUIActions.ASK_PLAYERNAME);
					}
				}
			});
			break;
		case PLAYERNAME_FOR_HIGHSCORE_ASK_NOT_POSSIBLE:
			this.threadSafeAccessToUIs(new Runnable() {

				@Override
				public void run() {
					// This follows the same chain as above. A UI that is not registered starts the
					// chain again at the first UI.
					int pos = theUIs.indexOf(ui);
					if (pos + 1 < theUIs.size()) {
						//If there is still a UI left, ask it for a playername.
						theUIs.get(pos + 1).gameAction(
								EnumUIActions.ASK_PLAYERNAME_FOR_HIGHSCORE);
					} else {
						LOG.error("ouch, all UIs asked but no one wants to give a Playername for the Highscore?");
					}
				}
			});
			break;
		case ASK_FOR_HIGHSCORE:
			// The marks are cleared and the list goes only to the UI that asked, without going
			// through the event queue.
			theHighscore.setAllEntriesUnMarked();
			ui.gameAction(EnumUIActions.SHOW_HIGHSCORE, theHighscore
					.getEntries());
			break;
		default:
			LOG.error("Unkown action: " + action +
					" in relation with a UserInterface-object: " + ui);
			break;
		}
	}

	/**
	 * runs the given Runnable while holding the lock of theUIs. on the event
	 * dispatch thread it is deferred, and retried later while the lock is
	 * busy.
	 * 
	 * @param toExecute
	 *            that needs to be done in a robust way.
	 */
	private void threadSafeAccessToUIs(final Runnable toExecute) {

		// The work may run now or be requeued onto the event dispatch thread. It is never dropped
		// while the lock is busy, only when the wait is interrupted.
		final Runnable toDo = new Runnable() {

			@Override
			public void run() {
				try {
					// The first tryLock takes the lock at once if it is free. The second waits at
					// most 1 ms, so the event dispatch thread is never held for long.
					if (theUIsLock.tryLock()
							|| theUIsLock.tryLock(1, TimeUnit.MILLISECONDS)) {
						try {
							LOG.debug("threadSafeAccessToUIs: Could get the lock - execute now!");
							// The lock is reentrant, so the Runnable may call registerUI,
							// unregisterUI or passActionToAllUIs, which lock again on this thread.
							toExecute.run();
						} finally {
							theUIsLock.unlock();
						}
					} else {
						LOG.debug("threadSafeAccessToUIs: Could NOT get the lock - retry later.");
						// The lock is busy, so the same Runnable is reposted. The attempt repeats
						// on the event dispatch thread until it gets the lock.
						SwingUtilities.invokeLater(this);
					}
				} catch (InterruptedException e) {
					LOG.error(
							"threadSafeAccessToUIs: Interrupted during waiting for lock of theUIslock. " +
									"The Runnable will now be ignored. " +
									"(who interrupts the AWT-thread? evil.)",
							e);
				}
			}

		};
		// On the event dispatch thread the work is always deferred, never run inline. A UI
		// callback that is running from a locked broadcast can then return before the work needs
		// the lock.
		if (SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(toDo);
		} else {
			toDo.run();
		}
	}

}
