/*
 * Turns window actions into game calls and keeps the main window in step. Each action pauses or
 * checks the game, calls GameInterface, then redraws, refreshes the sidebar and plays a sound.
 * Moves replayed by its AutoMove come back through autoMovePerformed and are handled like user
 * moves. Leaving the current game (exit, new game, load, custom level) goes through saveGame
 * first, which may prompt the user and can cancel the action. After each successful move,
 * checkWonOrGameOver records highscores, advances the level or shows the end dialog, whose buttons
 * map back onto these actions.
 */
package sokoban.gui.controlers;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import sokoban.GameInterface;
import sokoban.exceptions.InternalFailureException;
import sokoban.exceptions.InvalidOperationException;
import sokoban.exceptions.ParameterOutOfRangeException;
import sokoban.gui.ErrorHandler;
import sokoban.gui.MainWindow;
import sokoban.gui.Sounds;
import sokoban.gui.dialogs.HighscoreWindow;
import sokoban.gui.dialogs.LoadGameWindow;
import sokoban.gui.exceptions.SkinException;
import sokoban.gui.skins.Skins;
import sokoban.io.HighscoreEntry;
import sokoban.io.Paths;
import sokoban.io.SaveGameEntry;
import sokoban.io.exceptions.HighscoreLoadException;
import sokoban.io.exceptions.HighscoreSaveException;
import sokoban.io.exceptions.LevelLoadException;
import sokoban.io.exceptions.SaveGameLoadException;
import sokoban.io.exceptions.SaveGameSaveException;
import sokoban.level.Direction;
import sokoban.level.MoveStatus;

public class Controler implements AutoMoveListener {

	protected MainWindow mainWindow;
	protected GameInterface game;
	private AutoMove autoMove;

	public Controler(MainWindow mainWindow) {
		this.mainWindow = mainWindow;
		this.game = mainWindow.getGame();
		// The default AutoMove reports each replayed move back to this controller.
		this.autoMove = new AutoMove(game, this);
	}

	public Controler(MainWindow mainWindow, AutoMove atm) {
		this(mainWindow);
		// Replaces the AutoMove built by the other constructor; results from the replacement go to
		// whichever listener it was created with.
		this.autoMove = atm;
	}

	public void exit() {
		game.pause();

		// The application ends only if saving succeeded or was not needed. A cancel leaves the
		// window open and the game paused.
		if (saveGame()) {
			mainWindow.dispose();
			System.exit(0);
		}
	}

	public void restartLevel() {
		game.pause();

		// The confirm dialog is only shown mid-level.
		if (game.gameOver() || game.gameWon()
				|| JOptionPane.showConfirmDialog(mainWindow,
						"Level wirklich neustarten?") == JOptionPane.YES_OPTION) {

			// Drops any queued replay so that its remaining steps are not applied to the reloaded
			// level.
			autoMove.stop();

			try {
				game.restartLevel();
			} catch (LevelLoadException e) {
				ErrorHandler.handle(mainWindow, e);
			}

			// The window is refreshed even when the reload failed and the error was shown.
			mainWindow.redrawGame();
			mainWindow.updateSidebarDisplayLevel();
			mainWindow.updateSidebarDisplayTime();
			mainWindow.updateSidebarDisplaySteps();
		}
	}

	public void redo() {
		if (noUserInteractionPermitted())
			return;

		handleRedoStatus(game.redo());
	}

	public void undo() {
		if (noUserInteractionPermitted())
			return;

		handleUndoStatus(game.undo());
	}

	public boolean saveGame(boolean ask) {
		autoMove.stop();

		// -1 means the user cancelled, 0 means nothing needs saving, and 1 means the game should
		// be saved now.
		int ness = isSaveNecessary(ask);
		if (ness == -1)
			return false;
		else if (ness == 0)
			return true;

		try {
			// Along with the game, the save stores the current skin name, the look and feel, and
			// whether sound is on.
			game.saveGame(game.getPlayerName(), mainWindow.getMainGamePanel()
					.getSkin().getName(), mainWindow.getLookAndFeel(),
					!Sounds.isDisabled());
			mainWindow.updateSidebarDisplayPlayer();
			return true;
		} catch (SaveGameSaveException e1) {

			ErrorHandler.handle(mainWindow, e1);
			return false;
		}
	}

	public boolean saveGame() {
		return saveGame(true);
	}

	/**
	 * Returns 1 for yes with a player name available, 0 for no, and -1 for cancel, a closed
	 * dialog, or a cancelled name prompt.
	 */
	private int askForSave() {

		int result = JOptionPane.showConfirmDialog(mainWindow,
				"Soll das aktuelle Spiel gespeichert werden?");

		if (result == JOptionPane.YES_OPTION) {
			if (askForPlayerName())
				return 1; // Save successful
			else
				return -1;
		} else if (result == JOptionPane.CANCEL_OPTION
				|| result == JOptionPane.CLOSED_OPTION)
			return -1;
		else
			return 0;
	}

	private boolean askForPlayerName() {

		// An existing non-empty name is reused without asking.
		if (game.getPlayerName() != null && game.getPlayerName().length() > 0)
			return true;

		String name = null;

		// Empty input asks again, while cancelling the input dialog returns null and aborts.
		do {
			name = JOptionPane.showInputDialog(mainWindow,
					"Gib deinen Namen ein:", "Spiel speichern",
					JOptionPane.QUESTION_MESSAGE);

			if (name == null)
				return false;
		} while (name.length() < 1);

		game.setPlayerName(name);
		return true;
	}

	/**
	 * A save is only needed for an unfinished, unsaved, numbered level. Custom levels with a level
	 * number below 1 are never saved. Without asking, a player name is still required.
	 */
	private int isSaveNecessary(boolean ask) {
		if (!game.levelSolved() && !game.gameOver() && game.gameUnsaved()
				&& game.getLevel() >= 1) {
			if (ask) {
				return askForSave();
			}

			else {
				if (!askForPlayerName())
					return -1;
				else
					return 1;
			}
		} else
			return 0;
	}

	private void handleRedoStatus(boolean status) {
		if (status) {
			Sounds.redo();
			mainWindow.redrawGame();
			mainWindow.updateSidebarDisplaySteps();
			checkWonOrGameOver();
		} else
			Sounds.invalidMove();
	}

	private void handleUndoStatus(boolean status) {
		if (status) {
			Sounds.undo();
			mainWindow.redrawGame();
			mainWindow.updateSidebarDisplaySteps();
		} else
			Sounds.invalidMove();
	}

	/**
	 * Checks whether user interaction is currently forbidden. This is the case
	 * if an AutoMove is working or if the level is solved.
	 * 
	 * @return {@code True} if no user interaction is allowed, {@code false}
	 *         otherwise.
	 */
	protected boolean noUserInteractionPermitted() {
		if (autoMove.isWorking() || game.levelSolved())
			return true;
		else
			return false;
	}

	public void removeSaveGame(SaveGameEntry saveGame)
			throws SaveGameSaveException {
		game.removeSaveGame(saveGame);
	}

	public void togglePause() {
		if (game.isRunning())
			game.pause();
		else
			game.resume();
	}

	public void displayHighscore() {
		displayHighscore(game.getLevel());
	}

	private void displayHighscore(int level) {

		game.pause();

		try {
			HighscoreWindow hsw;

			if (level > 0)
				hsw = new HighscoreWindow(mainWindow, game.getHighscore(),
						level);
			else
				hsw = new HighscoreWindow(mainWindow, game.getHighscore());

			hsw.setModal(true);
			hsw.setVisible(true);

		} catch (HighscoreLoadException e) {
			ErrorHandler.handle(mainWindow, e);
		}
	}

	protected void handleCheatStatus(boolean cheatResult) {

		if (cheatResult) {
			Sounds.cheat();
			mainWindow.redrawGame();
			mainWindow.updateSidebarDisplaySteps();
		} else
			Sounds.invalidMove();
	}

	protected void handleMoveStatus(MoveStatus ms) {

		switch (ms) {
		case CRATE_MOVED:
			Sounds.walk();
			mainWindow.redrawGame();
			mainWindow.updateSidebarDisplaySteps();
			checkWonOrGameOver();
			break;
		case CRATE_MOVED_ON_GOAL:
			Sounds.boxOnGoal();
			mainWindow.redrawGame();
			mainWindow.updateSidebarDisplaySteps();
			checkWonOrGameOver();
			break;
		case VALID_MOVE:
			Sounds.walk();
			mainWindow.redrawGame();
			mainWindow.updateSidebarDisplaySteps();
			checkWonOrGameOver();
			break;
		case INVALID_MOVE:
			Sounds.invalidMove();
			break;
		}
	}

	private void checkWonOrGameOver() {
		if (game.gameOver()) {
			Sounds.gameOver();
			this.gameEndAction(false);
		} else if (game.levelSolved()) {
			Sounds.levelFinished();
			highscore();

			if (game.gameWon()) {
				this.gameEndAction(true);
			} else {
				// The next level is loaded later on the event thread, after a 200 ms pause that
				// also blocks the UI briefly.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
						}
						
						nextLevel();
						mainWindow.redrawGame();
						mainWindow.updateSidebarDisplaySteps();
						mainWindow.updateSidebarDisplayLevel();
					}
				});
			}
		}
	}

	private void gameEndAction(boolean won) {
		this.autoMove.stop();
		String[] messages = { "Spiel gewonnen!",
				"Leider verloren!\nEs ist kein weiterer Zug mehr m\u221a\u2202glich!" };
		
		// Level numbers below 1 mark a custom level.
		boolean customLevel = (game.getLevel() < 1);

		int x = 0;
		// A loss gets 5 buttons, a won custom level 4, and a won numbered level 3. Each list ends
		// with new game, load game and quit.
		String[] buttons = new String[(won) ?  (customLevel) ? 4 : 3 : 5];
		if (!won) {
			buttons[x++] = "Letzten Zug r\u221a\u00backg\u221a\u00a7ngig";
			buttons[x++] = "Level neustarten";
		} else if(customLevel)
			buttons[x++] = "Level \u221a\u2202ffnen";
		
		buttons[x++] = "Neues Spiel";
		buttons[x++] = "Spiel laden";
		buttons[x] = "Spiel beenden";
		
		int resultButton = JOptionPane.showOptionDialog(null, messages[(won) ? 0
                    : 1] + "\nWie willst du weitermachen?",
                    "Sokoban - Spiel beendet",
                    JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
                    null, // Icon
                    buttons, buttons[0]);
		
		// Won choices are shifted to line up with the switch cases. On a numbered level, button 0
		// "Neues Spiel" plus 2 gives case 2. On a custom level, button 0 opens a file and button 1
		// plus 1 gives case 2. A closed dialog gives -1, which skips the shift and falls to exit.
		if(won && resultButton >= 0)
			if(customLevel)
			{
				if(resultButton == 0)
				{
					// If no new custom level was loaded, the finished one is restarted.
					if(!loadCustomLevel())
						this.restartLevel();
					
					return;
				}
				else
					++resultButton;
			}
			else
				resultButton += 2;

		switch (resultButton) {
		case 0:
			// The game is resumed before undoing, and undo then takes back the move that caused
			// the loss.
			game.resume();
			undo();
			break;
		case 1:
			restartLevel();
			break;
		case 2:
			newGame();
			break;
		case 3:
			// newGame runs first, and loadGame then offers the list of saved games.
			newGame();
			loadGame();
			break;
		default:
			exit();
			break;
		}
	}

	public boolean loadCustomLevel() {

		game.pause();
		// Directories are accepted as well as .txt files, so the chooser can still move between
		// folders.
		JFileChooser fc = new JFileChooser(Paths.getWorkingDirectory());
		fc.setFileFilter(new FileFilter() {
			public boolean accept(File f) {
				if (f.getName().toLowerCase().endsWith(".txt")
						|| f.isDirectory())
					return true;
				else
					return false;
			}

			public String getDescription() {
				return "Sokoban Level-Dateien (*.txt)";
			}
		});

		if (fc.showOpenDialog(mainWindow) == JFileChooser.APPROVE_OPTION) {
			// The current game may be saved first; a cancel there aborts the load and returns
			// false.
			if (this.saveGame()) {
				String file = fc.getSelectedFile().getAbsolutePath();

				try {
					game.loadCustomLevel(file);
					mainWindow.redrawGame();
					mainWindow.updateSidebarDisplayLevel();
					mainWindow.updateSidebarDisplayPlayer();
					mainWindow.updateSidebarDisplaySteps();
					return true;
				} catch (LevelLoadException e) {
					ErrorHandler.handle(mainWindow, e);
					return false;
				}
			} else
				return false;
		} else
			return false;
	}

	private void highscore() {
		// Custom levels never enter the highscore.
		if (game.getLevel() < 1)
			return;

		if (game.isInHighscore()) {

			String name = game.getPlayerName();
			boolean add = true;

			// Only a null name triggers the prompt, and a cancelled prompt skips the entry.
			if (name == null) {
				add = askForPlayerName();
				name = game.getPlayerName();
			}

			if (name != null && add) {

				// Save highscore
				try {
					game.addToHighscore(name);
				} catch (HighscoreSaveException e) {
					ErrorHandler.handle(mainWindow, e);
				}
			}
		}

		// The sidebar is refreshed whether or not an entry was added.
		mainWindow.updateSidebarDisplayPlayer();
	}

	public void nextLevel() {
		try {
			game.loadNextLevel();
		} catch (LevelLoadException e) {
			ErrorHandler.handle(mainWindow, e);
		}
	}

	public void loadGame() {
		game.pause();
		try {
			LoadGameWindow lgw = new LoadGameWindow(mainWindow,
					game.getSaveGames());
			lgw.setVisible(true);

			SaveGameEntry sg = lgw.getSelectedSaveGame();
			// saveGame runs only after an entry was chosen, and a cancel there keeps the current
			// game.
			if (sg != null && this.saveGame()) {
				game.loadGame(sg);
				mainWindow.redrawGame();
				mainWindow.updateSidebarDisplayLevel();
				mainWindow.updateSidebarDisplayTime();
				mainWindow.updateSidebarDisplaySteps();
				mainWindow.updateSidebarDisplayPlayer();

				// The stored skin is applied only if it still exists; otherwise the current skin
				// stays.
				if (Skins.skinExists(sg.getSkin()))
					mainWindow.getMainGamePanel().applySkin(sg.getSkin());

				if (sg.getLookAndFeel() != null)
					mainWindow.setLookAndFeel(sg.getLookAndFeel());

				Sounds.setDisabled(!sg.isSoundOn());

				mainWindow.getMainMenuBar().refreshSound();
			}

		} catch (SaveGameLoadException e) {
			ErrorHandler.handle(mainWindow, e);
		} catch (SkinException e) {
			ErrorHandler.handle(mainWindow, e);
		} catch (InternalFailureException e) {
			ErrorHandler.handle(mainWindow, e);
		} catch (ParameterOutOfRangeException e) {
			ErrorHandler.handle(mainWindow, e);
		} catch (InvalidOperationException e) {
			ErrorHandler.handle(mainWindow, e);
		}
	}

	public void newGame() {
		game.pause();

		if (this.saveGame()) {

			try {
				game.newGame();
				this.mainWindow.redrawGame();
				this.mainWindow.updateSidebarDisplayLevel();
				this.mainWindow.updateSidebarDisplayPlayer();
				this.mainWindow.updateSidebarDisplayTime();
				this.mainWindow.updateSidebarDisplaySteps();

			} catch (LevelLoadException e) {
				ErrorHandler.handle(mainWindow, e);
			}
		}
	}

	public void autoMovePerformed(MoveStatus status) {
		handleMoveStatus(status);
	}

	public void changeSkin(String name) throws SkinException,
			InternalFailureException, ParameterOutOfRangeException,
			InvalidOperationException {
		mainWindow.getMainGamePanel().applySkin(name);
	}

	public HighscoreEntry[] clearHighscore() throws HighscoreSaveException,
			HighscoreLoadException {
		game.clearHighscore();
		return game.getHighscore();
	}

	public void pause() {
		game.pause();
	}

	/**
	 * While a replay runs or the level is solved, a move key does not move; it only resumes a
	 * paused game.
	 */
	protected void doMove(Direction dir) {
		if (this.noUserInteractionPermitted()) {
			if (!game.isRunning())
				game.resume();
			
			return;
		}
		
		this.handleMoveStatus(game.move(dir));
	}

	public AutoMove getAutoMove() {
		return autoMove;
	}

}
