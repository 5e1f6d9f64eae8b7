package priratia.highscore;

public class Highscore {

    private int levelNumber;
    private String playerName;
    private int stepCounter;
    private int timeCounter;

    /**
     * If no time field exists: pass -1.
     * @param levelNumber
     * @param playerName
     * @param stepCounter
     * @param timeCounter -1 for not timing
     */
    public Highscore(int levelNumber, String playerName, int stepCounter, int timeCounter){
        // timeCounter -1 means no time was taken.
        this.levelNumber = levelNumber;
        this.playerName = playerName;
        this.stepCounter = stepCounter;
        this.timeCounter = timeCounter;
    }

    /**
     * A Highscore is printed in such a form: {golevel \t playerName \t howManySteps (\t time)}
     * @return
     */
    public String toString(){
        StringBuffer sb = new StringBuffer();

        sb.append(levelNumber).append("\t").append(playerName).append("\t").append(stepCounter);
        // Only values above -1 are printed, so level 3 with 42 steps and no time gives
        // "3\tname\t42".
        if(timeCounter > -1) sb.append("\t").append(timeCounter);

        return sb.toString();
    }

    public int getLevelNumber(){return this.levelNumber;}
    public String getPlayerName(){return this.playerName;}
    public int getStepCounter(){return this.stepCounter;}

    /**
     *
     * @return -1 if there is no time entry
     */
    public int getTimeCounter(){return this.timeCounter;}
}
