package priratia.test;

import java.io.File;

/**
 * Das ist das Test Interface</br>
 * </br>
 * Die Klasse SokobanTestAdapter implementiert das Interface und verbindet die
 * Testfälle mit der Implementation.
 */
public interface SokobanTest {

	/**
	 * Lädt das Level aus der File, auch Direktauswahl (kein dateiauswahlfenster)
	 * 
	 * @param lvl Enthält die .sok File die geladen wird
	 * @throws Exception ( Wenn dir im File enthaltene Text kein level enthält)
	 *         (wenn File nicht mehr exisitert)
	 */
	public void loadLevel(File lvl) throws Exception;

	/**
	 * Gibt aktuelles Level als String zurueck.
	 * 
	 * @return Spieldaten als String
	 */
	public String currentLevelToString();

	/**
	 * Gibt den Status des Levels zurueck. War es bisher nicht geloadet, wird
	 * dieser Fehler gemeldet.
	 * 
	 * @return Wahrheitswert des Levelstatus
	 */
	public boolean isSolved();

	/**
	 * Liefert die Breite des aktuellen Levels zurueck. Falls die Breite nicht
	 * eindeutig ist, wird die Breite 0 bis width zurueckgeliefert
	 * 
	 * @return Leveldaten
	 * @see #getLevelHeight()
	 */
	public int getLevelWidth();

	/**
	 * Liefert die Höhe des aktuellen Levels zurueck. Falls die Breite nicht
	 * eindeutig ist, wird die Breite 0 bis height zurueckgeliefert
	 * 
	 * @return Leveldaten
	 * @see #getLevelWidth()
	 */
	public int getLevelHeight();

	/**
	 * Liefert die Menge der Waende in dem aktuellen Level zurueck.
	 * 
	 * @return Leveldaten
	 */
	public int getWallCount();

	/**
	 * Liefert die Menge der Kisten in dem aktuellen Level zurueck.
	 * 
	 * @return Leveldaten
	 */
	public int getCrateCount();

	/**
	 * Liefert die Menge der Ziele in dem aktuellen Level zurueck.
	 * 
	 * @return Leveldaten
	 */
	public int getGoalCount();

	/**
	 * Bewegt den Sokoban Spieler.
	 * 
	 * @param direction Richtung ('u', 'd', 'l', 'r') in die Bewegt werden soll
	 */
	public void moveWorker(final char direction);

	/**
	 * Liefert die Kiste an der X Koordinate und der Y Koordinate
	 * 
	 * @return boolean ob Kiste ja oder nein
	 * @see #isWallAt(int, int)
	 */
	public boolean isCrateAt(int x, int y);

	/**
	 * Liefert die Wand an der X Koordinate und der Y Koordinate
	 * 
	 * @return boolean ob Wand ja oder nein
	 * @see #isCrateAt(int, int)
	 */
	public boolean isWallAt(int x, int y);

	/**
	 * Returns whether a goal lies at column x, row y, using the same coordinates as isCrateAt and
	 * isWallAt. The adapter gives false when no level is loaded or the cell holds no object. A
	 * crate standing on a goal counts as long as its object reports isTarget().
	 */
	public boolean isGoalAt(int x, int y);

	/**
	 * Setzt das Level Verzeichniss, von dem Leveldateien geladen werden.
	 * 
	 * @param levelDir Ordner mit Sokoban Dateien (*.sok)
	 */
	public void setLevelDir(File levelDir);

	/**
	 * Startet das naechste Level im gesetzen Leverl-Verzeichnis. 1. Level waere
	 * NAME_1.sok, 2. -> NAME_1.sok -> NAME_2.sok, usw
	 * 
	 * @throws Exception ( Wenn dir im File enthaltene Text kein level enthält)
	 *         (wenn File nicht mehr exisitert)
	 */
	public void startNextLevel() throws Exception;

	/**
	 * Liefer die Anzahl der Spielzuege, die dieses Level benötigte/benoetigt.
	 * 
	 * @return Int Anzahl der Spielzuege
	 */
	public int getStepsInCurrentLevel();

	/**
	 * Schreibt das Highscore Bestenlisten-File.
	 */
	public void writeHighScoreFile();

	/**
	 * Setzt den Spielernamen fuer den aktuellen Spielstand
	 * 
	 * @param name Name des Spielers
	 */
	public void setPlayerName(String name);

	/**
	 * Liefert X Koordinate des Spielers
	 * 
	 * @return int X Koordinate
	 * @see #getWorkerPositionY()
	 */
	public int getWorkerPositionX();

	/**
	 * Liefert Y Koordinate des Spielers
	 * 
	 * @return int Y Koordinate
	 * @see #getWorkerPositionX()
	 */
	public int getWorkerPositionY();

	/**
	 * Liefert true, wenn sich Kiste schieben laesst.
	 * 
	 * und wenn Kiste, Wand oder Spieler sich an den von 'x' und 'y' angegebenen
	 * Koordinaten befindet, null oder anderes
	 * 
	 * @param x X Koordinate
	 * @param y Y Koordinate
	 * @param direction
	 * 
	 * @return true, wenn Kiste geschoben werden kann, sonst false
	 */
	public boolean canMoveCrate(int x, int y, char direction);

	/**
	 * Liefert zurueck, wenn es Deadlock ist.
	 * 
	 * Fehler, wenn nicht geloadet wurde.
	 * 
	 * @return Zurueckgegebener Wahrheitswert
	 */
	public boolean isDeadlock();

	/**
	 * Liefert den am besten bewerteten Spielernamen des aktuell gewaehlten
	 * Level-Verzeichnis stehen (-> setLevelDir)
	 * 
	 * @return Bester Spieername
	 * @see #setLevelDir(File)
	 */
	public String getBestPlayerName();

	/**
	 * Loescht gesamte Highscores
	 */
	public void clearHighscoreList();

	/**
	 * Fuegt einen Neuen Highscore Eintrag hinzu, wenn durch Bewegungen auf ein
	 * der Zustand des "Levels" gesetzt wird und dieses gelöst wurde (->
	 * isSolved)
	 * 
	 * @param playerName
	 * @param steps Anzahl an Schritten
	 * @param time Zeit
	 * @param level Level
	 * @return boolean true erfolg, false Eintrag nicht gemacht
	 */
	public boolean createHighscoreEntry(String playerName, int steps, int time, int level);

	/**
	 * Liefert Anzahl der erstellten Highscore aller Level
	 * 
	 * @return Anzahl
	 */
	public int getHighscoreCount();

	/**
	 * Macht Aktion rueckgaengig
	 * 
	 * @throws Exception
	 */
	public void undoLastMove() throws Exception;

	/**
	 * Wiederholt eine rueckgaengig gemachte Aktion.
	 * 
	 * @throws Exception
	 */
	public void redoLastUndoneMove() throws Exception;

	/**
	 * Speichert den Spielstand in ein File
	 * 
	 * @param f File, in dem der Spielstand gespeichert werden soll
	 */
	public void saveGame(File f);

	/**
	 * Loadet den Spielstand aus der File
	 * 
	 * @param f Spielstand File
	 */
	public void loadGame(File f);

	/**
	 * Folge von Bewegungen des Spielers: auf 'u', ab 'd', links 'l',
	 * rechts 'r'
	 * 
	 * @param sequence Bewegungen
	 */
	public void moveWorkerSequence(String sequence);

	/**
	 * Überprueft, ob das Spielfeld eine Wand rund herum hat.
	 * 
	 * @return true bzw false das entsprechende Level ueberprueft
	 */
	public boolean checkWallBounding();

	/**
	 * Loest das Sokoban Level in angegebener Zeit, wenn möglich!
	 * 
	 * @param timeout ((Zeit in Millisekunden))
	 * @return Moves der Spieler um level zu loesen
	 */
	public String solveLevel(int timeout);
}
