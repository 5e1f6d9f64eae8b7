/*
 * Holds one saved game's level file name, move sequence, elapsed milliseconds and player name;
 * SavedGameReader builds it from a tab-separated line and LevelList.loadGame replays it.
 */
package priratia.level;

/**
 * 
 * Klasse für ein abgespeichertes Spiel
 */
public class SavedGame {
	private String levelName;
	private String sequence;
	private String playerName;
	/**
	 * Milliseconds already played; loadGame passes it to Timer.setMillisPassed so the reloaded
	 * level's clock resumes from there.
	 */
	private long time;
	public SavedGame(String levelName, String sequence, long time, String playerName){
		this.levelName = levelName;
		this.sequence = sequence;
		this.time = time;
		this.playerName = playerName;
	}
	public String getLevelName() {
		return this.levelName;
	}
	public String getPlayerName() {
		return this.playerName;
	}
	public String getSequence() {
		return this.sequence;
	}
	public long getTime(){
		return this.time;
	}
}
