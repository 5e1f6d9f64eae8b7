package sokoban.level;

/**
 * Returned by move()
 */
public enum MoveStatus {
  // A general valid move
  VALID_MOVE,
  // A general invalid move
  INVALID_MOVE,
  // A valid move that moved a crate
  CRATE_MOVED,
  // A valid move that moved a crate onto a goal
  CRATE_MOVED_ON_GOAL
}
