/*
 * Checked exception that records the name of a rejected parameter and, optionally, the offending
 * value. Its message names the parameter, unless a cause is given instead.
 */
package sokoban.exceptions;

public class ParameterOutOfRangeException extends Exception {
    private static final long serialVersionUID = 1L;
    private String parameterName = "";
    private Object value = null;

    public ParameterOutOfRangeException(String paramName) {
        this(paramName, (Object) null);
    }

    public ParameterOutOfRangeException(String paramName, Object aValue) {
        super(new StringBuilder("The ").append(paramName)
            .append(" parameter got an invalid value").toString());
        this.parameterName = paramName;
        this.value = aValue;
    }

    /**
     * With a cause, the message comes from the cause and the value stays null.
     */
    public ParameterOutOfRangeException(String paramName, Throwable innerException) {
        super(innerException);
        this.parameterName = paramName;
    }

    public String getParameterName() {
        return this.parameterName;
    }

    public Object getValue() {
        return this.value;
    }
}
