package priratia.exceptions.level;

public class LevelWrongCharException extends LevelException {

	/** Serial Number ID */
	private static final long serialVersionUID = 2346127627346799471L;
	
	/** char that is wrong */
	private char wrongChar;
	
	/** initialize with wrong char
	 * @param c
	 */
	public LevelWrongCharException(char c){
		this.wrongChar = c;
	}
	
	/** Returns Exception message with the wrong char
	 * @return Exception message
	 */
	public String getMessage(){
		String output = super.getMessage();
		// The header already ends with ": ", so c='?' gives "Error with Level: : wrong character ?
		// detected".
		output += ": wrong character " + this.wrongChar  + " detected";
		return output;
	}
}
