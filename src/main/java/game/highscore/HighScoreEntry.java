package game.highscore;

import java.text.DecimalFormat;

/**
 * Represents an entry in the table, including the name, number of steps and the time of the player.
 * 
 */
public class HighScoreEntry {
	private int levelNo;
	private String name;
	private int noSteps;
	private long time;

	/**
	 * Constructor to create an HighscoreEntry.
	 * 
	 * @param no
	 *            Level number
	 * @param name
	 *            Player name
	 * @param steps
	 *            Number of steps
	 * @param time
	 *            Time
	 */
	public HighScoreEntry(final int no, final String name, final int steps, final long time) {
		this.levelNo = no;
		this.name = name;
		this.noSteps = steps;
		this.time = time;
	}

	public String toString() {
		// Tab-separated level, name, steps and time, the format Highscore.load reads back.
		return Integer.toString(levelNo) + "\t" + name + "\t" + noSteps + "\t" + time;
	}

	public String[] toStringArray() {
		DecimalFormat df = new DecimalFormat("00");

		// Time is split as seconds into hours, minutes and seconds of at least two digits each:
		// 3725 gives 01:02:05.
		long sek = time % 60;
		long min = (time - sek) / 60;
		min = min % 60;
		long std = ((time - sek) / 60 - min) / 60;

		return new String[] { Integer.toString(levelNo), name, Integer.toString(noSteps),
				String.valueOf(df.format(std)) + ":" + String.valueOf(df.format(min)) + ":" + String.valueOf(df.format(sek)) };
	}

	public int getLevelNo() {
		return levelNo;
	}

	public String getName() {
		return name;
	}

	public int getNoSteps() {
		return noSteps;
	}

	public long getTime() {
		return time;
	}
}
