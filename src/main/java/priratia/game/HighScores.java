/*
 * Keeps the high scores of every level in one list per level, with level n at index n-1, and
 * stores them in highscore.txt inside the level directory. The constructor sizes the outer list by
 * the directory's entry count and loads the file if it exists. add inserts an entry, sorts that
 * level, trims it to ten and rewrites the whole file through save, whose text is the tab-separated
 * lines of toString that load parses back.
 */
package priratia.game;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

public class HighScores {
	
	private File highScoreFile;
	public ArrayList<LinkedList<HighScoreEntry>> highScoresList;
	
	/**
	 * Creates one empty list per entry name in LevelDir; an entry's levelNr must lie between 1 and
	 * that count, or the list lookups throw IndexOutOfBoundsException.
	 */
	public HighScores(File LevelDir)
	{	highScoresList = new ArrayList<LinkedList<HighScoreEntry>>(LevelDir.list().length);
		for(int i = 0; i < LevelDir.list().length; i++)
		{	highScoresList.add(i, new LinkedList<HighScoreEntry>());	}
		
		highScoreFile = new File(LevelDir, "highscore.txt");
		if(highScoreFile.exists())
		{	load(highScoreFile);	}
	}
	
	/**
	 * Returns false without storing when steps is 0. With eleven entries after sorting, the worst
	 * is dropped; if that is the new entry itself (identity check), nothing is saved and false
	 * results. Example: ten entries of 20 to 29 steps plus a new 35-step entry sorts it last,
	 * removes it and returns false.
	 */
	public boolean add(HighScoreEntry highScoreEntry)
	{	if(highScoreEntry.steps == 0) return(false);									// ohne Schritte kein Eintrag
		addToList(highScoreEntry);
		LinkedList<HighScoreEntry> currentLevelsList = highScoresList.get(highScoreEntry.levelNr - 1);// hole aktuelle Liste
		sortLevelsHighScores(currentLevelsList, new DefaultHighScoreEntryComparator());			// sortiere aktuelle Liste nach Anzahl der Steps, bei Gleichstand nach Zeit
		
		if(currentLevelsList.size() > 10)
		{	if(currentLevelsList.removeLast() != highScoreEntry)					// wenn aktueller Wert nicht am letzten (schlechtesten) Rang steht
			{	save();															// speichere
				return(true);													// Wert wurde eingetragen
			}
			else
			{	return(false);	}												// letztes Element ist aktuelles Element -> wurde nicht hinzugefügt
		}
		else
		{	save();															// speichere
			return(true);														// Wert wurde eingetragen
		}
	}
	
	private void addToList(HighScoreEntry highScoreEntry)
	{	highScoresList.get(highScoreEntry.levelNr-1).add(highScoreEntry);	}
	
	/**
	 * The level number comes from the level's file, and the cleared list is written out at once.
	 */
	public void removeCurrentList(Level lvl)
	{	highScoresList.get(lvl.getLevelNumber(lvl.getLevelFile())-1).clear();
		save();
	}
	
	public void removeAllHighScores()
	{	for(int i = 0; i < highScoresList.size(); i++)
		{	highScoresList.get(i).clear();	}
		save();
	}
	
	/**
	 * Overwrites highscore.txt with the text of toString; an IOException is only printed, so
	 * callers see no failure.
	 */
	public void save()
	{	try
		{	BufferedWriter bufwr = new BufferedWriter (new FileWriter(highScoreFile));
			bufwr.write(this.toString());
			bufwr.close();
		}
		catch(IOException e)
		{	System.err.println("Fehler beim Speichern der HighScores");
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads lines of level, name, steps and an optional time. A bad line is reported and still
	 * added: a field that fails to parse, or a missing time, keeps the value from the previous
	 * line, while the name falls back to empty.
	 */
	private void load(File hsFile)
	{	int token = 0;
		String playername = null;
		int steps = 0;
		int levelNr = 0;
		int time = 0;
		int line = 1;
		try (BufferedReader bufred = new BufferedReader (new FileReader(hsFile)))
		{	StreamTokenizer tokStream = new StreamTokenizer (bufred);
			// Line ends become TT_EOL tokens, which is how a line without a time is recognised and
			// how leftover tokens are skipped.
			tokStream.eolIsSignificant(true);
			// A space inside the player name stays part of it; the tab written between the fields ends it.
			tokStream.wordChars(' ', ' ');
			while((token = tokStream.nextToken()) != StreamTokenizer.TT_EOF)
			{	// read levelnummer
				if(token != StreamTokenizer.TT_NUMBER)
				{	System.err.println("Fehler beim Lesen der Levelnummer in Zeile " + line + " der highscore.txt in " + highScoreFile.getParent() + "!");
				}
				else
				{	levelNr = (int)tokStream.nval;	
				}
				
				token = tokStream.nextToken();
				// lege standardwert fuer den Fall, dass kein Spielername angegeben wurde
				playername = "";
				// read player name
				if(token != StreamTokenizer.TT_WORD)
				{	System.err.println("Fehler beim Lesen des Spielernamens in Zeile " + line + " der highscore.txt in " + highScoreFile.getParent() + "!");
				}
				else
				{	playername = tokStream.sval;
				}
				
				token = tokStream.nextToken();
				if(token != StreamTokenizer.TT_NUMBER)
				{	System.err.println("Fehler beim Lesen der Steps in Zeile " + line + " der highscore.txt in " + highScoreFile.getParent() + "!");
				}
				else
				{	steps = (int)tokStream.nval;
				}
				
				token = tokStream.nextToken();
				// die Zeit ist optional
				if(token != StreamTokenizer.TT_EOL)
				{	if(token != StreamTokenizer.TT_NUMBER)
					{	System.err.println("Fehler beim Lesen der Zeit in Zeile " + line + " der highscore.txt in " + highScoreFile.getParent() + "!");
					}
					else
					{	time = (int)tokStream.nval;	
					}
					token = tokStream.nextToken();
				}
				// ueberspringe den Rest der Zeile
				while(token != StreamTokenizer.TT_EOL && token != StreamTokenizer.TT_EOF)
				{	token = tokStream.nextToken();
				}
				
				// Entries are added unsorted and untrimmed; ordering happens later in add or
				// getGlobalHighScores.
				this.addToList(new HighScoreEntry(levelNr, steps, time, playername));
				line++;
			}
			bufred.close();
		}
		catch(IOException e)
		{	System.err.println("Fehler beim Lesen der highscore.txt");
			e.printStackTrace();
		}
	}
	
	public LinkedList<HighScoreEntry> getLevelHighscore(Level lvl)
	{	return highScoresList.get(lvl.getLevelNumber(lvl.getLevelFile())-1);	}
	
	/**
	 * Walks from the last index down, so higher level numbers come first, and sorts each level's
	 * list in place before copying it.
	 */
	public LinkedList<HighScoreEntry> getGlobalHighScores()
	{	LinkedList<HighScoreEntry> globalHighScores = new LinkedList<HighScoreEntry>();
		for(int i = highScoresList.size()-1; i >= 0; i--)
		{	if(!highScoresList.get(i).isEmpty())
			{	sortLevelsHighScores( highScoresList.get(i), new DefaultHighScoreEntryComparator());
				for(HighScoreEntry hE : highScoresList.get(i))
				{	globalHighScores.add(hE);	}
			}
		}
		return globalHighScores;
	}
	
	public String toString()
	{	String highScoresStr = "";
		for(LinkedList<HighScoreEntry> lL : this.highScoresList)
		{	for(HighScoreEntry hE : lL)
			{	highScoresStr += hE.toString() + "\n";	}
		}
		return highScoresStr;
	}
	
	public void sortLevelsHighScores(LinkedList<HighScoreEntry> list, Comparator<HighScoreEntry> cmp)
	{	Collections.sort(list, cmp);	}
	
	public class DefaultHighScoreEntryComparator implements Comparator<HighScoreEntry>{
		public int compare(HighScoreEntry entry1, HighScoreEntry entry2) {
			// Sorts ascending by steps, with ties broken by time. Example: 25 steps against 30
			// gives -5, so the 25-step entry ranks first.
			if(entry1.steps - entry2.steps == 0)	{	return (int)(entry1.time - entry2.time);	}
			else								{	return entry1.steps - entry2.steps;			}
		}
	}
}
