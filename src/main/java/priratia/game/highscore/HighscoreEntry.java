package priratia.game.highscore;

public class HighscoreEntry {
    private int level;
    private String playerName;
    private int steps;
    private int time;

    public HighscoreEntry(int level, String playerName, int steps, int time){
	this.level = level;
	this.playerName = playerName;
	this.steps = steps;
	this.time = time;
    }
    
    /**
     * Values are parsed without trimming, so " 5" throws NumberFormatException.
     */
    public HighscoreEntry(String level, String playerName, String steps, String time){
	this(Integer.parseInt(level),playerName, Integer.parseInt(steps), Integer.parseInt(time));
    }
     
    //Returns Highscore in Format  LEVEL\tPLAYER\tSTEPS\tTIME
    public String toString(){
    	StringBuffer str = new StringBuffer();
    	str.append(level).append('\t').append(playerName).append('\t');
    	str.append(steps).append('\t').append(time);
    	
	return str.toString();
    }
    
    //Returne the number of the level, where this entry was done
    public int getLevel(){
	return level;
    }
    
    //Returns the name of the players
    public String getPlayerName(){
	return playerName;
    }
    //Returns the number of steps needed to finish the level
    public int getSteps(){
	return steps;
    }

    //Returns the time a player spent to solve this
    public int getTime(){
	return time;
    }
    
    //Test if an Object is the same as this Highscoreentry
    public boolean equals(Object o){
	if (!(o instanceof HighscoreEntry)) return false;
	HighscoreEntry he = (HighscoreEntry)o;
	// Names are compared null-safely; all four fields must match.
	if ((he.level==level)&&(java.util.Objects.equals(he.playerName, playerName))&&(he.steps==steps)&&(he.time==time)){
	    return true;
	} else return false;
    } 
}
