package priratia.gamecontrol;

/**
 * Stores the current playing time to save and load purposes, either loaded from
 * lvl files or freshly started.
 */
public class GameTimer {

	/** The current system time when this session was started. */
	private static long timeSessionStarted = 0;

	/** The time elapsed before this session was started. */
	private static int elapsedBeforeSession = 0;

	/**
	 * Resets the game timer if a new level has been loaded.
	 */
	public static void reset() {

		reset(0);

	}

	/**
	 * Resets the game timer if a new level has been loaded.
	 * 
	 * @param elapsedBefore
	 *            the already elapsed time before the session was started or
	 *            restarted.
	 */
	public static void reset(int elapsedBefore) {

		elapsedBeforeSession = elapsedBefore;
		// Stored in whole seconds, since integer division drops the milliseconds.
		timeSessionStarted = System.currentTimeMillis() / 1000;
	}

	/**
	 * Gets the game time of the current game.
	 * 
	 * @return current playing time in seconds
	 */
	public static int getGameTime() {

		// This is the session's elapsed seconds plus the carried-over time. For example,
		// reset(120) followed 45 s later by this call gives 165.
		return (int) ((System.currentTimeMillis() / 1000 - timeSessionStarted) + elapsedBeforeSession);

	}

}
