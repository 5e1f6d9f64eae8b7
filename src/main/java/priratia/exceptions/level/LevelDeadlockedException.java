package priratia.exceptions.level;

public class LevelDeadlockedException extends LevelException {
	/** Key of Serialisation */
	private static final long serialVersionUID = 247629704692716491L;
	
	/** String of the problem
	 */
	String exceptionMessage = " Level Deadlocked.";
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Throwable#getMessage()
	 */
	public String getMessage(){
		// Overrides without @Override and yields "Error with Level:  Level Deadlocked."; the
		// header ends with a space and the text starts with one.
		return super.getMessage() + exceptionMessage;
	}
}
