package sokoban;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import sokoban.exceptions.InvalidLevelException;
import sokoban.exceptions.InvalidOperationException;
import sokoban.ui.GameWindow;

/**
 * This FileOperator class handles all Operations on the levels and their highscores, as well as saving and loading the game.
 */
public class FileOperator
{ 
    /** An array Containing the names of all Sokoban files in the current level folder */
    private String[] sokFiles; 
    /** An array Containing the names of all skin folders */
    private String[] skinList; 
    /** An array Containing the names of all level files in the current level folder */
    private String[] levelList; 
    /** A path to the skin directory */
    private File skinPath = resourceDir("/skins"); 
    /** The name of the current selected skin */
    private String currentSkin = "normal"; 
    /** A File Object of the current Level Directory */
    private File levelPath = resourceDir("/levels"); 
    /** A number that stores the current Level Number */
    private int levelNumber = -1; 
    /** A map that stores the highscore table of every level by level number */
    private TreeMap<Integer,String[][]> highscore;
    /** A name of the current Player */
    private String playerName = "somebody"; 
    
    /** Returns the directory of a classpath resource as a File */
    private File resourceDir(String name)
    {
        try { return new File(getClass().getResource(name).toURI()); }
        catch (URISyntaxException | IllegalArgumentException e) { return new File(getClass().getResource(name).getPath()); }
    }
    
    /** Initialize variables */
    public FileOperator()
    {
        // setLevelDir also resets levelNumber to -1 and loads the level list, the .sok list and
        // the highscore table for this folder.
        setLevelDir(levelPath);
        // The skin list is read once here; setSkinDir changes only the path, not this list.
        skinList = skinList(skinPath);
    }
    
    /** 
     * Loads the level before the current level
     * 
     * @throws IOException 
     * @throws InvalidLevelException 
     * @throws InvalidOperationException 
     */
    public void loadPreviousLevel() throws IOException, InvalidLevelException, InvalidOperationException
    {
        // -1 means no level has been loaded yet, so the first call of any load method starts at
        // level 1.
        int previous;
        if (levelNumber == -1)
            previous = 1;
        else if (levelNumber == 1)
            throw new InvalidOperationException("There is no previous level.");
        else
            previous = levelNumber - 1;
        
        loadLevel(previous);
    }
    
    /** 
     * Reload the current level
     * 
     * @throws IOException 
     * @throws InvalidLevelException 
     */
    public void loadSameLevel() throws IOException, InvalidLevelException
    {
        if (levelNumber == -1)
            levelNumber = 1;

        loadLevel(levelNumber);
    }
    
    /** 
     * Loads the level after the current level
     * 
     * @throws IOException 
     * @throws InvalidLevelException 
     * @throws InvalidOperationException 
     */
    public void loadNextLevel() throws IOException, InvalidLevelException, InvalidOperationException
    {
        int next;
        if (levelNumber == -1)
            next = 1;
        else if (levelNumber == levelList.length)
            throw new InvalidOperationException("There is no next level.");
        else 
            next = levelNumber + 1;
        
        loadLevel(next);
    }
    
    /**
     * Loads given level number.
     * 
     * @param number The level number.
     * 
     * @throws IOException 
     * @throws InvalidLevelException 
     */
    public void loadLevel(int number) throws IOException, InvalidLevelException
    {
        // A number outside 1..levelList.length is ignored without an exception, and levelNumber
        // stays as it was.
        if (number > 0 && number <= levelList.length) // check if the parameter is valid
        {
            // Entries have the form "3: name", and entry number-1 belongs to level number.
            String levelFile = getLevelList()[number-1];
            // Only the text after the first ": " is kept, e.g. "3: easy" becomes "easy.txt".
            levelFile = levelFile.split(": ")[1] + ".txt";
            File level = new File(levelPath, levelFile);
            GameWindow.aLevel.loadMap(level);
            // Set only after loadMap returns, so a failed load keeps the previous number.
            levelNumber = number;
        }
    }
    
    /**
     * This method runs through the chosen level folder to search for level files and sorts them.
     * 
     * @param levelDir A File object that has the level directory.
     * @return String[] An Array with all the level files
     */
    private String[] levelList(File levelDir)
    {
        // Builds names such as "1: a", "2: b" from files a.txt, b.txt; highscore.txt and files
        // without .txt are left out.
        ArrayList<String> levelArrayList = new ArrayList<String>();
        StringBuffer toCut = new StringBuffer(); 
        // levelDir must be a readable directory, because list() returns null otherwise.
        levelArrayList.addAll(Arrays.asList(levelDir.list()));
        ListIterator<String> iterator = levelArrayList.listIterator();
        while (iterator.hasNext())
        {
            String level = iterator.next();
            if (level.endsWith(".txt") && !level.equals("highscore.txt"))
            {
                // One buffer is reused for every name, so it must be cleared before each use.
                toCut.setLength(0); 
                toCut.append(level); 
                toCut.delete(toCut.length()-4, toCut.length()); // Cuts ".txt" off the file
                iterator.set(toCut.toString());
            }
            else
                iterator.remove();
        }
        // Sorting is alphabetical, so "10" comes before "2", and numbering below follows this
        // order.
        Collections.sort(levelArrayList);
        int i = 0;
        iterator = levelArrayList.listIterator();
        while (iterator.hasNext()) // Puts the level number infront of the level name
        {
            i++;
            String level = iterator.next();
            toCut.setLength(0);
            toCut.append(i).append(": ").append(level);
            iterator.set(toCut.toString());
        }
        
        return levelArrayList.toArray(new String[levelArrayList.size()]);
    }
    
    /**
     * This method runs through the chosen level folder to search for .sok files and sorts them.
     * 
     * @param levelDir A File object that has the level directory.
     * @return String[] An Array with all the .sok files
     */
    public String[] sokList(File levelDir)
    {
        // Keeps only directory entries ending in ".sok", then sorts them.
        ArrayList<String> sokArrayList = new ArrayList<String>();
        StringBuffer toCut = new StringBuffer();
        
        sokArrayList.addAll(Arrays.asList(levelDir.list()));
        Iterator<String> iterator = sokArrayList.iterator();
        while (iterator.hasNext())
        {
            String save = iterator.next();
            if (!save.endsWith(".sok"))
                iterator.remove();
            else
            {
                toCut.setLength(0); 
                toCut.append(save); 
                toCut.delete(toCut.length()-4, toCut.length()); // Cuts ".sok" off the file
                save = toCut.toString(); 
            }
        }
        Collections.sort(sokArrayList);
        
        return sokArrayList.toArray(new String[sokArrayList.size()]);
    }
    
    /**
     * This method runs through the chosen skin folder to search for skins and sorts them.
     * 
     * @param skinDir A File object that has the skin directory.
     * @return String[] An Array with all the skins
     */
    private String[] skinList(File skinDir)
    {
        ArrayList<String> skinArrayList = new ArrayList<String>();
        skinArrayList.addAll(Arrays.asList(skinDir.list()));
        // remove(Object) drops the entry only if present; a folder without "icons" is left
        // unchanged.
        skinArrayList.remove("icons"); // There is an icons folder in the skins folder which cannot be used as a skin.
        Collections.sort(skinArrayList);
        return skinArrayList.toArray(new String[skinArrayList.size()]);
    }
    
    /**
     * Setter for the level directory.
     * 
     * @param levelDir A File object that has the level directory which should be used.
     */
    public void setLevelDir(File levelDir)
    {
        levelPath = levelDir;
        levelList = levelList(levelDir);
        sokFiles = sokList(levelDir);
        // Each level folder has its own highscore.txt; without one, the table starts empty.
        if (new File(levelPath, "highscore.txt").exists())
            loadHighscoreFromFile();
        else
            highscore = new TreeMap<Integer,String[][]>();
        // Old level numbers refer to the previous folder's list, so no level counts as loaded any
        // more.
        levelNumber = -1;
    }

    public void setSkinDir(File skinDir)
    {
        this.skinPath = skinDir;
    }
    
    /**
     * This method is called when the user wants to save the current level. 
     * It saves the level number, the played time, the needed moves, a list of the current moves and a list of the cheated moves.
     * 
     * @param save The File in which the game should be saved.
     * 
     * @see LinkedList
     * @see ObjectOutputStream
     * @see GZIPOutputStream
     */
    @SuppressWarnings("resource")
	public void saveGame(File save)
    {
        try 
        {
            // The write order (level, time, moves, move list, cheat list) must match the read
            // order in loadGame.
            ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(new FileOutputStream(save))); 
            out.writeInt(levelNumber);
            out.writeInt(GameWindow.aWorker.getPlayTime());
            out.writeInt(GameWindow.aWorker.getMoveCount());
            out.writeObject(GameWindow.aWorker.getMadeMoves());
            out.writeObject(GameWindow.aWorker.getMadeCheatMoves());
            out.flush();
            // close finishes the GZIP stream; without it the file is incomplete and cannot be read
            // back.
            out.close();
        } 
        catch (IOException e) { e.printStackTrace(); GameWindow.aBash.bashOutput("Game could not be saved."); }
    }
    
    /**
     * This Method is called when the user wants to load an existing save. 
     * It takes a level number, the needed moves, a list of the current moves and a list of the cheated moves and the played time
     * and prints it on the level maze.
     * 
     * @param load The file from which the game should be loaded.
     * 
     * @see LinkedList
     * @see ObjectInputStream
     * @see GZIPInputStream
     */
    @SuppressWarnings("resource")
    public void loadGame(File load)
    {
        FileInputStream fileIn = null;
        try
        {
            if (!load.exists())
            {
                GameWindow.aBash.bashOutput("File does not exist.");
                return;
            }
            
            fileIn = new FileInputStream(load);
            ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(fileIn)); 
            // The filter must be set before the first readObject; it accepts only LinkedList,
            // Character and int[], and rejects every other class.
            in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.util.LinkedList;java.lang.Character;[I;!*"));
            
            // The read order must match the write order in saveGame.
            int levelNumber = in.readInt();
            int playTime = in.readInt();
            int moveCount = in.readInt();
            LinkedList<Character> madeMoves = (LinkedList<Character>)in.readObject();
            LinkedList<int[]> madeCheatMoves = (LinkedList<int[]>)in.readObject();
            
            // A save whose level number is outside the current folder's list is ignored without a
            // message.
            if (levelNumber > 0 && levelNumber <= levelList.length)
            {
                loadLevel(levelNumber);
                // Saved moves are cleared first, so the replay starts from the freshly loaded
                // level.
                GameWindow.aWorker.resetSavedMoves();
                GameWindow.aWorker.makeCheatMoveSequence(madeMoves, madeCheatMoves);
                // The move count and the start time are set after the replay, so the values from
                // the file win over those the replay produced.
                GameWindow.aWorker.setMoveCount(moveCount);
                // The start time is moved back by playTime, so the elapsed time measured from it
                // begins at the saved value.
                GameWindow.aWorker.setStartTime(System.currentTimeMillis() - playTime * 1000L); // saved in seconds
            }
        } 
        catch (ClassNotFoundException | InvalidLevelException | InvalidOperationException | IOException e) { e.printStackTrace(); GameWindow.aBash.bashOutput("Save file could not be loaded."); }
        finally
        {
            if (fileIn != null)
                try { fileIn.close(); } catch (IOException e) { e.printStackTrace(); }
        }
    }
    
    /**
     * This method saves an entry to the highscore list.
     * 
     * @param playerName Name of the player
     * @param levelNumber Level number
     * @param moveCount Needed moves to solve the level
     * @param timeCountSeconds Needed time in seconds to solve the level
     */
    public boolean saveHighscoreEntry(String playerName, int levelNumber, int moveCount, int timeCountSeconds)
    {
        // Each level's table has 10 rows of [name, moves, time], and "-1" marks an empty field.
        String[][] scores = null;
        boolean set = false;
        scores = highscore.get(levelNumber);
        // Integer.valueOf("-1") is -1, which no move count is below, so an empty last row needs
        // the separate equals check.
        if (scores != null && (moveCount < Integer.valueOf(scores[scores.length-1][1]) || scores[scores.length-1][1].equals("-1")))
        {
            // Only the last (worst) row is replaced; highscoreSort then moves it to its place.
            scores[scores.length-1][0] = playerName;
            scores[scores.length-1][1] = String.valueOf(moveCount);
            scores[scores.length-1][2] = String.valueOf(timeCountSeconds);
            set = true;
        }
        else if (scores == null)
        {
            // The first entry for a level creates a new table with the entry in row 0 and all
            // other rows empty.
            scores = new String[10][3]; 
            for (int i = 0; i < scores.length; i++)
                Arrays.fill(scores[i], "-1"); // Fill the highscore with -1 values.
            scores[0][0] = playerName;
            scores[0][1] = String.valueOf(moveCount);
            scores[0][2] = String.valueOf(timeCountSeconds);
            set = true;
        }
        // The table is stored and sorted again even when no entry was set.
        highscore.put(levelNumber, highscoreSort(scores));
        return set;
    }
    
    /**
     * This method sorts the highscore array
     * 
     * @param scores A two dimensional String array with all the names, needed move and needed time of the current level
     * @return String[] The sorted highscore array
     */
    private String[][] highscoreSort(String[][] scores)
    {
        // A single backward pass moves the last row up while it has fewer moves or the row above
        // is empty; this orders the table when only the last row is new.
        for (int i = scores.length-1; i > 0; i--)
        {
            if (Integer.valueOf(scores[i][1]) < Integer.valueOf(scores[i-1][1]) || scores[i-1][0].equals("-1")) // Is the previous score slower than the current?
            {
                // Empty rows have -1 moves, which is less than any real count; this name check
                // keeps them from moving above filled rows.
                if (!scores[i][0].equals("-1"))
                {
                    for (int k = 0; k <= 2; k++) // Replace values
                    {
                        String temp = scores[i][k];
                        scores[i][k] = scores[i-1][k];
                        scores[i-1][k] = temp;
                    }
                }
            }
        }
        return scores;
    }

    /**
     * This method loads the highscore table from the highscore file
     */
    public void loadHighscoreFromFile()
    {
        BufferedReader in = null;
        try
        {
            // Lines have the form "level<TAB>name<TAB>moves[<TAB>time]"; a missing time stays
            // "-1".
            File high = new File(levelPath, "highscore.txt");    //creating the file   
            in = new BufferedReader(new FileReader(high));
            // The map is replaced before reading, so a read error leaves only the lines read so
            // far.
            highscore = new TreeMap<Integer,String[][]>();
            
            String fileInput = in.readLine();
            String[] entry = new String[4];
            while (fileInput != null)
            {
                // A non-numeric level field throws NumberFormatException, which ends the reading.
                entry = fileInput.split("\t");
                if (highscore.containsKey(Integer.valueOf(entry[0])))   // highscore contains level
                {
                    String[][] data = highscore.get(Integer.valueOf(entry[0]));
                    // Each line goes into the first fully empty row; once a level has 10 rows,
                    // further lines for it are dropped.
                    for (int i = 0; i < data.length; i++)
                    {
                        if (data[i][0].equals("-1") && data[i][1].equals("-1") && data[i][2].equals("-1"))
                        {
                            data[i][0] = entry[1];
                            data[i][1] = entry[2];
                            if (entry.length > 3)
                                data[i][2] = entry[3];
                            highscore.put(Integer.valueOf(entry[0]), highscoreSort(data));
                            break;
                        }
                    }
                }
                else
                {    
                    // The first line seen for a level goes into row 0 without sorting.
                    String[][] newData = new String[10][3];
                    for (int i = 0; i < newData.length; i++)
                        Arrays.fill(newData[i], "-1");
                    
                    newData[0][0] = entry[1];
                    newData[0][1] = entry[2];
                    if (entry.length > 3)
                        newData[0][2] = entry[3];
                    
                    highscore.put(Integer.valueOf(entry[0]), newData);
                }
                fileInput = in.readLine();
            }
        }
        catch (FileNotFoundException e) { System.out.println(); }
        catch (IOException e) { e.printStackTrace(); }
        catch (NumberFormatException e) { e.printStackTrace(); }
        finally
        {
            if (in != null)
                try { in.close(); } catch (IOException e) { e.printStackTrace(); }
        }
    }
    
    /**
     * This method writes the highscore table to the highscore file
     */
    public void writeHighscoreToFile()
    {
        try
        {
            File high = new File(levelPath, "highscore.txt");    //creating the file   
            // FileWriter truncates an existing highscore.txt before the table is written.
            BufferedWriter out = new BufferedWriter(new FileWriter(high)); 
            
            StringBuffer sb = new StringBuffer();
            // TreeMap iteration writes levels in ascending order.
            for (Map.Entry<Integer, String[][]> entry : highscore.entrySet())  
            {
                for (String[] entryArray : entry.getValue())
                {
                    if (entryArray[0] == "-1" || entryArray[1] == "-1")
                        continue;
                    
                    sb.setLength(0);
                    sb.append(entry.getKey()).append("\t").append(entryArray[0]).append("\t").append(entryArray[1]);
                    // The time column is written only when it is set, which matches the optional
                    // fourth field read by loadHighscoreFromFile.
                    if (!entryArray[2].equals("-1"))
                        sb.append("\t").append(entryArray[2]);
                    sb.append("\n");
                    out.write(sb.toString());
                }
            }
            out.flush();
            out.close();
        } catch (FileNotFoundException e) { e.printStackTrace(); }
        catch (IOException e) { e.printStackTrace(); }
    }
    
    /**
     * Removes highscore
     */
    public void removeHighscore()
    {
        highscore = new TreeMap<Integer,String[][]>();
        // The boolean result of delete is not checked, so a file that cannot be deleted is
        // reloaded by the next setLevelDir.
        new File(levelPath, "highscore.txt").delete();
    }
    
    /**
     * Returns number of entries in highscore table
     * 
     * @return int with number of entries.
     */
    public int getHighscoreCount()
    {
        // Counts the filled rows across all levels.
        int count = 0;
        for (Map.Entry<Integer, String[][]> entry : highscore.entrySet())  
        {
            for (String[] entryArray : entry.getValue())
            {
                if (entryArray[0] == "-1" || entryArray[1] == "-1")
                    continue;
                count++;
            }
        }
        return count;
    }
    
    /**
     * Returns the player of the highscore entry with the fewest moves
     * 
     * @return String with name.
     */
    public String getBestPlayerName()
    {
        // Returns null when no level has a filled row.
        String name = null;
        Integer count = null;
        for (Map.Entry<Integer, String[][]> entry : highscore.entrySet())  
        {
            for (String[] entryArray : entry.getValue())
            {
                if (entryArray[0] == "-1" || entryArray[1] == "-1")
                    continue;
                
                if (name == null)
                {
                    name = entryArray[0];
                    count = Integer.valueOf(entryArray[1]);
                }
                else if (Integer.valueOf(entryArray[1]) < count)
                {
                    name = entryArray[0];
                    count = Integer.valueOf(entryArray[1]);
                }
            }
        }
        return name;
    }
    
    /**
     * Getter for highscore per Level
     * 
     * @param levelNumber Number of level which should be returned.
     * @return String[][] with highscore data.
     */
    public String[][] getHighScorePerLevel(int levelNumber)
    {
        // Returns the stored array itself, or null for a level with no entries; changes made by
        // the caller alter the table.
        return highscore.get(levelNumber);
    }
    
    /**
     * Getter for highscore overview
     * 
     * @return String[][] with highscore data.
     */
    public String[][] getHighscoreOverview()
    {
        // newEntry is reused for every row, so each row is cloned before it is added.
        String[] newEntry = new String[4];
        ArrayList<String[]> highscoreStuff = new ArrayList<String[]>();
        Iterator<Map.Entry<Integer, String[][]>> it = highscore.entrySet().iterator();
        while (it.hasNext()) 
        {
            Map.Entry<Integer, String[][]> itData = it.next();
            int levelNumber = itData.getKey();
            String[][] dataPerLevel = itData.getValue();
            for (int i = 0; i < dataPerLevel.length; i++)
            {
                if (dataPerLevel[i][0] != "-1" && dataPerLevel[i][1] != "-1" && dataPerLevel[i][2] != "-1")
                {
                    newEntry[0] = String.valueOf(levelNumber);
                    newEntry[1] = dataPerLevel[i][0];
                    newEntry[2] = dataPerLevel[i][1];
                    newEntry[3] = dataPerLevel[i][2];
                    highscoreStuff.add(newEntry.clone());
                }
            }   
        }
        // An empty table gives null, not an empty array.
        if (highscoreStuff.size() == 0)
            return null;
        
        String[][] result = new String[highscoreStuff.size()][4];
        int count = 0;
        for(String[] strings: highscoreStuff)
        {
            result[count] = strings.clone();
            count++;
        }
            
        return result;
    }
    
    public String[] getLevelList() { return levelList; }
    public int getLevelNumber() { return levelNumber; }
    /**
     * Valid only after a level is loaded; with levelNumber -1 the index is -2 and the access
     * throws.
     */
    public String getLevelName() { return levelList[levelNumber-1].split(": ")[1]; }
    public File getLevelPath() { return levelPath; }
    public String[] getSkinList() { return skinList; }
    public File getSkinPath() { return skinPath; }
    public String[] getSavedList() { return sokFiles; }
    public void setPlayerName(String name) { playerName = name; }
    public String getPlayerName() { return playerName; }
    public String getCurrentSkin() { return currentSkin; }
    public void setCurrentSkin(String currentSkin) { this.currentSkin = currentSkin; }
}
