package priratia.pathfinder;

import priratia.gamecontrol.GameControl;
import priratia.gui.Console;
import priratia.gui.MessageTypes;

import java.util.List;
import java.util.TimerTask;

/**
 * Timer Task um den Character auf der Spielfeld entlag den Pfad zu bewegen.
 */
public class PathProgressTask extends TimerTask {

	// Momentanner Schritt
	int step = 0;

	// Pfad welcher verfolgt wird
	List<GameControl.direction> path = null;

	public PathProgressTask(List<GameControl.direction> path) {
		this.path = path;
	}

	@Override
	public void run() {
		try {
			if(step >= path.size()) {
				// Stops further ticks once every move has been made.
				cancel();
				return;
			}

			GameControl.movePlayer(path.get(step));
		} catch (Exception e) {
			Console.println("Pathfinder found invalid path", MessageTypes.ERROR);
			e.printStackTrace();
		}

		// Counted even after a failed move, so that move is skipped and the next one is tried.
		step++;
	}
}
