package priratia.exceptions.level;

public class LevelNotLoadedException extends LevelException {
	/** Key of Serialisation */
	private static final long serialVersionUID = 3871678396981379563L;

	/** String of the problem */
	String exceptionMessage = " Level not loaded.";
	
	@Override
	/** Returns Exception message
	 * @return Exception message
	 */
	public String getMessage(){
		// Yields "Error with Level:  Level not loaded." The field is non-final and
		// package-visible, so the text can vary.
		return super.getMessage() + this.exceptionMessage;
	}
}
