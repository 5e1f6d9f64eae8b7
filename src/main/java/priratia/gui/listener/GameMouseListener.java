package priratia.gui.listener;

import priratia.debug.Debug;
import priratia.gui.manager.Game;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Mouse handler for the game screen: a click walks the player to the clicked cell.
 */
public class GameMouseListener implements MouseListener {

	private final Game game;

	public GameMouseListener(Game game) {
		this.game = game;
		Debug.printDebugMessage("GameMouseListener created.", 59);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		final Point point = e.getPoint();
		// The walk pauses between the steps, so it runs off the event thread.
		new Thread(new Runnable() {
			public void run() {
				game.movePlayerToPosition(point);
			}
		}).start();
	}

	@Override
	public void mousePressed(MouseEvent e) {}

	@Override
	public void mouseReleased(MouseEvent e) {}

	@Override
	public void mouseEntered(MouseEvent e) {}

	@Override
	public void mouseExited(MouseEvent e) {}
}
