/*
 * Callback contract for FrameEvent whose handler returns a boolean result.
 */
package priratia.gui.event;

public interface FrameListener {
	
	boolean frameEvent(FrameEvent arg0);

}
