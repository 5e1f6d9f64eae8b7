package gdi1.sokoban.controller;

import gdi1.sokoban.exceptions.HighscoreFormatException;

/**
 * Repraesentiert einen einzelnen Eintrag in der Highscore-Liste und bietet Methoden,
 * um diesen in einen String umzugenerieren bzw. aus einem solchen zu parsen.
 */
public class Score implements Comparable<Score> {


	private int steps = 0;
	private int undos = 0;
	private int redos = 0;
	private long time = 0;
	private String playerName = "UnknownNewbe";
	/**
	 * Taken from LevelLoader at construction. Before any level has been handed out the index is
	 * -1, giving level 0.
	 */
	private int levelNumber = LevelLoader.getIndex() + 1;

	/**
	 * Parst einen Score aus einer tab-getrennten Zeile
	 * @param data
	 * @throws HighscoreFormatException 
	 */
	public Score (String data) throws HighscoreFormatException{
		// Expects tab-separated fields: level, name, steps and an optional time, for example
		// "3\tName\t42\t1200".
		String [] parts = data.split("\t");

		try {
			this.setLevelNumber(Integer.parseInt(parts[0]));
			this.setPlayerName(parts[1]);
			this.setSteps(Integer.parseInt(parts[2]));
			if (parts.length>3){
				this.setTime(Long.parseLong(parts[3]));
			}
			else this.setTime(Long.MAX_VALUE);
		}
		catch (Exception e){
			throw new HighscoreFormatException();
		}
		
	}
	

	public Score(String name, int level, int steps, int time)
	{
	  setLevelNumber(level);
	  setPlayerName(name);
	  setSteps(steps);
      setTime(time);
	}

	/**
	 *  Generiert string aus score so dass es mit dem String-Konstruktor invertiert werden kann
	 */
	@Override
	public String toString ()
	{
		// Writes the four fields the String constructor reads. A tab inside the name would shift
		// the fields, and undos and redos are not stored.
		return String.format("%s\t%s\t%s\t%s", getLevelNumber(),getPlayerName(),Integer.toString(getSteps()),Long.toString(getTime()));
	}

	/**
	 * Konstruktor ohne Eingabewerte
	 */
	public Score (){
		
	}
	/**
	 * Step +1
	 */
	public void incSteps (){
		steps++;
	}

	/**
	 * Undo +1
	 */
	public void incUndos (){
		undos++;
	}
	
	/**
	 * Redo +1
	 */
	public void incRedos (){
		redos++;
	}

	/**
	 * @return steps
	 */
	public int getSteps() {
		return steps;
	}
	/**
	 * @param steps steps
	 */
	public void setSteps(int steps) {
		this.steps = steps;
	}
	/**
	 * @return the undos
	 */
	public int getUndos() {
		return undos;
	}
	/**
	 * @param undos the undos to set
	 */
	public void setUndos(int undos) {
		this.undos = undos;
	}
	/**
	 * @return the redos
	 */
	public int getRedos() {
		return redos;
	}
	/**
	 * @param redos the redos to set
	 */
	public void setRedos(int redos) {
		this.redos = redos;
	}
	/**
	 * @return the playerName
	 */
	public String getPlayerName() {
		return playerName;
	}
	/**
	 * @param playerName the playerName to set
	 */
	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}
	/**
	 * @return the levelNumber
	 */
	public int getLevelNumber() {
		return levelNumber;
	}
	/**
	 * @param lvlNum the levelNumber to set
	 */
	public void setLevelNumber(int lvlNum) {
		this.levelNumber = lvlNum;
	}
	
	/**
	 * @return the time
	 */
	public long getTime() {
		return time ;
	}
	
	/**
	 * @param time the time to set
	 */
	public void setTime(long time) {
		this.time = time ;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Score o) {
		// Orders by steps only, ascending. Undos, redos and time do not count, so entries with
		// equal steps compare as 0.
		return steps - o.getSteps();
	}
}
