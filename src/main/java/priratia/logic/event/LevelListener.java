package priratia.logic.event;

/**
 * Interface for a {@link Level} observer. Implement this interface if you want to get notified
 * when player stats changes occur. 
 */
public interface LevelListener {
	
	/**
	 * This method is invoked when a player or level event occurs, e.g. the player completed a level, or moved a step.
	 * 
	 * @param levEve
	 */
	public void event( LevelEvent levEve);

}
