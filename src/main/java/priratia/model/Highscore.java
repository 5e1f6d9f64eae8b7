package priratia.model;

/**
 * Natural order puts fewer steps first and breaks ties by time, so an ascending sort lists the
 * best score first.
 */
public class Highscore implements Comparable<Highscore> {

	private int level;
	private int steps;
	private int time;
	private String playerName;

	public Highscore(int lvlNum, String playerName, int stepCount, int timeCount) {
		super();
		this.level = lvlNum;
		this.playerName = playerName;
		this.steps = stepCount;
		this.time = timeCount;
	}
	
	/**
	 * Returns the level number.
	 * @return
	 */
	public int getLevel() {
		return level;
	}
	/**
	 * Returns the steps taken to solve the level.
	 * @return
	 */
	public int getSteps() {
		return steps;
	}
	/**
	 * Returns the time taken to solve the level.
	 * @return
	 */
	public int getTime() {
		return time;
	}
	/**
	 * Returns the player name.
	 * @return
	 */
	public String getPlayerName() {
		return playerName;
	}
	
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		// Tab-separated: level, name, steps, time, e.g. "3\tname\t120\t45".
		result.append(level).append('\t').append(playerName).append('\t').append(steps).append('\t').append(time);
		return result.toString();
	}
	
	/**
	 * Compares this highscore to a different highscore object. At first, the number of steps is compared. One is better when having less steps than its counterpart. If the steps are equal, the time needed is compared. Whoever is faster is better. 
	 * @param o
	 */
	@Override
	public int compareTo(Highscore o) {
		if (steps != o.getSteps()) {
			// Negative means this score ranks ahead, e.g. 80 steps against 95 gives -15.
			return steps - o.getSteps();
		}
		// Reached only on equal steps; equal steps and equal time give 0.
		return time - o.getTime();
	}

}
