package dalsarix.game;

/**
 * 
 * 
 * This class is used to store every informations for every level field.
 */
public class Field implements Cloneable {

  // Static storage for level properties.
  private static int boxCount = 0;
  /**
   * These counts are static and shared by every Field, so they cover all fields created or changed
   * since the last resetCount.
   */
  private static int goalCount = 0;
  private static int playerCount = 0;
  private static int wallCount = 0;

  /**
   * While this is true, the constructor stops counting, and changeCounts refuses changes as long
   * as checkReadOnly is also true.
   */
  private static boolean countsReadOnly = false;
  /**
   * When this is false, changeCounts and setCountsReadOnly skip their read-only checks, and clone
   * clears it for a short time.
   */
  private static boolean checkReadOnly = true;

  // Storage for this field.
  private final boolean isGoal;
  private final boolean isWall;

  private boolean isBox, isPlayer;

  /**
   * Creates a new field with some informations.<br>
   * Please note, that you can't change these values after the creation
   * (isaWall and isaGoal).
   * 
   * @param isaWall
   *          true, if it's a wall
   * @param isaBox
   *          true, if it's a box
   * @param isaPlayer
   *          true, if it's the player
   * @param isaGoal
   *          true, if it's a goal
   */
  public Field(boolean isaWall, boolean isaBox, boolean isaPlayer, boolean isaGoal) {
    isWall = isaWall;
    isBox = isaBox;
    isPlayer = isaPlayer;
    isGoal = isaGoal;

    // Fields are counted only while counts are writable, so the copies made in clone are never
    // counted.
    if (!isCountsReadOnly()) {

      if (isBox)
        boxCount++;
      if (isWall)
        wallCount++;
      if (isGoal)
        goalCount++;
      if (isPlayer)
        playerCount++;
    }
  }

  /**
   * 
   * 
   * Will return box count.
   * 
   * @return box count
   */
  public static int getBoxCount() {
    return boxCount;
  }

  /**
   * 
   * 
   * Will return goal count.
   * 
   * @return goal count
   */
  public static int getGoalCount() {
    return goalCount;
  }

  /**
   * 
   * 
   * Will return player count.
   * 
   * @return player count
   */
  public static int getPlayerCount() {
    return playerCount;
  }

  /**
   * 
   * 
   * Will return wall count.
   * 
   * @return wall count
   */
  public static int getWallCount() {
    return wallCount;
  }

  /**
   * 
   * 
   * This method will change the readonly counts of field.<br>
   * <br>
   * For example, if you place a new box on the field, you shall call this method
   * like so:
   * 
   * <pre>
   * changeCounts(newBox, 1);
   * </pre>
   * 
   * @param type
   *          new or removed field
   * @param diff
   *          Which differece we have for the counts (-1, 0, 1)
   */
  public static void changeCounts(Field type, int diff) {
    // When checking is turned off, changes go through even though the counts are read-only.
    if (isCheckReadOnly() && isCountsReadOnly()) {
      System.err.println("changeCounts failed: Fieldcounts are set to readonly!");
      return;
    }

    // A field with several flags changes several counts, so a box on a goal with diff -1 lowers
    // both boxCount and goalCount by one.
    if (type.isBox())
      boxCount += diff;
    if (type.isGoal())
      goalCount += diff;
    if (type.isPlayer())
      playerCount += diff;
    if (type.isWall())
      wallCount += diff;
  }

  /**
   * 
   * 
   * This method will reset all counting values and changes
   * permission to readonly to <code>false</code>.
   */
  public static void resetCount() {
    setCountsReadOnly(false);

    boxCount = 0;
    goalCount = 0;
    playerCount = 0;
    wallCount = 0;
  }

  /**
   * 
   * 
   * This method will change readonly of counts of fields.<br>
   * <br>
   * Please note that this will <b>not</b> stop the changes by your program
   * (only readonly flag) except you use checkReadonly in
   * 
   * @see #changeCounts(Field, int)
   * @see #setCheckReadOnly(boolean)
   * 
   * @param countsReadOnly
   *          new status
   */
  public static void setCountsReadOnly(boolean countsReadOnly) {
    // A second read-only call while checking is on only gives a warning, and the flag is still set
    // below.
    if (Field.countsReadOnly && countsReadOnly && isCheckReadOnly()) {
      System.err.println("WARNING: Counts already read only");
      try {
        // It is thrown and caught at once, so the printed stack trace shows where the call came
        // from.
        throw new Exception();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    Field.countsReadOnly = countsReadOnly;
  }

  /**
   * 
   * 
   * @return <code>true</code> if all counts are readonly
   */
  public static boolean isCountsReadOnly() {
    return countsReadOnly;
  }

  /**
   * 
   * 
   * This method will change checkReadonly flag.<br>
   * <br>
   * Please note that you have to set this flag to <code>false</code> if you want
   * to change readonly flag for counts
   * 
   * @see #changeCounts(Field, int)
   * @see #setCountsReadOnly(boolean)
   * 
   * @param checkReadonly
   *          readonly flag state
   */
  public static void setCheckReadOnly(boolean checkReadonly) {
    checkReadOnly = checkReadonly;
  }

  /**
   * 
   * 
   * @return <code>true</code> if all changing values are checked for readonly
   */
  public static boolean isCheckReadOnly() {
    return checkReadOnly;
  }

  /**
   * @return <code>true</code> if it's a wall
   */
  public boolean isWall() {
    return isWall;
  }

  /**
   * @return <code>true</code> if it's a box
   */
  public boolean isBox() {
    return isBox;
  }

  /**
   * @return <code>true</code> if it's a player
   */
  public boolean isPlayer() {
    return isPlayer;
  }

  /**
   * @return <code>true</code> if it's a goal
   */
  public boolean isGoal() {
    return isGoal;
  }

  /**
   * 
   * 
   * This method will change a field to a player.<br>
   * 
   * @return <code>false</code> if field is a player or don't been changed
   */
  public boolean changeToPlayer() {
    // Any box flag is cleared here, while the final wall and goal flags keep their values.
    if (isPlayer)
      return false;
    isBox = false;
    isPlayer = true;
    return true;
  }

  /**
   * 
   * 
   * This method will change a field to a box.<br>
   * 
   * @return <code>false</code> if field is a box or don't been changed
   */
  public boolean changeToBox() {

    if (isBox)
      return false;
    isBox = true;
    isPlayer = false;
    return true;
  }

  /**
   * 
   * 
   * This method will change a field to a floor field<br>.
   * 
   * @return <code>false</code> if it wasn't a player or a box.
   */
  public boolean changeToFloor() {
    // The goal flag stays, so an emptied goal field is still a goal.
    if (!isBox && !isPlayer)
      return false;

    isBox = false;
    isPlayer = false;
    return true;
  }

  /**
   * Will return field as written level.
   * 
   * @see #toImage()
   * 
   * @return charater for field
   */
  public String toString() {
    // Walls are checked first, then boxes before players, so a field with both the box and player
    // flags prints as a box.
    if (isWall)
      return "#";

    if (isBox)
      return isGoal ? "*" : "$";
    if (isPlayer)
      return isGoal ? "+" : "@";

    if (isGoal)
      return ".";

    return " ";
  }

  /**
   * 
   * 
   * Will return field as image name for sokoban gui.
   * 
   * @return image name for field
   */
  public String toImage() {
    if (isWall)
      return "wall";

    if (isBox)
      return isGoal ? "boxongoal" : "box";
    if (isPlayer)
      return isGoal ? "playerongoal" : "player";

    if (isGoal)
      return "goal";

    return "floor";
  }

  /**
   * 
   * 
   * Will return <code>true</code> if it can't be moved.<br>
   * This means it's a wall or a box.
   * 
   * @return <code>true</code> if it can't be moved
   */
  public boolean isBlocked() {
    // A player field does not count as blocked.
    if (!isWall && !isBox)
      return false;
    return true;
  }

  /**
   * 
   * 
   * @param fld
   *          second field to check
   * @return <code>true</code> if both fields have the same informations
   */
  public boolean equals(Field fld) {
    // Only the four flags are compared, so two different fields with the same contents are equal.
    if (isBox() == fld.isBox() && isWall() == fld.isWall() && isPlayer() == fld.isPlayer() && isGoal() == fld.isGoal())
      return true;
    return false;
  }

  /**
   * 
   * 
   * @param o
   *          object to check
   * @return <code>true</code> if object is a field and equals
   */
  public boolean equals(Object o) {
    if (o instanceof Field)
      return equals((Field) o);
    return false;
  }

  /**
   * 
   * 
   * Will return a clone of this field.<br>
   * 
   * @return clone
   */
  public Field clone() {
    try {
      super.clone();
    }
    catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }

    // Checks are turned off first, so setCountsReadOnly does not warn when the counts are already
    // read-only.
    setCheckReadOnly(false);
    setCountsReadOnly(true);

    Field nField = new Field(isWall, isBox, isPlayer, isGoal);

    // Only checking is turned back on, so the counts stay read-only after every clone, even if
    // they were writable before.
    setCheckReadOnly(true);

    return nField;
  }
}
