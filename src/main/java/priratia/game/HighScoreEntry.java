/*
 * Holds one high-score record of level number, player name, steps and time, which toString writes
 * as a tab-separated line.
 */
package priratia.game;

public class HighScoreEntry {
	
	public String playername;
	public int steps;
	public int levelNr;
	public long time;

	public HighScoreEntry(int level, int steps, int time, String playername) {
		
		this.levelNr = level;
		this.playername = playername;
		this.time = time;
		this.steps = steps;
	}
	
	public String toString(){
		
		return levelNr + "\t" + playername + "\t" + steps + "\t" + time;
		
	}
}
