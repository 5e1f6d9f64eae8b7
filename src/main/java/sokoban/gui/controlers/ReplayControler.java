package sokoban.gui.controlers;

import java.util.LinkedList;

import sokoban.Sokoban;
import sokoban.gui.ErrorHandler;
import sokoban.gui.dialogs.ReplayWindow;
import sokoban.io.exceptions.LevelLoadException;
import sokoban.level.Coordinate;
import sokoban.level.Direction;
import sokoban.level.MoveStatus;

/**
 * Steuert das replay, den Bewegungsautomaten und die wichtigen Knˆpfe
 *
 */
public class ReplayControler implements AutoMoveListener {

	/**
	 * Bewegungsautomat, entweder f¸rs komplette Abspielen der Aufnahme, oder
	 * f¸rs Vor- und Zur¸ckspulen von einzelnen Schritten
	 */
	private AutoMove autoMover;

	/**
	 * Aktueller Schritt
	 */
	private int currentStep = 0;

	/**
	 * Die Liste zum Abspielen
	 */
	private LinkedList<Direction> dirs;

	/**
	 * Cheatliste
	 */
	private LinkedList<Coordinate> cheatCoords;

	/**
	 * Das Spiel selbst
	 */
	private Sokoban game;

	/**
	 * The delay is kept here so start() can hand the current value to the automaton again.
	 */
	private int delay = 500;

	private ReplayWindow parent;

	public ReplayControler(ReplayWindow replayWindow, Sokoban game,
			LinkedList<Direction> steps, LinkedList<Coordinate> cheats) {
		this.game = game;
		this.parent = replayWindow;
		dirs = steps;
		cheatCoords = cheats;
		autoMover = new AutoMove(game, this, delay);
	}

	/**
	 * Startet das Replay
	 */
	public void start() {
		// An empty recording does nothing and does not signal started().
		if (dirs.size() < 1) {
			return;
		}
		// Playback continues from currentStep, so a replay can be resumed after a stop or after
		// single steps.
		if (currentStep < dirs.size()) {
			game.resume();
			// Von Step X bis zum Ende
			LinkedList<Direction> d = createSublistDirs(currentStep);
			LinkedList<Coordinate> c = createSublistCoords(currentStep);
			autoMover.setDelay(delay);
			autoMover.start(d, c);
		} else {
			// At the end of the recording the level is restarted and play begins again from step
			// 0. The recursive call then takes the first branch because dirs is not empty.
			currentStep = 0;
			// Alte Werte zur¸cksetzen
			try {
				game.restartLevel();
			} catch (LevelLoadException e) {
				ErrorHandler.handle(parent, e);
			}
			start();
		}
		parent.started();
	}

	/**
	 * Erstellt eine Liste, welche s‰mtliche Cheats in der liste dirs zur¸ckge-
	 * ben, welche momentan auch noch nicht abgespielt wurden.
	 * 
	 * @param index
	 * @return Cheats die noch nicht abgespielt wurden
	 */
	private LinkedList<Coordinate> createSublistCoords(int index) {
		// cheatCoords holds one coordinate per CHEAT entry in dirs, in the same order. So the
		// cheats still to play are the last ones in that list. Example: 3 cheats in total and 1 of
		// them at or after index gives subList(2, 3).
		if (cheatCoords.size() < 1) {
			return new LinkedList<Coordinate>();
		}
		int cheats = 0;
		for (int i = index; i < dirs.size(); i++) {
			if (dirs.get(i) == Direction.CHEAT) {
				cheats++;
			}
		}
		return new LinkedList<Coordinate>(cheatCoords.subList(
				cheatCoords.size() - cheats, cheatCoords.size()));
	}

	/**
	 * Erstellt eine Liste, welche alle Richtunge liste dirs zur¸ckgeben, welche
	 * momentan auch noch nicht abgespielt wurden.
	 * 
	 * @param index
	 * @return Liste der nicht abgespielten Richtungen
	 */
	private LinkedList<Direction> createSublistDirs(int index) {
		return new LinkedList<Direction>(dirs.subList(index, dirs.size()));
	}

	/**
	 * Pr¸ft, ob das Replay momentan l‰uft
	 * 
	 * @return true, wenn das Replay gerade afgespielt wird
	 */
	public boolean isPlaying() {
		return autoMover.isWorking();
	}

	/**
	 * Bewegt vorw‰rts um einen Schritt
	 */
	public void forward() {
		// The automaton is stopped first so it and the manual step never move at the same time.
		stop();
		if (currentStep < dirs.size()) {
			Direction dir = dirs.get(currentStep);
			Coordinate cheat = null;
			if (dir == Direction.CHEAT) {
				cheat = getCheat(currentStep);
			}
			game.move(dir, cheat);
			currentStep++;
			parent.redrawGame();
		}
	}

	/**
	 * Gibt die Cheatkoordinate von Step index zur¸ck
	 * 
	 * @param index
	 * @return Koordinate des index-ten Cheats
	 */
	private Coordinate getCheat(int index) {
		// The number of CHEAT entries before index is the position in cheatCoords. Example: the
		// second CHEAT in dirs uses cheatCoords.get(1).
		int cheats = 0;
		for (int i = 0; i < index; i++) {
			if (dirs.get(i) == Direction.CHEAT) {
				cheats++;
			}
		}
		return cheatCoords.get(cheats);
	}

	/**
	 * Bewegt r¸ckw‰rts um einen Schritt
	 */
	public void back() {
		stop();
		if (currentStep > 0) {
			// One undo has to revert exactly one recorded step to keep currentStep in line with
			// the game.
			game.undo();
			currentStep--;
			parent.redrawGame();
		}
	}

	/**
	 * Stoppt das Replay (wirkt nur beim automatischen abspielen)
	 */
	public void stop() {
		autoMover.stop();
		parent.stopped();
	}

	@Override
	public void autoMovePerformed(MoveStatus status) {
		// Each automatic move advances currentStep, so forward, back and start carry on from the
		// position actually reached.
		currentStep++;
		parent.redrawGame();
		if (currentStep >= dirs.size()) {
			parent.stopped();
		}
	}

	/**
	 * Setzt das delay f¸r die Zuglänge
	 * 
	 * @param newDelay
	 */
	public void setDelay(int newDelay) {
		delay = newDelay;
		autoMover.setDelay(newDelay);
	}
}
