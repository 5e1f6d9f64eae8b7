package priratia.game;

import priratia.GameConfig;
import priratia.datastructures.HighScoreDataSet;
import priratia.debug.Debug;
import priratia.exceptions.IncorrectHighScoreDataException;
import priratia.io.HighscoreIO;
import priratia.io.NetworkIO;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Beschreibung: Highscore-Klasse, die die Dateneinträge verwaltet
 * 
 */
public class HighscoreManager {

	// Dateiname (Java-Code)
	private String highscoreFileName = "";

	// Highscore-Liste mit aktuellen Einträgen (wird verwaltet)
	private ArrayList<HighScoreDataSet> activeHighscoreList;
	/**
	 * activeHighscoreList always refers to one of these two lists; insert() compares references to
	 * decide where a score goes.
	 */
	private ArrayList<HighScoreDataSet> remoteHighscoreList;
	private ArrayList<HighScoreDataSet> localHighscoreList;

	// *** Konstruktor ********************************************************
	public HighscoreManager() {
		// The default save file is used when no name is given.
		this("./save/highscore.txt");
	}

	/**
	 * Sicher gegen void Dateiname in der Konfiguration
	 * 
	 * @param highscoreFile
	 *            relativer Dateiname der Highscore-Liste
	 */
	public HighscoreManager(String highscoreFile) {
		// On null the file name stays empty and no list is loaded.
		if (highscoreFile == null || highscoreFile.isEmpty()) {
			activeHighscoreList = localHighscoreList = new ArrayList<HighScoreDataSet>();
			return;
		}

		highscoreFileName = highscoreFile;

		// Wir laden die Highscoretabelle aus der übergebenen Datei
		// Jedes Mal beim Konstruktor neu
		activeHighscoreList = localHighscoreList = HighscoreIO
				.loadHighscore(highscoreFile);

		Debug.printDebugMessage("HighscoreManager loaded " + highscoreFile
				+ " with " + activeHighscoreList.size() + " entries.",
				25);
	}

	/**
	 * Speichern auf HDD
	 * 
	 * @return
	 */
	public boolean saveToFile() {
		return HighscoreIO.saveToFile(highscoreFileName, this);
	}

	/**
	 * Bester Spieler über alle Level
	 * 
	 * @return
	 */
	public String getBestPlayerName() {
		if (activeHighscoreList.size() == 0)
			return "";

		// Looks for the fewest steps over all levels. On a tie the earlier entry wins, because the
		// comparison is strict.
		HighScoreDataSet bestPlayer = activeHighscoreList.get(0);
		for (int i = 1; i < activeHighscoreList.size(); i++) {
			if (activeHighscoreList.get(i).getStepCount() < bestPlayer
					.getStepCount()) {
				bestPlayer = activeHighscoreList.get(i);
			}
		}
		return bestPlayer.getPlayerName();
	}

	/**
	 * Hol die Anzahl der Einträge in der Highscoreliste
	 * 
	 * @return Anzahl der Einträge
	 */
	public int getTotalNumberOfScores() {
		return activeHighscoreList.size();
	}

	/**
	 * Ermittle die Anzahl der Einträge für ein Level
	 * 
	 * @param lvl
	 *            Level-Index
	 * @return Anzahl der Einträge
	 */
	private int getScoreCountPerLevel(int lvl) {
		int Result = 0;

		for (int i = 0; i < activeHighscoreList.size(); i++)
			if (activeHighscoreList.get(i).getLevelId() == lvl)
				Result++;

		return Result;
	}

	/**
	 * für ein gegebenes Level finde den mit den meisten Schritten
	 * 
	 * @param lvl
	 *            Level-ID
	 * @return der HighscoreEntry mit den meisten Schritten
	 */
	private HighScoreDataSet getLowestLevelScore(int lvl) {

		// Immer von hinten durchsuchen (nehmen wir an hat mehr Steps)
		for (int i = activeHighscoreList.size() - 1; i >= 0; i--)
			if (activeHighscoreList.get(i).getLevelId() == lvl)
				return activeHighscoreList.get(i);

		// Returns null only when the level has no entries.
		return null;
	}

	/**
	 * Fügt einen Eintrag hinzu
	 * 
	 * @param lvl
	 * @param playerName
	 * @param steps
	 * @param time
	 */
	public boolean insert(int lvl, String playerName, int steps, int time)
			throws IncorrectHighScoreDataException {

		Debug.printDebugMessage("HighscoreManager.insert() called",
				99);

		// Fangen wir mit einfachen tests an
		if (playerName == null || playerName.isEmpty())
			throw new IncorrectHighScoreDataException(
					GameConfig.language.getString("PlayerNameNull"));

		// Bei aktiver Remote-Liste geht der Eintrag direkt ans Netz
		if (activeHighscoreList == remoteHighscoreList) {
			// The score goes only to the network. No duplicate check or 10-entry limit runs, and
			// the result is always true.
			NetworkIO.insertNetworkScore(lvl, playerName, steps, time);
			return true;
		}

		boolean success = false;

		try {
			// If the constructor rejects the data, the catch below turns that into a false result.
			// A missing name throws to the caller instead.
			HighScoreDataSet data = new HighScoreDataSet(lvl, playerName,
					steps, time);
			// An entry whose text already appears in the list output counts as a duplicate and is
			// not added.
			if (toString().indexOf(data.toString()) >= 0)
				return false; // nix machen

			// The sort that follows keeps the list in the order getLowestLevelScore relies on when
			// it takes the last match.
			success = insertIfEntryIsGoodEnough(data);

			// sortier die Liste nach Level und anzahl der Steps
			Collections.sort(activeHighscoreList);

			Debug.printDebugMessage(
					"HighscoreManager.insert() finished: "
							+ activeHighscoreList.size(),
					99);
		} catch (IncorrectHighScoreDataException e) {
			Debug.printDebugMessage(e.getMessage(), 99);
		}
		return success;
	}

	/**
	 * wenn noch keine Daten drin stehen, dann einfach so einfügen wenn ein
	 * Eintrag für dieses Level noch nicht voll ist (<10) dann füge den Neuen
	 * einfach ein wenn noch keine Einträge für dieses Level vorliegen hänge neu
	 * an wenn alle 10 schon eingefügt sind, dann suche nach dem mit den meist
	 * Schritten und tausche ihn gegen Neuen wenn ich mit dem höchsten Eintrag
	 * verglichen gewinne
	 * 
	 * @param data
	 * @return
	 */
	private boolean insertIfEntryIsGoodEnough(HighScoreDataSet data) {
		// Each level keeps at most 10 entries. Until a level has 10, every new score is added.
		if (activeHighscoreList.size() == 0
				|| getScoreCountPerLevel(data.getLevelId()) < 10) {
			activeHighscoreList.add(data);
			return true;
		}
		HighScoreDataSet lowest = getLowestLevelScore(data.getLevelId());

		// Kann theoretisch niemals passieren, aber dann check ich nicht was
		// falsch ist
		if (lowest == null) {
			activeHighscoreList.add(data);
			return true;
		}

		// Example: a level is full and its last entry has 120 steps. A new score of 95 replaces
		// it, while 120 or more is rejected.
		if (data.getStepCount() < lowest.getStepCount()) {
			// Replacing in place keeps the level at 10 entries.
			activeHighscoreList.set(activeHighscoreList.indexOf(lowest), data);
			return true;
		}
		return false;
	}

	/**
	 * Liste ausgeben
	 * 
	 * @return String mit mehrzeiliger Highscore-Ausgabe
	 */
	@Override
	public String toString() {
		if (activeHighscoreList.size() == 0)
			return "";

		// Rufe für jeden Eintrag deren toString() auf.
		StringBuffer result = new StringBuffer();

		// Entries are joined without any extra separator. insert() searches this text for
		// duplicates.
		for (HighScoreDataSet listEntry : activeHighscoreList)
			result.append(listEntry.toString());

		return result.toString();
	}

	/**
	 * Einträge eines Levels ausgeben
	 * 
	 * @param lvl
	 * @return
	 */
	public String getLevelScores(int lvl) {
		// Level ids below 1 give an empty result.
		if (activeHighscoreList.size() == 0 || lvl < 1)
			return "";

		// Rufe für jeden Eintrag des Levels deren toString() auf.
		StringBuffer Result = new StringBuffer();

		for (int i = 0; i < activeHighscoreList.size(); i++)
			if (activeHighscoreList.get(i).getLevelId() == lvl)
				Result.append(activeHighscoreList.get(i).toString());

		return Result.toString();
	}

	/**
	 * Liste löschen, damit man wieder anfängt
	 */
	public void clearHighscoreList() {
		// A new list is created, so code holding the old list keeps its entries. Any remote list
		// is no longer active after this, and new scores go to the local list.
		localHighscoreList = new ArrayList<HighScoreDataSet>();
		activeHighscoreList = localHighscoreList;
	}

	/**
	 * Liste aller Levels, in denen bereits Einträge stehen
	 */
	public ArrayList<String> listOfSolvedLevels() {
		ArrayList<String> result = new ArrayList<String>();

		if (activeHighscoreList.size() == 0)
			return result;

		// Each level appears once, in the order it is first found.
		for (int i = 0; i < activeHighscoreList.size(); i++)
			if (!result.contains(String.valueOf(activeHighscoreList.get(i)
					.getLevelId())))
				result.add(String.valueOf(activeHighscoreList.get(i)
						.getLevelId()));

		return result;
	}

	/**
	 * If enabling fails, the method returns false and the active list stays as it was. Disabling
	 * drops the remote list and goes back to the local one.
	 */
	public boolean enableRemoteHighscoreList(boolean enable) {
		if (enable) {

			try {
				String[] rawList = NetworkIO.fetchNetworkHighscoreFile();
				activeHighscoreList = remoteHighscoreList = HighscoreIO
						.loadHighscoreFromStringArr(rawList);
				Debug.printDebugMessage(
						"HighscoreManager.enableRemoteHighscoreList(): We got "
								+ activeHighscoreList.size() + " entires now.",
						99);
				return true;
			} catch (Exception e) {
				Debug.printDebugMessage("Exception in RemoteFilelist:"
						+ e.getMessage(), 25);
			}
			return false;
		} else {
			remoteHighscoreList = null;
			activeHighscoreList = localHighscoreList;
		}
		return true;
	}

}
