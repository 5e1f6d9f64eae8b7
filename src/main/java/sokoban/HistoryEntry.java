package sokoban;

/**
 * Klasse für eine History Eintrage. Diese werden verwendet um die vorherigen Zustände
 * wiederherzustellen
 */
class HistoryEntry {
	
	private Coords playerPos;
	private char[][] level;
	private String steps;
	private boolean isDeadlocked;
	
	/**
	 * Erzeugt einen Eintrag aus der <'History' Klasse um einen vorherigen Spielzustand
	 * wieder herstellen zu können.
	 * 
	 * @param playerPos
	 * @param level 2D Array des vorherigen Levelzustand
	 * @param steps StringBuffer mit den Schritten bis zum Ende des Moves
	 * @param isDeadlocked Gibt an, ob der nächste Zustand als Deadlocked erkannt wurde
	 */
	public HistoryEntry(Coords playerPos, char[][] level, StringBuffer steps, boolean isDeadlocked){
			// Fresh objects are built, and the steps become an immutable String, so later edits to
			// the caller's StringBuffer leave this entry unchanged.
			this.playerPos = new Coords(playerPos);
			this.level = Level.deepClone(level);
			this.steps = new String(steps);
			this.isDeadlocked = isDeadlocked;
	}
	
	/**
	 * Gibt den Zeiger mit der Position des Spieler zurück
	 * @return Coords Zeiger mit Position des Spielers
	 */
	public Coords getPlayerPos(){
		return new Coords(this.playerPos);
	}
	
	/**
	 * Gibt den Zeiger mit der Level struktur des vorherigen Zustandes
	 * 
	 * @return char[][] Zeiger mit Level Daten
	 */
	public char[][] getLevel(){
		return Level.deepClone(this.level);
	}
	
	/**
	 * Gibt den Zeiger mit den Schritten zurück
	 * 
	 * @return StringBuffer Zeiger mit den Schritten
	 */
	public StringBuffer getSteps(){
		// Each call returns a new StringBuffer, so appending to it does not alter the stored
		// steps.
		return new StringBuffer(this.steps);
	}
	
	/**
	 * Gibt an ob für den Spielzustand ein Deadlock erkannt wurde
	 * 
	 * @return true wenn Deadlock gefunden wurde
	 */
	public boolean getIsDeadlocked(){
		return this.isDeadlocked;
	}
}
