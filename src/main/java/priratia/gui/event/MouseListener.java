/*
 * Callback contract for MouseEvent whose handler returns a boolean result.
 */
package priratia.gui.event;

public interface MouseListener {
	
	boolean mouseEvent(MouseEvent arg0);

}
