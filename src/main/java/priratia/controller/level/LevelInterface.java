/*
 * Declares the level operations a controller uses: building a game from level text, writing a
 * board back to that text, and saving and restoring a whole game through byte streams.
 */
package priratia.controller.level;

import priratia.controller.ControllerGameInterface;
import priratia.exceptions.InvalidLevelDataException;
import priratia.game.GameBoardInterface;
import priratia.game.GameInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface LevelInterface {
	public GameInterface load(String data, ControllerGameInterface controller) throws InvalidLevelDataException;
	
	public String toString();
	public void save(GameInterface game, OutputStream o) throws IOException;
	public GameInterface load(InputStream is, ControllerGameInterface controller) throws IOException, InvalidLevelDataException;
	String saveBoardAsLevel(GameBoardInterface board)
			throws InvalidLevelDataException;
}
