package priratia.highscore;

/**
 * A class to store the name, golevel, steps and time of a player.
 */
public class HighscoreEntry {

    private String playerName;
    private String currentLevel;
    private String steps;
    private String time;

    /**
     * Creats a new HighscoreEntry.
     * @param theCurrentLevel
     * @param thePlayerName
     * @param theSteps
     * @param theTime
     */
    public HighscoreEntry(String theCurrentLevel, String thePlayerName, String theSteps, String theTime) {
        // theCurrentLevel must not be null, since matches() is called on it.
        this.playerName = thePlayerName;
        this.currentLevel = theCurrentLevel;

        //if the given current levelname is "level_XYZ", only the number XYZ is stored.
        if(currentLevel.matches("level_([0-9]*?)"))
        	this.currentLevel = (new Integer(Integer.parseInt(currentLevel.split("level_")[1]))).toString();
        this.steps = theSteps;
        this.time = theTime;
    }

    /**
     * Returns the HighscoreEntry in following format: {currentLevel \t playerName \t steps \t time}
     * If the time, currentLevel, playerName or steps is empty, they will be skipped.
     * @return
     */
    public String toString() {
        String tab = "\t";
        StringBuffer result = new StringBuffer(256);

        // Empty fields are left out, and each field is followed by a tab. Level "7", name "a",
        // steps "" and time "12" give "7\ta\t12\t".
        if (!"".equals(currentLevel))
            result.append(currentLevel).append(tab);
        if (!"".equals(playerName))
            result.append(playerName).append(tab);
        if (!"".equals(steps))
            result.append(steps).append(tab);
        if (!"".equals(time))
            result.append(time).append(tab);

        return result.toString();
    }

    /**
     *
     * @return the playerName
     */
    public String getPlayerName() {
        return playerName;
    }

    /**
     * Sets the playerName.
     * @param newPlayerName
     */
    public void setPlayerName(String newPlayerName) {
        playerName = newPlayerName;
    }

    /**
     *
     * @return the current level on which the player got a highscore.
     */
    public  String getCurrentLevel(){
        return currentLevel;
    }

    /**
     * Sets the level for which a highscore shall be stored.
     * @param newCurrentLevel
     */
    public void setCurrentLevel(String newCurrentLevel){
        currentLevel = newCurrentLevel;
    }

    /**
     *
     * @return the steps needed for a level
     */
    public String getSteps() {
        return steps;
    }

    /**
     * Sets the steps for a level.
     * @param newSteps
     */
    public void setSteps(String newSteps) {
        steps = newSteps;
    }

    /**
     *
     * @return the time needed for a level
     */
    public String getTime() {
        return time;
    }

    /**
     * Sets time for a specific level.
     * @param newTime
     */
    public void setTime(String newTime) {
        time = newTime;
    }

}
