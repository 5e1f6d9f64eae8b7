package game.highscore;

import game.board.Level;
import game.score.ScoreFrame;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.JTextArea;

/**
 * Class to represent the high score data.
 * 
 */
public class Highscore implements Comparator<HighScoreEntry>{
	private File highscoreFile;
	/**
	 * compare never returns 0, so entries with equal fields are all kept, and TreeSet.remove or
	 * contains never finds an entry.
	 */
	private TreeSet<HighScoreEntry> Entries = new TreeSet<HighScoreEntry>(this);
	private JTextArea console;
	
	/**
	 * Constructor to create a new highscore instance.
	 * 
	 * @param scoreFrame
	 *            The current Score Frame
	 */
	public Highscore(ScoreFrame scoreFrame) {
		this.console = scoreFrame.getScorePanel().getConsoleTextArea();
		
		try {
			// The default file lies in the levels resource directory until loadLevelPackage
			// switches to a package directory.
			this.highscoreFile = new File(new File(ClassLoader.getSystemClassLoader()
					.getResource("levels").toURI()), "highscore.txt");
		} catch (URISyntaxException e) {
			this.console.setText(this.console.getText() + "\nFile system Error!");
		}
		try {
			this.highscoreFile.createNewFile(); 	// Creates the file only if it doesn't already exist
		} catch (IOException e) {
			this.console.setText(this.console.getText() + "\nHighscore file Error!");
		}
	}

	/**
	 * Method to load and set the highscore file for a level package.
	 * 
	 * @param level Current level
	 */
	public void loadLevelPackage(Level level) {
		Entries.clear();
		File f = level.getLevelPackage();
		this.highscoreFile = new File(f, "highscore.txt");
		try {
			load();
		} catch (IOException e) {
			this.console.setText(this.console.getText()
					+ "\nHighscore file Error!");
		}
	}

	/**
	 * Method to load the highscore.txt
	 * 
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	public void load() throws IOException {
		// An empty or missing file returns without clearing Entries.
		if (highscoreFile.length() == 0) {
			return;
		}
		else {
			Entries.clear();
			FileReader fr = new FileReader(highscoreFile);
			BufferedReader br = new BufferedReader(fr);
			try {
			String temp = br.readLine();

			while (temp != null) {
				String[] token = temp.split("\t");
				// Three fields mean a line without a time, which is read as 0.
				if (token.length == 3) {
					Entries.add(new HighScoreEntry(Integer
							.parseInt(token[0]), token[1], Integer
							.parseInt(token[2]), 0));
				} else {
					Entries.add(new HighScoreEntry(Integer
							.parseInt(token[0]), token[1], Integer
							.parseInt(token[2]), Integer.parseInt(token[3])));
				}
				temp = br.readLine();
			}
			} finally {
				fr.close();
			}
		} 
	}

	/**
	 * Method to get the content of the highscore.txt to display it in a table.
	 * 
	 * @return A String-Array representing the data of the table that is displayed.
	 */
	public String[][] getTable() {
		int i = 0;
		String[][] table = new String[Entries.size()][4];

		for(Iterator<HighScoreEntry> iterator = Entries.iterator(); iterator.hasNext();) {
			HighScoreEntry entry = iterator.next();
			table[i] = entry.toStringArray();
			i++;
		}
		return table;
	}

	/**
	 * Method to add a new entry to the highscore.
	 * 
	 * @param levelNo
	 *            Number of the current level
	 * @param name
	 *            Player name
	 * @param noSteps
	 *            Number of steps
	 * @param time
	 *            Time
	 * @return boolean Returns true if the new entry was kept in the highscore.
	 */
	public boolean save(int levelNo, String name, int noSteps, long time) {
		// Entries is reloaded first, so anything added but not yet written by writeFile is lost
		// when the file has content.
		try {
			// Load the current highscore from the highscore.txt.
			load();

			// Creates a new HighScoreEntry and adds this to the table (List).
			HighScoreEntry save = new HighScoreEntry(levelNo, name, noSteps, time);
			// The copies keep these counts fixed when the new entry joins Entries. higher holds
			// same-level entries ranked before the new one.
			TreeSet<HighScoreEntry> higher = new TreeSet<HighScoreEntry>(this);
			higher.addAll((TreeSet<HighScoreEntry>) Entries.headSet(save));
			// contains the entries of the same level ranked before the new one
			higher = (TreeSet<HighScoreEntry>) higher.tailSet(new HighScoreEntry(levelNo + 1, name, 99999999, time)); 

			// contains the entries of the same level ranked after the new one
			TreeSet<HighScoreEntry> lower = new TreeSet<HighScoreEntry>(this);
			// lower holds same-level entries ranked after the new one, including ties in steps and
			// time.
			lower.addAll((TreeSet<HighScoreEntry>) Entries.tailSet(save));
			lower = (TreeSet<HighScoreEntry>) lower.headSet(new HighScoreEntry(levelNo - 1, name, 0, time));

			Entries.add(save);
			// A level keeps at most ten entries. E.g. ten entries of 20 steps and a new one of 15:
			// all ten are in lower, and its last is dropped.
			if((lower.size() + higher.size()) > 9){
				HighScoreEntry threshold = save;
				// The worst entry of this level is dropped; if there is none worse, the new entry itself
				if(lower.size() > 0){
					threshold = lower.last();
				}
				// Removes the worst entry.
				TreeSet<HighScoreEntry> temp = new TreeSet<HighScoreEntry>(this);
				temp.addAll(Entries);
				Entries.clear();
				
				int size = temp.size();
				// Rebuilt by identity, since TreeSet.remove cannot match an entry under this
				// comparator.
				for(int i = 0; i < size; i ++){
					HighScoreEntry tempEntry = temp.pollFirst();
					if(tempEntry != threshold){
						Entries.add(tempEntry);
					}
				}
				if(threshold == save){
					return false;
				}
				return true;
			}
		return true;
		}
		catch (IOException e){
			return false;
		}
	}

	/**
	 * Method to write the content of {@link #Entries} to the highscore.txt
	 */
	public void writeFile() {
		FileWriter fw = null;
		try {
			if (this.highscoreFile.exists()){
				this.highscoreFile.delete();
			}
			this.highscoreFile.createNewFile();
			fw = new FileWriter(highscoreFile);
			for (Iterator<HighScoreEntry> iterator = Entries.iterator(); iterator.hasNext();){
				HighScoreEntry entry = iterator.next();
				fw.write(entry.toString() + "\n");
			}
			fw.close();
		} catch (Exception e) {
			this.console.setText(this.console.getText() + "\nHighscore file Error!");
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException ex) {
					// nothing more can be done here
				}
			}
		}
	}

	/**
	 * Method to clear the highscore table variable {@link #Entries} and to delete the highscore.txt
	 */
	public void clear() {
		Entries.clear();
		if (highscoreFile.exists()){
			this.highscoreFile.delete();
		}
	}

	/**
	 * Method to get the name of the player of the entry with the fewest steps.
	 * 
	 * @return String Player name of the best player/ player with the best score
	 */
	public String getBestPlayerName(){
		// Entries must not be empty, as first() throws NoSuchElementException. All levels are
		// searched; on equal steps the later entry wins.
		HighScoreEntry temp = Entries.first();
		for(Iterator<HighScoreEntry> iterator = Entries.iterator(); iterator.hasNext();) {
			HighScoreEntry entry = iterator.next();
			if(entry.getNoSteps() <= temp.getNoSteps()){
				temp = entry;
			}
		}
		return temp.getName();
	}

	/**
	 * Method to determine the amount of highscore entries for the current level package.
	 * 
	 * @return The size of {@link #Entries}
	 */
	public int getCount(){
		return Entries.size();
	}

	@Override
	public int compare(HighScoreEntry h0, HighScoreEntry h1) {
		// Higher levels come first, then fewer steps, then less time; full ties return 1.
		if (h0.getLevelNo() > h1.getLevelNo()){
			return -1;
		}
		else if (h0.getLevelNo() < h1.getLevelNo()){
			return 1;
		}
		else if(h0.getNoSteps() < (h1.getNoSteps())) {
			return -1;
		}
		else if (h0.getNoSteps() > h1.getNoSteps()){
			return 1;
		}
		else if(h0.getTime() < h1.getTime()){
			return -1;
		}
		else{
			return 1;
		}

	}
}
