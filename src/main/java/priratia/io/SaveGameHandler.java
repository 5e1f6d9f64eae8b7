package priratia.io;

import priratia.datastructures.HistoryStack;
import priratia.debug.Debug;
import priratia.exceptions.InvalidSaveGame;
import priratia.game.LevelManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Vector;

/**
 * Houses the methods to save and load the savefiles from the hard drive
 */
public class SaveGameHandler {
	
	/**
	 * Schreibt eine Spielstanddatei auf die Festplatte
	 * 
	 * @param f File, wo abgespeichert werden soll
	 * @param lvl Verweis auf den levelmanager, der den Levelinhalt gespeichert haelt
	 * @param stepBackwardHistory Verweis auf {@link HistoryStack} welcher den Inhalt des zuruecklaufens enthaelt
	 * @param stepForwardHistory Verweis auf {@link HistoryStack} welcher den Inhalt des vorwaertslaufens enthaelt
	 * @throws IOException wenn die Datei nicht beschreibbar ist
	 */
	public static void saveCurrentGamestate(File f, LevelManager lvl, HistoryStack stepBackwardHistory, HistoryStack stepForwardHistory) throws IOException {
		if (f == null) {
			// A null file is replaced by an empty path.
			f = new File("");
		}
		String saveFile = "";

		// Layout: two header lines, player, seconds, level counter, level dir, backward history,
		// forward history, then the checksum. parseSavegame expects at least eight lines.
		saveFile += "### SOKOBAN SAVEGAME ###\n";
		saveFile += "### DO NOT CHANGE ANY CONTENT! ###\n";
		
		saveFile += lvl.getPlayername() + "\n" ;
		saveFile +=	lvl.getSeconds() + "\n" ;
		saveFile +=	lvl.getLevelCounter() + "\n" ;
		saveFile +=	lvl.getLevelDir() + "\n" ;
		saveFile += stepBackwardHistory.toString() + "\n" ;
		saveFile += stepForwardHistory.toString() + "\n" ;
		// The checksum is String.hashCode of all the text before it, including the final newline.
		// It is appended with no newline of its own, and parseSavegame rebuilds exactly this text.
		saveFile += saveFile.hashCode();

		FileWriter fw = new FileWriter(f);

		fw.write(saveFile);
		fw.close();
	}

	/**
	 * Liest eine Spielstandsdatei und versucht, diese zu verwerten
	 * 
	 * @param f die Spielstandsdatei
	 * @return ein Vector&lt;String&gt; mit den Parametern zum wiederherstellen des Spielstandes
	 * @throws IOException
	 * @throws InvalidSaveGame wenn die Datei nicht das passende Speichermuster entspricht
	 */
	public static Vector<String> parseSavegame(File f) throws IOException, InvalidSaveGame {
		FileReader fr = new FileReader(f);
		Vector<String> savegame = new Vector<String>();

		BufferedReader b = new BufferedReader(fr);
		while (b.ready()) {
			savegame.add(b.readLine());
		}
		b.close();
		fr.close();

		// Fewer than eight lines cannot hold all the fields.
		if(savegame.size()<8){
			Debug.printDebugMessage("LevelManager.loadGamestate() - out1.", 99);
			throw new InvalidSaveGame("Komische Dateilaenge");
		}
		
		// Prüfsumme kontrollieren
		String hashCode = savegame.lastElement();
		// The checksum line is removed, so the returned vector holds the header and data lines
		// only.
		savegame.remove(savegame.size()-1);

		String origSaveGame = "";
		for (String line : savegame) {
			// Rejoining with "\n" reproduces the saved text. Because readLine also strips "\r", a
			// file converted to CRLF line endings still verifies.
			origSaveGame += line + "\n";
		}
		// The Integer is unboxed, so the values are compared. A non-numeric checksum line is
		// reported as an invalid savegame.
		try {
		if( Integer.valueOf(hashCode) != origSaveGame.hashCode()){
			Debug.printDebugMessage("LevelManager.loadGamestate() - out2.", 99);
			throw new InvalidSaveGame("Ungaeltiger Hashcode");
		}
		} catch (NumberFormatException e) {
			Debug.printDebugMessage("LevelManager.loadGamestate() - out2.", 99);
			throw new InvalidSaveGame("Ungaeltiger Hashcode");
		}
		return savegame;
	}

	
	/**
	 * Gibt eine Liste mit im savegames-ordner vorhandenen Savegames aus, noch nicht ueberprueft
	 * 
	 * @return String-Array mit Filenamen
	 */
	public static String[] getSavegameList() {
		File file = new File("./savegames/");

		FilenameFilter filter = new FilenameFilter() {
			/**
			 * file-filter for getSavegameList
			 * @see SaveGameHandler#getSavegameList() for the usage
			 */
			public boolean accept(File dir, String name) {
				// Accepts names ending in digits followed by ".sok", such as "game12.sok".
				// "game.sok" is rejected.
				return name.matches(".*\\d+\\.sok$");
			}
		};
		return file.list(filter);
	}
}
