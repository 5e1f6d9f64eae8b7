package priratia.basicProgram;

/**
 * Class which holds the relevant information for loading/saving a level.
 */
public class LoadAndSaveLevelObject {

	// needed data which have to be saved/loaded
	private String playerName;
	/**
	 * Each field is stored exactly as passed. Nothing here checks for null strings or negative
	 * counts.
	 */
	private String levelName;
	private String moveSequence;
	/**
	 * moves and moveSequence are set independently. Nothing keeps moves equal to the length of the
	 * sequence.
	 */
	private int moves;
	private long gamerTime;
	private boolean masterMode;
	private String skin;

	/**
	 * Initialises object with all needed information and values.
	 * 
	 * @param playerName
	 * @param levelName
	 * @param moveSequence
	 * @param moves
	 * @param gamerTime
	 * @param masterMode
	 * @param skin
	 */
	public LoadAndSaveLevelObject(String playerName, String levelName,
			String moveSequence, int moves, long gamerTime,
			boolean masterMode, String skin) {
		// Plain assignment of every argument. No field is validated or derived from another, so
		// the caller must pass mutually consistent values.
		this.playerName = playerName;
		this.levelName = levelName;
		this.moveSequence = moveSequence;
		this.moves = moves;
		this.gamerTime = gamerTime;
		this.masterMode = masterMode;
		this.skin = skin;
	}

	/**
	 * returns moves needed to finish the level.
	 * 
	 * @return int moves
	 */
	public int getMoves() {
		return moves;
	}

	/**
	 * sets moves which are needed to finish the current level.
	 * 
	 * @param moves
	 */
	public void setMoves(int moves) {
		// Only the counter changes. moveSequence keeps its previous value unless setMoveSequence
		// is called too.
		this.moves = moves;
	}

	/**
	 * returns time which were needed to finish the level.
	 * 
	 * @return time
	 */
	public long getGamerTime() {
		return gamerTime;
	}

	/**
	 * sets time which were needed to finish the current level.
	 * 
	 * @param gamerTime
	 */
	public void setGamerTime(long gamerTime) {
		this.gamerTime = gamerTime;
	}

	/**
	 * returns boolean if master mode was activated.
	 * 
	 * @return masterMode.
	 */
	public boolean isMasterMode() {
		return masterMode;
	}

	/**
	 * sets masterMode.
	 * 
	 * @param masterMode
	 */
	public void setMasterMode(boolean masterMode) {
		this.masterMode = masterMode;
	}

	/**
	 * returns the name of the player.
	 * 
	 * @return playerName.
	 */
	public String getPlayerName() {
		return playerName;
	}

	/**
	 * sets the playername.
	 * 
	 * @param playerName
	 */
	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	/**
	 * returns the movesequence to finish the game.
	 * 
	 * @return moveSequence.
	 */
	public String getMoveSequence() {
		return moveSequence;
	}

	/**
	 * sets move sequence, which were needed to finish the level.
	 * 
	 * @param moveSequence
	 */
	public void setMoveSequence(String moveSequence) {
		// Replacing the sequence does not update moves. Callers that change one should set the
		// other.
		this.moveSequence = moveSequence;
	}

	/**
	 * returns the level name.
	 * 
	 * @return name of the level
	 */
	public String getLevelName() {
		return levelName;
	}

	/**
	 * sets the levelname.
	 * 
	 * @param levelName
	 */
	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	/**
	 * returns the skin.
	 * 
	 * @return skin
	 */
	public String getSkin() {
		return skin;
	}
	
	/**
	 * sets the skin.
	 * 
	 * @param skin
	 */
	public void setSkin(String skin) {
		this.skin = skin;
	}
}
