package exceptions;

public class ParameterOutOfBoundsException extends Exception {

	
	
	/**
	 * Checked. The message names the allowed range and the value given.
	 */
	public ParameterOutOfBoundsException(double min, double max, double value) {
		super("Parameter " + value + " liegt nicht zwischen " + min + " und " + max);
	}
}
