package sokoban.api;

/**
 * Callback taking the seconds and the minutes of the clock, both as strings.
 */
public interface API_timelistener {
	void setTimeOutput(String seconds, String minutes);
}
