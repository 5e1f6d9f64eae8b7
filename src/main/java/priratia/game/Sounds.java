package priratia.game;

/**
 * All Sounds that are recognised by the 
 * GameData objects.<br>
 * The names of the enums are the names of 
 * the sound files.
 *
 */
public enum Sounds {
	/**
	 * Constant names double as sound file names; renaming one changes the file looked for.
	 */
	cheat,
	finish,
	redo,
	stuck,
	tada,
	undo,
	walk,
	wall,
}
