package priratia.exceptions;

/**
 * Exception that get thrown, if the Texture Manager is not initialized properly.
 *
 */
public class TextureManagerNullPointerException extends Exception {

    /**
     * auto generate serial version uid
     */
    private static final long serialVersionUID = -9054069418538804498L;

    /**
     * create a new object of the exception class
     * @param message error message
     */
    public TextureManagerNullPointerException(String message) {
        // Checked, not a NullPointerException subclass. Only a message constructor exists; no
        // cause can be attached.
        super(message);
    }

}
