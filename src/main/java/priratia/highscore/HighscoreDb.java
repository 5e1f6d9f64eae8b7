/*
 * Keeps every level's highscores in memory. They are loaded at construction from a tab-separated
 * file in the level directory and written back only when writeHighscoreFile is called. New results
 * go through a per-level top-ten list ranked by fewest steps. Building that list also drops
 * entries past the tenth from the whole store. Displays open a window with up to ten rows.
 */
package priratia.highscore;

import priratia.game.SokobanGame;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;

public class HighscoreDb {

    private LinkedList<Highscore> highscoreDb;
    private File levelDir;

    public HighscoreDb(){

        levelDir = SokobanGame.getLevelDir();
        // The file must be set before createHighscoreDb, which reads it.
        levelHsFile = new File(levelDir,"highscore.txt");
        createHighscoreDb();
    }

    public void clearHighscoreList(){
        highscoreDb.clear();
        // Only the file is removed; writing later recreates it from the now empty list.
        levelHsFile.delete();
    }

    public void createHighscoreDb(){
        // The list is reset first so that a failed read leaves it empty rather than null or stale.
        highscoreDb = new LinkedList<Highscore>();
        try {

            // Create empty file if nessesary
            if (!levelHsFile.exists()) {
                levelHsFile.createNewFile();
            }

            FileReader fileIn = new FileReader(levelHsFile);
            BufferedReader bufferIn = new BufferedReader(fileIn);
            HighscoreDbReader highscoreReader = new HighscoreDbReader(bufferIn);
            try {
                // A malformed number in any line aborts the whole read, so the list stays empty.
                highscoreDb = highscoreReader.readAsHighscoreList();
            } finally {
                highscoreReader.close();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the result is added. Example: a level holds ten entries whose worst needs
     * 50 steps; a 40-step result is added and the 50-step entry is removed, while a 50-step result
     * is rejected. Changes stay in memory until the file is written.
     */
    public boolean createHighscoreEntry(int levelNumber, String playerName, int steps, int time){

        Highscore hs = new Highscore(levelNumber, playerName, steps, time);

        LinkedList<Highscore> topTenList = createTopTenList(levelNumber);

        if (isTopTen(hs,topTenList)){
            highscoreDb.add(hs);
            if (topTenList.size()==10){
                deleteHighscoreEntry(topTenList.getLast());
            }
            return true;
        }

        return false;
    }

    /**
     * Gathers the level's entries in ascending steps and removes every entry past the tenth from
     * the store itself, so merely showing or querying a level can shrink the data.
     */
    private LinkedList<Highscore> createTopTenList(int levelNumber) {
        LinkedList<Highscore> topTen = new LinkedList<Highscore>();
        for (int i = 0; i < getSize(); i++) {
            if (highscoreDb.get(i).getLevelNumber() == levelNumber){
                topTen.add(highscoreDb.get(i));
            }
        }
        topTen = sort(topTen, "steps");

        while (topTen.size()>10){
            deleteHighscoreEntry(topTen.pollLast());
        }

        return topTen;
    }

    private void sortHighscoreDb() {
        // First sort by steps, then by level number (highest level first);
        // the sort is stable, so entries of one level stay ordered by steps.
        highscoreDb=sort(sort(highscoreDb,"steps"),"levelNumber");
    }

    /**
     * Bubble sort in place that swaps only when the earlier value is larger, so equal keys keep
     * their order. Steps is the default key. For the level key the two values are swapped, giving
     * descending levels: levels 1 then 3 become 3 then 1.
     */
    private LinkedList<Highscore> sort(LinkedList<Highscore> hsList, String what){
        for (int i = 0; i < hsList.size(); i++) {
            for (int j = 1; j < hsList.size()-i; j++) {
                int a = hsList.get(j-1).getStepCounter();
                int b = hsList.get(j).getStepCounter();
                if (what == "levelNumber") {
                    b = hsList.get(j-1).getLevelNumber();
                    a = hsList.get(j).getLevelNumber();
                } else if (what == "time") {
                    a = hsList.get(j-1).getTimeCounter();
                    b = hsList.get(j).getTimeCounter();
                }
                if (a > b) {
                    Highscore buffer = hsList.get(j);
                    hsList.set(j, hsList.get(j-1));
                    hsList.set(j-1, buffer);
                }
            }
        }
        return hsList;
    }

    private void deleteHighscoreEntry(Highscore hs) {
        highscoreDb.removeFirstOccurrence(hs);
    }

    private boolean isTopTen(Highscore hs, LinkedList<Highscore> topTen) {
        // With fewer than ten entries a result qualifies; a full list needs strictly fewer steps
        // than its last entry, so a tie with the worst is rejected.
        if ( topTen.contains(hs) || (topTen.size() >= 10 && hs.getStepCounter() >= topTen.getLast().getStepCounter()) ){
            return false;
        }
        return true;
    }

    public void showTopTenList(int levelNumber){
        show(createTopTenList(levelNumber));
    }

    public void showHighscoreDb(){
        sortHighscoreDb();
        show(highscoreDb);
    }

    private void show(LinkedList<Highscore> hsList){

        // Each row adds four labels in order: level, name, steps and time, with a fixed
        // placeholder when the time is negative.
        HighscoreWindow hsWin = new HighscoreWindow("Highscores", Math.min(10, hsList.size()));
        for (int i = 0; i < 10 && i < hsList.size(); i++) {
            Highscore hs = hsList.get(i);
            hsWin.addLabel(new StringBuilder().append("    ").append(hs.getLevelNumber()).toString());
            hsWin.addLabel(hs.getPlayerName());
            hsWin.addLabel(new StringBuilder().append(hs.getStepCounter()).toString());
            if(hs.getTimeCounter() >= 0){
                hsWin.addLabel(new StringBuilder().append(hs.getTimeCounter()).toString());
            }
            else{
                hsWin.addLabel("Nicht angegeben");
            }
        }
    }

    private File levelHsFile;

    public void writeHighscoreFile(){

        // Each entry becomes one line of toString output, in the tab-separated form that
        // HighscoreDbReader parses back.
        if(levelHsFile.exists()) levelHsFile.delete();

        try {
            levelHsFile.createNewFile();
            FileWriter fileOut = new FileWriter(levelHsFile);
            BufferedWriter bufferOut = new BufferedWriter(fileOut);

            bufferOut.append(this.toString());
            bufferOut.flush();
            bufferOut.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (int i=0; i < getSize(); i ++){
            sb.append(highscoreDb.get(i).toString()).append("\n");
        }
        return sb.toString();
    }

    /**
     * Finds the levels with the highest number and returns the number of that level.
     * @return
     */
    public int getHighestLevelNumber(){
        // Starts at zero, so an empty store gives 0.
        int lvn = 0;
        for (int i=0; i < getSize(); i ++){
            lvn = Math.max(lvn, highscoreDb.get(i).getLevelNumber());
        }
        return lvn;
    }

    public Highscore getBestHighscore(int levelNumber){

        // Throws NoSuchElementException when the level has no entry; otherwise returns its entry
        // with the fewest steps.
        LinkedList<Highscore> topTen = createTopTenList(levelNumber);
        return topTen.getFirst();
    }

    public int getSize() {
        return highscoreDb.size();
    }
}
