/*
 * Checked exception naming the offending parameter and, optionally, its rejected value; callers
 * read both through the getters.
 */
package gdi1.sokoban.exceptions;

public class ParameterOutOfRangeException extends Exception {

	private static final long serialVersionUID = 1L;
	
	private String parameterName = "";
	private Object value = null;

	public ParameterOutOfRangeException(String paramName) {
		
		this(paramName, null);
	}
	
	public ParameterOutOfRangeException(String paramName, Object aValue) {
		
		super("The " + paramName + " parameter got an invalid value");
		
		this.parameterName = paramName;
		this.value = aValue;
	}

	/**
	 * This form keeps a cause but no message of its own, and value stays null.
	 */
	public ParameterOutOfRangeException(String paramName, Throwable innerException) {
		
		super(innerException);
		this.parameterName = paramName;
	}

	public String getParameterName() {
		return parameterName;
	}
	
	public Object getValue() {
		return value;
	}
}
