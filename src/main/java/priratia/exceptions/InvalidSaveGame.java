package priratia.exceptions;

/**
 * <h1>InvalidSaveGame-Exception</h1>
 * Throwed if there is an problem with the saved Game
 * @see: Exception
 * 
 */
public class InvalidSaveGame extends Exception {
	private static final long serialVersionUID = 1L;
	
	// attributes
	protected String exceptionHeader = "Invalid Savegame: ";
	
	// constructors
	/**
	 * @param message a custom message about why the exception was thrown
	 */
	public InvalidSaveGame(String message) {
		super(message);
	}

	// methods
	@Override
	public String getMessage() {
		// Every message gets the header prefix; exceptionHeader is protected, so subclasses can
		// change it.
		return exceptionHeader + super.getMessage();
	}

}
