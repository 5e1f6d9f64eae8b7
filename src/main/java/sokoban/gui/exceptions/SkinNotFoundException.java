/*
 * Thrown by Skins.getSkin when no installed skin has the requested name; a SkinException subclass
 * with optional cause.
 */
package sokoban.gui.exceptions;

public class SkinNotFoundException
    extends SkinException {

    private static final long serialVersionUID = -4779313530043635735L;

    public SkinNotFoundException(String message) {
        super(message);
    }


    public SkinNotFoundException(String message, Exception inner) {
        super(message, inner);
    }
}
