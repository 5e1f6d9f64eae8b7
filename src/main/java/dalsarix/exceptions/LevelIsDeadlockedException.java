/*
 * Checked exception that records which kind of deadlock was found and the box last involved.
 * getMessage turns the kind into a sentence template and fills in that box's coordinates.
 */
package dalsarix.exceptions;

import java.awt.Point;

/**
 * 
 * 
 * This exception signals that the active level is deadlocked.
 */
public class LevelIsDeadlockedException extends Exception {

  public enum Type {
    DEADPOSITION, EDGE, SQUARE2x2, SQUARE3x3, SQUARE4x3, SQUARE3x4, DEADEND, FREEGOAL
  }

  private Type deadlockType = null;

  private Point lastBox = null;

  private static final long serialVersionUID = 8015614926971127064L;

  public LevelIsDeadlockedException(Point _lastBox, Type _type) {
    lastBox = _lastBox;
    deadlockType = _type;
  }

  @Override
  public String getMessage() {
    String msg = "";
    // Switching on a null type throws NullPointerException before any message is chosen.
    switch (deadlockType) {
    case DEADPOSITION:
      msg = "Box on (%BOX%) is on a dead position!";
      break;

    case EDGE:
      msg = "Box on (%BOX%) is on a edge!";
      break;

    case SQUARE2x2:
      msg = "Box on (%BOX%) is in a 2x2 square!";
      break;

    case SQUARE3x3:
      msg = "Box on (%BOX%) is in a 3x3 square!";
      break;

    case SQUARE4x3:
      msg = "Box on (%BOX%) is in a 4x3 square!";
      break;

    case SQUARE3x4:
      msg = "Box on (%BOX%) is in a 3x4 square!";
      break;

    case DEADEND:
      msg = "Box on (%BOX%) is moving in a deadend!";
      break;

    case FREEGOAL:
      msg = "We have a goal which can't be filled with a box!";
      break;

    default:
      return null;
    }

    // A null box is written as none; otherwise as x, y, so Point(3, 5) yields "Box on (3, 5) is on
    // a edge!" for EDGE.
    StringBuilder box = new StringBuilder(16);
    if (lastBox == null)
      box.append("none");
    else {
      box.append(lastBox.x);
      box.append(", ");
      box.append(lastBox.y);
    }

    // The FREEGOAL text has no placeholder, so the replacement leaves it unchanged.
    return msg.replace("%BOX%", box);
  }

  /**
   * 
   * 
   * Will return deadlock type.
   * 
   * @return deadlock type
   */
  public Type getType() {
    return deadlockType;
  }
}
