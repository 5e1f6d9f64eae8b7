package game.exceptions;

/**
 * This exception indicates that a method was called with an illegal parameter.
 * The {@code ParameterOutOfRangeException} includes the name of the parameter
 * that has been passed as well as the illegal value. This information will
 * often be very valuable for debugging.
 * 
 */
public class ParameterOutOfRangeException extends Exception {
	private static final long serialVersionUID = 1;

	private String parameterName = "";
	/**
	 * Stays null unless the constructor taking an Object value sets it.
	 */
	private Object value = null;

	/**
	 * Creates a {@code ParameterOutOfRangeException} without specifying the illegal
	 * value. Only the illegal parameter's name will be included.
	 * 
	 * @param paramName The parameter's name.
	 */
	public ParameterOutOfRangeException (final String paramName) {
		// A null argument binds to the Throwable constructor, the more specific overload, so no
		// message is set and value stays null.
		this (paramName, null);
	}

	/**
	 * Creates a {@code ParameterOutOfRangeException}. The parameter's name as well
	 * as the value are included the exception.
	 * 
	 * @param paramName The parameter's name.
	 * @param aValue The value of the parameter, which is illegal.
	 */
	public ParameterOutOfRangeException (final String paramName, final Object aValue) {
		// The message names the parameter only; the bad value is kept for getValue.
		super ("The " + paramName + " parameter got an invalid value");
		parameterName = paramName;
		value = aValue;
	}

	/**
	 * Conserves the inner exception.
	 * <p>
	 * Allows to keep an inner exception in place, e.g. one that comes from an
	 * inner call of a further method, which in turn received an illegal
	 * parameter from the current method.
	 * <p>
	 * Due to this approach, the call stack can be reconstructed without losing
	 * information.
	 * 
	 * @param paramName The parameter's name.
	 * @param innerException The inner exception.
	 */
	public ParameterOutOfRangeException (final String paramName, final Throwable innerException) {
		// The message is taken from the wrapped exception, and value stays null.
		super (innerException);
		parameterName = paramName;
	}

	/**
	 * Returns the name of the illegal parameter.
	 * 
	 * @return See above.
	 */
	public String getParameterName () {
		return parameterName;
	}

	/**
	 * Returns the illegal value of the parameter.
	 * 
	 * @return See above.
	 */
	public Object getValue () {
		return value;
	}
}
