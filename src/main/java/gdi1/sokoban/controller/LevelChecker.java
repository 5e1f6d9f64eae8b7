package gdi1.sokoban.controller;

import gdi1.sokoban.exceptions.LevelFormatException;
import gdi1.sokoban.model.BlockType;
import gdi1.sokoban.model.Level;

import java.awt.Point;
import java.util.HashSet;

/**
 * Die Klasse LevelChecker prueft ein Level, ob es ein echtes Level repräsentiert.
 *
 */
public class LevelChecker {

  /**
   * Die relevanten Elemente des Levels
   */
  private HashSet<Point> elementsInField = new HashSet<Point>();

  /**
   * Repräsentiert ein Java Objekt Level
   */
  private Level theLevel;

  /**
   * Konstruktor für LevelChecker
   * @param theLevel
   * @throws LevelFormatException
   */
  public LevelChecker(Level theLevel) throws LevelFormatException{
    // The flood fill runs in the constructor, so an open border surfaces as a LevelFormatException
    // here rather than in isCorrect.
    this.theLevel = theLevel;
    gatherElements(theLevel.findPlayer());
  }

  /**
   * Prüft, ob ein Punkt noch erfasst werden muss, d.h. keine Wand ist und
   * noch nicht erfasst wurde.
   * @param where Punkt
   * @return true gdw. where noch zu erfassen ist
   * @throws LevelFormatException wenn where ausserhalb des Levels liegt
   */
  private boolean check(Point where) throws LevelFormatException {
    // Reaching the edge without passing a wall means the reachable area is not closed in, which is
    // a format error, not a false result.
    if(!theLevel.inBounds(where))
      throw new LevelFormatException(where, "out of Bounds");
    if(theLevel.getBlock(where) == BlockType.WALL)
      return false;
    if(elementsInField.contains(where))
      return false;
    return true;
  }

  /**
   * Liest alle von einem Punkt von Spieler, Kiste, Ziel, Boden,
   * Kiste auf Ziel ausgehend erreichbaren Objekte.
   * @param where Startpunkt
   * @throws LevelFormatException
   */
  private void gatherElements(Point where) throws LevelFormatException {
    // The point is marked before recursing so neighbours do not walk back into it. Recursion depth
    // grows with the number of reachable cells.
    elementsInField.add(where);

    if(check(new Point(where.x+1,where.y)))
      gatherElements(new Point(where.x+1,where.y));
    if(check(new Point(where.x-1,where.y)))
      gatherElements(new Point(where.x-1,where.y));
    if(check(new Point(where.x,where.y+1)))
      gatherElements(new Point(where.x,where.y+1));
    if(check(new Point(where.x,where.y-1)))
      gatherElements(new Point(where.x,where.y-1));
    
  }

  /**
   * Prüft, ob das Level korrekt formatiert ist, d.h.
   * (1) Anzahl Kisten == Anzahl relevanter Zielfelder
   * (2) nur ein Spieler
   * (3) alle Boxes und Goals sind vom Spieler aus erreichbar
   * @return true gdw. Level korrekt
   */
  public boolean isCorrect(){
    int count_Box = 0, count_Goal = 0, count_Floor = 0, count_Player = 0;

    // Only cells reachable from the player are counted here. Comparing them with whole-level
    // totals catches any box, goal or second player that cannot be reached.
    for (Point p : elementsInField){
      switch(theLevel.getBlock(p)){
        case FLOOR: count_Floor++; break;
        case GOAL: count_Goal++; break;
        // The missing break is intended: BOXONGOAL counts as both goal and box, and PLAYERONGOAL
        // counts as both goal and player.
        case BOXONGOAL: count_Goal++;
        case BOX: count_Box++; break;
        case PLAYERONGOAL: count_Goal++;
        case PLAYER: count_Player++; break;
      }
    }
    int expectedCountBox = theLevel.countBlockType(BlockType.BOX) + theLevel.countBlockType(BlockType.BOXONGOAL);
    int expectedCountGoal = theLevel.countBlockType(BlockType.GOAL) + theLevel.countBlockType(BlockType.BOXONGOAL) + theLevel.countBlockType(BlockType.PLAYERONGOAL);
    // For example, 3 boxes with one on a goal and 3 goals in total pass only if all 3 boxes, all 3
    // goals and exactly one player were reached.
    if (expectedCountBox == expectedCountGoal &&
        count_Box == expectedCountBox &&
        count_Goal == expectedCountGoal &&
        count_Player == theLevel.countBlockType(BlockType.PLAYER) + theLevel.countBlockType(BlockType.PLAYERONGOAL) &&
        count_Player == 1)
      return true;
    else
      return false;
  }
}
