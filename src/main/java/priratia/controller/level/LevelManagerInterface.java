/*
 * Adds file-based level handling and a current level to the level operations. Implementations can
 * load the next level, reload the current one or load a given file. They can also write a board or
 * a game to a file, read a saved game back and report the current level's name. saveGame reports
 * failure through its boolean result rather than by throwing.
 */
package priratia.controller.level;

import priratia.controller.ControllerGameInterface;
import priratia.exceptions.InvalidLevelDataException;
import priratia.exceptions.NoNextLevelException;
import priratia.game.GameBoardInterface;
import priratia.game.GameInterface;

import java.io.File;
import java.io.IOException;

public interface LevelManagerInterface extends LevelInterface {
	public void reset(File file);
	
	public GameInterface loadNextLevel(ControllerGameInterface controller) throws NoNextLevelException, InvalidLevelDataException, IOException;
	public GameInterface loadCurrentLevelAgain(ControllerGameInterface controller) throws NoNextLevelException, InvalidLevelDataException, IOException;
	public GameInterface loadLevel(File sokobanFile, ControllerGameInterface controller) throws InvalidLevelDataException, IOException;
	public void setCurrentLevelPath(String path);
	public void saveBoard(File file, GameBoardInterface board) throws IOException, InvalidLevelDataException;
	public boolean saveGame(File sgbFile, GameInterface game);
	public GameInterface loadGame(File sgbFile, ControllerGameInterface controller) throws IOException, InvalidLevelDataException;
	public String getCurrentLevelName();
}
