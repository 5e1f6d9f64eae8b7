package priratia.exceptions.level;

public class LevelCannotBeamToPosition extends LevelException {
	/** SerialNumer ID */
	private static final long serialVersionUID = 5815144333212953066L;
	/** Message of Exception */
	String exceptionMessage = " Cannot beam to Position.";
	
	@Override
	/** Returns Exception message
	 * @return Exception message
	 */
	public String getMessage(){
		// Gives "Error with Level:  Cannot beam to Position." with two spaces after the colon.
		return super.getMessage() + this.exceptionMessage;
	}
}
