/*
 * Keeps highscore entries in an array that is replaced by a resized copy on every add and delete.
 * The string-array constructor splits tab-separated lines into four fields. addEntry first asks
 * isHighscore, which holds each level to ten entries and may delete the worst one, then appends
 * and bubble-sorts the whole list by the numeric ZUEGE column. Entries are located by comparing
 * their toString text, and columns are read by name through getContentFor.
 */
package priratia.highscore;

public class HighscoreList {
	
	private HighscoreEntry[] entries;

	public HighscoreList() {
		entries = new HighscoreEntry[0];
	}

	public HighscoreList(String[] firstList) {

		entries = new HighscoreEntry[firstList.length];
		
		for (int i = 0; i < firstList.length; i++) {
			// The limit of 4 keeps any further tabs inside the last field, and a line with only
			// three fields gets one empty string added below.
			String[] currentEntry = firstList[i].split("([\t])", 4);
			if (currentEntry.length < 4) {
				String[] tempString = new String[4];
				System.arraycopy(currentEntry, 0, tempString, 0, currentEntry.length);
				for (int j = currentEntry.length; j < 4; j++) {
					tempString[j] = "";
				}
				currentEntry = tempString.clone();
			}
			entries[i] = new HighscoreEntry(currentEntry[0], currentEntry[1], currentEntry[2], currentEntry[3]);
		}

	}

	/**
	 * Callers pass 0 to ask whether the list holds any entry.
	 */
	protected boolean isValidAccess(int pos) {
		
		if ((entries != null) && (entries.length > pos) 
				&& (pos >= 0) && (entries[pos] != null)) {
			return true;
		} else {
			return false;
		}
	}

	public int getSize() {
		
		if (entries == null) {
			return -1;
		} else {
			return entries.length;
		}
	}

	public boolean dropHighscoreList() {
		
		entries = new HighscoreEntry[0];
		if ((entries != null) && (entries.length == 0)) {
			return true;
		} else {
			return false;
		}
	}

	public HighscoreEntry getHighscoreEntry(int pos) {
		
		if (isValidAccess(pos) == false) {
			return null;
		} else {
			return entries[pos];
		}
	}

	public boolean deleteEntry(HighscoreEntry e) {
		
		if (entryExists(e) == false) {
			return false;
		}
		else {
			int pos = getPos(e);
			entries[pos] = null;
			resize(pos);
			return true;
		}
	}

	/**
	 * With five entries and deletedPos 2, slots 0-1 are copied as they are and slots 3-4 move to
	 * 2-3; on an empty list the negative array size throws.
	 */
	public void resize(int deletedPos) {
		
		HighscoreEntry[] result = new HighscoreEntry[getSize()-1];

		if (deletedPos > 0) {
			System.arraycopy(entries, 0, result, 0, deletedPos);
		}
		if (deletedPos != getSize() - 1) {
			System.arraycopy(entries, deletedPos + 1, result, deletedPos, getSize() - deletedPos-1);
		}
		entries = result;
	}

	public boolean entryExists(HighscoreEntry e) {

		if (getPos(e) != -1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the first index whose entry has the same toString text, or -1 for an empty list, a
	 * null argument or no match.
	 */
	public int getPos(HighscoreEntry e) {
		
		if ((isValidAccess(0)) && (e != null)) {
			int pos = 0;
			String ourEntry = e.toString();

			while ((pos < getSize()) && (!(ourEntry.equals(entries[pos].toString())))) {
				pos++;
			}

			if (pos < getSize()) {
				return pos;
			} else {
				return -1;
			}
		} else {
			return -1;
		}
	}

	/**
	 * Bubble sort that swaps only on strictly greater, so equal values keep their order. ZUEGE and
	 * ZEIT compare as integers and throw NumberFormatException on a non-numeric value such as an
	 * empty padded field; other columns compare as strings.
	 */
	public void listSort(String col) {
		
		int size = getSize();

		for (int i = size; i > 0; i--) { 
			for (int j = 1; j < i; j++) {

				if (col.equals("ZUEGE") || col.equals("ZEIT")) {
					if (Integer.parseInt(getContentFor(col, j - 1)) > Integer
							.parseInt(getContentFor(col, j))) {
						swap(j - 1, j);
					}
				} else {
					if (getContentFor(col, j - 1).compareTo(getContentFor(col, j)) > 0) {
						swap(j - 1, j);
					}
				}
			}
		}
	}

	protected void swap(int pos1, int pos2) {
		
		if ((pos1 >= 0) && (pos1 < getSize()) && (pos2 >= 0)
				&& (pos2 < getSize())) {
			HighscoreEntry temp = entries[pos2];
			entries[pos2] = entries[pos1];
			entries[pos1] = temp;
		}
	}

	/**
	 * A digits-only level is already matched by number. Any other level arrives as a substring
	 * match, so only case-insensitively equal names are packed to the front; for example, "Cave"
	 * drops "Cave 2".
	 */
	private HighscoreEntry[] selectSameLevel(String level) {
		HighscoreEntry[] found = selectAccordingToLevel("LEVEL", level);
		if (level.matches("([0-9]*?)")) {
			return found;
		}
		int count = 0;
		for (int i = 0; i < found.length; i++) {
			if (found[i].getCurrentLevel().equalsIgnoreCase(level)) {
				found[count++] = found[i];
			}
		}
		HighscoreEntry[] result = new HighscoreEntry[count];
		System.arraycopy(found, 0, result, 0, count);
		return result;
	}

	/**
	 * This may delete an entry. With exactly ten on the level, the last one in list order, which
	 * has the most steps after the ZUEGE sort, is removed when its steps are at least the new
	 * ones: 50 against 50 frees a place, 50 against 51 does not. More than ten gives false.
	 */
	public boolean isHighscore(HighscoreEntry e, String newLevel) {
		
		int size = this.selectSameLevel(newLevel).length;
		
		if (size < 10) {
			return true;
		}
		else {
			int pos = this.getPos(this.selectSameLevel(newLevel)[size-1]);
			HighscoreEntry worst = entries[pos];
			if (size == 10 && (Integer.valueOf(worst.getSteps()) >= Integer.valueOf(e.getSteps()))) {
				this.deleteEntry(worst);
				return true;
			}
		}
		return false;
	}

	public boolean addEntry(HighscoreEntry e) {
		
		if (this.isHighscore(e, e.getCurrentLevel()) == false) {
			return false;
		}

		HighscoreEntry[] newListe = new HighscoreEntry[getSize() + 1];

		System.arraycopy(entries, 0, newListe, 0, getSize());

		newListe[getSize()] = e;
		entries = newListe;

		// Re-sorting after every insert keeps the last same-level entry the one with the most
		// steps, which isHighscore relies on.
		listSort("ZUEGE");
		return true;
	}


	public boolean addEntry(String levelname, String playername, String playersteps, String playertime) {
		
		HighscoreEntry e = new HighscoreEntry(levelname, playername, playersteps, playertime);
		
		if (this.isHighscore(e, e.getCurrentLevel()) == false) {
			return false;
		}

		HighscoreEntry[] newListe = new HighscoreEntry[getSize() + 1];

		System.arraycopy(entries, 0, newListe, 0, getSize());

		newListe[getSize()] = e;
		entries = newListe;

		listSort("ZUEGE");
		return true;
	}
	
	public HighscoreEntry[] selectAccordingToLevel(String col, String str) {
		
		// With LEVEL and a digits-only str, "007" finds level "7"; otherwise "an" finds both
		// "Anna" and "Jan".
		String searchFor = str.toLowerCase();
		int size = getSize();
		int resultSize = 0;
		// Marking first lets the result array be sized exactly before copying.
		boolean[] selectThese = new boolean[getSize()];

		for (int index = 0; index < size; index++) {
			// Results keep list order.
			String value = this.getContentFor(col, index);
			
			// numeric level match, else a case-insensitive substring match on the column value
			if (col.equals("LEVEL") && str.matches("([0-9]*?)") ? value.matches("([0-9]+?)") && 
			    				(Integer.parseInt(value) == Integer.parseInt(searchFor))        :  
			    	                			value.toLowerCase().indexOf(searchFor) != -1) {
				selectThese[index] = true;
				resultSize++;
			}
		}

		HighscoreEntry[] result = new HighscoreEntry[resultSize];
		int resultPos = 0;
		
		for (int pos=0; pos < size; pos++) {
			if (selectThese[pos] == true) {
				result[resultPos++] = this.getHighscoreEntry(pos);
			}
		}
		return result;
	}
	
	/**
	 * Unknown column names also give "invalid", which makes listSort leave the order unchanged.
	 */
	public String getContentFor(String col, int index) {
		if (this.isValidAccess(index) == false) {
			return "invalid";
		} else {
			HighscoreEntry entry = this.getHighscoreEntry(index);
			if      (col.equals("LEVEL"))       {return entry.getCurrentLevel();}
			else if (col.equals("SPIELERNAME")) {return entry.getPlayerName();}
			else if (col.equals("ZEIT"))        {return entry.getTime();}
			else if (col.equals("ZUEGE"))       {return entry.getSteps();} 
			else return "invalid"; 
		}
	}
	
	@Override
	public String toString() {
		
		// Each entry is trimmed and ends with a newline.
		if (this.isValidAccess(0) == false) {
			return "";
		} else  {
			StringBuffer buffer = new StringBuffer(entries.length * 128);
			int size = this.getSize();
			for (int pos = 0; pos < size; pos++) {
				buffer.append(entries[pos].toString().trim()).append("\n");
			}
			
			return buffer.toString();
		}
	}
}
