/*
 * Holds one saved game, with player name, step count, played time, move history and level index,
 * and moves it to and from a file through Java object serialization. read and write handle the
 * fields in the same order, and any change must keep that order in both.
 */
package sokoban.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import sokoban.exceptions.InvalidFileException;
import sokoban.logic.GameHistory;

/**
 * Loads a sokoban game from file and saves a sokoban game to a file.
 */
public class SavegameFile {
	public static SavegameFile read(File file) throws InvalidFileException {
		if (file != null && file.exists() && file.canRead()) {
			try (FileInputStream fis = new FileInputStream(file);
				ObjectInputStream ois = new ObjectInputStream(fis)) {
				// Deserialization is limited to classes in the sokoban and java packages; any
				// other class is rejected, which makes read fail.
				ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("sokoban.**;java.**;!*"));

				String playerName = ois.readUTF();
				int stepCount = ois.readInt();
				long playedMillis = ois.readLong();
				GameHistory history = (GameHistory) ois.readObject();
				int levelIndex = ois.readInt();

				ois.close();
				fis.close();

				return new SavegameFile(playerName, stepCount, playedMillis, history, levelIndex);
			}
			catch (Exception e) {
				throw new InvalidFileException("Invalid savegame in \"" + file + "\"");
			}
		}
		else throw new InvalidFileException("Cant read savegame file.");

	}

	public final GameHistory history;
	public final String playerName;
	public final long playedMillis;

	public final int stepCount;

	public final int levelIndex;

	public SavegameFile(String playerName, int stepCount, long playedMillis,
		GameHistory history, int levelIndex) {

		this.playerName = playerName;
		this.stepCount = stepCount;
		this.playedMillis = playedMillis;

		this.history = history;
		this.levelIndex = levelIndex;
	}

	/**
	 * Returns false, after printing the stack trace, if the file cannot be opened or written;
	 * existing contents are overwritten.
	 */
	public boolean write(File file) {

		try (FileOutputStream fos = new FileOutputStream(file);
			ObjectOutputStream oos = new ObjectOutputStream(fos)) {

			oos.writeUTF(playerName);
			oos.writeInt(stepCount);
			oos.writeLong(playedMillis);
			oos.writeObject(history);
			oos.writeInt(levelIndex);

			oos.close();
			fos.close();
			return true;
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
