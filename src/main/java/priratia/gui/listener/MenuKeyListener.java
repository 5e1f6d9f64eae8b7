/*
 * Routes main-menu key presses to Menu: arrows or W and S move the cursor one step, Enter runs the
 * selected entry, Escape calls stopGame and Q exits. Every press is first logged through Debug,
 * and other keys are ignored.
 */
package priratia.gui.listener;

import priratia.debug.Debug;
import priratia.gui.manager.Menu;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class MenuKeyListener implements KeyListener {

	final Menu menu;

	public MenuKeyListener(Menu menu) {
		this.menu = menu;
	}

	@Override
	public void keyPressed(KeyEvent key) {
		Debug.printDebugMessage("key pressed", 155);

		switch(key.getKeyCode()) {
		//escape
		case KeyEvent.VK_ESCAPE:
			menu.stopGame();
			break;
		//cursor selection enter
		case KeyEvent.VK_ENTER:
			menu.executeCursor();
			break;
		//controlling the cursor via keyboard
		case KeyEvent.VK_DOWN: case KeyEvent.VK_S:	
			// +1 moves down and -1 moves up; these are the only two values sent from here.
			menu.moveCursor(+1);
			break;
		case KeyEvent.VK_UP: case KeyEvent.VK_W:	
			menu.moveCursor(-1);
			break;
		//close
		case KeyEvent.VK_Q:
			menu.exitGame();
			break;
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {}

	@Override
	public void keyTyped(KeyEvent e) {}
	
}
