package priratia.exceptions;

/**
 * Exception which occurs when adding a player, renderer or view to BasicSokobanGame 
 * but it isn't an instance of the correct class
 *
 */
public class RegistryWrongTypeException extends Exception {
	
	/**
	 * Only the implicit no-argument constructor exists, so the message is always null.
	 */
	private static final long serialVersionUID = 1L;

}
