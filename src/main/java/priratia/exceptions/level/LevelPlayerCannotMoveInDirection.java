package priratia.exceptions.level;

public class LevelPlayerCannotMoveInDirection extends LevelException {
	/** Serial Number */
	private static final long serialVersionUID = -3733761478921244362L;
	
	/** Message of Exception */
	String exceptionMessage = " Player cannot move in this direction.";
	
	@Override
	/** Returns Exception message
	 * @return Exception message
	 */
	public String getMessage(){
		// Yields "Error with Level:  Player cannot move in this direction." with two spaces after
		// the colon.
		return super.getMessage() + this.exceptionMessage;
	}
}
