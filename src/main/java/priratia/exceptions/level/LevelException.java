package priratia.exceptions.level;

public class LevelException extends Exception {
	/** ID of SerialVersion of Exceptions */
	private static final long serialVersionUID = -1992750720883966761L;
	
	/** Error Header 	 */
	protected String exceptionHeader = "Error with Level: ";
	
	/**
	 * constructor
	 */
	public LevelException(){
		super();
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Throwable#getMessage()
	 */
	public String getMessage(){
		// Ignores Throwable's own message. Subclasses append their text to this header, which ends
		// in a space.
		return this.exceptionHeader;
	}
}
