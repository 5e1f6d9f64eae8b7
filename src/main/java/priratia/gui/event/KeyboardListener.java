/*
 * Callback contract for KeyboardEvent whose handler returns a boolean result.
 */
package priratia.gui.event;

public interface KeyboardListener {
	
	boolean keyboardEvent(KeyboardEvent arg0);

}
