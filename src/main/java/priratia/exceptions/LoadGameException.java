package priratia.exceptions;

/**
 * <p>
 * This exception class is thrown if the loading of the game failed.
 */
public class LoadGameException extends Exception {

}
