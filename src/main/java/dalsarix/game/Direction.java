package dalsarix.game;

import java.awt.Point;

/**
 * 
 * 
 * Directions in which you can move.
 */
public enum Direction {
  /**
   * The order is the turnToLeft cycle: each constant turns into the next, and UP wraps round to
   * LEFT.
   */
  LEFT, DOWN, RIGHT, UP;

  public String toString() {
    // These are single lower-case letters, and byCharater turns each one back into the same
    // constant.
    switch (this) {
    case LEFT:
      return "l";
    case DOWN:
      return "d";
    case RIGHT:
      return "r";
    case UP:
      return "u";
    }
    // This is unreachable, because the switch returns for all four constants.
    return "";
  }

  /**
   * 
   * 
   * Returns the direction from one direction to left.<br>
   * The order of the directions is: left, down, right, up.<br>
   * <br>
   * p.e.:<br>
   * Up.turnToLeft() == left<br>
   * Up.turnToLeft().turnToLeft() == down ...
   * 
   * @return direction on left side
   */
  public Direction turnToLeft() {
    switch (this) {
    case LEFT:
      return DOWN;
    case DOWN:
      return RIGHT;
    case RIGHT:
      return UP;
    case UP:
      return LEFT;
    default:
      throw new IllegalArgumentException();
    }
  }

  /**
   * 
   * 
   * Returns the point the direction is leading to.
   * 
   * @return point of direction
   */
  public Point getDistance() {
    // These are unit steps with y growing downward, so UP is (0, -1). Each call returns a new
    // Point that the caller may change.
    switch (this) {
    case LEFT:
      return new Point(-1, 0);
    case DOWN:
      return new Point(0, 1);
    case RIGHT:
      return new Point(1, 0);
    case UP:
      return new Point(0, -1);
    default:
      throw new IllegalArgumentException();
    }
  }

  /**
   * 
   * 
   * Returns the other turn.<br>
   * <br>
   * p.e.:<br>
   * left == right<br>
   * down == up
   * 
   * @return reversed direction
   */
  public Direction reverse() {
    switch (this) {
    case LEFT:
      return RIGHT;
    case DOWN:
      return UP;
    case RIGHT:
      return LEFT;
    case UP:
      return DOWN;
    default:
      throw new IllegalArgumentException();
    }
  }

  /**
   * 
   * 
   * Returns the direction by distance.
   * 
   * @param distance
   *          distance
   * @return direction for distance
   */
  public static Direction byDistance(Point distance) {
    // Only exact unit steps match, so (2, 0) or (1, 1) give null, and a null argument throws
    // NullPointerException.
    if (distance.x == -1 && distance.y == 0)
      return LEFT;
    if (distance.x == 1 && distance.y == 0)
      return RIGHT;
    if (distance.x == 0 && distance.y == -1)
      return UP;
    if (distance.x == 0 && distance.y == 1)
      return DOWN;
    return null;
  }

  /**
   * Changes charater to direction.<br>
   * For example:
   * 
   * <pre>
   * Direction.byCharater('L') == left
   * Direction.byCharater('l') == left
   * Direction.byCharater('D') == down
   * </pre>
   * 
   * @param lurd
   *          charater
   * @return direction of charater
   */
  public static Direction byCharater(char lurd) {
    // Case is ignored here, and any other character, such as a digit or a space, throws
    // IllegalArgumentException.
    switch (Character.toUpperCase(lurd)) {
    case 'L':
      return LEFT;
    case 'U':
      return UP;
    case 'R':
      return RIGHT;
    case 'D':
      return DOWN;
    default:
      throw new IllegalArgumentException();
    }
  }
}
