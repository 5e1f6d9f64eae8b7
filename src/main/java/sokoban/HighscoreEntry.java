package sokoban;

/**
 * Sorting puts higher levels first. Within a level, fewer steps come first, then lower time.
 */
class HighscoreEntry implements Comparable<HighscoreEntry> {
	private String name;
	private int level, time, steps;
	
	/**
	 * Erzeugt einen Highscore Eintrag
	 * 
	 * @param level Level des Spieler
	 * @param name Name des Spielers
	 * @param time Zeit in der das Spiel beendet wurde
	 * @param steps Anzahl der Schritte
	 */
	public HighscoreEntry(int level, String name, int steps, int time){
		this.name = name;
		this.level = level;
		this.time = time;
		this.steps = steps;
	}
	
	/**
	 * Gibt den Namen des Spieler zurück
	 * 
	 * @return String name
	 */
	public String getName(){
		return this.name;
	}
	
	/**
	 * Gibt das Level des Spieler zurück
	 * 
	 * @return int level
	 */
	public int getLevel(){
		return this.level;
	}
	
	/**
	 * Gibt die Zeit des Spieler zurück
	 * 
	 * @return int time
	 */
	public int getTime(){
		return this.time;
	}
	
	/**
	 * Gibt die Anzahl der Schritte des Spieler zurück
	 * 
	 * @return int steps
	 */
	public int getSteps(){
		return this.steps;
	}
	
	/**
	 * Wandelt alle Werte in einen String um.
	 * 
	 * @return String mit allen Daten
	 */
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("Name:\t").append(this.name);
		sb.append("\tLevel:\t").append(this.level);
		sb.append("\tSchritte:\t").append(this.steps);
		sb.append("\tZeit:\t").append(this.time);
		return sb.toString();
	}
	
	/**
	 * Vergleicht 2 Highscore Records und gibt einen Wert zurück.
	 * 
	 * @param otherEntry 2. Highscore Record welcher verglichen werden soll
	 * -1 - Eintrag ist besser als der 2. Eintrag
	 * 0 - Einträge sind gleich gut (ziemlich unwarscheinlich)
	 * 1 - Eintrag ist schlechter als der 2. Eintrag
	 */
	@Override
	public int compareTo(HighscoreEntry otherEntry) {
		if(this.getLevel()< otherEntry.getLevel())
			return 1;
		else if(this.getLevel() == otherEntry.getLevel()){
			if(this.getSteps() > otherEntry.getSteps()) // mehr Schritte
				return 1;
			else if(this.getSteps() == otherEntry.getSteps()){
				// A time of -1 (no limit) sorts ahead of any non-negative time when the step
				// counts are equal.
				if(this.getTime()> otherEntry.getTime())
					return 1;
				else if(this.getTime() == otherEntry.getTime())
					return 0;
				else
					return -1;
			}
			else
				return -1;
		}
		else
			return -1;
	}
	
}
