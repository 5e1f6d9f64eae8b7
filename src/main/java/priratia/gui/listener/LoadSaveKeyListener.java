/*
 * Maps key presses on the savegame screen to LoadSave: Backspace or Escape return to the menu, Up
 * and Down move the selection by one, Space or Enter load the selected save, and Q exits. Other
 * keys are ignored, and key release and typed events do nothing.
 */
package priratia.gui.listener;

import priratia.debug.Debug;
import priratia.gui.manager.LoadSave;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class LoadSaveKeyListener implements KeyListener {
	private LoadSave loadsave;

	public LoadSaveKeyListener(LoadSave loadsave) {
		this.loadsave = loadsave;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		Debug.printDebugMessage("LoadSaveKeyListener.KeyPressed()", 99);
		switch (e.getKeyCode()) {
		//escape
		case KeyEvent.VK_BACK_SPACE: case KeyEvent.VK_ESCAPE:
			loadsave.jumpToMenu();
			break;
		//controlling the cursor via keyboard
		case KeyEvent.VK_DOWN:	
			loadsave.moveSelection(+1);
			break;
		case KeyEvent.VK_UP:	
			loadsave.moveSelection(-1);
			break;
		//confirm execution
		case KeyEvent.VK_SPACE: case KeyEvent.VK_ENTER:
			loadsave.loadGame();
			break;
			//close
		case KeyEvent.VK_Q:
			loadsave.exitGame();
			break;
		}

	}

	@Override
	public void keyReleased(KeyEvent e) {}

	@Override
	public void keyTyped(KeyEvent e) {}

}
