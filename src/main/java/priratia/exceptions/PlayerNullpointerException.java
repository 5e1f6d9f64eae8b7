package priratia.exceptions;

/**
 * Exception, which gets thrown, if the player tries to do a move, but is
 * not yet connected to a level
 */
public class PlayerNullpointerException
        extends
            priratia.exceptions.PlayerException {
	
    /**
     * auto generated serial version UID
     */
    private static final long serialVersionUID = 9008555523879474469L;

    /**
     * creates a new object of the Player Nullpointer Exception class
     */
    public PlayerNullpointerException() {

        // This is a checked PlayerException, not a NullPointerException, so
        // catch(NullPointerException) never catches it.
        super();
    }
    
    /**
     * creates a new object of the Player Nullpointer Exception class with an
     * error message
     * 
     * @param message
     *            Error message
     */
    public PlayerNullpointerException(String message) {

        super(message);
    }
    
    /**
     * creates a new object of the Player Nullpointer Exception class with the
     * cause
     * @param cause the cause
     */
    public PlayerNullpointerException(Throwable cause) {

        super(cause);
    }
    /**
     * creates a new object of the Player NPE class with the cause and an
     * error message
     * @param message the message
     * @param cause the cause
     */
    public PlayerNullpointerException(String message, Throwable cause) {

        // All four constructors pass their arguments unchanged to the same-shaped PlayerException
        // constructor.
        super(message, cause);
    }
}
