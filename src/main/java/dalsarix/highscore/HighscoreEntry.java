package dalsarix.highscore;

/**
 * A class representing one entry in the dalsaRix highscores
 * 
 */
public class HighscoreEntry implements Comparable<HighscoreEntry> {

    /** the level which is represented by this HighscoreEntry */
    private int level;
    /** the playername reached this level with these steps */
    private String playerName;
    /** the needed steps to solve the level */
    private int steps;
    /** the needed time to solve the level, or -1 if none was specified */
    private int time;

    /**
     * constructs a HighscoreEntry with the given parameters
     * 
     * @param level
     *            the level which is represented by this HighscoreEntry
     * @param playerName
     *            the playername reached this level with the needed steps
     * @param steps
     *            the needed steps to solve the level
     * @param time
     *            the needed time to solve the level, or -1 if none was specified
     */
    public HighscoreEntry(int level, String playerName, int steps, int time) {
        // Time is stored but never compared, so it has no effect on ordering or equality.
        this.level = level;
        this.playerName = playerName;
        this.steps = steps;
        this.time = time;
    }

    /**
     * returns this entry's level
     * 
     * @return this entry's level
     */
    public int getLevel() {
        return level;
    }

    /**
     * returns the needed steps to solve the level
     * 
     * @return the needed steps to solve the level
     */
    public int getSteps() {
        return steps;
    }

    /**
     * returns the playername corespondent to this Entry
     * 
     * @return the playername corespondent to this Entry
     */
    public String getPlayerName() {
        return playerName;
    }

    /**
     * returns the needed time to solve the level, or <tt>-1</tt> if none was set
     * 
     * @return the needed time to solve the level, or <tt>-1</tt>
     */
    public int getTime() {
        return time;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(HighscoreEntry entry) {
        // higher level has higher points:
        if (level < entry.getLevel()) return 1;
        if (level > entry.getLevel()) return -1;

        // lower steps are better
        if (steps > entry.getSteps()) return 1;
        if (steps < entry.getSteps()) return -1;
        // Order is higher level first, then fewer steps, then player name. Entries that differ
        // only in time compare as 0, so a TreeSet keeps just the first of them.
        return playerName.compareTo(entry.getPlayerName());
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // one line should be built like this:
        // Level \t Playername \t Steps [\t Time];
        StringBuffer buff = new StringBuffer(64);

        // HighscoreList.parseAndAdd splits this line on tabs, and the file holds one entry per
        // line, so a player name must not contain a tab or a newline.
        buff.append(level);
        buff.append('\t');
        buff.append(playerName);
        buff.append('\t');
        buff.append(steps);
        // Time is left out when it is -1, and the parser defaults a missing fourth field to -1.
        // For example, level 3 with 42 steps and no time writes "3\tname\t42".
        if (getTime() != -1) {
            buff.append('\t');
            buff.append(getTime());
        }

        return buff.toString();
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object o) {
        if (!(o instanceof HighscoreEntry)) return false;
        // Equality follows compareTo, so it agrees with how the TreeSet in HighscoreList detects
        // duplicates.
        if (compareTo((HighscoreEntry) o) == 0) return true;

        return false;
    }

    public String toHTMLString() {
        StringBuffer buff = new StringBuffer(64);

        buff.append("<tr><td>"); // table-start
        buff.append(level);
        buff.append("</td><td>");
        buff.append(escapeHtml(playerName));
        buff.append("</td><td>");
        buff.append(steps);
        // so let's create here an own column for the time! et voilà, les table!
        buff.append("</td><td>");
        // The time column is always emitted so every row has the four cells the header declares.
        if (getTime() == -1) {
            // show: the player has not yet needed any time:
            buff.append("<i>no time</i>");
        } else {
            buff.append(getTime());
        }
        buff.append("</td></tr>");

        return buff.toString();
    }

    /**
     * returns the given text with the HTML special characters replaced by entities
     * 
     * @param s
     *            the text to convert, may be <tt>null</tt>
     * @return the converted text, or <tt>null</tt> if <tt>s</tt> was <tt>null</tt>
     */
    private static String escapeHtml(String s) {
        if (s == null) return null;
        StringBuffer out = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '<': out.append("&lt;"); break;
            case '>': out.append("&gt;"); break;
            case '&': out.append("&amp;"); break;
            case '"': out.append("&quot;"); break;
            case '\'': out.append("&#39;"); break;
            default: out.append(c);
            }
        }
        return out.toString();
    }

}
