/*
 * Lets the user dismiss a message screen: Escape, Enter and Space call returnToPrevious, Q exits
 * the game, and other keys are ignored.
 */
package priratia.gui.listener;

import priratia.debug.Debug;
import priratia.gui.manager.Message;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class MessageKeyListener implements KeyListener {
	final Message message;

	public MessageKeyListener(Message message) {
		this.message = message;
	}

	@Override
	public void keyPressed(KeyEvent key) {
		Debug.printDebugMessage("MessageKeyListener.keyPressed()", 99);
		switch(key.getKeyCode()) {
		// Three keys fall through to the same dismiss action.
		case KeyEvent.VK_ESCAPE:
		case KeyEvent.VK_ENTER:
		case KeyEvent.VK_SPACE:
			message.returnToPrevious();
			break;
		case KeyEvent.VK_Q:
			message.exitGame();
			break;
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {}

	@Override
	public void keyTyped(KeyEvent e) {}
}
