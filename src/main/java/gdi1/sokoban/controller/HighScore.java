package gdi1.sokoban.controller;

import gdi1.sokoban.exceptions.HighscoreFormatException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Diese Klasse verwaltet die Highscore-Liste.
 */
public class HighScore {

    /**
     * Shared by every caller. readScoresFromFile replaces it with a new list rather than clearing
     * it, so a list fetched earlier keeps its old contents.
     */
    private static LinkedList<Score> scores = new LinkedList<Score>();
    private static String pathToDB= "highscore.txt";

    static {
        try {
            readScoresFromFile();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (HighscoreFormatException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Methode um die Highscores aus der Highscore-Datei lesen
     * @throws IOException
     * @throws HighscoreFormatException 
     * @throws FileNotFoundException 
     */
    public static void readScoresFromFile() throws HighscoreFormatException, IOException, FileNotFoundException {

        scores = new LinkedList<Score>();

        String line = "";
        File f = new File(pathToDB);

        // A missing file is created empty, so the first run yields an empty list. The
        // InternalError is thrown only when the file neither exists nor can be created.
        if(!(f.exists() || f.createNewFile())){
            throw new InternalError("could not create a File ... this is serious man!");
        }

        try
        {
            BufferedReader file = new BufferedReader(new FileReader(f));
            try {
            do
            {
                // readLine returns null at end of file. A malformed line throws
                // HighscoreFormatException out of the loop, and the scores added before it stay in
                // the list.
                line = file.readLine();
                if (line != null)	
                    scores.add(new Score(line));
            } while (line != null);
            } finally {
                file.close();
            }
        }
        catch (FileNotFoundException e){
            e.printStackTrace();
        }
    }

    public static LinkedList<Score> getScoresFromDB(){
        return scores;
    }

    /**
     * Fuegt Score score zur Liste aller Scores hinzu
     * @param score
     * @return true iff erfolgreich hinzugefuegt
     */
    public static boolean addScore(Score score){
        // The returned list holds the same Score objects as scores. Sorting and reversing it by
        // steps puts the entry with the most steps at index 0.
        List<Score> list = getScoresForLevel(score.getLevelNumber());
        Collections.sort(list);
        Collections.reverse(list);
        // Each level keeps up to 10 entries. With ten entries and the worst at 50 steps, a new
        // score of 50 replaces it and a score of 51 is rejected.
        if (list.size() < 10){
            scores.add(score);
            return true;
        }else if(list.get(0).compareTo(score) >= 0){
            // Score does not override equals, so remove drops this exact object from the shared
            // list.
            scores.remove(list.get(0));
            scores.add(score);
            return true;
        }else{
            return false;
        }
    }

    /**
     * Schreibt die gesamte HighScore-Liste in eine Datei
     * @throws IOException
     */
    public static void writeToFile() throws IOException{
        final File file = new File(pathToDB);
        if(!(file.exists() || file.createNewFile())){
            throw new InternalError("could not create a File ... this is serious man!");
        }
        // FileWriter truncates the file, so the whole current list replaces the previous contents.
        // Each line is written in the format the String constructor of Score parses.
        BufferedWriter filewriter = new BufferedWriter(new FileWriter(new File(pathToDB)));
        StringBuffer buf = new StringBuffer();
        for (Score s : scores){
            buf.append(s.toString()+"\n");
        }
        filewriter.write(buf.toString());
        filewriter.flush();
        filewriter.close();
    }

    /**
     * @return the pathToDB
     */
    public static String getPathToDB() {
        return pathToDB;
    }

    /**
     * @param pathToDB the pathToDB to set
     */
    public static void setPathToDB(String pathToDB) {
        // Switching the path reloads at once, so scores added but not yet written are dropped.
        HighScore.pathToDB = pathToDB;
        try {
            readScoresFromFile();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (HighscoreFormatException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gibt alle Scores in der HighScore-Liste fuer ein bestimmtes Level zurueck
     * @param levelNum LevelNummer
     * @return Liste der Scores dieses Levels
     */
    public static LinkedList<Score> getScoresForLevel(int levelNum) {
        LinkedList<Score> listeWithScoresOfLevel = new LinkedList<Score>();
        for(Score s : scores){
            if(s.getLevelNumber() == levelNum)
                listeWithScoresOfLevel.add(s);
        }
        return listeWithScoresOfLevel;
    }

    /**
     * Sortiert die gesamte Score-Liste und gibt den Score mit den wenigsten Schritten zurueck
     * @param levelNum
     * @return bester Score
     */
    public static Score getBestScoreForLevel(int levelNum){
        // Sorts the shared list in place, which also changes the order seen through
        // getScoresFromDB and written by writeToFile. getFirst throws NoSuchElementException when
        // the level has no scores.
        Collections.sort(scores);
        return getScoresForLevel(levelNum).getFirst();
    }

}
