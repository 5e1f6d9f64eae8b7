package priratia.exceptions;

/**
 * Exception, das auftritt, wenn ein Parameter einen ungültigen Wert hat.
 * 
 */
public class ParameterOutOfRangeException extends Exception {
	/**
	 * Standard-ID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Name des Parameters, dessen Wert falsch ist.
	 */
	private String parameterName = "";
	/**
	 * Wert, der nicht korrekt ist.
	 */
	private Object value = null;

	/**
	 * Standard-Konstruktor.
	 * 
	 * @param paramName Der Name des Parameters, dessen Wert unzulässig ist.
	 */
	public ParameterOutOfRangeException(String paramName) {
		// The cast selects the (String, Object) constructor, so the message names the parameter
		// and value stays null.
		this(paramName, (Object) null);
	}

	/**
	 * Standard-Konstruktor, der den Parameternamen sowie den ungültigen
	 * Parameterwert speichert.
	 * 
	 * @param paramName Der Name des Parameters, dessen Wert unzulässig ist.
	 * @param aValue Der unzulässige Wert.
	 */
	public ParameterOutOfRangeException(String paramName, Object aValue) {

		// With paramName "width" this gives "The width parameter got an invalid value"; aValue may
		// be null.
		super(new StringBuilder("The ").append(paramName).append(" parameter got an invalid value").toString());
		parameterName = paramName;
		value = aValue;
	}
	
	/**
	 * Konstruktor, der den Parameternamen sowie eine innere Exception speichert.
	 * 
	 * @param paramName Der Name des Parameters, dessen Wert unzulässig ist.
	 * @param innerException Innere Exception.
	 */
	public ParameterOutOfRangeException(String paramName,
			Throwable innerException) {

		// The message comes from the cause: its toString, or null when there is no cause. value
		// stays null.
		super(innerException);
		parameterName = paramName;
	}

	/**
	 * Getter für den Namen des Parameters, dessen Wert nicht zulässig ist.
	 * 
	 * @return Der Name des Parameters, dessen Wert unzulässig ist.
	 */
	public String getParameterName() {
		return parameterName;
	}

	/**
	 * Getter für den Wert, der nicht zulässig ist.
	 * 
	 * @return Der Wert, der nicht zulässig ist.
	 */
	public Object getValue() {
		return value;
	}
}
