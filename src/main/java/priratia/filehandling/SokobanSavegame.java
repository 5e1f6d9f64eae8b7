package priratia.filehandling;

import priratia.exceptions.InvalidLevelException;
import priratia.game.SokobanWindow;

import java.io.File;
import java.io.IOException;

/**
 * Class for Savegame-specific actions.
 * Encapsulation of saving/loading Savegames.
 */
public class SokobanSavegame {
	
	private SokobanWindow parentWindow;
	
	/**
	 * @param parentWindow Parent-Instance to communicate with.
	 */
	public SokobanSavegame(SokobanWindow parentWindow) {
		this.parentWindow = parentWindow;
	}
	
	/**
	 * Saves current savegame-data to a file.
	 * If savegameFile is null, stores it in the level-directory, using
	 * the current Username as file-name.
	 * 
	 * @param savegameFile <code>File</code>-Instance of a Savegame-File.
	 * @throws IOException
	 */
	public void saveGame(File savegameFile) throws IOException {
		// Without a file, the savegame goes into the level directory and is named after the
		// current player, e.g. player "p1" gives "p1.sok".
		if (savegameFile == null) {
			savegameFile = new File(
					this.parentWindow.getFileHandler().getLevelDirectory(),
					this.parentWindow.getCurrentPlayerName() + ".sok");
		}
		this.parentWindow.getFileHandler().saveCurrentGame(
				this.parentWindow.getCurrentPlayerName(),
				this.parentWindow.getGameActions().gameAreaUndo,
				this.parentWindow.getGameActions().currentPlayerTime,
				this.parentWindow.getGameActions().currentPlayerSteps,
				this.parentWindow.getCurrentLevelName(),
				this.parentWindow.getGameActions().cheatingGameAreas,
				savegameFile);
	}
	
	
	
	/**
	 * Loads and replays a Savegame.
	 * Throws <code>InvalidLevelException</code> if the stored level could not
	 * be loaded/found.
	 * 
	 * @param savegameFile <code>File</code>-Instance of a Savegame-File.
	 * @throws IOException
	 * @throws InvalidLevelException
	 */
	public void loadGame(File savegameFile)
			throws IOException, InvalidLevelException {
		// The start level is loaded and the game initialised first, because the replay below
		// applies its moves to the game area that initGame sets up.
		this.parentWindow.getGameActions().initGame(
				this.parentWindow.getFileHandler().loadSavegameStartlevel("",
						savegameFile)
				);
		this.parentWindow
			.setCurrentPlayerName(
					this.parentWindow.getFileHandler()
						.loadSavegamePlayer(savegameFile)
					);
		// The move list and cheat snapshots must be in place before the replay loop reads them.
		this.parentWindow.getGameActions().gameAreaUndo =
			this.parentWindow.getFileHandler()
				.loadSavegameMoves("", savegameFile);
		this.parentWindow.getGameActions().cheatingGameAreas =
			this.parentWindow.getFileHandler()
				.loadSavegameCheats("", savegameFile);
		this.parentWindow.setUserTime(
				this.parentWindow.getFileHandler()
					.loadSavegameTime("", savegameFile)
				);
		this.parentWindow.setUserSteps(
				this.parentWindow.getFileHandler()
					.loadSavegameSteps("", savegameFile)
				);
		
		// Replays every stored move. Entries starting with 'C' restore a cheat snapshot whose
		// index follows the 'C', e.g. "C2" loads cheatingGameAreas entry 2. Any other entry passes
		// its first character to moveWorker.
		for (int i = 0; i < this.parentWindow.getGameActions().gameAreaUndo
				.size(); i++) {
			if (this.parentWindow.getGameActions()
					.gameAreaUndo.get(i).charAt(0) == 'C') {
				int undoCheatNumber = Integer.parseInt(
						this.parentWindow.getGameActions()
							.gameAreaUndo.get(i).substring(1));
				this.parentWindow.getGameActions().currentGameArea =
					this.parentWindow.getGameActions().copyCharArray(
							this.parentWindow.getGameActions()
								.cheatingGameAreas.get(undoCheatNumber));
				// The whole area was replaced, so the worker position is read again from it.
				this.parentWindow.getGameActions().workerPosition =
					this.parentWindow.getGameActions().getWorkerPosition();
			} else {
				this.parentWindow.getGameActions().moveWorker(
						this.parentWindow.getGameActions()
							.gameAreaUndo.get(i).charAt(0),
						false);
			}
		}
		this.parentWindow.getGameActions().gameState = 2;
		this.parentWindow.refreshGamePanel("SokobanSavegame: loadGame()");
	}
	
}
