/*
 * Something that can draw itself when render is called.
 */
package priratia.graphic;

public interface Renderable {
	public void render();
}
