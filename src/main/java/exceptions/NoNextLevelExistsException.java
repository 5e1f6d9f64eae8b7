/*
 * Checked exception whose getMessage returns the fixed string in the package-visible m_message
 * field.
 */
package exceptions;

public class NoNextLevelExistsException extends Exception {

	String m_message = "Kein n\u221a\u00a7chstes Level vorhanden!";
	
	public NoNextLevelExistsException() {
		super();
	}
	
	
	public String getMessage() {
		return this.m_message;
	}
}
