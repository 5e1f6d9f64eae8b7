package dalsarix.game;

import java.awt.Point;

/**
 * 
 * 
 * This class represents a cheat move.
 */
public class CheatMove extends Move {

  /*
   * The cheat move has it's own information about the from and toPoint.
   */
  public final Point fromPoint;
  public final Point toPoint;

  /**
   * Creates a new cheat move for using the mouse.
   * 
   * @param from
   *          the field where the player was located
   * @param to
   *          the field where the player clicked
   */
  public CheatMove(Point from, Point to) {
    // Move gets null and false, and the position data lives only in fromPoint and toPoint.
    super(null, false);
    fromPoint = from;
    toPoint = to;
  }

  public String toString() {
    StringBuffer buff = new StringBuffer(16);
    buff.append('{');
    // Only the target is written, so a click on (4, 2) gives {4/2}.
    buff.append(toPoint.x);
    buff.append('/');
    buff.append(toPoint.y);
    buff.append('}');
    return buff.toString();
  }

  public String toImage() {
    return "up";
  }

  public CheatMove clone() {
    // Both points are copied, so the clone shares no mutable Point with this move.
    return new CheatMove((Point) fromPoint.clone(), (Point) toPoint.clone());
  }

}
