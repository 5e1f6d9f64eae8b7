/*
 * Timer task that, on each run, measures whole seconds since it was constructed and writes them as
 * hh:mm:ss into the score panel's timer label.
 */
package game.board;

import java.text.DecimalFormat;
import java.util.TimerTask;

public class LevelTimerTask extends TimerTask {

	private Level level;
	private long startTime;
	private DecimalFormat df;
	private long runtime;

	/**
	 * Konstruktor
	 * 
	 * @param level
	 *            Level
	 */
	public LevelTimerTask(Level level) {
		this.level = level;
		startTime = System.currentTimeMillis();
		df = new DecimalFormat("00");		
	}

	@Override
	public void run() {					
		// The runtime is kept in a field so getRuntime returns the last computed value; integer
		// division drops partial seconds.
		runtime = (System.currentTimeMillis() - startTime) / 1000;
		long sek, min, std;

		sek = runtime % 60;
		min = (runtime - sek) / 60; 
		min = min % 60;			   
		// For example, a runtime of 3725 gives sek 5, min 62 % 60 = 2 and std (62 - 2) / 60 = 1,
		// which displays as 01:02:05.
		std = ((runtime - sek) / 60 - min) / 60;	  

		level.getBoardPanel().getBoardFrame().getScoreFrame().getScorePanel().getTimerLabel()
			.setText(
				new StringBuilder(String.valueOf(df.format(std)))
					.append(":").append(String.valueOf(df.format(min)))
						.append(":").append(String.valueOf(df.format(sek))).toString()
			);
			
	}

	/**
	 * Rueckgabe der Laufzeit
	 * 
	 * @return Laufzeit
	 */
	public long getRuntime() {
		return runtime;
	}
}
