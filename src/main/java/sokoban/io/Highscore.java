/*
 * Keeps the highscore list in static state: a flat list sorted by level and result, and a
 * per-level grouping rebuilt from it. load reads the file and sort reorders and regroups, so every
 * change to the flat list must be followed by sort for the grouping to match. addEntry admits an
 * entry only if its level has fewer than ten entries or it beats one, dropping that level's worst
 * when the level is full. Nothing reaches disk until save is called.
 */
package sokoban.io;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;

import sokoban.io.exceptions.HighscoreLoadException;
import sokoban.io.exceptions.HighscoreSaveException;

public class Highscore {

    private static LinkedList<HighscoreEntry> entries = null;
    /**
     * Maps a level number to that level's entries in flat-list order, so best first and worst
     * last.
     */
    private static HashMap<Integer, LinkedList<HighscoreEntry>> entriesByLevel = new HashMap<Integer, LinkedList<HighscoreEntry>>();

    public static HighscoreEntry[] getEntries()
    throws HighscoreLoadException {
        if(entries == null) {
            Highscore.load();
        }
        // Returns a new array in sorted order: highest level first, then fewer steps, then less
        // time.
        HighscoreEntry[] result = new HighscoreEntry[entries.size()];

        return entries.toArray(result);
    }


    public static void load()
    throws HighscoreLoadException {
        entries = FileInput.getHighscoreFile();
        Highscore.sort();
    }

    
    private static void groupEntriesByLevel() {
        entriesByLevel.clear();
        
        for(HighscoreEntry entry: entries) {
            LinkedList<HighscoreEntry> entriesForLevel;
            // Because entries are sorted before grouping, each level's list comes out best first,
            // worst last.
            if(entriesByLevel.containsKey(entry.getLevel())) {
                entriesForLevel = entriesByLevel.get(entry.getLevel());
            }
            else {
                entriesForLevel = new LinkedList<HighscoreEntry>();
            }
            
            entriesForLevel.add(entry);
            entriesByLevel.put(entry.getLevel(), entriesForLevel);
        }
    }


    public static void save()
    throws HighscoreSaveException {
        FileOutput.saveHighscore(entries);
    }


    public static void clear() {
        entriesByLevel.clear();
        if(entries == null) {
            entries = new LinkedList<HighscoreEntry>();
        }
        else {
            entries.clear();
        }
    }


    /**
     * Fuegt automatischen den Eintrag an der richtigen Stelle
     * ein, d.h. je nach Level
     */
    public static boolean addEntry(HighscoreEntry entry) {
        if(entries == null) {
            try {
                Highscore.load();
            }
            catch (HighscoreLoadException e) {
                // A file that cannot be read leaves an empty list, so the new entry is still
                // checked and added.
                entries = new LinkedList<HighscoreEntry>();
            }
        }

        // Wenn der entry auf keinen Fall in den Highscores erscheinen
        // wird, werden auch keine weiteren Überprüfungen durchgeführt
        if(!Highscore.isInHighscore(entry)) {
            return false;
        }

        // Gleicher Entry darf nicht doppelt vorkommen
        if(entries.contains(entry)) {
            // Equality compares the whole text form, so only an entry matching in every saved
            // field is rejected here.
            return false;
        }

        // Ist die Highscoreliste fuer diesen Level voll,
        // muss der letzte entfernt werden
        removeLast(entry);
        
        entries.add(entry);
        Highscore.sort();

        return true;
    }


    private static void removeLast(HighscoreEntry newEntry) {
        if(entriesByLevel.containsKey(newEntry.getLevel())) {
            LinkedList<HighscoreEntry> entriesForLevel = entriesByLevel.get(newEntry.getLevel());
            
            // More than nine means the level already holds ten; removing the last drops its worst
            // from both the group and the flat list, making room for the new entry.
            if(entriesForLevel.size() > 9) {
                // aus der globalen Liste entfernen
                entries.remove(entriesForLevel.removeLast());
            }
        }
    }


    private static void sort() {
        Collections.sort(entries);
        groupEntriesByLevel();
    }


    /**
     * Ueberprueft, ob ein Highscore-Eintrag in die Highscores
     * seines Levels aufgenommen werden kann
     */
    public static boolean isInHighscore(HighscoreEntry entry) {
        
        // Example for a full level whose worst entry has 50 steps: 49 steps qualifies, while 50
        // steps with equal time compares as 0 and is refused. Levels with fewer than ten or no
        // entries always accept. The grouping is read as it stands, so before any load every level
        // counts as empty.
        if(entriesByLevel.containsKey(entry.getLevel())) {
            LinkedList<HighscoreEntry> entriesForLevel = entriesByLevel.get(entry.getLevel());
            if(entriesForLevel.size() > 9) {
                for(HighscoreEntry e: entriesForLevel) {
                    if(e.compareTo(entry) > 0) {
                        return true;
                    }
                }
            }
            else {
                return true;
            }
        }
        else {
            return true;
        }

        return false;
    }
}
