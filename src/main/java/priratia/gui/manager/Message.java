package priratia.gui.manager;

import priratia.Sokoban;
import priratia.debug.Debug;
import priratia.gui.PanelManager;
import priratia.gui.listener.MessageKeyListener;
import priratia.gui.panel.MessagePanel;

import javax.swing.JFrame;

/**
 * Message manages the information display of Sokoban.
 * 
 * 
 */
public class Message extends PanelManager {
	private static final long serialVersionUID = 1L;
	/**
	 * This decides where returnToPrevious goes. It starts as false, which means the menu.
	 */
	private boolean returnToGame;

	public Message(Sokoban game, JFrame rootframe) {
		super(game, rootframe, new MessagePanel());
		returnToGame = false;
		listener = new MessageKeyListener(this);
		file = "Message";
	}

	/**
	 * Tell the message panel what to display.
	 * 
	 * @param msg
	 *            The new message.
	 */
	public void setMessage(String msg) {
		((MessagePanel) myPanel).setMessage(msg);
	}

	@Override
	public void suspendWindow() {
		((MessagePanel) myPanel).unsetMessage();
		super.suspendWindow();
	}

	/**
	 * Handle the return to previous screen. This method is called by the
	 * Listener.
	 */
	public void returnToPrevious() {
		Debug.printDebugMessage("Message.returnToPrevious() called.", 99);
		if (returnToGame) {
			sokoban.loadGameToFrame();
		} else {
			// This is also the default path, taken whenever setReturnToGame(true) has not been
			// called.
			sokoban.loadMenuToFrame();
		}
	}

	/**
	 * Initialize letting the player play or not.
	 * 
	 * @param passToGame
	 *            Decides whether the player can play on or not.
	 */
	public void setReturnToGame(boolean passToGame) {
		returnToGame = passToGame;
	}
}
