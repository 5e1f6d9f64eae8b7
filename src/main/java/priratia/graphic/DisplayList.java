package priratia.graphic;

import org.lwjgl.opengl.GL11;

/**
 * Wraps an OpenGL display list id and draws it on render.
 */
public class DisplayList implements Renderable{

	public DisplayList(int displayList) {
		_displayList = displayList;
	}
	
	@Override
	public void render() {
		GL11.glCallList(_displayList);
		
	}

	int _displayList;
	
	/**
	 * Frees the single display list when the object is finalized.
	 */
	@Override
	public void finalize() throws Throwable {
		GL11.glDeleteLists(_displayList, 1);
	}

}
