/*
 * Replays a queued list of directions on the game, one move per Swing timer tick, and passes each
 * move result to a listener. start hands over the step list, and optionally a queue of coordinates
 * that CHEAT steps use in order, then starts the timer. stop only drops the list. The timer halts
 * itself on the next tick, so isWorking stays true until then.
 */
package sokoban.gui.controlers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.Timer;

import sokoban.GameInterface;
import sokoban.level.Coordinate;
import sokoban.level.Direction;

public class AutoMove implements ActionListener {
	private static final long serialVersionUID = 3072674204365937986L;

	private int delay;
	private static final int DELAY = 80;

	private Timer timer;
	private GameInterface game;
	private LinkedList<Direction> steps;
	private LinkedList<Coordinate> cheatCoordinates = new LinkedList<Coordinate>();
	private AutoMoveListener listener;

	public AutoMove(GameInterface game, AutoMoveListener listener) {
		this(game, listener, DELAY);
	}

	public AutoMove(GameInterface game, AutoMoveListener listener, int msDelay) {
		super();

		this.delay = msDelay;
		this.game = game;
		this.listener = listener;

		// The timer fires every delay milliseconds, 80 by default, and it calls actionPerformed on
		// this object.
		timer = new Timer(delay, this);
		timer.stop();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (steps == null || steps.size() == 0) {
			timer.stop();
			return;
		}

		// While the game is paused, a tick consumes no step, so the replay continues where it left
		// off after a resume.
		if (!game.isRunning())
			return;

		synchronized (steps) {
			Direction dir = steps.removeFirst();

			Coordinate cheat = null;
			if (dir == Direction.CHEAT) {
				// A CHEAT step with no coordinate left is removed but performs no move.
				if(cheatCoordinates.size() <= 0)
					return;
				
				cheat = cheatCoordinates.removeFirst();
			}

			listener.autoMovePerformed(game.move(dir, cheat));
		}
	}

	public void start(LinkedList<Direction> steps) {
		this.steps = steps;
		timer.start();
	}

	public void start(LinkedList<Direction> steps,
			LinkedList<Coordinate> cheatCoords) {
		this.steps = steps;
		this.cheatCoordinates = cheatCoords;
		timer.start();
	}

	public void stop() {
		steps = null;
	}

	public boolean isWorking() {
		return timer.isRunning();
	}

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
		timer.setDelay(delay);
	}

}
