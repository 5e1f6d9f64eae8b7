package priratia.exceptions.level;

public class LevelSyntaxNotCorrectException extends LevelException {
	/** Key for Serialisation */
	private static final long serialVersionUID = -56140538718806474L;
	
	/** String of the Exception problem */
	String exceptionMessage = " Level has wrong syntax.";

	/**
	 * Constructor 
	 * @param info
	 */
	public LevelSyntaxNotCorrectException(String info){
		super();
		// Always replaces the field default. info "crates" gives "...Not enough/too much crates",
		// and a null info gives "...too much null".
		this.exceptionMessage = " Level has wrong syntax. Not enough/too much " + info;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Throwable#getMessage()
	 */
	public String getMessage(){
		return super.getMessage() + this.exceptionMessage;
	}
}
