package priratia.game;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

/**
 * The data of one game: the board itself (this class is the board) and
 * the time, the player name, the level file name, the step count, the
 * deadlock flag and the state of the game.
 */
public class GameData extends GameBoard implements GameDataInterface {

	private static final long serialVersionUID = 1629871402837465341L;

	/**
	 * time played before the current run of the clock, in milliseconds.
	 */
	private long time = 0;

	/**
	 * the moment the clock was started last, null while it is stopped.
	 */
	private Date startDate = null;

	private String playername = null;
	private String levelFilename = null;
	private long stepCount = 0;
	private boolean deadlock = false;
	private EnumGameState state = EnumGameState.PAUSED;

	/**
	 * Creates an empty board of the given size.
	 * 
	 * @param width
	 *            the width of the board
	 * @param height
	 *            the height of the board
	 */
	public GameData(int width, int height) {
		super(width, height);
	}

	@Override
	public long getTime() {
		if (startDate == null) {
			return time;
		}
		return time + (new Date().getTime() - startDate.getTime());
	}

	@Override
	public void setTime(long newTime) {
		this.time = newTime;
		if (startDate != null) {
			startDate = new Date();
		}
	}

	@Override
	public String getPlayername() {
		return playername;
	}

	@Override
	public void setPlayername(String newPlayername) {
		this.playername = newPlayername;
	}

	@Override
	public String getLevelFilename() {
		return levelFilename;
	}

	@Override
	public void setLevelFilename(String newLevelFilename) {
		this.levelFilename = newLevelFilename;
	}

	@Override
	public long getStepCount() {
		return stepCount;
	}

	@Override
	public void setStepCount(long newStepCount) {
		this.stepCount = newStepCount;
	}

	@Override
	public void incStepCount() {
		stepCount++;
	}

	/**
	 * starts the clock; does nothing if it runs already.
	 */
	@Override
	public void startTimer() {
		if (startDate == null) {
			startDate = new Date();
		}
	}

	/**
	 * stops the clock and keeps the time played so far.
	 */
	@Override
	public void stopTimer() {
		if (startDate != null) {
			time = getTime();
			startDate = null;
		}
	}

	@Override
	public boolean isDeadlock() {
		return deadlock;
	}

	@Override
	public void setDeadlock(boolean newDeadlock) {
		this.deadlock = newDeadlock;
	}

	@Override
	public boolean isPaused() {
		return state == EnumGameState.PAUSED;
	}

	@Override
	public boolean isRunning() {
		return state == EnumGameState.RUNNING;
	}

	@Override
	public boolean isWon() {
		return state == EnumGameState.WON;
	}

	/**
	 * a game is lost by a timeout or when no steps are left.
	 */
	@Override
	public boolean isLost() {
		return state == EnumGameState.TIMEOUT || state == EnumGameState.STEPOUT;
	}

	@Override
	public EnumGameState getState() {
		return state;
	}

	@Override
	public void setState(EnumGameState newState) {
		this.state = newState;
	}

	/**
	 * @return the date the clock was started last, or null while it is stopped.
	 */
	@Override
	public Date getStartDate() {
		return startDate;
	}

	/**
	 * the time played is written, not the moment the clock was started, so a
	 * loaded game goes on with the time it was saved with.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		long before = time;
		Date started = startDate;
		time = getTime();
		startDate = null;
		out.defaultWriteObject();
		out.writeBoolean(started != null);
		time = before;
		startDate = started;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		if (in.readBoolean()) {
			startDate = new Date();
		}
	}
}
