package sokoban;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class Highscore {

	private ArrayList<HighscoreEntry> scoreBoard = new ArrayList<HighscoreEntry>();
	private File scoreFile;
	private boolean loading = false;
	final int maxEntriesPerLevel = 10;
	
	/**
	 * Erzeugt eine Highscore Liste und wenn vorhanden werden die einträge in der
	 * highscore.txt eingelesen
	 * 
	 * @param levelDirecotory Dateipfad für die highscore datei
	 */
	public Highscore(String levelDirecotory) {
		File levelDir = new File(levelDirecotory);
		// The file path is set even when the directory is missing, so later reads and writes still
		// target it and only print an error.
		scoreFile = new File(levelDirecotory + File.separator + "highscore.txt");
		// A missing directory leaves the board empty and creates no file.
		if (levelDir.exists()) {
			if(scoreFile.exists()){
				readHighscoreFile();
			}else{
				try {
					scoreFile.createNewFile();
				} catch (IOException e) {
					System.err.println("highscore Datei konnte nicht erzeugt werden");
				}
			}
		}else{
			System.err.println("Datei nicht gefunden!");
		}
	}
	
	/**
	 * Gibt den Namen des besten Spielers zurück
	 * 
	 * @return String des Spielnamens
	 */
	public String getBestPlayerName(){
		// Starting at Integer.MAX_VALUE makes any real step count win. On an empty board the name
		// stays null. Ties keep the first entry in list order.
		int smallestSteps = Integer.MAX_VALUE;
		String playerName = null;
		for(HighscoreEntry entry: scoreBoard){
			if(smallestSteps >entry.getSteps()){
				smallestSteps = entry.getSteps();
				playerName = entry.getName();
			}
		}
		return playerName;
	}
	
	/**
	 * Läd die Datei .../levelFolder/highscore.txt neu ein
	 */
	public void readHighscoreFile() {
	    BufferedReader br = null;
	    String zeile;
	    this.scoreBoard.clear();
	    loading = true;
	 
	    try {
	        br = new BufferedReader(new FileReader(scoreFile));
	        while ((zeile = br.readLine()) != null) {
				// A line reads level, name, steps and, optionally, time. "3\tBob\t40\t120\t"
				// splits to four fields, because split drops the trailing empty field.
				String[] entry = zeile.split("\t");
				int time = -1;
				if(entry.length >= 4)
					time = Integer.parseInt(entry[3]);
				createEntry(entry[1], Integer.parseInt(entry[0]),
						Integer.parseInt(entry[2]), time);
			}
	    } catch (IOException e) {
	    	System.err.println(e);
	    } catch (ArrayIndexOutOfBoundsException e) {
	        // Reading stops at the first line with fewer than three fields. Entries read before it
	        // are kept.
	        System.err.println("Fehlerhaften eintrag gefunden");
	    } catch (NumberFormatException e) {
	        System.err.println("Fehlerhaften eintrag gefunden");
	    } finally {
	        loading = false;
	        try {
	            if (br != null)
	                br.close();
	        } catch (IOException e) {}
	    }
	 
	}
	
	/** 
	 * Entfert alle Daten der Highscore Datei
	 */
	private void clearScoreFile() {
	    FileWriter fw = null;
		
	    try {
	        // Opening without append empties the file to zero length.
	        fw = new FileWriter(scoreFile);
	    } catch (IOException e) {
	        System.err.println("Konnte Highscore Datei nicht schreiben");
	    } finally {
	        try {
	            if (fw != null)
	                fw.close();
	        } catch (IOException e) {}
	    }
	}
	
	/**
	 * Entfernt alle Einträge aus der Highscore liste
	 */
	public void clearAllHighscore(){
		// The file is emptied before the list, so a failed truncation still clears the in-memory
		// board.
		clearScoreFile();
		this.scoreBoard.clear();
	}
	
	/**
	 * Schreibt die Highscore in die Datei .../levelFolder/highscore.txt
	 */
	public void writeHighscoreFile() {
		StringBuffer stringToWrite = new StringBuffer();
		HighscoreEntry entry;
		Iterator<HighscoreEntry> it = this.scoreBoard.iterator();
		while(it.hasNext()){
			entry = it.next();
			stringToWrite.append(entry.getLevel()).append("\t");
			stringToWrite.append(entry.getName()).append("\t");
			stringToWrite.append(entry.getSteps());
			// Time -1 means no time limit, and its column is left out so the reader falls back to
			// -1.
			if(entry.getTime() != -1) // Wenn Zeitlimit vorhanden ist
			stringToWrite.append("\t").append(entry.getTime()).append("\t");
			stringToWrite.append("\n");
		}
		BufferedWriter br = null;
		
	    try {
	        br = new BufferedWriter(new FileWriter(scoreFile));
	        br.write(stringToWrite.toString());
	    } catch (IOException e) {
	        System.err.println("Konnte Highscore Datei nicht schreiben");
	    } finally {
	        try {
	            if (br != null)
	                br.close();
	        } catch (IOException ignore) {}
	    }
	}
	
	/**
	 * Erzeugt einen neuen Eintrag in der Highscore Liste
	 * 
	 * @param name
	 * @param level
	 * @param steps
	 * @param time
	 * @return true wenn der Eintrag in die Liste aufgenommen wurde
	 */
	public boolean createEntry(String name, int level, int steps, int time){
		HighscoreEntry newEntry = new HighscoreEntry(level,name, steps, time);
		HighscoreEntry entry;
		HighscoreEntry badestEntry = null;
		Iterator<HighscoreEntry> it = this.scoreBoard.iterator();
		int countLevelEntries =0;		
		while(it.hasNext()){
			entry = it.next();
			if(entry.getLevel() == level){
				// The list is kept sorted, so the last match for this level is its worst entry.
				badestEntry = entry;
				countLevelEntries++;
			}
		}
		if(countLevelEntries >= maxEntriesPerLevel){
			int compare = newEntry.compareTo(badestEntry); // Neuer Eintrag besser als der schlechteste?
			// An entry that ties the worst one is rejected.
			if(compare < 0){ // ist besser
				this.scoreBoard.remove(badestEntry); // entferne schlechtesten eintrag
				this.scoreBoard.add(newEntry); // aktuellen eintrag hinzufügen
			}
		}else{
			this.scoreBoard.add(newEntry);
		}
		Collections.sort(this.scoreBoard); // sorege für die richtige reihenfolge
		// contains relies on equals, which HighscoreEntry does not override, so this checks for
		// this exact new object.
		if(this.scoreBoard.contains(newEntry)){
			if(!loading)
				writeHighscoreFile();
			return true;
		}
		else 
			return false;
	}
	
	/**
	 * Nimmt die Daten aus der Highscore liste und gibt sie in ein 2D Array zurück
	 * um diese weiter verarbeiten zu können (z.B. über <JTable>)
	 * 
	 * @return String[][] Daten aus der Liste
	 */
	public String[][] getHighscoreTableData(boolean showComplete, int level){
		int dataPosition = 0;
		String[][] data;
		if(showComplete)
			data = new String[this.scoreBoard.size()][4];
		else
			data = new String[this.maxEntriesPerLevel][4];
		for(int i=0; i < this.scoreBoard.size();i++){
			HighscoreEntry entry = this.scoreBoard.get(i);
			if(showComplete || entry.getLevel() == level){
				data[dataPosition][0] = Integer.toString(entry.getLevel());
				data[dataPosition][1] = entry.getName();
				data[dataPosition][2] = Integer.toString(entry.getSteps());
				data[dataPosition][3] = Integer.toString(entry.getTime());
				dataPosition++;
			}
		}
		return data;
	}
	
	/**
	 * Tranformiert die Daten der Highscore liste in einen String.
	 * 
	 * @return String mit Daten aus der Liste
	 */
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		for(int i=0;i < this.scoreBoard.size();i++){
			sb.append(this.scoreBoard.get(i)).append("\n");
		}
		return sb.toString();
	}
	
	public int getScoreboardCount(){
		return this.scoreBoard.size();
	}
	
	
}
