/*
 * Lists the level_<number>.txt files of a directory, sorts them by level number and loads them
 * through GameReader by a one-based index. index 0 means no level chosen yet; reloadLevel reads
 * levelList[index - 1] and throws for any index outside 1 to the list length. loadLevel and
 * loadNextLevel move the index and then reload, and the step methods stop at the list's ends
 * rather than wrapping.
 */
package sokoban.file.level;

import java.io.File;
import java.io.FilenameFilter;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Pattern;

import sokoban.exceptions.InvalidLevelException;
import sokoban.logic.GameState;

public class LevelLoader {
    private File[] levelList;
    private int index = 0;
    /**
     * Only names like level_7.txt match; level_.txt, Level_7.txt or level_7.txt.bak are left out.
     */
    private final static Pattern LEVELFILTERPATTERN = Pattern.compile("^level_\\d+\\.txt$");
    
    public LevelLoader(File levelDir) {
        // Consider "levelDir" as a directory containing the level files. Retrieve and sort the list,
        // sort all the level_.txt levels
        levelList = levelDir.listFiles(new FilenameFilter() {
           public boolean accept(File dir, String name) {
               if (LEVELFILTERPATTERN.matcher(name).matches()) {
                   return true;
               }
               return false;
           } 
        });
        
        // listFiles returns null when the path is not a directory or cannot be read; an empty list
        // makes every later load fail with an invalid index.
        if (levelList == null) {
            levelList = new File[0];
        }
        
        // Names are compared by their level number, so level_2.txt sorts before level_10.txt.
        Arrays.sort(levelList, 0, levelList.length, new Comparator<File>() {
            public int compare(File f1, File f2) {
                String n1 = f1.getName();
                String n2 = f2.getName();
                // substring(6, length - 4) drops "level_" and ".txt", so level_10.txt gives 10;
                // BigInteger keeps very long digit runs from overflowing.
                int cmp = new BigInteger(n1.substring(6, n1.length() - 4))
                        .compareTo(new BigInteger(n2.substring(6, n2.length() - 4)));
                // Equal numbers such as level_02.txt and level_2.txt fall back to name order so
                // the sort stays consistent.
                return cmp != 0 ? cmp : n1.compareTo(n2);
            }
        });
    }
    
    public void decreaseIndex() {
        // Never steps below 1, the first level.
        if (this.index > 1) {
            this.index--;
        }
    }
    
    public int getIndex() {
        return this.index;
    }
    
    public void increaseIndex() {
        // At the last level the index stays put, so loadNextLevel there reloads the last level.
        if (this.index < levelList.length) {
            this.index++;
        }
    }
    
    public GameState loadLevel(int levelIndex) throws InvalidLevelException {
        // The index is stored even when out of range, and reloadLevel then throws for it.
        this.index = levelIndex;
        return reloadLevel();
    }
    
    public GameState loadNextLevel() throws InvalidLevelException {
        increaseIndex();
        return reloadLevel();
    }
    
    public GameState reloadLevel() throws InvalidLevelException {
        if (index > 0 && index <= levelList.length) {
            return GameReader.readFile(levelList[index - 1]);
        }
        else {
            throw new InvalidLevelException("Invalid level index");
        }
    }
    
}
