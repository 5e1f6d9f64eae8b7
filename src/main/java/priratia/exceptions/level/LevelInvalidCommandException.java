package priratia.exceptions.level;

public class LevelInvalidCommandException extends LevelException {
	/** Serial Number ID */
	private static final long serialVersionUID = 75999004661881472L;
	
	/** Message of Exception */
	String exceptionMessage = " Command for Player not understood.";
	
	@Override
	/** Returns Exception message
	 * @return Exception message
	 */
	public String getMessage(){
		// Yields "Error with Level:  Command for Player not understood." with two spaces after the
		// colon.
		return super.getMessage() + this.exceptionMessage;
	}
}
