/*
 * Writes the game's files: highscore and save-game lists one entry per line, a level's text,
 * images through ImageIO, and an error log. Each file writer replaces the target file and wraps
 * I/O failures in a save exception for that file type. The log writer instead appends, and reports
 * problems only through its boolean result.
 */
package sokoban.io;

import java.awt.image.RenderedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;
import java.util.LinkedList;

import javax.imageio.ImageIO;

import sokoban.io.exceptions.HighscoreSaveException;
import sokoban.io.exceptions.LevelSaveException;
import sokoban.io.exceptions.SaveGameSaveException;

public class FileOutput {
    
    public static void saveHighscore(LinkedList<HighscoreEntry> hsEntries)
    throws HighscoreSaveException {
        try {
            FileWriter fw = new FileWriter(Paths.getHighscoreFile());
            BufferedWriter bw = new BufferedWriter(fw);

            // Each entry is written with toString and a '\n'; the previous file content is
            // replaced, not appended to.
            try {
                for(int i =0; i<hsEntries.size(); i++) {
                    bw.write(hsEntries.get(i).toString());
                    bw.write('\n');
                }
            }
            finally {
                // Closing the BufferedWriter flushes it and closes fw as well; the second close
                // has no further effect.
                bw.close();
                fw.close();
            }
        }
        catch(IOException e) {
            throw new HighscoreSaveException("Highscoredatei konnte nicht gepeichert werden!", e);
        }
    }
    
    
    public static void saveGame(LinkedList<SaveGameEntry> saveGames)
    throws SaveGameSaveException {
        try {
            FileWriter fw = new FileWriter(Paths.getSaveGameFile());
            BufferedWriter bw = new BufferedWriter(fw);

            try {
                for(int i =0; i<saveGames.size(); i++) {
                    bw.write(saveGames.get(i).toString());
                    bw.write('\n');
                }
            }
            finally {
                bw.close();
                fw.close();
            }
        }
        catch(IOException e) {
            throw new SaveGameSaveException("Spiel konnte nicht gepeichert werden!", e);
        }
    }
    
    
    public static void saveLevel(String level, File file)
    throws LevelSaveException {
        try {
            FileWriter fw = new FileWriter(file);
            BufferedWriter bw = new BufferedWriter(fw);

            try {
                // The text is written unchanged; any line breaks must already be in the string.
                bw.write(level);
            }
            finally {
                bw.close();
                fw.close();
            }
        }
        catch(IOException e) {
            throw new LevelSaveException("Level konnte nicht gespeichert werden:", e);
        }
    }


    public static void saveImage(String filename, String type, RenderedImage image)
    throws IOException {
        File imageFile = new File(filename);
        // type is an ImageIO format name such as "png"; an existing file at that path is
        // overwritten.
        ImageIO.write(image, type, imageFile);
    }
    
    
    /**
     * Returns false instead of throwing on any failure, including a log file that cannot be
     * written or created.
     */
    public static boolean writeToLogFile(Exception ex) {
        try {
            File errorFile = Paths.getLogFile();
            
            if(errorFile.exists()) {
                if(!errorFile.canWrite()) {
                    return false;
                }
            }
            else {
                if(!errorFile.createNewFile()) {
                    return false;
                }
            }
            
            // Opened in append mode so earlier log entries are kept; each entry starts with a line
            // of asterisks around the current date.
            FileOutputStream fos = new FileOutputStream(errorFile, true);
            PrintStream ps = new PrintStream(fos);

            try {
                ps.println(new StringBuilder("********* ").append(new Date().toString()).append(" *********").toString());

                Throwable e = ex;
                
                // Prints the trace of the exception and then, separately, of each cause down the
                // chain, followed by a blank line.
                while(e != null) {
                    e.printStackTrace(ps);
                    e = e.getCause();
                }

                ps.println();

                return true;
            }
            finally {
                ps.close();
                fos.close();
            }
        }
        catch(Exception e) {
            return false;
        }
    }

    
}
