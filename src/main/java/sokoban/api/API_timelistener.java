package sokoban.api;

/**
 * Callback taking the time and the lose state, both as strings.
 */
public interface API_timelistener {
	void setTimeOutput(String time, String lose);
}
