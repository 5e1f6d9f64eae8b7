/*
 * Declares the highscore store: loading and saving to a file, adding results with duplicate and
 * capacity checks, listing, clearing, finding the best player and resetting the mark on all
 * entries.
 */
package priratia.controller.highscore;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

public interface HighscoreInterface {

	public void readHighscoreFile(File file) throws IOException;
	public void writeHighscoreFile(File file) throws IOException;
	public boolean addEntry(String playerName, int stepCount, long timeCount, int level);
	public boolean addEntry(HighscoreEntry entry);
	public LinkedList<HighscoreEntry> getEntries();
	public int getEntryCount();
	public void clear();
	public String getBestPlayerName();
	public boolean isWorthy(HighscoreEntry entry);
	public void setAllEntriesUnMarked();

 	
}
