package controller.gestures;

/**
 * This enum represents the actions player can do for controlling the level.
 * 
 */
public enum GestureAction {
	/**
	 * A Gesture built from points alone carries a null action.
	 */
	MOVE_PLAYER_LEFT,
	MOVE_PLAYER_RIGHT,
	MOVE_PLAYER_UP,
	MOVE_PLAYER_DOWN;
}
