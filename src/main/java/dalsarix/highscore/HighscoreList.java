package dalsarix.highscore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * This class encapsulates the incoming and out dating Highscore list. For that purpose it uses a
 * {@code TreeSet<HighscoreEntry>}, whose entries are ordered by {@code dalsarix.highscore.HighscoreEntry#compareTo}.
 */
public class HighscoreList {

    /**
     * this TreeSet holds the different highscore entries, which are orderd automaticly by the compareTo - method
     * of HighscoreEntry.
     * 
     * @see dalsarix.highscore.HighscoreEntry#compareTo(HighscoreEntry)
     */
    private TreeSet<HighscoreEntry> highscoreList;

    /** counts, which kind of levels do or have occurred in the highscore list */
    private int counter[] = new int[0];
    /** contains the saved path, where the highscore file is/should be located */
    private String HighscoreFilePath = "src" + File.separator + "highscore" + File.separator;
    /** the filename for the persistant highscore */
    private final String HighscoreFileName = "highscore.txt";
    /** indicates, if the highscore list was changed by this user */
    private boolean changedList = false;

    /**
     * Starts empty and never touches the file, unlike HighscoreList(false).
     */
    public HighscoreList() {
        highscoreList = new TreeSet<HighscoreEntry>();
    }

    /**
     * Contstructs the HighscoreList and - if not cleared - loads the stored entry from the content of the highscore file
     * 
     * @param cleared
     *            determines, if the highscore list should be cleared after creation or contain the file content
     */
    public HighscoreList(boolean cleared) {
        highscoreList = new TreeSet<HighscoreEntry>();
        if (!cleared) load();
    }

    /**
     * this Method loads the highscore history from the persistent store. Therefor the content of the file {@link HighscoreFileName} is every
     * readed line parsed: Is everything okay, the entry will be added to the actual highscore list, otherwise an ArrayOutOfBounds- Exception
     * is catched. Important is to know, the save- method will everytime be called before. so the before exisiting highscore file will be
     * overwritten
     */
    public void load() {
        // create tempvar:
        String line = null;

        // save the highscores, so nothing gets lost; if that fails, the list is kept as it is:
        if (!save()) return;

        // clear the old highscoreList:
        clear();

        // save() runs before clear() so that entries added since the last write reach the file
        // first. The list then ends up as exactly the file's content, trimmed to 10 entries per
        // level.
        BufferedReader read = null;
        try {
            read = new BufferedReader(new FileReader(getHighscoreFilePath() + HighscoreFileName));
            while ((line = read.readLine()) != null) {
                parseAndAdd(line);
            }
        } catch (FileNotFoundException ex) {
            System.err.println("Highscore file not found!");
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
            ex.printStackTrace(System.out);
        } catch (ArrayIndexOutOfBoundsException arrEx) {
            System.err.println("Invalid Highscore List File! Unable to load correctly");
            clear();
        } catch (NumberFormatException numEx) {
            System.err.println("Invalid Highscore List File! Unable to load correctly");
            clear();
        } finally {
            if (read != null) {
                try {
                    read.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // add() and clear() both set changedList, so the flag is reset here. Otherwise freshly
            // loaded data would count as a user change and be written back.
            changedList = false;
        }
    }

    /**
     * This utility method parses a line and adds the values to the highscorelist
     * 
     * @param entry
     *            one line, from the file readed
     */
    private void parseAndAdd(String entry) {
        // this could end up in an ArrayIndexOutOfBoundsException!
        // read the single elements of the readed line:
        String[] arr = entry.split("\t");
        // Integer.decode also accepts hex ("0x1F", "#1F") and treats a leading zero as octal, so
        // "010" reads as 8. An empty line splits to one empty field and throws
        // NumberFormatException here.
        Integer lvl = Integer.decode(arr[0]);
        // A line with fewer than three tab-separated fields throws ArrayIndexOutOfBoundsException
        // here or on the next line, which load() catches.
        String plrName = arr[1];
        Integer steps = Integer.decode(arr[2]);
        Integer time = -1;
        // The fourth field is optional, and any fields after it are ignored.
        if (arr.length > 3) time = Integer.decode(arr[3]);

        // continue to process:
        add(lvl, plrName, steps, time);
    }

    /**
     * Simply saves the Highscore. It cares, if the File and the directory exists, then it will be created. After that the file will be overwritten with the
     * actual highscore list. It simply calls the <code>save(false)</code> method.
     * 
     * @see dalsarix.highscore.HighscoreList#save(boolean)
     * @return false, if the file could not be written
     */
    public boolean save() {
        return save(false);
    }

    /**
     * Simply saves the Highscore. It cares, if the File and the directory exists, then it will be created. After that the file will be overwritten with the
     * actual highscore list.
     * 
     * @param force
     *            forces that the highscores will be written, even if the list wasn't changed
     * @return false, if the file could not be written
     */
    public boolean save(boolean force) {
        // simple fall out, if the highscoreList wasn't been changed by the user
        if (!changedList && !force) {
            // Only reached when nothing changed since the last load and no force was given, so the
            // file stays untouched.
            System.out.println("Highscorelist is unchanged, so cancel saving.");
            return true;
        }

        FileWriter writer = null;
        try {
            File f = new File(getHighscoreFilePath() + HighscoreFileName);
            if (!f.exists()) {
                // mkdirs creates every missing parent directory. If creation fails, the FileWriter
                // below throws an IOException instead.
                File g = new File(getHighscoreFilePath());
                g.mkdirs();
                f.createNewFile();
            }
            // FileWriter truncates the file, so the whole list is rewritten each time.
            writer = new FileWriter(f);
            writer.write(toString());
        } catch (IOException e) {
            System.err.println(e.getMessage());
            e.printStackTrace();
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        System.out.println("Highscorelist was changed, so saving.");
        return true;
    }

    /**
     * Removes the complete highscorelist from the highscore, so that the highscore will be empty
     */
    public void clear() {
        highscoreList.clear();
        counter = new int[0];
        // Marks the list changed, so a later save writes an empty file.
        changedList = true;
    }

    /**
     * tries to add the given data to the highscore list and look, if the data has been added
     * 
     * @param level
     *            the level of this data
     * @param playerName
     *            the player name, which reached this level on this way
     * @param steps
     *            the taken steps
     * @param time
     *            the needed time, or -1 if none was specified
     * @return true, if the data has been added, false otherwise (e.g. highscore list too big)
     */
    public boolean add(int level, String playerName, int steps, int time) {
        HighscoreEntry entry = new HighscoreEntry(level, playerName, steps, time);
        if (highscoreList.add(entry)) incCounters(level);
        // Trimming can remove the entry just added if it ranks last within its level.
        removeTooMuch();

        // contains goes by compareTo, so an equal entry that was already present also yields true.
        if (highscoreList.contains(entry)) {
            changedList = true;
            return true;
        } else return false;
    }

    /**
     * Returns a representation of the HighscoreList's content as a string. It simply concatenates the toString- respresentation of the saved
     * HighscoreEntries. The entries are seperated by the newline- character
     * 
     * @return a representation of the HighscoreList's content as a string
     */
    public String toString() {
        StringBuffer buff = new StringBuffer(256);
        Iterator<HighscoreEntry> it = highscoreList.iterator();
        HighscoreEntry entry;
        while (it.hasNext()) {
            entry = it.next();
            buff.append(entry.toString() + '\n');
        }
        return buff.toString();
    }

    /**
     * increments the counter of the associated level-block.
     * 
     * @param lvl
     *            the level, which has been added to the highscore
     */
    private void incCounters(int lvl) {
        // first look, if the array is big enough to hold this level information
        if (lvl == -1) lvl = 0;
        // Level -1 shares counter slot 0 with level 0. A level below -1 would make help[lvl]
        // throw.
        int help[] = null;
        // The array grows to exactly lvl + 1 slots. For example, with length 3 and level 5, a
        // length-6 array is made and slots 3 to 5 start at 0.
        if (counter.length < lvl + 1) {
            // create an array, which could hold the data.
            help = new int[lvl + 1];
            System.arraycopy(counter, 0, help, 0, counter.length);
            for (int i = counter.length; i < help.length; i++) {
                help[i] = 0;
            }
        } else help = counter;

        // fine, the array is big enough, so we can increment the value of the
        // associated array field
        help[lvl]++;
        counter = help;
    }

    /**
     * This method is used, for removing the last element from an interval of the highscore list. Therefor we use the counters, if in the current
     * level- segment more than 10 entries are saved, we can remove one of them
     */
    private void removeTooMuch() {
        // Caps each level at 10 entries. The descending iterator visits the worst-ranked entries
        // first, so the first match for level i is that level's worst entry.
        for (int i = 0; i < counter.length; i++) {
            while (counter[i] > 10) {
                Iterator<HighscoreEntry> it = highscoreList.descendingIterator();
                HighscoreEntry entry;
                while (it.hasNext()) {
                    entry = it.next();
                    if (entry.getLevel() == i || (i == 0 && entry.getLevel() == -1)) {
                        // remove this entry from the tree and, of course, decrement the counters!
                        it.remove();
                        counter[i]--;
                        // The iterator is discarded after each removal, and the while loop starts
                        // a fresh one while the count is still above 10.
                        break;
                    }
                }
                // its okay to call the while-loop again, if we haven't removed
                // yet enough objects
            }
        }
    }

    /**
     * returns, how much entries are held by the highscore
     * 
     * @return the amount of entries in the highscorelist
     */
    public int length() {
        return highscoreList.size();
    }

    public String toHTMLString() {
        StringBuffer buff = new StringBuffer(256);

        // initialize the table:
        buff.append("<html><table><tr style=\"text-decoration:underline\"><th>Level</th><th>Playername</th><th>Steps</th><th>Time</th></tr>");
        // iterate over the highscores:
        Iterator<HighscoreEntry> it = highscoreList.iterator();
        HighscoreEntry entry;
        while (it.hasNext()) {
            entry = it.next();
            buff.append(entry.toHTMLString());
        }
        buff.append("</table></html>");

        return buff.toString();
    }

    /**
     * returns the current set highscore path
     * 
     * @return the current set highscore path
     */
    public String getHighscoreFilePath() {
        return HighscoreFilePath;
    }

    /**
     * Returns the HighscoreEntry at the requested position and returns null if the parameter is out of bounds
     * 
     * @param index
     *            the position of the requested HighscoreEntry, beginning at 0
     * @return the HighscoreEntry at the requested position and returns null if the parameter is out of bounds
     */
    public HighscoreEntry getEntryPosition(int index) {
        // Walks the set from the best entry, so the cost grows with index. A negative index skips
        // the loop and returns the first entry.
        Iterator<HighscoreEntry> it = highscoreList.iterator();
        int j = 0;
        while (j < index) {
            if (it.hasNext()) {
                it.next();
            } else return null;
            j++;
        }
        // we got here, so we're at the position, where we want to be!
        if (it.hasNext()) {
            return it.next();
        } else return null;
    }

    /**
     * sets the relative &lt;String&gt; path to the highscore path
     * 
     * @param highscoreFilePath
     *            a relative &lt;String&gt; path to the highscore path
     */
    public void setHighscoreFilePath(String highscoreFilePath) {
        // the list goes to the file it came from before the path changes, so load() does not write
        // it over the new directory's file
        save();
        changedList = false;
        HighscoreFilePath = highscoreFilePath;

        // now, we should look for the last character: if it isn't the file separator, we should add it!
        if (HighscoreFilePath.charAt(HighscoreFilePath.length() - 1) != File.separatorChar) {
            HighscoreFilePath += File.separator;
        }
    }

}
