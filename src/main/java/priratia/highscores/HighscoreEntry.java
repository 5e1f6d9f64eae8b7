/*
 * Stores one score (a zero-based level, player name, step count and optional time) and prints it
 * as one tab-separated line.
 */
package priratia.highscores;

public class HighscoreEntry {
	private int levelNumber;
	private String playerName;
	private int steps;
	/**
	 * -1 means no time; the three-argument constructor leaves it so.
	 */
	private int time = -1;
	
	public void setTime(int time) {
		this.time = time;
	}

	public HighscoreEntry(int levelNumber, String playerName, int steps, int time) {
		this.levelNumber = levelNumber;
		this.playerName = playerName;
		this.steps = steps;
		this.time = time;
	}
	
	public HighscoreEntry(int levelNumber, String playerName, int steps) {
		this.levelNumber = levelNumber;
		this.playerName = playerName;
		this.steps = steps;
	}
	
	public int getLevelNumber() {
		return levelNumber;
	}

	public String getPlayerName() {
		return playerName;
	}

	public int getSteps() {
		return steps;
	}

	public int getTime() {
		return time;
	}

	@Override
	public String toString() {
		StringBuffer output = new StringBuffer();
		// Level 0 prints as "1", which readFromFile turns back into 0; the time is appended only
		// when set.
		output.append(levelNumber + 1).append('\t').append(playerName).append('\t').append(steps);
		if (this.time != -1)
			output.append('\t').append(time);
		return output.toString();
	}
}
