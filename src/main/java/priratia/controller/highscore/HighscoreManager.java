/*
 * Keeps one list of highscore entries for all levels, at most ten per level, and stores it as
 * tab-separated text. addEntry and isWorthy run the same scan: reject an equal entry, count the
 * entry's level and find that level's worst result, most steps then longest time. A new entry
 * joins while its level has fewer than ten; otherwise it replaces the worst unless it is itself
 * the worst. getEntries sorts the shared list in place, so a later write saves it in ranked order.
 */
package priratia.controller.highscore;

import priratia.controller.FileUtility;
import priratia.controller.level.LevelManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;

import org.apache.log4j.Logger;

public class HighscoreManager implements HighscoreInterface {

	private static Logger log = Logger.getLogger(LevelManager.class);

	/**
	 * Fields before the optional time: level, name and steps.
	 */
	private static final int FILE_FIELD_NUM = 3;
	private static final int HIGHSCORE_NUM = 10;

	private LinkedList<HighscoreEntry> table = null;

	public HighscoreManager() {
		table = new LinkedList<HighscoreEntry>();
	}
	
	/* (non-Javadoc)
	 * @see priratia.controller.highscore.HighscoreInterface#addEntry(java.lang.String, int, long, int)
	 */
	@Override
	public boolean addEntry(String playerName, int stepCount, long timeCount, int level) {
		HighscoreEntry newEntry = new HighscoreEntry();
		newEntry.setPlayerName(playerName);
		newEntry.setSteps(stepCount);
		newEntry.setTime(timeCount);
		newEntry.setLevel(level);
		return addEntry(newEntry);
	}
	
	/* (non-Javadoc)
	 * @see priratia.controller.highscore.HighscoreInterface#addEntry(priratia.controller.highscore.HighscoreEntry)
	 */
	@Override
	public boolean addEntry(HighscoreEntry entry) {
		// Starting from the new entry means it stays the worst unless a same-level entry has more
		// steps, or equal steps and strictly more time; a full tie keeps the new entry as worst
		// and so rejects it.
		HighscoreEntry worst = entry;
		int num = 0;
		// count entries of the same level and find the worst one (most steps, then longest time)
		for (HighscoreEntry e : table) {
			if(e.equals(entry)) { 
				return false; //already in highscore table 
			}
			if(e.getLevel() == entry.getLevel()){
				num++;
				if (worst==null || worst.getSteps() < e.getSteps()) {
					worst = e;
				} else if(worst.getSteps() == e.getSteps() && worst.getTime() < e.getTime()) {
					worst = e;
				}
			}
		}
		
		if(num<HIGHSCORE_NUM) {
			// Only the newest accepted entry stays marked.
			setAllEntriesUnMarked();
			entry.setMarked(true);
			table.add(entry);
			return true;
		} else if( !(worst.equals(entry))) {
			setAllEntriesUnMarked();
			table.remove(worst);
			entry.setMarked(true);
			table.add(entry);
			return true;
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see priratia.controller.highscore.HighscoreInterface#setAllEntriesUnMarked()
	 */
	@Override
	public void setAllEntriesUnMarked() {
		for (HighscoreEntry e : table) {
			e.setMarked(false);
		}
	}
	
	/* (non-Javadoc)
	 * @see priratia.controller.highscore.HighscoreInterface#isWorthy(priratia.controller.highscore.HighscoreEntry)
	 */
	@Override
	public boolean isWorthy(HighscoreEntry entry) {
		HighscoreEntry worst = entry;
		int num = 0;
		for (HighscoreEntry e : table) {
			if(e.equals(entry)) { 
				return false; //already in highscore table 
			}
			if(e.getLevel() == entry.getLevel()){
				num++;
				if (worst==null || worst.getSteps() < e.getSteps()) {
					worst = e;
				} else if(worst.getSteps() == e.getSteps() && worst.getTime() < e.getTime()) {
					worst = e;
				}
			}
		}
		
		// Same test as addEntry but without changing the table or the marks.
		if(num>=HIGHSCORE_NUM && worst.equals(entry)) {
				return false;
		}
		return true;
	}
	
	/* (non-Javadoc)
	 * @see priratia.controller.highscore.HighscoreInterface#getEntries()
	 */
	@Override
	public LinkedList<HighscoreEntry> getEntries() {
		// Sorts the stored list itself, then returns a new list holding the same entry objects, so
		// changes to entries show in the table but changes to the list do not.
		Collections.sort(table);
		LinkedList<HighscoreEntry> result = new LinkedList<HighscoreEntry>();
		for(HighscoreEntry e: table) {
			result.add(e);
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see priratia.controller.highscore.HighscoreInterface#getEntryCount()
	 */
	@Override
	public int getEntryCount() {
		return table.size();
	}

	/* (non-Javadoc)
	 * @see priratia.controller.highscore.HighscoreInterface#readHighscoreFile(java.io.File)
	 */
	@Override
	public void readHighscoreFile(File file) throws IOException {
		String content = "";
		try {
			content = FileUtility.readFile(file);
		} catch (FileNotFoundException e) {
			//first start
			content = "";
		}
		
		// Reset only after the read returns: a missing file yields an empty table, while other
		// IOExceptions leave the old table in place.
		table = new LinkedList<HighscoreEntry>();
		if ("".equals(content)) {
			return;
		}
		String[] lines = content.split("\n");
		for (String line : lines) {
			HighscoreEntry e = new HighscoreEntry();
			String[] parts = line.split("\t");
			try {
				e.setLevel(Integer.valueOf(parts[0]));
				e.setPlayerName(parts[1]);
				e.setSteps(Long.valueOf(parts[2]));
				// A line without a fourth field gets time -1, which writeHighscoreFile omits
				// again; fields after the fourth are ignored.
				if (parts.length > FILE_FIELD_NUM) {
					e.setTime(Long.valueOf(parts[3]));
				} else {
					e.setTime(-1);
				}
				table.add(e);
			} catch (IndexOutOfBoundsException error) {
				log.error("Error reading highscore file " + file + " on line: " + line);
			} catch (NumberFormatException error) {
				log.error("Error reading highscore file " + file + " on line: " + line);
			}
		}
		
	}

	/* (non-Javadoc)
	 * @see priratia.controller.highscore.HighscoreInterface#writeHighscoreFile(java.io.File)
	 */
	@Override
	public void writeHighscoreFile(File file) throws IOException {
		StringBuffer content = new StringBuffer();
		for (HighscoreEntry e : table) {
			content.append(e.getLevel());
			content.append("\t");
			content.append(e.getPlayerName());
			content.append("\t");
			content.append(e.getSteps());
			// Written in the list's current order; the mark is not saved.
			if(e.getTime()!=-1) {
				content.append("\t");
				content.append(e.getTime());
			}
			content.append("\n");
		}

		FileUtility.writeFile(file, content.toString());
	}

	/* (non-Javadoc)
	 * @see priratia.controller.highscore.HighscoreInterface#clear()
	 */
	@Override
	public void clear() {
		table.clear();
	}

	/* (non-Javadoc)
	 * @see priratia.controller.highscore.HighscoreInterface#getBestPlayerName()
	 */
	@Override
	public String getBestPlayerName() {
		// Sentinel with maximal steps and an empty name, so an empty table returns an empty
		// string.
		HighscoreEntry best = new HighscoreEntry();
		best.setSteps(Long.MAX_VALUE);
		best.setPlayerName("");
		for (HighscoreEntry e : table) {
			if (e.getSteps() < best.getSteps()) {
				best = e;
			} else if (e.getSteps() == best.getSteps()) {
				// Equal steps across levels go to the entry that compares greater: higher level,
				// then less time, then later name.
				if (e.compareTo(best) > 0) {
					best = e;
				}
			}
		}
		return best.getPlayerName();
	}

}
