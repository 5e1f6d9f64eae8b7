package priratia.ui.gui;

import priratia.controller.ControllerUIInterface;
import priratia.controller.EnumGameActions;
import priratia.controller.EnumUIActions;
import priratia.controller.highscore.HighscoreEntry;
import priratia.exceptions.CanceledException;
import priratia.exceptions.InternalFailureException;
import priratia.game.GameBoardInterface;
import priratia.game.GameDataInterface;
import priratia.game.Point;
import priratia.ui.UserInterface;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.log4j.Logger;

import translator.Translator;

/**
 * GUI is the base class of the graphical user interface and does all
 * elementary (general) operations like display some message, request a
 * filename, etc.
 */
public abstract class GUI implements UserInterface {
	// Die Schnittstelle zum Controller
	private ControllerUIInterface controller;
	private SokobanGuiWindow myWindow;

	private static final Logger LOG = Logger.getLogger(GUI.class);

	// position of window
	private final int windowX = 400;
	private final int windowY = 150;

	// cheating...
	private final byte bufferSize = 16;
	/**
	 * The longest complete code, "osj999,999#", has 11 characters, which fits in this capacity.
	 */
	private StringBuffer possibleCheat = new StringBuffer(bufferSize);

	// Statusvariablen fï¿½r die SpielfunktionalitÃ¤t
	private Sound mySound = new Sound();
	private boolean soundEnabled = false;
	private boolean deadlockDetectionEnabled = false;

	// Sprache festlegen:
	private final Locale defaultLocale = Locale.GERMANY;

	// structures for working with files
	private static final FileFilter FILEFILTER_ONLY_SOKFILES = new FileNameExtensionFilter(
			"Sokoban-Files (.sok)", "sok");
	/**
	 * Levels are loaded from .txt files, while saved games use the .sok filter above.
	 */
	private static final FileFilter FILEFILTER_ONLY_TXTFILES = new FileNameExtensionFilter(
			"Sokoban-Levels (.txt)", "txt");

	public static final int TIMEOUT_SLOWGAMESPEED = 400;
	public static final int TIMEOUT_MEDIUMGAMESPEED = 150;
	public static final int TIMEOUT_FASTGAMESPEED = 5;
	/**
	 * Medium speed is the value used until setGameSpeed or GUI_SLEEPTIME_UPDATED changes it.
	 */
	private int timeout = TIMEOUT_MEDIUMGAMESPEED;

	private static final int DEFAULT_SOLUTION_TIMEOUT = 60;
	private int curSolutionTimeout = DEFAULT_SOLUTION_TIMEOUT;
	// translator
	private Translator translator;

	private boolean freeze;

	/**
	 * constructor and creator of the GUI
	 * 
	 * @param ctrl
	 *            the underlying ControllerInterface for callbacks.
	 * @throws InternalFailureException
	 *             if the window could not be created
	 */
	public GUI(ControllerUIInterface ctrl) throws InternalFailureException {
		controller = ctrl;
		translator = new Translator("gdi1sokoban/ui/gui/guiSok", defaultLocale);

		// create new Window
		try {
			myWindow = createWindow(translator);
		} catch (InternalFailureException e) {
			LOG.fatal("Could not create window.", e);
			throw e;
		}

		// Dem Fenster sein GameBoard Ã¼bergeben,
		// damit es auch mehrfach angezeigt werden kann.
		displayGameBoard(null);

		// Fenster positionieren und anzeigen.
		myWindow.setLocation(windowX, windowY);
		myWindow.setVisible(true);
		myWindow.validate();
		myWindow.repaint();
	}

	/**
	 * Subclasses supply the concrete window. An InternalFailureException from here is logged as
	 * fatal and stops construction.
	 */
	protected abstract SokobanGuiWindow createWindow(Translator translator)
			throws InternalFailureException;

	/**
	 * displays the given game data (board, player name, step count) in the
	 * window
	 * 
	 * @param gameData
	 *            the game data to display, may be null
	 */
	private void displayGameBoard(GameDataInterface gameData) {
		LOG.debug("displayGameBoard called with: " + gameData);
		GameBoardInterface myBoard = null;

		if (gameData != null) {
			// A GameDataInterface can be assigned to GameBoardInterface, so the same object serves
			// as the board handed to the window.
			myBoard = gameData;
		}
		LOG.debug("displayGameBoard( " + gameData + "), covered GameBoard: "
				+ myBoard);

		// set Display-Values in Window.
		if (gameData != null) {
			myWindow.setPlayerName(gameData.getPlayername());
			myWindow.setStepCountDisplay(gameData.getStepCount() + "");
			myWindow.getTextPane().setFileName(gameData.getLevelFilename());
		} else {
			// The file name is left unchanged when there is no game data. Only name and step count
			// are cleared.
			myWindow.setPlayerName(null);
			myWindow.setStepCountDisplay(null);
		}

		// inform window about the new loaded level:
		try {
			// A failure to notify the window is logged, and the name and step values already set
			// stay displayed.
			myWindow.notifyLevelLoaded(myBoard);
		} catch (InternalFailureException e) {
			LOG.error("Error during notify window about a new level.", e);
		}
		LOG.debug("displayGameBoard finished");
	}

	/**
	 * communication with the UI of game: displays the given game state and
	 * then handles the action like {@link #gameAction(EnumUIActions)}.
	 * 
	 * @param action
	 *            One of the avaiable output actions described in the GameData.
	 * @param game
	 *            The actual status of the game
	 */
	@Override
	public void gameAction(EnumUIActions action, GameDataInterface game) {
		LOG.debug("gameAction(Action:" + action.toString() + ", game:" + game);

		// set new GameBoard at 'myWindow.setGameBoard', transition gameBoard
		displayGameBoard(game);

		// call action with same EnumUIActions only and handle it:
		gameAction(action);
	}

	/**
	 * communication with the UI of game, called with an action without
	 * further data.
	 * 
	 * @param action
	 *            the action to handle
	 */
	@Override
	public void gameAction(EnumUIActions action) {
		LOG.debug("gameAction(action:" + action.toString() + ")");

		switch (action) {
		case LOAD:
			// unfreeze and start
			doFreeze(false);

			// display some message to user:
			displayText(action);

			// display unpaused ("running") state in window:
			myWindow.setPauseDisplay(false);
			break;
		case ASK_PLAYERNAME: // for a new loaded level
			doAskPlayerName(EnumGameActions.PLAYERNAME);
			break;
		case ASK_PLAYERNAME_FOR_HIGHSCORE: // for a highscore item
			doAskPlayerName(EnumGameActions.PLAYERNAME_FOR_HIGHSCORE);
			break;
		default:
			// take the GUI action name directly as message key
			// and display it in the controls:
			displayText(action);

			// play sound
			if (soundEnabled)
				mySound.playSound(action);
			break;
		}
	}

	/**
	 * communication with the game UI, called when game informs about: WON,
	 * PAUSE, SOLVER_CALC, SOLVER_REPLAY or GUI_SLEEPTIME_UPDATED.
	 * 
	 * @param action
	 *            a defined action from GUI
	 * @param num
	 *            the elapsed time in WON and PAUSE case, the value for the
	 *            message in SOLVER_* cases, the new sleep time in
	 *            GUI_SLEEPTIME_UPDATED case
	 */
	@Override
	public void gameAction(EnumUIActions action, long num) {
		LOG.debug("the game informs about:" + action.toString()
				+ " with long (as elapsedTime?):" + num);

		// play sound
		if (soundEnabled)
			mySound.playSound(action);

		// react to action
		switch (action) {
		case WON:
			// set time to window as it was passed - not allow to resume...
			myWindow.setTimeValuesAndState(num, null, false);

			// activate freezing:
			doFreeze(true);
			break;
		case PAUSE:
			// set time to window as it was passed - not allow to resume...
			myWindow.setTimeValuesAndState(num, null, false);

			// display pause in window title:
			myWindow.setPauseDisplay(true);
			break;
		case SOLVER_CALC:
			// display message to user and return:
			displayText(action, new Object[] { num });
			// Returning here skips the trailing displayText(action), which would replace the
			// message that carries num with the version without arguments.
			return;
		case SOLVER_REPLAY:
			// display message to user and return:
			displayText(action, new Object[] { num });
			return;
		case GUI_SLEEPTIME_UPDATED:
			// update given num to current sleeptime:
			timeout = (int) num;
			myWindow.updateSelectedSleepTime(timeout);
			break;
		default:
			LOG.error("UI received a EnumUIActions:"
					+ action.toString()
					+ " with a long:"
					+ num
					+ ". Unkown or illegal - will be ignored.");
		}

		// display the default message to user:
		displayText(action);
	}

	/**
	 * communication with the game, called when processing CONTINUE action.
	 * 
	 * @param action
	 *            a defined action from game
	 * @param elapsedTime
	 *            the elapsed time (as long according to Date objects)
	 * @param startDate
	 *            the date object the game was started
	 */
	@Override
	public void gameAction(EnumUIActions action, long elapsedTime, Date startDate) {
		LOG.debug("the game informs about:" + action.toString()
				+ " with long as elapsedTime:" + elapsedTime);

		// display the 'CONTINUED' Message to user:
		displayText(action);

		// play sound
		if (soundEnabled) {
			mySound.playSound(action);
		}

		// Zeit wurde ï¿½bergeben.
		if (action == EnumUIActions.CONTINUE) {
			// reset time, set state to running
			myWindow.setTimeValuesAndState(elapsedTime, startDate, true);

			// reset pause in window title:
			myWindow.setPauseDisplay(false);
		} else {
			LOG.error("UI received a EnumUIActions:" + action.toString()
					+ " with a long:" + elapsedTime + " and Date:" + startDate
					+ ". Unkown or illegal - will be ignored.");
		}
	}

	/**
	 * communication with the game, shows the highscore list.
	 * 
	 * @param action
	 *            the action from game
	 * @param entries
	 *            list contains highscore items.
	 */
	@Override
	public void gameAction(EnumUIActions action, LinkedList<HighscoreEntry> entries) {
		// The action is not examined. Every call with an entry list shows the high score window.
		showHighscore(entries);
	}

	/**
	 * communication with the game, shows an error / warning / plain message.
	 * 
	 * @param action
	 *            ERROR, WARNING or MESSAGE display wanted
	 * @param textKey
	 *            contains Translator-key for message to show to the player.
	 */
	@Override
	public void gameAction(EnumUIActions action, String textKey) {
		switch (action) {
		case ERROR:
			myWindow.getTextPane().displayError(textKey);
			break;
		case WARNING:
			myWindow.getTextPane().displayWarning(textKey);
			break;
		case MESSAGE:
			myWindow.getTextPane().displayMessage(textKey);
			break;
		default:
			LOG.error("UI received a EnumUIActions:" + action.toString()
					+ " with a textKey:" + textKey
					+ ". Unkown or illegal - will be ignored.");
		}
	}

	/**
	 * shows the high score window on the event dispatch thread and returns
	 * immediately.
	 * 
	 * @param entries
	 *            contains the highscore items
	 */
	public void showHighscore(final LinkedList<HighscoreEntry> entries) {
		// The high score window is built on the event dispatch thread. This method returns without
		// waiting for it.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				new HighScoreWindow(myWindow, entries, translator);
			}
		});

		LOG.debug("show here, thread returns..");
	}

	/**
	 * This is called if a special application action was issued by the
	 * user/player, which shall be treated by the framework and NOT by the
	 * core-logic.
	 * 
	 * @param action
	 *            the action application knows how to handle
	 */
	public void frameworkAction(EnumGameActions action) {
		if (LOG.isDebugEnabled())
			LOG.debug("frameworkAction(EnumGameActions: " + action.toString()
					+ ")");

		// check if frozen:
		if (freeze && frozenFilter(action)) {
			if (LOG.isDebugEnabled())
				LOG.debug("Screen is frozen - frozenFilter caught: " + action);
			return;
		}

		// it seems as different action can be chosen,
		// we must differ them:
		try {
			switch (action) {
			case QUIT:
				LOG.info("User wants to quit.");
				// The controller is told first. The timer and sound are stopped before dispose so
				// that neither acts on the disposed window.
				controller.gameAction(EnumGameActions.QUIT, this);

				// destroy window (stop timer to)
				myWindow.stopTimer();
				soundEnabled = false;
				myWindow.dispose();
				break;
			case ABOUT:
				inform(action.toString());
				break;
			case SAVE:
				// showFileDialog throws CanceledException on cancel, so the String overload is
				// called only with a chosen path.
				frameworkAction(EnumGameActions.SAVE, showFileDialog(true,
						FILEFILTER_ONLY_SOKFILES,
						translator.translateMessage("file_save")));
				break;
			case LOAD_LEVEL:
				frameworkAction(
						EnumGameActions.LOAD_LEVEL,
						showFileDialog(
								false,
								FILEFILTER_ONLY_TXTFILES,
								translator.translateMessage("file_loadLevel")));
				break;
			case LOAD_LEVELSET:
				frameworkAction(
						EnumGameActions.LOAD_LEVELSET,
						showFileDialog(false, null,
								translator.translateMessage("file_load")));
				break;
			case LOAD_GAME:
				frameworkAction(EnumGameActions.LOAD_GAME,
						showFileDialog(false, FILEFILTER_ONLY_SOKFILES,
								translator.translateMessage("file_loadGame")));
				break;
			case SOLVE:
				if (LOG.isDebugEnabled())
					LOG.debug("bruteforce solver shall be started with max time limit of: "
							+ curSolutionTimeout);

				// The current solver limit, 60 by default, is passed to the controller with the
				// SOLVE request.
				controller.gameAction(action, curSolutionTimeout);
				break;
			case ASK_FOR_HIGHSCORE:
				controller.gameAction(action, this);
				break;
			default:
				LOG.debug("The framework reported action: "
						+ action.toString() + " will be added to queue.");

				// add all other game-actions to actionQueue:
				controller.gameAction(action);
				break;
			}
		} catch (CanceledException c) {
			// cancel - just quit.
			LOG.debug("your action is canceled.");
		}
	}

	/**
	 * asking user about his name. the user may input an empty string or press
	 * CANCEL - in both cases he is asked again.
	 * 
	 * @param answerEnum
	 *            the action used to pass the name to the controller
	 */
	private void doAskPlayerName(EnumGameActions answerEnum) {
		String name = "";

		// ask until a non-empty name was entered:
		do
			name = JOptionPane.showInputDialog(myWindow, translator
					.translateMessage("askPlayername"));
		while (name == null || name.equals(""));

		// communicate name to game:
		controller.gameAction(answerEnum, name);
	}

	/**
	 * considers freezing: if gui is frozen, actions are handled as follows:
	 * <ul>
	 * <li>{@link EnumGameActions#RESET_GLOBAL}, {@link EnumGameActions#QUIT},
	 * {@link EnumGameActions#ABOUT}, {@link EnumGameActions#SAVE},
	 * {@link EnumGameActions#LOAD_LEVEL},
	 * {@link EnumGameActions#LOAD_LEVELSET},
	 * {@link EnumGameActions#LOAD_GAME}, {@link EnumGameActions#NEW},
	 * {@link EnumGameActions#NEXT_LEVEL},
	 * {@link EnumGameActions#ASK_FOR_NEW_GAME} and
	 * {@link EnumGameActions#ASK_FOR_HIGHSCORE} (pass-through, return false)</li>
	 * <li>{@link EnumGameActions#GO_LEFT}, {@link EnumGameActions#GO_RIGHT},
	 * {@link EnumGameActions#GO_UP}, {@link EnumGameActions#GO_DOWN},
	 * {@link EnumGameActions#CONTINUE},
	 * {@link EnumGameActions#MOUSE_CLICK} (change to
	 * {@link EnumGameActions#NEXT_LEVEL}, return true)</li>
	 * <li>{@link EnumGameActions#PAUSE}, {@link EnumGameActions#SOLVE},
	 * {@link EnumGameActions#REDO}, {@link EnumGameActions#UNDO},
	 * {@link EnumGameActions#CHEAT} (display warning message, return true)</li>
	 * <li>all other actions are filtered (return true)</li>
	 * </ul>
	 * Returns false in case the screen is not frozen.
	 * 
	 * @param action
	 *            the action user wants to issue
	 * @return true if the action was caught by the filter
	 */
	private boolean frozenFilter(EnumGameActions action) {
		if (!freeze) {
			return false;
		}

		// dialog frozen:
		switch (action) {
		case RESET_GLOBAL:
		case QUIT:
		case ABOUT: // pass-through actions
		case SAVE:
		case LOAD_LEVEL:
		case LOAD_LEVELSET:
		case LOAD_GAME:
		case NEW:
		case NEXT_LEVEL:
		case ASK_FOR_NEW_GAME:
		case ASK_FOR_HIGHSCORE:
			// pass framework actions to controller as always - but return false
			LOG.debug("frozenFilter: " + action.toString() + " will pass.");
			return false;
		case GO_LEFT: // next level of actual levelsets wanted
		case GO_RIGHT:
		case GO_UP:
		case GO_DOWN:
		case MOUSE_CLICK:
		case CONTINUE:
			LOG.debug("frozenFilter: " + action.toString()
					+ " will be changed to nextLevel.");

			// Re-entering frameworkAction here is safe because NEXT_LEVEL passes this filter, so
			// the nested call reaches the controller instead of looping. A move or click after a
			// win therefore advances to the next level.
			frameworkAction(EnumGameActions.NEXT_LEVEL);
			return true;
		case PAUSE:
		case SOLVE:
		case REDO:
		case UNDO: // NOT ALLOWED OUTPUTS IN THIS MODE
		case CHEAT:
			myWindow.getTextPane()
					.displayWarning("ILLEGAL_ACTION_IN_STATE_WON");
			return true;
		default:
			// no special configuration - will be filtered.
			LOG.debug("frozenFilter - no special configration for: "
					+ action.toString() + " will be filtered");
			return true;
		}
	}

	/**
	 * This is called if a special application action was issued by the user,
	 * which shall be treated by the framework and NOT by the core-logic -
	 * usually the controller...
	 * 
	 * @param action
	 *            the action application knows how to handle
	 * @param x
	 *            x-coordinate of mouse click
	 * @param y
	 *            y-coordinate of mouse click
	 */
	public void frameworkAction(EnumGameActions action, int x, int y) {
		// filter valid actions if frozen:
		if (freeze && frozenFilter(action)) {
			LOG.debug("Screen is frozen - frozenFilter caught: " + action);
			return;
		}

		// call controller:
		controller.gameAction(action, x, y);
	}

	/**
	 * This is called if a special application action was issued by the user,
	 * which shall be treated by the framework and NOT by the core-logic -
	 * usually the controller...
	 * 
	 * @param action
	 *            the action user wants to do
	 * @param todo
	 *            could be new level to load, string for playername, etc.
	 */
	public void frameworkAction(EnumGameActions action, String todo) {
		// filter valid actions if frozen:
		if (freeze && frozenFilter(action)) {
			LOG.debug("Screen is frozen - frozenFilter caught: " + action);
			return;
		}

		// call controller:
		controller.gameAction(action, todo);
	}

	/**
	 * due to special cheats, we get the keyevent here and not in Board.
	 * <p>
	 * the only cheat is a magical key sequence - 'osjX,Y#', e.g. osj1,7#
	 * teleports the player to the coordinates (1, 7)
	 * 
	 * @param k
	 *            the key event
	 */
	public void frameworkAction(KeyEvent k) {
		// append new key to possible cheat, if cheat is not possible anymore,
		// delete it. after teleport, also delete buffer. keys without a character (shift for
		// the '#') are left out.
		if (k.getKeyChar() == KeyEvent.CHAR_UNDEFINED) {
			return;
		}
		possibleCheat = possibleCheat.append(k.getKeyChar());

		// possible cheat sequence?
		if (canBecomeTeleportCheat(possibleCheat.toString())) {

			// check if the teleport was activated, do this if so...
			if (isTeleportCheat(possibleCheat.toString())) {
				Point coordinates = getTeleportCheatCoordinates(possibleCheat
						.toString());

				// perform teleport via framework action (considers freezing)
				frameworkAction(EnumGameActions.CHEAT, coordinates.getX(),
						coordinates.getY());

				// reset buffer
				possibleCheat = new StringBuffer(bufferSize);
			}

			// no cheat - reset buffer
		} else {
			possibleCheat = new StringBuffer(bufferSize);
		}
	}

	/**
	 * sets the frozen state of the gui; while frozen, framework actions are
	 * filtered by {@link #frozenFilter(EnumGameActions)}.
	 * 
	 * @param frozen
	 *            the new frozen status
	 */
	private void doFreeze(boolean frozen) {
		freeze = frozen;
	}

	/**
	 * shows a file selection box and returns the chosen path, or throws a
	 * CanceledException if the user cancels.
	 * 
	 * @param isSave
	 *            true for a save dialog, false for an open dialog
	 * @param filter
	 *            the file filter, or null to select directories
	 * @param title
	 *            the dialog title prefix
	 * @return the selected path
	 * @throws CanceledException
	 *             if the user cancels the dialog
	 */
	private String showFileDialog(boolean isSave, FileFilter filter, String title)
			throws CanceledException {
		return showFileDialog(isSave, filter, title, null);
	}

	/**
	 * recursive method - strange and risky, but it's ok - is used in normal
	 * load cases and can easily abort by user...
	 * 
	 * @param isSave
	 * @param filter
	 * @param title
	 * @param givenPath
	 * @return the name of selected file, if it exists or if a new file is
	 *         saved
	 * @throws CanceledException
	 *             if user selects CANCEL in Filechooser
	 */
	private String showFileDialog(boolean isSave, FileFilter filter,
			String title, String givenPath) throws CanceledException {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogTitle(title + myWindow.getTitle());

		if (filter != null) {
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			// set filter if required:
			fileChooser.setFileFilter(filter);
		} else {
			// A null filter switches the chooser to directories, which is how LOAD_LEVELSET
			// selects a whole folder.
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		}
		fileChooser.setMultiSelectionEnabled(false);
		if (givenPath != null) {
			fileChooser.setSelectedFile(new File(givenPath));
		}

		// show proper dialog
		// open returns if file is selected and "OK" pressed:
		int retVal;
		if (isSave) {
			retVal = fileChooser.showSaveDialog(myWindow);
		} else {
			retVal = fileChooser.showOpenDialog(myWindow);
		}

		if (retVal == JFileChooser.APPROVE_OPTION) {
			File file = fileChooser.getSelectedFile();

			// append .sok extension when saving a file name without extension
			if (isSave && file.getName().indexOf('.') == -1) {
				file = new File(file.getAbsolutePath() + ".sok");
			}
			String path = file.getAbsolutePath();

			// file existing? ok - select user or return
			// else: error message box, then reject or recursive call...
			if (file.exists()) {
				if (isSave) {
					int confirmResult = JOptionPane
							.showConfirmDialog(myWindow,
									translator.translateMessage(
											"confirmOverride", new Object[] { path }),
									translator
											.translateMessage("confirmOverrideTitle"),
									JOptionPane.OK_CANCEL_OPTION,
									JOptionPane.WARNING_MESSAGE);

					// override only if OK was chosen,
					// else rebuild dialog...
					if (confirmResult != JOptionPane.OK_OPTION) {
						// A declined overwrite reopens the dialog with the same path preselected.
						// Each retry adds one level of recursion, and the chain ends only on
						// approval or cancel.
						return showFileDialog(isSave, filter, title, path);
					} else {
						LOG.debug("show file dialog returns with:" + path);
						return path;
					}
				} else {
					LOG.debug("show file dialog returns with:" + path);
					return path;
				}
			} else {
				// nonexisting file: saving is ok, loading is not
				if (!isSave) {
					// ask whether to choose again:
					int confirmResult = JOptionPane.showConfirmDialog(
							myWindow,
							translator.translateMessage(
									"NONEXISTING_LOADLOCATION_TEXT", new String[] { path }),
							translator.translateMessage(
									"NONEXISTING_LOADLOCATION_TITLE", new String[] { path }),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE);

					// if YES: recursive called - else: Cancel!
					if (confirmResult == JOptionPane.YES_OPTION) {
						// For a load, a missing file is never returned. The user either picks
						// again, with the path preselected, or the load is abandoned with
						// CanceledException, which frameworkAction catches so that nothing is sent
						// to the controller.
						return showFileDialog(isSave, filter, title, path);
					} else {
						LOG.debug("Canceled filedialog");
						throw new CanceledException();
					}
				} else {
					LOG.debug("show file dialog returns with:" + path);
					return path;
				}
			}
		} else {
			// cancel operations, also dialog is canceled.
			LOG.debug("File-Dialog was cancelled..");
			throw new CanceledException();
		}
	}

	/**
	 * tests if the given string qualifies for the beginning of a cheat code.
	 * <p>
	 * possible codes:
	 * <ul>
	 * <li>o, os, osj, osj001, osj001,, osj001,14, osj001,14#</li>
	 * </ul>
	 * 
	 * @param toTest
	 *            string that might be a cheat code
	 * @return true if the string can still become a cheat code
	 */
	private boolean canBecomeTeleportCheat(String toTest) {
		if (toTest == null || toTest.equals("")) {
			return false;
		}

		// complete cheat?
		if (isTeleportCheat(toTest)) {
			return true;
		}
		Pattern patternOsj = Pattern.compile("osj\\d{1,3}"); // osj + max 3
																// numerics
		Pattern patternOsjComma = Pattern.compile("osj\\d{1,3},");
		Pattern patternOsjCoords = Pattern.compile("osj\\d{1,3},\\d{1,3}");
		Pattern patternOsjCoordsHash = Pattern.compile("osj\\d{1,3},\\d{1,3}#");

		// prepare matchers
		Matcher matchOsj = patternOsj.matcher(toTest);
		Matcher matchOsjComma = patternOsjComma.matcher(toTest);
		Matcher matchOsjCoords = patternOsjCoords.matcher(toTest);
		Matcher matchOsjCoordsHash = patternOsjCoordsHash.matcher(toTest);

		// Each of these forms is an incomplete prefix of "osjX,Y#". Any other string means the
		// buffer can no longer become a cheat, so the caller discards it.
		if (!toTest.equals("o") && !toTest.equals("os")
				&& !toTest.equals("osj") &&

				!matchOsj.matches() && !matchOsjComma.matches()
				&& !matchOsjCoords.matches() && !matchOsjCoordsHash.matches()) {
			return false; // all possibilities don't match
		}
		return true; // else possible.
	}

	/**
	 * tests if the given string is a complete teleport cheat code: osjX,Y#
	 * with X and Y numbers of up to 3 digits
	 * 
	 * @param toTest
	 *            String with possible teleport cheat code
	 * @return true if it was a cheat code
	 */
	private boolean isTeleportCheat(String toTest) {
		// check for null and empty:
		if (toTest == null || toTest.equals("")) {
			return false;
		}

		// ok, contains a formal teleport cheat?
		Pattern pattern = Pattern.compile("osj\\d{1,3},\\d{1,3}#"); // osj +
																	// two
																	// coordinates
		Matcher matcher = pattern.matcher(toTest);
		return matcher.matches();
	}

	/**
	 * converts the given teleport cheat code to the target coordinates
	 * 
	 * @param toTest
	 *            the cheat code
	 * @return the coordinates, or (-1, -1) if it is no teleport cheat code
	 */
	private Point getTeleportCheatCoordinates(String toTest) {
		// not a teleport jump?
		if (!isTeleportCheat(toTest))
			return new Point(-1, -1); // return invalid point...

		// The text between the first 'j' and the first ',' is X, and the text between the first
		// ',' and '#' is Y. For example, "osj12,7#" gives (12, 7) and "osj001,14#" gives (1, 14).
		// Because of the one-to-three-digit limit, parseInt cannot overflow here.
		int x = (Integer
				.parseInt((toTest.substring(toTest.indexOf("j") + 1, toTest
						.indexOf(",")))));
		int y = (Integer.parseInt((toTest.substring(toTest.indexOf(",") + 1,
				toTest.indexOf("#")))));
		LOG.debug("(cheat) Teleport to " + x + ", " + y);
		return new Point(x, y);
	}

	/**
	 * shows the translated message in a message box, if the translator knows
	 * the key.
	 * 
	 * @param message
	 *            a message key of the translator database
	 */
	public void inform(String message) {
		String translation = translator.translateMessage(message);
		// A key that the translator does not know comes back as this exact text, so no message box
		// is shown for it.
		if (!translation.equals("Invalid Message Key '" + message + "'")) {
			JOptionPane.showMessageDialog(myWindow, translation);
			LOG.debug("inform (message box): " + translation);
		}
	}

	/**
	 * displays message to user (by using gui) - in INFO console
	 * 
	 * @param key
	 *            it's the EnumUIActions's key as an internal String
	 */
	public void displayText(EnumUIActions key) {
		displayText(key, null);
	}

	/**
	 * displays message to user (by using gui) - in INFO console, if the
	 * window exists
	 * 
	 * @param key
	 *            EnumUIActions object will be displayed with args
	 * @param args
	 *            the arguments that must be translated by Translator
	 */
	public void displayText(EnumUIActions key, Object[] args) {
		// Messages issued before createWindow has returned are silently dropped.
		if (myWindow != null) {
			myWindow.getTextPane().displayText(key, args);
		}
	}

	/**
	 * sound state for this ui element.
	 * 
	 * @param isEnabled
	 *            status when sound will be enabled
	 */
	public void setSoundEnabled(boolean isEnabled) {
		soundEnabled = isEnabled;
	}

	/**
	 * @return boolean state of soundEnabled
	 */
	public boolean isSoundEnabled() {
		return soundEnabled;
	}

	/**
	 * the state of deadlock-detection for this ui element.
	 * 
	 * @param isEnabled
	 *            status when detection will be enabled
	 */
	public void setDeadlockDetectionEnabled(boolean isEnabled) {
		deadlockDetectionEnabled = isEnabled;
	}

	/**
	 * @return boolean state of deadlock detection
	 */
	public boolean isDeadlockDetectionEnabled() {
		// This flag is only stored and returned in this class.
		return deadlockDetectionEnabled;
	}

	public void setGameSpeed(int speed) {
		// Zero is accepted and negative values are ignored. The controller is informed only when
		// the value actually changes.
		if (speed >= 0) {
			timeout = speed;

			// inform Controller about the value.
			controller.gameAction(EnumGameActions.SET_GUI_SLEEPTIME, timeout);
		} else {
			LOG.warn("GUI sleep time should be set to " + speed
					+ ". This will be ignored!");
			// do nothing: timeout keeps its current value
		}
	}

	public void setSolverTimeout(int secs) {
		// No range check is made. The value is stored and echoed to the user as a message
		// argument.
		curSolutionTimeout = secs;
		displayText(EnumUIActions.SOLVERTIMEOUT_SET, new Object[] { secs });
	}

	public int getSolverTimeout() {
		return curSolutionTimeout;
	}
}
