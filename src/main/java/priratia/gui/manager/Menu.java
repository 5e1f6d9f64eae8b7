/*
 * Turns keyboard input on the main menu into screen changes on the Sokoban frame. The
 * MenuKeyListener built here calls moveCursor, executeCursor and stopGame on this object.
 * executeCursor reads the highlighted index from the MenuPanel and runs one of seven actions, 0 to
 * 6, using the shared LevelManager and the Sokoban instance. Results and errors are shown through
 * loadMessageToFrame with a boolean flag.
 */
package priratia.gui.manager;

import priratia.GameConfig;
import priratia.Sokoban;
import priratia.debug.Debug;
import priratia.exceptions.level.LevelNotLoadedException;
import priratia.game.LevelManager;
import priratia.gui.PanelManager;
import priratia.gui.listener.MenuKeyListener;
import priratia.gui.panel.MenuPanel;

import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Menu is the main panel or the Menu view. The player can choose there between
 * several options and sub-menus.
 * 
 * 
 */
public class Menu extends PanelManager {
	private static final long serialVersionUID = 1L;
	private LevelManager levelManager;

	public Menu(Sokoban game, JFrame rootframe, LevelManager levelManager) {
		super(game, rootframe, new MenuPanel());
		Debug.printDebugMessage("Menu constructor called.", 59);
		this.levelManager = levelManager;
		// listener and file are fields inherited from PanelManager and are filled in here.
		listener = new MenuKeyListener(this);
		file = "Menu";

	}

	/**
	 * Move the highlighter between menu items.
	 * 
	 * @param direction
	 *            Decides whether to move up or down. Negative movement goes UP.
	 */
	public void moveCursor(int direction) {
		Debug.printDebugMessage("Menu.moveCursor() called.", 99);
		((MenuPanel) myPanel).moveHighlight(direction);
	}

	/**
	 * Execute the action of the currently highlighted menu entry.
	 */
	public void executeCursor() {
		Debug.printDebugMessage("Menu.executeCursor() called.", 99);

		// Indexes follow the entry order of MenuPanel; an index outside 0 to 6 matches no case and
		// does nothing.
		switch (((MenuPanel) myPanel).getActiveButton()) {
		case 0:
			// A new game resets the level manager first, so the next-level check and load run
			// against the reset state.
			levelManager.resetGame();
			if (levelManager.hasNextLevel()) {
				try {
					levelManager.loadNextLevel();
					sokoban.loadGameToFrame();
					// A level that is already deadlocked right after loading is still shown, with
					// a message put over it.
					if (levelManager.getGamestate().isDeadlocked()) {
						sokoban.loadMessageToFrame(GameConfig.language.getString("LevelIsImpossibleText"), true);
					}
				} catch (Exception e) {
					sokoban.loadMessageToFrame(e.getMessage(), false);
				}
			} else {
				// With no next level available, a fixed message is shown instead.
				sokoban.loadMessageToFrame("Kann Level-Datei nicht oeffnen.", false);
			}
			break;
		case 1:
			sokoban.loadLoadSaveToFrame();
			break;
		case 2:
			if (sokoban.getGameActive()) {
				try {
					// Example: player "p1", level counter 3 and 42 seconds give "p1_3_42.sok".
					String filename = (levelManager.getPlayername() + "_" + levelManager.getLevelCounter() + "_" + levelManager
							.getSeconds()) + ".sok";
					// The path is relative to the working directory.
					levelManager.saveGamestate(new File("./savegames/", filename));
					sokoban.loadMessageToFrame((GameConfig.language.getString("GameSavedText") + " " + filename), true);
				} catch (IOException f) {
					sokoban.loadMessageToFrame(f.getMessage(), false);
				} catch (LevelNotLoadedException g) {
					sokoban.loadMessageToFrame(GameConfig.language.getString("GameNotActiveText"), false);
				}
			} else {
				sokoban.loadMessageToFrame(GameConfig.language.getString("GameNotActiveText"), false);
			}
			break;

		case 3:
			sokoban.loadSettingsToFrame();
			break;
		case 4:
			sokoban.loadHighscoreToFrame();
			break;
		case 5:
			// Shows a modal information box owned by the root frame.
			JOptionPane
					.showMessageDialog(rootframe,
							"Sokoban GDI1(final) - Gruppe 55\n"
									+ "Autoren: Alex Beispiel, Kim Muster, Robin Probe, Sam Exempel",
							"AboutBox", JOptionPane.INFORMATION_MESSAGE);
			break;
		case 6:
			sokoban.exitGame();
			break;
		}
	}

	/**
	 * Exit the game or return to the running game.
	 */
	public void stopGame() {
		Debug.printDebugMessage("Menu.stopGame() called.", 99);
		// Escape handling is left to Sokoban, which either exits or goes back to the running game.
		sokoban.exitOrReturnToGame();
	}
}
