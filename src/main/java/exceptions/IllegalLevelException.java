/*
 * Checked exception whose getMessage returns the fixed text stored in m_message, not any
 * superclass message.
 */
package exceptions;

public class IllegalLevelException extends Exception {

	private String m_message = "Level konnte nicht geladen werden, da nicht syntaktisch korrekt!";

	public IllegalLevelException() {
		super();
	}
	
	
	public String getMessage() {
		return this.m_message;
	}
}
