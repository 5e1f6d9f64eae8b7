/*
 * Checked exception whose getMessage returns the fixed text in m_message instead of any superclass
 * message.
 */
package exceptions;

public class WrongPlayerCountException extends Exception {
	
	private String m_message = "Es befindet sich nicht genau ein Arbeiter auf dem Spielfeld!";
	
	
	
	public WrongPlayerCountException() {
		super();
	}
	
	
	public String getMessage() {
		return this.m_message;
	}
}
