/*
 * Reads the game's text files: highscores, save games and level layouts, and counts the
 * consecutively numbered level files present. Highscore and save-game files are read line by line
 * into entry objects whose constructors parse each line; a missing file gives an empty list rather
 * than an error. Levels become a rectangular character grid padded with spaces, so every row has
 * the same length. Each reader closes its file in a finally block and wraps I/O failures in a load
 * exception for that file type.
 */
package sokoban.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import sokoban.io.exceptions.HighscoreLoadException;
import sokoban.io.exceptions.LevelLoadException;
import sokoban.io.exceptions.LevelNotFoundException;
import sokoban.io.exceptions.SaveGameLoadException;

public class FileInput {
    
    public static LinkedList<HighscoreEntry> getHighscoreFile()
    throws HighscoreLoadException {
        String currentLine = new String();
        LinkedList<HighscoreEntry> highscoreEntries = new LinkedList<HighscoreEntry>();

        // No file yields an empty list, not an exception.
        if(!Paths.getHighscoreFile().exists()) {
            return highscoreEntries;
        }

        try {
            FileReader fr = new FileReader(Paths.getHighscoreFile());
            BufferedReader br = new BufferedReader(fr);
            try {
            
            while((currentLine = br.readLine()) != null) {
                currentLine = currentLine.trim();
                
                if(currentLine.length() < 1) {
                    continue;
                }
                
                // A malformed line is printed and skipped so one bad entry does not discard the
                // rest of the file.
                try {
                    highscoreEntries.add(new HighscoreEntry(currentLine));
                }
                catch (HighscoreLoadException ex) {
                    ex.printStackTrace();
                }
            }

            return highscoreEntries;
            }
            finally {
                br.close();
            }
        }
        catch (IOException e) {
            throw new HighscoreLoadException("Highscoredatei konnte nicht gelesen werden!", e);
        }
    }
    

    /** Liest die Leveldatei als Zeichenfeld ein; leere Zeilen werden
     * uebersprungen, kuerzere Zeilen mit Leerzeichen aufgefuellt.
     * @throws LevelLoadException
     */
    public static char[][] getLevelFile(String filename)
    throws LevelLoadException {
        File levelFile = new File(filename);

        // A missing file is reported with its own exception type before any reading starts,
        // separate from read errors below.
        if(!levelFile.exists()) {
            throw new LevelNotFoundException(new StringBuilder("Der Level ")
                                             .append(filename)
                                             .append(" konnte nicht gefunden werden!").toString());
        }

        try {
            FileReader fr = new FileReader(levelFile);
            BufferedReader br = new BufferedReader(fr);
            try {
            
            ArrayList<char[]> lines = new ArrayList<char[]>();
            String line;
            
            while((line = br.readLine()) != null) {
                
                // Whitespace-only lines are dropped, but kept lines are not trimmed, so leading
                // spaces still place tiles in their columns.
                if(line.trim().length() < 1) {
                    continue;
                }

                lines.add(line.toCharArray());
            }

            // Example: lines "#####" and "#@." give a 2x5 grid whose second row is "#@.  ". An
            // empty file gives a grid with no rows.
            int colsCount = getMaxLineLength(lines);
            int linesCount = lines.size();

            // Each row allocated here is replaced by fillLine's array, which already has colsCount
            // entries.
            char[][] field = new char[linesCount][colsCount];
                
            for(int i=0; i<linesCount; i++) {
                field[i] = fillLine(' ', lines.get(i), colsCount);
            }

            return field;
            }
            finally {
                br.close();
            }
        }
        catch (IOException e) {
            throw new LevelLoadException("Fehler beim Laden des Levels!", e);
        }
    }
    
    
    public static char[][] getLevelFile(int levelNumber)
    throws LevelLoadException {
        // The level path from Paths is a format pattern into which the number is inserted.
        final String filename = String.format(Paths.getLevelFullPath(), levelNumber);
        return getLevelFile(filename);
    }


    /**
     * Copies origLine into a new array of exactly cols characters, padding the rest with filler;
     * getLevelFile passes the maximum length, so no line is cut.
     */
    private static char[] fillLine(char filler, char[] origLine, int cols) {

        char[] line = new char[cols];

        int lineLength = origLine.length;

        for(int i=0; i<cols; i++) {
            if(i>=lineLength) {
                line[i] = filler;
            }
            else {
                line[i] = origLine[i];
            }
        }

        return line;
    }


    private static int getMaxLineLength(ArrayList<char[]> lines) {
        int length = 0;
        
        for(char[] line: lines) {
            if(line.length > length) {
                length = line.length;
            }
        }
        
        return length;
    }


    public static LinkedList<SaveGameEntry> getSavedGameFile()
    throws SaveGameLoadException {
        String currentLine = new String();
        LinkedList<SaveGameEntry> result = new LinkedList<SaveGameEntry>();
        
        try {
            FileReader fr = new FileReader(Paths.getSaveGameFile());
            BufferedReader br = new BufferedReader(fr);
            try {
            
            // Unlike the highscore reader, lines are not trimmed here, so only truly empty lines
            // are skipped.
            while((currentLine = br.readLine()) != null) {
                                
                if(currentLine.length() < 1) {
                    continue;
                }
                
                result.add(new SaveGameEntry(currentLine));
            }

            return result;
            }
            finally {
                br.close();
            }
        }
        catch (FileNotFoundException e) {
            // Fehlende Datei: leere Liste zurueckgeben
        }
        catch (IOException e) {
            throw new SaveGameLoadException("SaveGame-Datei konnte nicht gelesen werden!", e);
        }

        return result;
    }


    /**
     * Counts level files numbered consecutively from 1: names are sorted, and each name starting
     * with "level_" must equal the pattern formatted with the next expected number. At the first
     * mismatch the count so far is returned, so files for 1, 2 and 4 give 2. A path that is not a
     * listable directory yields null and gives 0.
     */
    public static int getMaxLevel()
    throws LevelLoadException {
        int internalid = 1;
        String internalidString = null;

        String levels = Paths.getLevelBasePath();
        String[] entries;
        
        try{
            entries = new File(levels).list();
        }
        catch(Exception ex) {
            throw new LevelLoadException("Konnte Levelverzeichnis nicht durchsuchen!", ex);
        }
                
        if(entries != null) {
            Arrays.sort(entries);
            
            for(int i =0; i< entries.length; i++) {
                
                if(entries[i].startsWith("level_")) {
                    internalidString = String.format(Paths.LEVEL_FILE_PATTERN, internalid);

                    if(!internalidString.equals(entries[i])) {
                        return internalid - 1;
                    }
                    
                    internalid++;
                }
            }
            return internalid - 1;
        }
        else {
            return 0;
        }
    }
}
