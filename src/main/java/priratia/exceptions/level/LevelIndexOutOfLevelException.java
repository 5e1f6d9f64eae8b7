package priratia.exceptions.level;

public class LevelIndexOutOfLevelException extends LevelException {
	/** Key for Serialisation */
	private static final long serialVersionUID = -8456579724505575254L;
	
	/** Message of Exception */
	String exceptionMessage = " Index is out of Bound.";
	
	@Override
	/** Returns Exception message
	 * @return Exception message
	 */
	public String getMessage(){
		// Reads the header through super, so changing exceptionHeader in a subclass changes this
		// text too.
		return super.getMessage() + this.exceptionMessage;
	}
}
