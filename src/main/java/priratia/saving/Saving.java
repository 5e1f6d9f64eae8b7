/*
 * Writes the current game to a text file and restores it, and wraps both operations in Swing file
 * dialogs limited to .sok files. A save holds six fields joined by a dash separator: level text,
 * move count, elapsed time, level directory, level number and player name. Load splits on the same
 * separator and reads the fields by position, so both methods must keep the same order. Loading
 * sets the level, counters, directory and registry values, then tells the main window the game
 * changed.
 */
package priratia.saving;

import priratia.exceptions.LevelIncorrectException;
import priratia.flowcontrol.LevelDirControl;
import priratia.gamearea.LevelParser;
import priratia.gamecontrol.GameControl;
import priratia.gamecontrol.GameTimer;
import priratia.gui.Console;
import priratia.gui.MainWindow;
import priratia.gui.MessageTypes;
import priratia.gui.Settings;
import priratia.language.Language;
import priratia.language.LanguageIDs;
import priratia.registry.Registry;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;

/**
 * Yet another cool class to make saving easier. No biggie.
 */
public class Saving {
	private static final String separator = "---------------";
	
	/**
	 * Saves game state to the specified file (will overwrite!)
	 * 
	 * @param name string filename/path
	 */
	public static void save(String name) {
		// The separator must not occur inside any field, because load splits the whole file on it
		// and reads the fields by index.
		String saveString = LevelParser.levelToString() + separator;
		saveString += GameControl.getMoveCount() + separator;
		saveString += GameTimer.getGameTime() + separator;
		saveString += Registry.get("levelDir") + separator;
		saveString += Registry.get("levelNumber") + separator;
		saveString += Registry.get("PlayerName");
		try (FileWriter saveGame = new FileWriter(name)) {
			saveGame.write(saveString);
		} catch (IOException e) {
			Console.println("Could not write savegame " + name, MessageTypes.ERROR);
		}
	}

	/**
	 * Loads game state from the specified file
	 * Also updates game registry values to fit new and spanking conditions
	 * 
	 * @param name string filename/path
	 */
	public static void load(String name) {
		String[] loadedStrings = null;
		String saveFileContents = null;
		try {
			saveFileContents = LevelParser.loadToString(name);
			// String.split takes a regular expression. Dashes have no special meaning there, so
			// the separator matches literally.
			loadedStrings = saveFileContents.split(separator);
			LevelParser.loadFromString(loadedStrings[0]);
			// Numeric fields are trimmed so that surrounding whitespace or line breaks do not make
			// Integer.valueOf fail.
			GameControl.setMoveCount(Integer.valueOf(loadedStrings[1].trim()));
			GameTimer.reset(Integer.valueOf(loadedStrings[2].trim()));
			LevelDirControl.setLevelDir(new File (loadedStrings[3]));
			Registry.setData("levelNumber", Integer.valueOf(loadedStrings[4].trim()));
			// Files with only five fields leave the stored player name as it was.
			if(loadedStrings.length > 5) {
				Registry.setOption("PlayerName", loadedStrings[5].trim());
			}
			if(Settings.isOpened()) {
				Settings.getInstance().getPlayerNameFromReg();
			}
			// Called last, after every value has been set, so the window updates from the loaded
			// state. If any step above throws, the remaining steps are skipped and the earlier
			// ones stay applied.
			MainWindow.getInstance().gameChanged();
		} catch (FileNotFoundException e) {
			Console.println("File not found @ loading savegame", MessageTypes.ERROR);
		} catch (LevelIncorrectException e) {
			Console.println("Level syntax incorrect @ loading savegame. File contents: \n\n" + saveFileContents, MessageTypes.ERROR);
		} catch (NullPointerException e) {
			Console.println("Something wrong when spliting file contents @ loading savegame. File contents: \n\n" + saveFileContents, MessageTypes.ERROR);
		} catch (NumberFormatException e) {
			Console.println("Parsing integer value failed @ loading savegame. Not parsed properly: \n\n" + e.getMessage(), MessageTypes.ERROR);
		} catch (ArrayIndexOutOfBoundsException e) {
			Console.println("Something wrong when spliting file contents @ loading savegame. File contents: \n\n" + saveFileContents, MessageTypes.ERROR);
		}
	}
	
	/**
	 * Shows save game dialog and saves the game. DO NOT duplicate me elsewere
	 */
	public static void showSaveDialog() {
		JFileChooser saveGameChooser = new JFileChooser(LevelDirControl.getCurrentDir());
		saveGameChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		saveGameChooser.setApproveButtonText(Language.get(LanguageIDs.MainMenuSaveGame));
		saveGameChooser.setFileFilter(new SavegameExtensionFilter());
		
		if (saveGameChooser.showSaveDialog(MainWindow.getInstance()) == JFileChooser.APPROVE_OPTION) {
			File toSave = saveGameChooser.getSelectedFile();
			// Adds the extension when it is missing so the file passes the load dialog's filter.
			// For example, "game1" becomes "game1.sok".
			if (!toSave.getPath().endsWith(".sok")) toSave = new File(toSave.getPath() + ".sok");
			Saving.save(toSave.getAbsolutePath());
		}
	}
	
	/**
	 * Shows load game dialog and loads the game. DO NOT duplicate me elsewere
	 */
	public static void showLoadDialog() {
		JFileChooser loadGameChooser = new JFileChooser(LevelDirControl.getCurrentDir());
		loadGameChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		loadGameChooser.setApproveButtonText(Language.get(LanguageIDs.MainMenuLoadGame));
		loadGameChooser.setFileFilter(new SavegameExtensionFilter());
		
		if (loadGameChooser.showOpenDialog(MainWindow.getInstance()) == JFileChooser.APPROVE_OPTION) {
			Saving.load(loadGameChooser.getSelectedFile().getAbsolutePath());
		}
	}
}
