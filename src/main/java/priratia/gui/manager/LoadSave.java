/*
 * Shows the savegame list and loads the chosen save into the shared LevelManager, then marks the
 * game active and shows a confirmation message. When no saves exist, resuming shows a message
 * instead of this screen.
 */
package priratia.gui.manager;

import priratia.GameConfig;
import priratia.Sokoban;
import priratia.debug.Debug;
import priratia.game.LevelManager;
import priratia.gui.PanelManager;
import priratia.gui.listener.LoadSaveKeyListener;
import priratia.gui.panel.LoadSavePanel;

import java.io.File;

import javax.swing.JFrame;

public class LoadSave extends PanelManager {

	private LevelManager levelManager;

	public LoadSave(Sokoban game, JFrame rootframe, LevelManager levelManager) {
		super(game, rootframe, new LoadSavePanel());
		listener = new LoadSaveKeyListener(this);
		this.levelManager = levelManager;
	}

	@Override
	public void resumeWindow() {
		((LoadSavePanel)myPanel).setFileList(levelManager.getSavegameList());

		// With zero entries, super.resumeWindow is skipped, so this screen is never shown with an
		// empty list.
		if(levelManager.getSavegameList().length == 0) {
			sokoban.loadMessageToFrame(GameConfig.language.getString("NoSaveGamesYet"), false); 
		} else {
			super.resumeWindow();
		}
	}

	public void loadGame() {
		String[] list = levelManager.getSavegameList();
		int index = ((LoadSavePanel)myPanel).getActiveSelection();

		// Ignores an out-of-range selection, such as index 3 with three saves or -1 with none.
		if(list.length > index && index >= 0) {
			try {
				Debug.printDebugMessage("Game loaded: "+list[index], 39);
				// Savegames are read from ./savegames relative to the working directory. A failed
				// load shows the error as a message.
				levelManager.loadGamestate(new File("./savegames/", list[index]));
				sokoban.setGameActive(true);
				sokoban.loadMessageToFrame(GameConfig.language.getString("GameLoadedText"), true);	
			} catch(Exception e) {
				sokoban.loadMessageToFrame(e.getMessage(), false);
			}
		}
	}

	public void moveSelection(int i) {
		// Only steps of +1 or -1 are passed on; other values are dropped.
		if(Math.abs(i) == 1) ((LoadSavePanel)myPanel).moveSelection(i);
	}

}
