package priratia.gui;

import priratia.debug.Debug;
import priratia.gui.manager.Game;

import javax.swing.SwingUtilities;

/**
 * Refreshes the game screen (steps and time) about once a second while it runs.
 */
public class GamePanelTicker implements Runnable {

	private final Game game;
	/**
	 * Set by Game on resume and cleared on suspend; the thread ends when it is false.
	 */
	private volatile boolean run = false;

	public GamePanelTicker(Game game) {
		this.game = game;
	}

	public void setRun(boolean run) {
		this.run = run;
	}

	public void run() {
		while (run) {
			// Swing lays the labels out only when they change on the event thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					game.updateGUI();
				}
			});
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				Debug.printDebugMessage("GamePanelTicker interrupted.", 99);
				return;
			}
		}
	}
}
