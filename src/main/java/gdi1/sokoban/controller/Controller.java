package gdi1.sokoban.controller;

import gdi1.sokoban.exceptions.CommandReplayException;
import gdi1.sokoban.exceptions.HighscoreFormatException;
import gdi1.sokoban.exceptions.LevelFormatException;
import gdi1.sokoban.exceptions.NoSuchLevelException;
import gdi1.sokoban.exceptions.SaveGameFormatException;
import gdi1.sokoban.model.Direction;
import gdi1.sokoban.model.Level;
import gdi1.sokoban.model.LevelState;

import java.awt.Point;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Stack;

/**
 * Controller class for Sokoban application.
 *
 * Controller is the actual frontend for the file loader and does checks on the
 * loaded level to determine whether the player is stuck etc.
 *
 * Level information is stored within a LevelState or Level class, depending on
 * the need for simplicity or efficiency.
 */
public class Controller {

	/**
	 * Stack for undo operations.
	 */
	private Stack<Command> command_undo_stack;

	/**
	 * Stack for redo operations.
	 */
	private Stack<Command> command_redo_stack;

	/**
	 * Level of the game.
	 */
	private Level theLevel;

	/**
	 * Checks for dead locks and stuff like that.
	 */
	private DeadlockChecker deadlockChecker;

	/**
	 * Saves all collected score data for easier writing of the high score table.
	 */
	private Score theScore;

	/**
	 * Storage for player position on current level. Used for BeamCommand
	 */
	private Point player_pos;

	/**
	 * Time in seconds of the last update of the score's elapsed time
	 */
	private long timeoflastscorechange;

	/**
	 * Stores whether boxes are currently in deadlock
	 */
	private boolean wasDeadlock;

	/**
	 * Initializes the Controller internals, tries to load the level.
	 *
	 * @param levelfile : The level this Controller is supposed to deal with.
	 * @throws IOException
	 * @throws NoSuchLevelException
	 */
	public Controller(File levelfile) throws IOException,
			LevelFormatException,
			NoSuchLevelException {
		this.command_undo_stack = new Stack<Command>();
		this.command_redo_stack = new Stack<Command>();
		this.theLevel = null;
		this.theScore = new Score();
		// This is a placeholder until refreshPlayerPos runs, which needs the level loaded first.
		this.player_pos = new Point(-1, -1);
		this.timeoflastscorechange = 0;
		this.wasDeadlock = false;

		this.theLevel = LevelLoader.loadLevel(levelfile);

		// Stamps the current second so elapsed time starts counting from construction.
		setScore(theScore);
		refreshPlayerPos();
		// Must follow loading, because the checker computes goal zones from the level as it is
		// now.
		this.deadlockChecker = new DeadlockChecker(theLevel);
	}

	/**
	 * Returns the Level instance associated with this Controller instance.
	 */
	public Level getLevel() {
		return this.theLevel;
	}

	/**
	 * Returns whether there is currently a deadlock condition on the map.
	 */
	public boolean wasDeadlock() {
		return wasDeadlock;
	}

	/**
	 * Saves the current state of the game into a saveGame file.
	 *
	 * @param savegamefile
	 * @throws IOException
	 */
	public void saveGame(File savegamefile) throws IOException {
		// The game is stored as Properties:
		// Score: the result of Score.toString()
		// Commands: comma separated list of all executed commands followed by
		// one "<" per undone command. Move commands are stored by their
		// direction, beam commands as beam_X_Y with hexadecimal coordinates.

		StringBuffer mybuf = new StringBuffer((this.command_undo_stack.size() + this.command_redo_stack.size()) * 3);
		Properties savegame = new Properties();
		Command currentCommand;
		int undos = 0;

		// Clones are drained below, so the live stacks stay unchanged.
		Stack<Command> undo = (Stack<Command>) this.command_undo_stack.clone();
		Stack<Command> redo = (Stack<Command>) this.command_redo_stack.clone();
		// Each undone command becomes one trailing "<".
		undos = redo.size();

		savegame.setProperty("Score", getScore().toString());

		// Afterwards, popping yields the full history oldest first. Example: A,B,C executed, then
		// C and B undone, gives undo=[A] and redo=[C,B]. That is written as "A,B,C,<,<".
		while (undo.size() > 0) {
			redo.push(undo.pop());
		}

		while (redo.size() > 0) {
			currentCommand = redo.pop();
			mybuf.append(currentCommand);
			// A comma also follows the last command when "<" entries come after it.
			if (undos > 0 || redo.size() > 0)
				mybuf.append(",");
		}

		while (undos > 0) {
			mybuf.append("<");
			if (--undos > 0)
				mybuf.append(",");
		}
		savegame.setProperty("Commands", mybuf.toString());
		BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(savegamefile));
		try {
			savegame.store(out, null);
		} finally {
			out.close();
		}
	}

	/**
	 * Loads a game from a savegame.
	 *
	 * @param savegamefile
	 * @return the controller with the replayed game
	 * @throws HighscoreFormatException
	 * @throws IOException
	 * @throws LevelFormatException
	 * @throws CommandReplayException
	 * @throws SaveGameFormatException
	 * @throws NoSuchLevelException
	 */
	public static Controller loadGame(File savegamefile) throws HighscoreFormatException,
			IOException,
			LevelFormatException,
			CommandReplayException,
			SaveGameFormatException,
			NoSuchLevelException {
		Properties savegame = new Properties();
		FileInputStream in = new FileInputStream(savegamefile);
		try {
			savegame.load(in);
		} finally {
			in.close();
		}

		Score score = new Score(savegame.getProperty("Score"));
		String[] commands = savegame.getProperty("Commands").split(",");
		String[] words;

		// The index is one less than the stored level number.
		LevelLoader.setIndex(score.getLevelNumber() - 1);

		Controller controller = new Controller(new File(
				LevelLoader.regetLastLevel()));

		// Iterate all commands and feed them into the newly created Controller
		for (String cmd : commands) {
			// An empty Commands property splits into [""], so nothing is replayed.
			if (cmd.length() < 1)
				break;
			if ("URLD".contains(cmd)) { // Move command
				controller.moveWorker(cmd.charAt(0));
			} else if ("<".equals(cmd)) { // Undo command
				// Throws CommandReplayException if no command precedes the "<".
				controller.undo();
			} else { // Beam command
				words = cmd.split("_");
				if (words[0].equals("beam") && words.length == 3) {
					// Coordinates are hexadecimal, matching BeamCommand.toString; "beam_a_1f"
					// becomes (10,31).
					controller.beamTo(new Point(Integer.parseInt(words[1], 16),
							Integer.parseInt(words[2], 16)));
				} else {
					throw new SaveGameFormatException();
				}
			}
		}

		// Replay counted steps and undos on the fresh Score. The saved Score replaces it here and
		// the clock restarts.
		controller.setScore(score);
		return controller;
	}

	/**
	 * Command for move commands.
	 * Also handles box moves.
	 *
	 * @param direction
	 * @return true if the move was possible
	 */
	public boolean moveWorker(char direction) {
		// boxpushed starts false and is set by execute.
		Command movecommand = new MoveCommand(Direction.fromChar(direction), false);

		if (movecommand.execute(false)) { // move was succesful

			refreshPlayerPos();

			this.command_undo_stack.push(movecommand);
			// A move equal to the top of the redo stack acts as a redo and drops only that entry.
			// Any other move discards all redo history.
			if (!this.command_redo_stack.isEmpty()) {// Else just got nothing to compare to
				Command lastUndone = this.command_redo_stack.peek();
				if (lastUndone instanceof MoveCommand
						&& ((MoveCommand) lastUndone).equals((MoveCommand) movecommand)) {// Same command as the previously undone one
					this.command_redo_stack.pop();
				} else {// Wipe redostack after undoing commands has been stopped and continued by another
						// move.
					this.command_redo_stack.clear();
				}
			}
			theScore.incSteps();

			// Counters are decremented for each box and then restored below. The two
			// transformState calls must stay paired, or the zone counters drift.
			LevelState currentState = new LevelState(this.theLevel);
			this.deadlockChecker.transformState(null, currentState);

			if (this.deadlockChecker.findAllDeadlocks()) {
				this.wasDeadlock = true;
				System.out.println("Deadlock detected");
				SoundController.playStuckSound();
			} else {
				this.wasDeadlock = false;
				SoundController.playWalkSound();
			}

			this.deadlockChecker.transformState(currentState, null);
			return true;
		}
		return false;
	}

	/**
	 * Undoes the last move command.
	 * Changes level data accordingly. The Controller will remember undoing
	 * operations for possible later redoing.
	 *
	 * @throws CommandReplayException
	 */
	public void undo() throws CommandReplayException {
		if (this.command_undo_stack.isEmpty())
			throw new CommandReplayException();

		Command comm = this.command_undo_stack.pop();
		this.command_redo_stack.push(comm);

		theScore.incUndos();

		// The inverse move reads player_pos, so it must be current here, and it is refreshed
		// afterwards.
		comm.execute(true); // invert
		refreshPlayerPos();
	}

	/**
	 * Redoes the last undone move command.
	 * Changes level data accordingly. Can only be used if an undo operation has
	 * taken place before.
	 *
	 * @throws CommandReplayException
	 */
	public void redo() throws CommandReplayException {
		if (this.command_redo_stack.isEmpty())
			throw new CommandReplayException();

		Command comm = this.command_redo_stack.pop();
		this.command_undo_stack.push(comm);

		theScore.incRedos();

		comm.execute(false);
		refreshPlayerPos();
	}

	/**
	 * Beams the worker to the given point (cheat).
	 *
	 * @param point
	 */
	public void beamTo(Point point) {
		// The current position is captured as source for undo. Beaming changes neither the score
		// nor the redo stack.
		Command command = new BeamCommand(this.player_pos, point);
		if (command.execute(false)) {
			this.player_pos = point;
			this.command_undo_stack.push(command);
		}
	}

	/**
	 * Refreshes the player pos from the Level.
	 * Is called after a move Command and other Commands manipulating the map.
	 */
	void refreshPlayerPos() {
		this.player_pos = this.theLevel.findPlayer();
	}

	/**
	 * Returns the current score. Updates the elapsed time.
	 *
	 * @return the score object
	 */
	public Score getScore() {
		// Adds the seconds since the last call; every call mutates the score. Example: time 40,
		// stamp 1000, now 1012 gives 52, and the stamp becomes 1012.
		long now = System.currentTimeMillis() / 1000;
		this.theScore.setTime(this.theScore.getTime()
				+ now
				- this.timeoflastscorechange);
		this.timeoflastscorechange = now;
		return this.theScore;
	}

	public void setScore(final Score score) {
		this.timeoflastscorechange = System.currentTimeMillis() / 1000;
		this.theScore = score;
	}

	/**
	 * Interface for commands on the game field.
	 */
	interface Command {

		/**
		 * Performs the command on the map.
		 * 
		 * @param invert  Whether normal or inverse function is desired
		 * @return true if the command could be performed
		 */
		public boolean execute(final boolean invert);
	}

	/**
	 * MoveCommand: stores a direction, a bit indicating whether the command
	 * resulted in box movement.
	 * The boxpushed field is set by a regular execution and is needed to
	 * perform the inverted move correctly.
	 */
	class MoveCommand implements Command {
		Direction direction;
		boolean boxpushed;

		MoveCommand(Direction dir, boolean box) {
			this.direction = dir;
			this.boxpushed = box;
		}

		/**
		 * Compares two MoveCommand instances.
		 * 
		 * @param other
		 * @return : true if both are equal
		 */
		boolean equals(MoveCommand other) {
			// This is an overload, not Object.equals. It is used only when both sides are typed
			// MoveCommand.
			return this.direction == other.direction && this.boxpushed == other.boxpushed;
		}

		/**
		 * A regular MoveCommand.
		 * 
		 * @param invert : regular or reverse move command?
		 */
		@Override
		public boolean execute(final boolean invert) {
			int dx = this.direction.getX();
			int dy = this.direction.getY();
			// Assumes player_pos is the position after the move. The player steps back first, then
			// the box in front moves onto the freed cell.
			if (invert) {
				Point dest = (Point) player_pos.clone();
				dest.translate(-dx, -dy);
				theLevel.moveDynamic(player_pos, dest);
				if (this.boxpushed) {
					Point src = (Point) player_pos.clone();
					src.translate(dx, dy);
					theLevel.moveDynamic(src, player_pos);// easy box return
				}
				return true;
			}
			Point boxsrc = (Point) player_pos.clone();
			boxsrc.translate(dx, dy);

			Point boxdest = (Point) player_pos.clone();
			boxdest.translate(dx * 2, dy * 2);

			// Records whether something was pushed from the next cell to the one beyond. The
			// result is the player's move alone.
			this.boxpushed = theLevel.moveDynamic(boxsrc, boxdest);
			return theLevel.moveDynamic(player_pos, boxsrc);
		}

		/**
		 * Needed for saving games.
		 */
		@Override
		public String toString() {
			return this.direction.toString();
		}
	}

	/**
	 * BeamCommand (for cheaters).
	 *
	 */
	class BeamCommand implements Command {
		Point source;
		Point destination;

		BeamCommand(Point src, Point dest) {
			this.source = src;
			this.destination = dest;
		}

		@Override
		public boolean execute(final boolean invert) {
			if (invert)
				return theLevel.moveDynamic(this.destination, this.source); // destination->source
			return theLevel.moveDynamic(this.source, this.destination);
		}

		@Override
		public String toString() {
			// Only the destination is written. On load the source is taken from the player
			// position at that moment.
			StringBuffer mybuf = new StringBuffer(64);
			return mybuf.append("beam_").append(Integer.toHexString(this.destination.x))
					.append("_")
					.append(Integer.toHexString(this.destination.y))
					.toString();
		}
	}
}
