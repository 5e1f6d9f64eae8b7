package priratia.exceptions.level;

public class LevelIsNotFullyRoundedException extends LevelException {
	/** Serial number of Exception class */
	private static final long serialVersionUID = 1014392034808062900L;
	/** String of the problem */
	String exceptionMessage = " Level is not fully rounded with walls.";
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Throwable#getMessage()
	 */
	public String getMessage(){
		// Overrides without @Override and yields "Error with Level:  Level is not fully rounded
		// with walls."
		return super.getMessage() + this.exceptionMessage;
	}
}
