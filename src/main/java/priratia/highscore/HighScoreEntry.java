package priratia.highscore;

import java.util.Objects;

/**
 * Ordered by fewest steps, then by shorter time.
 */
public class HighScoreEntry implements Comparable<HighScoreEntry> {

    private int levelID;
    private String playername;
    private long time;
    private int steps;

    /**
     * level ID of the entry
     * @return
     */
    public int getLevelID() {
        return levelID;
    }

    public void setLevelID(int levelID) {
        this.levelID = levelID;
    }

    /**
     * name of the player
     * @return
     */
    public String getPlayername() {
        return playername;
    }

    public void setPlayername(String playername) {
        this.playername = playername;
    }

    /**
     * time needed
     * @return
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * total steps done by the avatar
     * @return
     */
    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    @Override
    public String toString() {
        // One tab-separated line: level, name, steps, time, ending in a newline.
        StringBuffer sb = new StringBuffer(256);
        sb.append(levelID + "\t");
        sb.append(playername + "\t");
        sb.append(steps + "\t");
        sb.append(time + "\n");
        return sb.toString();
    }

    /**
     * constructor for a new Highscore entry with all PLAYERNAME, LEVELID, STEPS, TIME.
     * @param levelID
     * @param playername
     */
    public HighScoreEntry(int levelID, String playername, int steps, long time) {
        super();
        this.levelID = levelID;
        this.playername = playername;
        this.time = time;
        this.steps = steps;
    }

    /**
     * constructor for a new Highscore entry with  PLAYERNAME, LEVELID, STEPS.
     * @param levelID
     * @param playername
     */
    public HighScoreEntry(int levelID, String playername, int steps) {
        // time stays 0 with this constructor.
        super();
        this.levelID = levelID;
        this.playername = playername;
        this.steps = steps;
    }

    /**
     * compares by steps first, then by time
     */
    @Override
    public int compareTo(HighScoreEntry e) {
        // Equal steps and time fall back to level and name, so only equal entries give 0.
        if (steps < e.steps){
            return -1;
        }else if (steps > e.steps){
            return 1;
        }
        if (time < e.time){
            return -1;
        }else if (time > e.time){
            return 1;
        }
        if (levelID != e.levelID){
            return levelID < e.levelID ? -1 : 1;
        }
        return String.valueOf(playername).compareTo(String.valueOf(e.playername));
    }

    @Override
    public int hashCode() {
        return Objects.hash(levelID, playername, steps, time);
    }

    @Override
    public boolean equals(Object obj) {

        if (obj instanceof HighScoreEntry) {
            HighScoreEntry he = (HighScoreEntry) obj;
            // All four fields must match.
            if (he.getLevelID() == levelID && he.getPlayername().equals(playername)
                    && he.getSteps() == steps && he.getTime() == time) {
                return true;
            }
        }
        return false;
    }
}
