/*
 * Keeps a sorted, size-capped list of per-level results and mirrors it to highscore.txt in the
 * level directory, one tab-separated line per entry. setHighscoreFile must be called before clear,
 * loadHighscore or saveHighscore, since they use scoreFile. Loading feeds each line through
 * setEntry, so file contents get the same sorting and cap as new results. Saving rewrites the
 * whole file from toString.
 */
package sokoban.api;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class API_highscore {
	public class Entry {

		private int levelNumber;
		private String name;
		private int steps;
		private int seconds;

		public Entry(int level, String playerName, int stepCount, int time){
			levelNumber = level;
			name = playerName;
			steps = stepCount;
			seconds = time;
		}

		public int getLevelNumber() {
			return levelNumber;
		}


		public String getName() {
			return name;
		}


		public int getSteps() {
			return steps;
		}


		public int getSeconds() {
			return seconds;
		}


		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			// A zero seconds value drops the fourth column; toEntry reads the missing time back as
			// 0, so the round trip keeps the value.
			if (seconds != 0)
				sb.append(levelNumber).append("\t").append(name).append("\t").append(steps).append("\t").append(seconds);
			else
				sb.append(levelNumber).append("\t").append(name).append("\t").append(steps);
			return sb.toString();
		}
	}

	private Entry[] entries;

	private int max;

	private File scoreFile;

	// Variable, um festzustellen ob Normaler oder Testmodus
	private boolean normal;
	
	public API_highscore(){
		normal = false; 
		// max caps the list at 11 entries; setEntry trims anything beyond it.
		max = 11;
		entries = new Entry[0];
	}

	//Mutator für das setzen des Modus 
	public void setNormalModus(boolean n) {
		normal = n;
	}
	
	// Accessor für die Abfrage des derzeitigen Modus 
	public boolean getNormalActivation() {
		return normal;
	}

	public void addEntry(Entry e){

		// The array grows by one slot per add by copying, so its length always equals the number
		// of stored results.
		Entry[] temp=new Entry[entries.length+1];

		System.arraycopy(entries, 0, temp, 0, entries.length);

		temp[entries.length]=e;

		entries = new Entry[temp.length];

		System.arraycopy(temp, 0, entries, 0, temp.length);

		temp = new Entry[0];
	}

	public void removeLast(){

		Entry[] temp=new Entry[entries.length-1];

		System.arraycopy(entries, 0, temp, 0, temp.length);

		entries = new Entry[temp.length];

		System.arraycopy(temp, 0, entries, 0, temp.length);

		temp = new Entry[0];
	}

	public Entry[] getentries(){
		return entries;
	}

	/**
	 * Returns false for a null name, or when the entry left last after sorting matches the new one
	 * by toString and is dropped by the cap; otherwise returns true. An identical older entry
	 * sorted last therefore also counts as the new one.
	 */
	public boolean setEntry(int level, String name, int steps, int time) {
		if(name!=null){
			Entry temp = new Entry(level, name, steps, time);

			addEntry(temp);

			sortEntries();

			if(entries.length > max){
				if(entries[entries.length -1].toString().equals(temp.toString())){
					removeLast();
					return false;
				}
				else{
					removeLast();
					return true;
				}
			}
			else
				return true;
		}
		else
			return false;
	}

	public String getBestPlayer(){
		// Needs at least one entry; entries[0] is the head after sorting: highest level number,
		// then fewest steps, then fewest seconds.
		return entries[0].getName();
	}

	public int size(){
		return entries.length;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < entries.length; i++) {
			sb.append(entries[i].toString()).append("\n");
		}
		return sb.toString();
	}

	public void clear(){
		entries = new Entry[0];
			scoreFile.exists();
	}

	public void setHighscoreFile(File dir){
		scoreFile = new File(dir, "highscore.txt");
		try {

			if (!scoreFile.exists())
				scoreFile.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveHighscore() {
		try{
			FileWriter fw = new FileWriter(scoreFile);

			fw.write(toString());

			fw.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void loadHighscore(){
		if(scoreFile.exists()){
			FileReader fr = null;
			try{
				fr = new FileReader(scoreFile);

				BufferedReader br = new BufferedReader(fr);

				String content = br.readLine();

				while(content!=null){

					toEntry(content);

					content = br.readLine();
				}
				
				fr.close();
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(fr != null){
					try{
						fr.close();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void swap(int pos1, int pos2) {
		Entry temp;
		temp = entries[pos1];
		entries[pos1] = entries[pos2];
		entries[pos2] = temp;
	}

	/**
	 * Example: entries (level 2, 30 steps) and (level 2, 25 steps) end with 25 first, and any
	 * level 3 entry goes ahead of both.
	 */
	private void sortEntries() {
		if(entries.length>0){
			for (int i = 0; i < entries.length; i++) {
				for (int k = i; k < entries.length; k++) {
					if (entries[i].getLevelNumber() < entries[k].getLevelNumber())
						swap(i,k);
					else if (entries[i].getLevelNumber() == entries[k].getLevelNumber()){
						if (entries[i].getSteps() > entries[k].getSteps())
							swap(i,k);
						else if (entries[i].getSteps() == entries[k].getSteps()){
							if(entries[i].getSeconds() > entries[k].getSeconds())
								swap(i,k);
						}
					}
				}
			}
		}

	}

	/**
	 * Fields are taken by position, and missing trailing columns keep their defaults of 0 or an
	 * empty name. A non-numeric field throws NumberFormatException, which loadHighscore catches,
	 * ending the read at that line.
	 */
	private void toEntry(String line){
		String[] part = line.split("\t");

		int level=0;
		int steps=0;
		int time=0;
		String name="";

		for(int i=0; i<part.length; i++){
			switch(i){
			case 0:
				level=Integer.parseInt(part[i]);
				break;
			case 1:
				name=part[i];
				break;
			case 2:
				steps=Integer.parseInt(part[i]);
				break;
			case 3:
				time=Integer.parseInt(part[i]);
				break;
			default:
				break;
			}
		}
		setEntry(level,name, steps, time);
	}
}
