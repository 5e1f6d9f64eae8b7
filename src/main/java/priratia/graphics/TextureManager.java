/*
 * Defines texture lookup and skin switching behind one shared instance. A subclass must assign
 * that instance to the protected static field, because getInstance prints a message and exits the
 * process with status -10 while it is still null.
 */
package priratia.graphics;

import priratia.exceptions.RenderChangeSkinException;
import priratia.exceptions.RendererException;

public abstract class TextureManager {

    protected static TextureManager instance = null;

    public abstract Texture getTexture(String key) throws RendererException;

    public abstract void changeSkin(String skin) throws RenderChangeSkinException;

    public static TextureManager getInstance() {
        if (instance == null)
        {
            System.out.println("no texture loader is specified");
            System.exit(-10);
        }
        return instance;
    }

}
