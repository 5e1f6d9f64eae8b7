package priratia.helper;

/**
 * Determines which type a file has.
 */
public enum FileType {
	/**
	 * Level file, which can contain the level, history, or game states.
	 */
	levelFile,
	/**
	 * This file contains highscorelist elements (player name, steps, time, ..)
	 */
	highScoreFile,
	/**
	 * This is a serialized config class file.
	 */
	configFile
}
