/*
 * Holds a player's progress (name, level number, level directory and file, undo and redo
 * histories, played time) and stores it with Java object serialization. save writes this object to
 * a new file and deletes that file again if writing fails, while overwrite deletes an existing
 * file first and then calls save. load reads a file back through a stream that resolves only
 * classes accepted by isSavegameClass, then copies each field of the read object into this
 * instance.
 */
package priratia.game;

import priratia.exceptions.SavegameAlreadyExistsException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.LinkedList;

public class Savegame implements Serializable {
	/**
	 * Files written with a different value fail to load because readObject throws
	 * InvalidClassException, so this number must stay as it is for existing savegames to open.
	 */
	private static final long serialVersionUID = 5225851101354915564L;
	// Daten die gespeichert werden müssen
	private String playerName = "Player 1";					// Spielername
	private int levelNummer = 0;							// aktuelle Level-Nummer
	private File levelDir;									// aktuelles Levelverzeichnis
	private File levelFile;									// aktuelle Leveldatei
	private LinkedList<HistoryItem> history;				// Liste aller History-Items
	private LinkedList<HistoryItem> redoHistory;			// Redo-History
	private long alreadyPlayedTime = 0;						// Bereits gespielte Zeit
	
	
	// Spiel speichern
	public void save(File saveFile) throws SavegameAlreadyExistsException, IOException {
		// An existing file is never touched here, because the exception is thrown before any
		// stream is opened.
		if (saveFile.exists()) {
			throw new SavegameAlreadyExistsException();
		}
		
		// ObjectOutputStream erstellen
		FileOutputStream streamToFile = new FileOutputStream(saveFile);		
		// Stays false if the stream constructor, writeObject or close throws, and the finally
		// block then deletes the half-written file.
		boolean written = false;
		try {
			ObjectOutputStream objectStream = new ObjectOutputStream(streamToFile);
			
			// Spiel schreiben
			objectStream.writeObject(this);
			// close flushes the buffered object data to the file, and only after that is the write
			// counted as done.
			objectStream.close();
			written = true;
		} finally {
			streamToFile.close();
			if (!written) {
				saveFile.delete();
			}
		}
	}
	
	// Spielstandsdatei überschreiben
	public void overwrite(File saveFile) throws IOException {
		if (saveFile.exists()) {
			// The result of delete is not checked; if the file is still there, save throws and
			// overwrite fails with an IOException.
			saveFile.delete();
		}
		try {
			save(saveFile);
		}catch (SavegameAlreadyExistsException e) {
			System.err.println("Savegame existiert noch obwohl es gel\u221a\u2202scht wurde :(");
			throw new IOException("Savegame existiert noch: " + saveFile, e);
		}
	}
	
	// Spiel laden
	public void load(File fileName) throws IOException, ClassNotFoundException {
		if (fileName.exists()) {
			// Spielstand lesen
			FileInputStream fileStream = new FileInputStream(fileName);
			Savegame loadedGame;
			try {
				// resolveClass is called for each class description in the stream before the class
				// is loaded, and a name rejected by isSavegameClass stops the read with
				// InvalidClassException.
				ObjectInputStream objectStream = new ObjectInputStream(fileStream) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						if (!isSavegameClass(desc.getName())) {
							throw new InvalidClassException(desc.getName(), "Klasse im Spielstand nicht erlaubt");
						}
						return super.resolveClass(desc);
					}
				};
				// If the top-level object is some other allowed class, this cast throws
				// ClassCastException.
				loadedGame = (Savegame) objectStream.readObject();
				objectStream.close();
			} finally {
				fileStream.close();
			}
			
			// Spieldaten übertragen
			playerName 			 = loadedGame.getPlayerName();
			alreadyPlayedTime 	 = loadedGame.getAlreadyPlayedTime();
			history				 = loadedGame.getHistory();
			redoHistory			 = loadedGame.getRedoHistory();
			levelNummer			 = loadedGame.getLevelNummer();
			levelDir			 = loadedGame.getLevelDir();
			levelFile			 = loadedGame.getLevelFile();
		}else {
			throw new FileNotFoundException();
		}
	}

	// Klassen, die in einem Spielstand vorkommen dürfen
	private static boolean isSavegameClass(String name) {
		String element = name;
		// Array names are reduced to their element type: "[[Lpriratia.game.HistoryItem;" loses its
		// brackets and then the L and the semicolon, leaving "priratia.game.HistoryItem", which
		// passes the prefix test.
		if (name.startsWith("[")) {
			element = name.replaceFirst("^\\[+", "");
			if (element.startsWith("L") && element.endsWith(";")) {
				element = element.substring(1, element.length() - 1);
			} else {
				// A single letter left over, as in "[I" or "[[J", is a primitive element type, so
				// primitive arrays of any depth are accepted.
				return element.length() == 1;
			}
		}
		return element.startsWith("priratia.")
				|| element.startsWith("java.lang.")
				|| element.startsWith("java.util.")
				|| element.equals("java.io.File");
	}

	// getter/setter
	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public int getLevelNummer() {
		return levelNummer;
	}

	public void setLevelNummer(int levelNummer) {
		this.levelNummer = levelNummer;
	}

	public File getLevelDir() {
		return levelDir;
	}

	public void setLevelDir(File levelDir) {
		this.levelDir = levelDir;
	}

	public File getLevelFile() {
		return levelFile;
	}

	public void setLevelFile(File levelFile) {
		this.levelFile = levelFile;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller change this savegame.
	 */
	public LinkedList<HistoryItem> getHistory() {
		return history;
	}

	public void setHistory(LinkedList<HistoryItem> history) {
		this.history = history;
	}

	public LinkedList<HistoryItem> getRedoHistory() {
		return redoHistory;
	}

	public void setRedoHistory(LinkedList<HistoryItem> redoHistory) {
		this.redoHistory = redoHistory;
	}

	public long getAlreadyPlayedTime() {
		return alreadyPlayedTime;
	}

	public void setAlreadyPlayedTime(long alreadyPlayedTime) {
		this.alreadyPlayedTime = alreadyPlayedTime;
	}
}
