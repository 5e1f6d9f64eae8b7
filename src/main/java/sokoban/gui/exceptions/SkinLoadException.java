/*
 * Signals that a skin could not be loaded; a SkinException that can also carry the underlying
 * cause.
 */
package sokoban.gui.exceptions;

public class SkinLoadException
    extends SkinException {

    private static final long serialVersionUID = 8202222402060157343L;

    public SkinLoadException(String message) {
        super(message);
    }


    public SkinLoadException(String message, Exception inner) {
        super(message, inner);
    }
}
