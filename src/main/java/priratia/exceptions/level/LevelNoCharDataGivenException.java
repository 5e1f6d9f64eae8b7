package priratia.exceptions.level;

public class LevelNoCharDataGivenException extends LevelException {

	/** Serial Version ID */
	private static final long serialVersionUID = -399266625734996206L;

	/** Message of Exception */
	String exceptionMessage = " Char data not correct.";
	
	@Override
	/** Returns Exception message
	 * @return Exception message
	 */
	public String getMessage(){
		// Yields "Error with Level:  Char data not correct." The header and suffix each contribute
		// one space.
		return super.getMessage() + this.exceptionMessage;
	}
}
