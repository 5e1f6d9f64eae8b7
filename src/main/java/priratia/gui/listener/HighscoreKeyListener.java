package priratia.gui.listener;

import priratia.gui.manager.Highscore;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Keyboard handler for the highscore screen.
 */
public class HighscoreKeyListener implements KeyListener {
	
	final Highscore highscore;
	/**
	 * Each 'I' press passes the current flag and then flips it, so successive calls receive true,
	 * false, true and so on: the first press shows the online list.
	 */
	private boolean useNetworkList = true;

	public HighscoreKeyListener(Highscore highscore) {
		this.highscore = highscore;
	}

	@Override
	public void keyPressed(KeyEvent key) {
		switch(key.getKeyCode()) {
		//escape
		case KeyEvent.VK_ESCAPE:
			highscore.jumpToMenu();
			break;
		//moving through the menu
		case KeyEvent.VK_DOWN: case KeyEvent.VK_S:
			// +1 moves the selection down and -1 moves it up.
			highscore.UpOrDownPressed(+1);
			break;
		case KeyEvent.VK_UP: case KeyEvent.VK_W:		
			highscore.UpOrDownPressed(-1);
			break;
		//close
		case KeyEvent.VK_Q:
			highscore.exitGame();
			break;
		case KeyEvent.VK_DELETE:
			// The first press only asks for confirmation; Highscore clears the list on the second
			// press.
			highscore.clearHighscore();
			break;
		case KeyEvent.VK_I:
			if(useNetworkList) {
				highscore.enableRemoteHighscore(useNetworkList);
				useNetworkList = false;
			} else {
				highscore.enableRemoteHighscore(useNetworkList);
				useNetworkList = true;
			}
			break;
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {}

	@Override
	public void keyTyped(KeyEvent e) {}
}
