/*
 * Lists the named sound effects, one constant per effect.
 */
package priratia.model;

public enum Sounds {
	CHEAT,
	FINISH,
	REDO,
	STUCK,
	TADA,
	UNDO,
	WALK,
	WALL;
}
