/*
 * Renderable variant whose render also receives a long time value.
 */
package priratia.graphic;

public interface TimedRenderable extends Renderable{

	public void render(long time);
	
}
