/*
 * Highscore list read from highscore.txt in the level directory through HighscoresFile, kept
 * sorted and capped per level by add, and written back only when writeHighScoreFile is called.
 */
package sokoban.logic;

import java.io.File;
import java.util.Collections;
import java.util.Vector;

import sokoban.file.HighscoresFile;

public class Highscores
{
    /**
     * add keeps at most this many entries of each level.
     */
    public static final int HIGHSCORES_PER_LEVEL = 11;

    public static final String HIGHSCOREFILE = "highscore.txt";

    private Vector<Highscore> highscores;

    private final HighscoresFile highscoresFile;

    public Highscores(File levelDirectory)
    {
        File highscoreFile = new File(levelDirectory, HIGHSCOREFILE);
        this.highscoresFile = new HighscoresFile(highscoreFile);
        this.highscores = this.highscoresFile.parse();
    }

    public boolean add(Highscore highscore)
    {
        if( highscore == null )
        {
            return false;
        }

        // The new entry goes to the end; since Collections.sort is stable, it lands after existing
        // entries with the same level and steps, so ties favour older scores.
        this.highscores.add(highscore);

        Collections.sort(this.highscores);

        int count = 0;
        // A copy is iterated so entries can be removed from the list during the scan.
        for( Highscore h : new Vector<Highscore>(this.highscores) )
        {
            if( h.getLevel() == highscore.getLevel() && ++count > HIGHSCORES_PER_LEVEL )
            {
                this.highscores.remove(h);
            }
        }

        // Highscore does not override equals, so this checks whether this very object survived the
        // cut.
        return this.highscores.contains(highscore);
    }

    public void clear()
    {
        this.highscores.clear();
    }

    public String getBestPlayerName()
    {
        // The first entry has the highest level and fewest steps; an empty list throws
        // NoSuchElementException.
        return this.highscores.firstElement().getName();
    }

    public Vector<Highscore> getHighscores()
    {
        return this.highscores;
    }

    public void writeHighScoreFile()
    {
        this.highscoresFile.write(this.highscores);
    }
}
