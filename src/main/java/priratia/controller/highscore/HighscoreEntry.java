/*
 * Holds one highscore result (level, player name, step count, time and a display mark) and defines
 * its identity and ranking. Equality and hashing use level, name, steps and time but not the mark,
 * so an entry counts as the same result whatever its mark. Ordering goes by level ascending and,
 * within a level, puts worse results first, so a sorted list ends each level with its best entry.
 */
package priratia.controller.highscore;

import java.io.Serializable;

public class HighscoreEntry implements Comparable<HighscoreEntry>,Serializable {

	private static final long serialVersionUID = 1537808881368219700L;

	/**
	 * Stays 0 unless set; the manager uses -1 for a result read from a file line without a time
	 * field.
	 */
	private long time = 0;
	
	private long steps = 0;
	
	private String playerName = "";
	
	private int level=0;
	
	public HighscoreEntry() {
	}

	/**
	 * Not part of equals, hashCode or the file format; the manager sets it only on the most
	 * recently accepted entry.
	 */
	private boolean marked = false;
	
	/**
	 * @return the marked
	 */
	public boolean isMarked() {
		return marked;
	}

	/**
	 * @param nMarked the marked to set
	 */
	public void setMarked(boolean nMarked) {
		this.marked = nMarked;
	}
	
	public HighscoreEntry(int sLevel, String sName, long sSteps) {
		level = sLevel;
		playerName = sName;
		steps = sSteps;
	}

	public HighscoreEntry(int sLevel, String sName, long sSteps, long sTime) {
		this(sLevel, sName, sSteps);
		time = sTime;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long ntime) {
		this.time = ntime;
	}

	public long getSteps() {
		return steps;
	}

	public void setSteps(long nsteps) {
		this.steps = nsteps;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String name) {
		this.playerName = name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int levelNum) {
		this.level = levelNum;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + level;
		result = prime * result + ((playerName == null) ? 0 : playerName.hashCode());
		result = prime * result + (int) (steps ^ (steps >>> 32));
		result = prime * result + (int) (time ^ (time >>> 32));
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		HighscoreEntry other = (HighscoreEntry) obj;
		if (level != other.level)
			return false;
		if (playerName == null) {
			if (other.playerName != null)
				return false;
		} else if (!playerName.equals(other.playerName))
			return false;
		if (steps != other.steps)
			return false;
		if (time != other.time)
			return false;
		return true;
	}

	@Override
	public int compareTo(HighscoreEntry o) {
		if(o == null) {
			return 1;
		}
		
		if(level > o.getLevel()) {
			return 1;
		} else if(level < o.getLevel()) {
			return -1;
		}
		
		// Fewer steps ranks higher, then less time: at equal level, an 8-step entry compared to a
		// 12-step one gives 1, so it sorts after it.
		if(steps < o.getSteps()) {
			return 1;
		} else if(steps>o.getSteps()) {
			return -1;
		}
		
		if(time < o.getTime()) {
			return 1;
		} else if (time > o.getTime()){
			return -1;
		}
		
		// Name is only the last tiebreak, alphabetical, with a null name on this side sorting
		// first.
		if(playerName == null && o.getPlayerName() == null) {
			return 0;
		}
		
		if(playerName == null) {
			return -1;
		}
		
		
		return playerName.compareTo(o.getPlayerName());
	}

}
