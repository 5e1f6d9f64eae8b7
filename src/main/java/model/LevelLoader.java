package model;

import exceptions.InternalFailureException;
import exceptions.NoNextLevelExistsException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/************************************************
 * Der LevelLader is für das Auslesen von Level zuständig.
 * Es kann das aktuell geladene Level, mitsamt dem Levelordner verwaltet werden.
 * Die Levels werden in einer Liste gespeichert. ist ein nächstes Level vor handen, wird 
 * dieses als File zurückgegeben.
 ************************************************/
public class LevelLoader {
	/** Hier liegen die Levels */
	private File m_levelDirectory = new File("levels");
	/** Der Name des aktuell geladenen Levels */
	private String m_currentLevel = "level_00.txt";
	/** die Liste der Levels */
	private Vector<String> m_levelList = new Vector<String>();
	private Map<String, String> m_levelMap = new HashMap<String, String>();

	public Vector<String> getLevelList() {
		return m_levelList;
	}

	/**
	 * One-based position of the current level in the sorted list; returns 0 when the current name
	 * is not in the list.
	 */
	public int getLevelNumber() {
		return m_levelList.indexOf(m_currentLevel) + 1;
	}

	/** Getter für den Namen des aktuellen Levels */
	public String getCurrentLevel() {
		return m_currentLevel;
	}

	/** Setter für das neue Level. */
	public void setCurrentLevel(String level) {
		m_currentLevel = level;
	}

	public String getLevelName(String file) {
		return m_levelMap.get(file);
	}

	/** Getter für den Level-Ordner */
	public File getLevelDirectory() {
		return m_levelDirectory;
	}

	/** Setter für den Level-Ordner. Die Liste der Levels wird neu gelesen */
	public void setLevelDirectory(File levelDirectory) {
		m_levelDirectory = levelDirectory;
		m_currentLevel = "level_00.txt";
		m_levelList.clear();
		m_levelMap.clear();
		readLevels();
	}

	/**
	 * Der Konstruktor setzt den Level-Ordner-Default-Wert und liest die vorhandenen Level
	 */
	public LevelLoader() {
		// readLevels runs twice here; the second pass adds nothing because add skips names already
		// in the list.
		setLevelDirectory(new File("levels"));
		readLevels();
	}

	/**
	 * Liest alle Level im Level-Ordner
	 */
	private void readLevels() {
		// list() yields null when the path is no directory or cannot be read; the level list then
		// stays empty.
		String[] childs = m_levelDirectory.list();

		if (childs == null) {
			return;
		}

		// Plain string order decides the level sequence, so numbers need equal width: level_02.txt
		// sorts before level_10.txt.
		Arrays.sort(childs);

		for (String level : childs) {
			add(level);
		}
	}

	/**
	 * Fügt ein Level zur Liste hinzu
	 * 
	 * @param level
	 */
	private void add(String level) {
		// Only names containing "level" and ending in ".txt" are kept; duplicates are ignored. The
		// display name drops the last four characters, e.g. "level_03.txt" becomes "level_03".
		String levelName = new String(level);

		if (m_levelList.contains(level)) {
			return;
		}

		if (level.contains("level") && level.endsWith(".txt")) {
			levelName = level.substring(0, level.length() - 4);
			m_levelMap.put(level, levelName);
			m_levelList.add(level);
		}
	}

	/**
	 * Gibt die Datei des Levels zurück, das auf das aktuelle Level folgt.
	 * 
	 * @throws NoNextLevelExistsException
	 */
	public File nextLevel() throws NoNextLevelExistsException {
		// If the current name is not listed, indexOf gives -1, so index 0 returns the first level;
		// this is how the first level is found at start-up. Past the last entry Vector.get throws
		// ArrayIndexOutOfBoundsException.
		try {
			return new File(m_levelDirectory.getPath(),
					m_levelList.get(m_levelList.indexOf(m_currentLevel) + 1));
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new NoNextLevelExistsException();
		}
	}

	/**
	 * Diese Methode liest das Level. Hierbei wird ein Level-String eingelesen, und an
	 * den LevelParser übergeben. Dieser gibt das fertige Board zurück.
	 * 
	 * @param fileName
	 * @return
	 */
	public Board loadLevel(File fileName) {
		Board board = null;

		try {
			BufferedReader fileIn = new BufferedReader(new FileReader(fileName.getPath()));
			StringBuffer levelString = new StringBuffer();

			// Lese aus dem Level alles aus und schreibe es in sin neues String-Array.
			while (fileIn.ready()) {
				// Every line gets a trailing '\n' because the parser only commits a row on a
				// newline.
				levelString.append(fileIn.readLine() + '\n');
			}
			// Den Stream wieder schließen.
			fileIn.close();
			// Hier wird der LevelParser erstellt und es wird egegben, was er parsen bzw
			// decodieren soll.
			// Der LevelParset parset den String und gibt ein fertiges Board zureuck.
			board = new LevelParser().parseLevel(levelString.toString());
			// Set only after parsing succeeded, so a failed parse keeps the previous current
			// level.
			m_currentLevel = fileName.getName();
			return board;
		} catch (FileNotFoundException e) {
			throw new InternalFailureException("Datei konnte nicht gefunden werden!", e);
		} catch (IOException e) {
			/* Bei einem Lesefehler wird null zurückgegeben. */
		}
		return board;
	}
}
