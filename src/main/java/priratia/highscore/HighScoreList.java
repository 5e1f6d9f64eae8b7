package priratia.highscore;

import java.util.ArrayList;
import java.util.Collections;

public class HighScoreList {
    /**
     * Container for all HighScoreEntrys including Name, Levelordner, time steps, etc
     */
    protected  ArrayList<HighScoreEntry> hsListEntries = new ArrayList<HighScoreEntry>();

    /**
     * Returns the live list; changes to it change this list.
     */
    public ArrayList<HighScoreEntry> getHighScoreList(){
        return  hsListEntries;
    }

    public void addHSEntry(HighScoreEntry entry){
        hsListEntries.add(entry);
    }

    public void sortList(){
        // Uses HighScoreEntry.compareTo: fewest steps first, then shorter time.
        Collections.sort(hsListEntries);
    }

    /**
     * Set this lists entries by a given one
     * @param hl
     */
    public void setHSEntry(ArrayList<HighScoreEntry> hl){
        // The given list itself is kept, not a copy.
        hsListEntries = hl;
    }
}
