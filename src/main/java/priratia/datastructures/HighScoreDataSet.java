package priratia.datastructures;

import priratia.GameConfig;
import priratia.exceptions.IncorrectHighScoreDataException;

/**
 * HighScoreDataSet stores a High Score Tab. The value consist of {@link #levelId}, {@link #playerName}, {@link #stepCount} and
 * {@link #time}. These value can be set as soon as the HighScoreDataSet Object is created. The values never
 * change.
 */

public class HighScoreDataSet implements Comparable<HighScoreDataSet> {
    private String playerName;
    private int levelId;
    private int stepCount;
    /**
     * -1 marks an entry without a time. toString then leaves out the time column.
     */
    private int time = -1;

    /**
     * Returns the level level Id.
     * 
     * @return The level Id.
     */
    public int getLevelId() {
        return levelId;
    }

    /**
     * Returns the player name.
     * 
     * @return The respective player name.
     */
    public String getPlayerName() {
        return playerName;
    }

    /**
     * Returns the used stepcount.
     * 
     * @return The stepcount.
     */
    public int getStepCount() {
        return stepCount;
    }

    /**
     * Returns the used time in seconds.
     * 
     * @return The time.
     */
    public int getTime() {
        return time;
    }

    /**
     * Constructor with all possible values, here the time value can be set. A HighScoreDataSet
     * could not be created with incorrect values.
     * 
     * @param lvl
     *            The level Id.
     * @param playerName
     *            The player name.
     * @param steps
     *            The used stepcount.
     * @param time
     *            The used time in seconds.
     * @throws IncorrectHighScoreDataException
     */
    public HighScoreDataSet(int lvl, String playerName, int steps, int time) throws IncorrectHighScoreDataException {
        // Level ids and step counts must be positive. Zero or negative values are rejected, not
        // stored.
        if (lvl <= 0 || steps <= 0) {
            throw new IncorrectHighScoreDataException(GameConfig.language.getString("ExceptionIntOutOfBounds"));
        }
        // A null or empty name falls back to the configured default player name.
        if (playerName == null || playerName.equals("")) {
            playerName = GameConfig.DefaultPlayerName;
        }
        this.levelId = lvl;
        this.playerName = playerName;

        this.stepCount = steps;
        // A zero or negative time is stored as -1, the marker for no time.
        if (time <= 0) {
            this.time = -1;
        } else {
            this.time = time;
        }
    }

    /**
     * Compares two HighScoreDataSet Objects to each other. The higher levelId means the smaller
     * number. For the same level id the lower step count number is smaller.
     * 
     * @return a negative integer, zero, or a positive integer as this object is less than, equal
     *         to, or greater than the specified object
     * @param dataSet
     *            An object of the type HighScoreDataSet.
     */
    @Override
    public int compareTo(HighScoreDataSet dataSet) {
        // Higher level ids sort first, and within one level fewer steps sort first. Time is not
        // compared, so equal level and steps give 0. Level 3 comes before level 2, and 20 steps
        // before 25 on the same level. Both values are always positive, so the subtraction cannot
        // overflow.
        if (this.levelId == dataSet.levelId) {
            return this.stepCount - dataSet.stepCount;
        } else {
            return dataSet.levelId - this.levelId;
        }
    }

    /**
     * Returns the String for a Highscore entry.
     * 
     * @return the tab separated String for a Highscore entry.
     */
    @Override
    public String toString() {
        // The fields are tab separated and end in a newline, for example "3\tName\t40\t120\n". The
        // last field is left out when there is no time.
        String result = levelId + "\t" + playerName + "\t" + stepCount;
        if (time != -1) {
            result += "\t" + time;
        }
        result += "\n";
        return result;
    }

}
