package priratia.graphic;

import java.util.concurrent.ConcurrentLinkedQueue;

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
		Integer pending;
		while ((pending = _pendingDeletes.poll()) != null) {
			GL11.glDeleteLists(pending, 1);
		}
		GL11.glCallList(_displayList);
		
	}

	int _displayList;
	
	private static final ConcurrentLinkedQueue<Integer> _pendingDeletes = new ConcurrentLinkedQueue<Integer>();
	
	/**
	 * Queues the single display list for deletion on the render thread when the object is finalized.
	 */
	@Override
	public void finalize() throws Throwable {
		_pendingDeletes.add(_displayList);
	}

}
