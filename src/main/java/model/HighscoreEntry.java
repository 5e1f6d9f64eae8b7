/*
 * Holds one highscore record of level, player name, steps and time, orders records for sorting and
 * writes each one as a single tab-separated line.
 */
package model;

public class HighscoreEntry implements Comparable<HighscoreEntry> {

    int m_level;
    String m_player;
    int m_steps;
    int m_time;

    
    public HighscoreEntry(int level, String player, int steps, int time) {
        this.m_level = level;
        this.m_player = player;
        this.m_steps = steps;
        this.m_time = time;
    }


    /**
     * Higher levels sort first, then fewer steps, then less time. It never returns 0, so two
     * identical entries each report 1; level 3 against level 2 gives -1.
     */
    @Override
    public int compareTo(HighscoreEntry entry) {
        if (this.m_level > entry.getLevel()) {
            return -1;
        } else if (this.m_level == entry.getLevel()) {
            if (this.m_steps < entry.getSteps()) {
                return -1;
            } else if (this.m_steps == entry.getSteps()) {
                if (this.m_time < entry.getTime()) {
                    return -1;
                }
            }
        }
        return 1;
    }
/**
 * Die Getter
 */
    public int getLevel() {
        return this.m_level;
    }

    public String getPlayer() {
        return this.m_player;
    }

    public int getSteps() {
        return this.m_steps;
    }

    public int getTime() {
        return this.m_time;
    }

    /**
     * Fields appear in the order level, player, steps, time.
     */
    @Override
    public String toString() {
        return "" + m_level + "\t" + m_player + "\t" + m_steps + "\t" + m_time;
    }
}
