/*
 * Checked exception for skin-related GUI failures; as a GuiException subclass it is also caught by
 * GuiException handlers.
 */
package sokoban.gui.exceptions;

public class SkinException
    extends GuiException {

    private static final long serialVersionUID = 3489675343141750823L;

    public SkinException(String message) {
        super(message);
    }


    public SkinException(String message, Exception inner) {
        super(message, inner);
    }
}
