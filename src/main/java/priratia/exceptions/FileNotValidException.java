package priratia.exceptions;

/**
 * The class {@link FileNotValidException} is a custom Exception class thrown
 * to indicate a non-valid input file.
 * 
 */
public class FileNotValidException extends Exception {

	private static final long serialVersionUID = 5441011759651595069L;

	/**
	 * A message is required; there is no no-argument form.
	 */
	public FileNotValidException(String errorMessage) {
		super(errorMessage);
	}
}
