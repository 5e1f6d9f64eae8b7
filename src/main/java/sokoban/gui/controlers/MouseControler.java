package sokoban.gui.controlers;

import java.util.LinkedList;

import sokoban.gui.MainWindow;
import sokoban.level.Direction;
import sokoban.level.MoveStatus;

/**
 * Behandelt Mausklicks und steuert entsprechend das Spiel
 *
 */
public class MouseControler extends Controler {

	public MouseControler(MainWindow mainWindow, AutoMove atm) {
		super(mainWindow, atm);
	}

	/**
	 * Bewegt den Spieler auf die angegebene Entity zu
	 * @param positionX X-Position der Entity in Tiles (!)
	 * @param positionY Y-Position der Entity in Tiles (!)
	 */
	public void entityClicked(int positionX, int positionY) {
		// A click resumes a paused game before the permission check runs.
		if (!game.isRunning()) {
			game.resume();
		}
		if (noUserInteractionPermitted()) {
			return;
		}
		LinkedList<Direction> steps = game.getStepsTo(positionX, positionY);
		// A null or empty path is reported as an invalid move.
		if (steps == null || steps.size() == 0) {
			handleMoveStatus(MoveStatus.INVALID_MOVE);
		} else {
			// A single step is moved at once and its status shown. Longer paths are played through
			// the movement automaton.
			if (steps.size() == 1) {
				handleMoveStatus(game.move(steps.getFirst()));
			} else {
				getAutoMove().start(steps);
			}
		}
	}
}
