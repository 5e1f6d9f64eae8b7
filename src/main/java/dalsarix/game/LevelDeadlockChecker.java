package dalsarix.game;

import dalsarix.exceptions.LevelIsDeadlockedException;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

/**
 * LevelDeadlockChecker checks a level of dead lock.
 * Dead locks can be:
 * <br>DEADPOSITION: no way to push the box to a goal
 * <br>EDGE: the box is in an edge between walls
 * <br>DEADEND: able to move the box into a dead end
 * <br>SQUARE2x2: a 2x2 square of blocked fields
 * <br>SQUARE3x3, SQUARE4x3, SQUARE3x4: a bigger square of blocked fields around free non-goal fields
 * <br>FREEGOAL: not able to push box to an unused goal
 * <br>
 * See static variable to enable/disable checks
 */
public class LevelDeadlockChecker {

    /* setting how detected deadlocks are displayed */
    public static boolean longToString = true;
    /* setting to enable/disable the dead position check */
    public static boolean checkDeadPosition = true;
    /* setting to enable/disable the dead edge check */
    public static boolean checkDeadEdge = false;
    /* setting to enable/disable the dead 2x2 square check */
    public static boolean checkDeadSquare = true;
    /* setting to enable/disable the dead 3x3, 4x3 and 3x4 square checks */
    public static boolean checkDeadBiggerSquare = true;
    /* setting to enable/disable the dead end check */
    public static boolean checkDeadEnd = true;
    /* setting to enable/disable the free goal check */
    public static boolean checkFreeGoal = true;

    private Level level = null;
    private Field[][] map = null;
    /**
     * For each field [y][x], the goals a box standing there can be pushed to. An empty array means
     * none. The map is built once per checker and never refreshed.
     */
    private Point[][][] reachableGoalsMap = null;
    /**
     * A type gets a key only after its first throw, so lookups for unseen types return null.
     */
    private Hashtable<LevelIsDeadlockedException.Type, Integer> count = new Hashtable<>(8);

    /**
     * Create a LevelDeadlockChecker instance for the specified level.
     *
     * @param level reference to the Level for which the deadlock checker should be used
     */
    public LevelDeadlockChecker(Level level) {
        this.level = level;
        this.map = level.getField();
        // Built eagerly only when a check that reads it is enabled. Both readers also build it if
        // it is still null, so enabling them later still works.
        if (checkDeadPosition || checkFreeGoal) {
            createReachableGoalsMap();
        }
    }

    /**
     * Checks the level for deadlocks. If a deadlock is detected a LevelIsDeadlockedException is thrown.
     *
     * @throws LevelIsDeadlockedException if the level is dead locked
     */
    public void check() throws LevelIsDeadlockedException {
        try {
            Move lastMove = this.level.getLastPlayerMove(true);
            // The per-box and free-goal checks run only when there is no move yet or the last move
            // pushed a box. A move that pushed nothing skips every check.
            if (lastMove == null || lastMove.boxMoved) {
                Point[] boxPosition = Levelparser.getBoxPositions(this.map);

                for (int i = 0; i < boxPosition.length; i++) {
                    // A box already on a goal is never reported by the per-box checks, but it
                    // still takes part in the free goal matching below.
                    if (this.map[boxPosition[i].y][boxPosition[i].x].isGoal()) {
                        continue;
                    }


                    // The checks run in this fixed order and the first match throws. So each call
                    // reports and counts at most one type, and reordering changes which type is
                    // counted.
                    if (LevelDeadlockChecker.checkDeadPosition && this.checkIfBoxIsInADeadPosition(boxPosition[i])) {
                        throw new LevelIsDeadlockedException(boxPosition[i], LevelIsDeadlockedException.Type.DEADPOSITION);
                    }

                    if (LevelDeadlockChecker.checkDeadEdge && this.checkIfBoxIsInAnEdge(boxPosition[i])) {
                        throw new LevelIsDeadlockedException(boxPosition[i], LevelIsDeadlockedException.Type.EDGE);
                    }

                    if (LevelDeadlockChecker.checkDeadSquare && this.checkIfBoxIsInASquare(boxPosition[i])) {
                        throw new LevelIsDeadlockedException(boxPosition[i], LevelIsDeadlockedException.Type.SQUARE2x2);
                    }

                    if (LevelDeadlockChecker.checkDeadBiggerSquare && this.checkIfBoxIsInA3x3Square(boxPosition[i])) {
                        throw new LevelIsDeadlockedException(boxPosition[i], LevelIsDeadlockedException.Type.SQUARE3x3);
                    }

                    if (LevelDeadlockChecker.checkDeadBiggerSquare && this.checkIfBoxIsInA4x3Square(boxPosition[i])) {
                        throw new LevelIsDeadlockedException(boxPosition[i], LevelIsDeadlockedException.Type.SQUARE4x3);
                    }

                    if (LevelDeadlockChecker.checkDeadBiggerSquare && this.checkIfBoxIsInA3x4Square(boxPosition[i])) {
                        throw new LevelIsDeadlockedException(boxPosition[i], LevelIsDeadlockedException.Type.SQUARE3x4);
                    }

                }

                // Returns true when some goal cannot be given a box of its own.
                if (LevelDeadlockChecker.checkFreeGoal && this.checkIfAGoalCannotBeFilledWithABox()) {
                    throw new LevelIsDeadlockedException(null, LevelIsDeadlockedException.Type.FREEGOAL);
                }
            }

            // The dead end check needs the push direction, so it runs only when the last move
            // moved a box.
            if (lastMove == null || !lastMove.boxMoved) {
                return;
            }
            // After a push the player stands on the box's old field, so the box is one step
            // further in the move direction.
            Point box = Move.pointInDirection(level.getPlayerPosition(), lastMove.direction);

            if (!this.map[box.y][box.x].isGoal()) {
                if (LevelDeadlockChecker.checkDeadEnd && this.checkIfBoxIsInADeadEnd(box, lastMove)) {
                    throw new LevelIsDeadlockedException(box, LevelIsDeadlockedException.Type.DEADEND);
                }
            }
        } catch (LevelIsDeadlockedException e) {
            // Each deadlock thrown above passes here exactly once. Its type's count rises by one
            // before the same exception is rethrown.
            int counter = 1;
            if (this.count.containsKey(e.getType())) {
                counter += this.count.get(e.getType());
            }
            this.count.put(e.getType(), counter);
            throw e;
        }
    }

    /**
     * Checks, if the box is in a dead position. This is done by checking, if a box can be pushed to any goal.
     *
     * @param box the position of the box to check
     * @return true, if the box is in a dead position
     */
    private boolean checkIfBoxIsInADeadPosition(Point box) {
        if (this.reachableGoalsMap == null) {
            this.createReachableGoalsMap();
        }
        // No goal is reachable by pushing from this field.
        if (reachableGoalsMap[box.y][box.x].length == 0) {
            return true;
        }
        return false;
    }

    /**
     * Checks, if the box is in a dead edge position. This is done by checking, if the box is in an edge.
     *
     * @param box the position of the box to check
     * @return true, if the box is in a dead edge position
     */
    private boolean checkIfBoxIsInAnEdge(Point box) {
        // True when there is a wall on at least one horizontal side and one vertical side. All
        // four neighbours are read without bounds checks, so the box must not lie on the outer row
        // or column of the map.
        if ((this.map[box.y][box.x + 1].isWall() || this.map[box.y][box.x - 1].isWall())
                && (this.map[box.y + 1][box.x].isWall() || this.map[box.y - 1][box.x].isWall())) {
            return true;
        }
        return false;
    }

    /**
     * Checks, if the box is in a dead 2x2 square. This is done by checking, if the box and its neighbours form a 2x2 square of blocked fields.
     *
     * @param box the position of the box to check
     * @return true, if the box is in a dead 2x2 square
     */
    private boolean checkIfBoxIsInASquare(Point box) {

        // one check for each of the four squares that contain the box

        if (this.map[box.y][box.x + 1].isBlocked() && this.map[box.y - 1][box.x].isBlocked() && this.map[box.y - 1][box.x + 1].isBlocked()) {
            return true;
        }
        if (this.map[box.y][box.x - 1].isBlocked() && this.map[box.y - 1][box.x].isBlocked() && this.map[box.y - 1][box.x - 1].isBlocked()) {
            return true;
        }
        if (this.map[box.y][box.x + 1].isBlocked() && this.map[box.y + 1][box.x].isBlocked() && this.map[box.y + 1][box.x + 1].isBlocked()) {
            return true;
        }
        if (this.map[box.y][box.x - 1].isBlocked() && this.map[box.y + 1][box.x].isBlocked() && this.map[box.y + 1][box.x - 1].isBlocked()) {
            return true;
        }

        return false;
    }

    /**
     * Checks, if the box is in a dead 3x3 square. This is done by checking, if the free non-goal center of a 3x3 square is enclosed by blocked fields with at most one open corner.
     *
     * @param box the position of the box to check
     * @return true, if the box is in a dead 3x3 square
     */
    private boolean checkIfBoxIsInA3x3Square(Point box) {

        // one check for each of the four squares that have the box in a corner

        if (level.isPointOutsideTheLevel(new Point(box.x - 2, box.y - 2)) || this.map[box.y - 1][box.x - 1].isGoal() || this.map[box.y - 1][box.x - 1].isPlayer()) {
            // do nothing, no dead square is possible
        } else if (this.map[box.y][box.x - 1].isBlocked() && this.map[box.y - 1][box.x].isBlocked() && this.map[box.y - 2][box.x - 1].isBlocked() && this.map[box.y - 1][box.x - 2].isBlocked()) {
            // All four fields orthogonal to the center (x-1, y-1) are blocked. The box is one
            // corner, so only the other three corners are counted. For a box at (5,5): center
            // (4,4), corners (3,5), (5,3) and (3,3).
            int openEdges = 0;
            openEdges += (this.map[box.y][box.x - 2].isBlocked()) ? (0) : (1);
            openEdges += (this.map[box.y - 2][box.x].isBlocked()) ? (0) : (1);
            openEdges += (this.map[box.y - 2][box.x - 2].isBlocked()) ? (0) : (1);
            // With one open corner, 1 <= 1 and the center is dead. With two open corners, it is
            // not.
            if (openEdges <= 1) {
                return true;
            }
        }

        if (level.isPointOutsideTheLevel(new Point(box.x + 2, box.y - 2)) || this.map[box.y - 1][box.x + 1].isGoal() || this.map[box.y - 1][box.x + 1].isPlayer()) {
            // do nothing, no dead square is possible
        } else if (this.map[box.y][box.x + 1].isBlocked() && this.map[box.y - 1][box.x].isBlocked() && this.map[box.y - 2][box.x + 1].isBlocked() && this.map[box.y - 1][box.x + 2].isBlocked()) {
            // Same test mirrored, with the center at (x+1, y-1).
            int openEdges = 0;
            openEdges += (this.map[box.y][box.x + 2].isBlocked()) ? (0) : (1);
            openEdges += (this.map[box.y - 2][box.x].isBlocked()) ? (0) : (1);
            openEdges += (this.map[box.y - 2][box.x + 2].isBlocked()) ? (0) : (1);
            if (openEdges <= 1) {
                return true;
            }
        }

        if (level.isPointOutsideTheLevel(new Point(box.x + 2, box.y + 2)) || this.map[box.y + 1][box.x + 1].isGoal() || this.map[box.y + 1][box.x + 1].isPlayer()) {
            // do nothing, no dead square is possible
        } else if (this.map[box.y][box.x + 1].isBlocked() && this.map[box.y + 1][box.x].isBlocked() && this.map[box.y + 2][box.x + 1].isBlocked() && this.map[box.y + 1][box.x + 2].isBlocked()) {
            // Same test mirrored, with the center at (x+1, y+1).
            int openEdges = 0;
            openEdges += (this.map[box.y][box.x + 2].isBlocked()) ? (0) : (1);
            openEdges += (this.map[box.y + 2][box.x].isBlocked()) ? (0) : (1);
            openEdges += (this.map[box.y + 2][box.x + 2].isBlocked()) ? (0) : (1);
            if (openEdges <= 1) {
                return true;
            }
        }

        if (level.isPointOutsideTheLevel(new Point(box.x - 2, box.y + 2)) || this.map[box.y + 1][box.x - 1].isGoal() || this.map[box.y + 1][box.x - 1].isPlayer()) {
            // do nothing, no dead square is possible
        } else if (this.map[box.y][box.x - 1].isBlocked() && this.map[box.y + 1][box.x].isBlocked() && this.map[box.y + 2][box.x - 1].isBlocked() && this.map[box.y + 1][box.x - 2].isBlocked()) {
            // Same test mirrored, with the center at (x-1, y+1).
            int openEdges = 0;
            openEdges += (this.map[box.y][box.x - 2].isBlocked()) ? (0) : (1);
            openEdges += (this.map[box.y + 2][box.x].isBlocked()) ? (0) : (1);
            openEdges += (this.map[box.y + 2][box.x - 2].isBlocked()) ? (0) : (1);
            if (openEdges <= 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks, if the box is in a dead 4x3 square. This is done by checking, if the two free non-goal center fields of a 4x3 square are enclosed by blocked fields with at most one open corner.
     *
     * @param box the position of the box to check
     * @return true, if the box is in a dead 4x3 square
     */
    private boolean checkIfBoxIsInA4x3Square(Point box) {

        // one check for each of the four squares that have the box in a corner

        if (level.isPointOutsideTheLevel(new Point(box.x - 3, box.y + 2)) || this.map[box.y + 1][box.x - 1].isGoal() || this.map[box.y + 1][box.x - 2].isGoal()
                || this.map[box.y + 1][box.x - 1].isPlayer() || this.map[box.y + 1][box.x - 2].isPlayer()) {
            // no dead square is possible
        } else if (this.map[box.y][box.x - 1].isBlocked() && this.map[box.y][box.x - 2].isBlocked() && this.map[box.y + 2][box.x - 1].isBlocked() && this.map[box.y + 2][box.x - 2].isBlocked()
                && this.map[box.y + 1][box.x].isBlocked() && this.map[box.y + 1][box.x - 3].isBlocked()) {
            // count the remaining corners that are not blocked
            int openEdges = 0;
            // For a box at (5,5) the block is 4 wide and 3 high, spanning x 2..5 and y 5..7. The
            // centers are (4,6) and (3,6), and the corners other than the box are (2,5), (5,7) and
            // (2,7).
            openEdges += (this.map[box.y][box.x - 3].isBlocked()) ? (0) : (1);
            openEdges += (this.map[box.y + 2][box.x].isBlocked()) ? (0) : (1);
            openEdges += (this.map[box.y + 2][box.x - 3].isBlocked()) ? (0) : (1);
            if (openEdges <= 1) {
                return true;
            }
        }

        if (level.isPointOutsideTheLevel(new Point(box.x + 3, box.y + 2)) || this.map[box.y + 1][box.x + 1].isGoal() || this.map[box.y + 1][box.x + 2].isGoal()
                || this.map[box.y + 1][box.x + 1].isPlayer() || this.map[box.y + 1][box.x + 2].isPlayer()) {
            // no dead square is possible
        } else if (this.map[box.y][box.x + 1].isBlocked() && this.map[box.y][box.x + 2].isBlocked() && this.map[box.y + 2][box.x + 1].isBlocked() && this.map[box.y + 2][box.x + 2].isBlocked()
                && this.map[box.y + 1][box.x].isBlocked() && this.map[box.y + 1][box.x + 3].isBlocked()) {
            // count the remaining corners that are not blocked
            int openEdges = 0;
            openEdges += (this.map[box.y][box.x + 3].isBlocked()) ? (0) : (1);
            openEdges += (this.map[box.y + 2][box.x].isBlocked()) ? (0) : (1);
            openEdges += (this.map[box.y + 2][box.x + 3].isBlocked()) ? (0) : (1);
            if (openEdges <= 1) {
                return true;
            }
        }

        if (level.isPointOutsideTheLevel(new Point(box.x + 3, box.y - 2)) || this.map[box.y - 1][box.x + 1].isGoal() || this.map[box.y - 1][box.x + 2].isGoal()
                || this.map[box.y - 1][box.x + 1].isPlayer() || this.map[box.y - 1][box.x + 2].isPlayer()) {
            // no dead square is possible
        } else if (this.map[box.y][box.x + 1].isBlocked() && this.map[box.y][box.x + 2].isBlocked() && this.map[box.y - 2][box.x + 1].isBlocked() && this.map[box.y - 2][box.x + 2].isBlocked()
                && this.map[box.y - 1][box.x].isBlocked() && this.map[box.y - 1][box.x + 3].isBlocked()) {
            // count the remaining corners that are not blocked
            int openEdges = 0;
            openEdges += (this.map[box.y][box.x + 3].isBlocked()) ? (0) : (1);
            openEdges += (this.map[box.y - 2][box.x].isBlocked()) ? (0) : (1);
            openEdges += (this.map[box.y - 2][box.x + 3].isBlocked()) ? (0) : (1);
            if (openEdges <= 1) {
                return true;
            }
        }

        if (level.isPointOutsideTheLevel(new Point(box.x - 3, box.y - 2)) || this.map[box.y - 1][box.x - 1].isGoal() || this.map[box.y - 1][box.x - 2].isGoal()
                || this.map[box.y - 1][box.x - 1].isPlayer() || this.map[box.y - 1][box.x - 2].isPlayer()) {
            // no dead square is possible
        } else if (this.map[box.y][box.x - 1].isBlocked() && this.map[box.y][box.x - 2].isBlocked() && this.map[box.y - 2][box.x - 1].isBlocked() && this.map[box.y - 2][box.x - 2].isBlocked()
                && this.map[box.y - 1][box.x].isBlocked() && this.map[box.y - 1][box.x - 3].isBlocked()) {
            // count the remaining corners that are not blocked
            int openEdges = 0;
            openEdges += (this.map[box.y][box.x - 3].isBlocked()) ? (0) : (1);
            openEdges += (this.map[box.y - 2][box.x].isBlocked()) ? (0) : (1);
            openEdges += (this.map[box.y - 2][box.x - 3].isBlocked()) ? (0) : (1);
            if (openEdges <= 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks, if the box is in a dead 3x4 square. This is done by checking, if the two free non-goal center fields of a 3x4 square are enclosed by blocked fields with at most one open corner.
     *
     * @param box the position of the box to check
     * @return true, if the box is in a dead 3x4 square
     */
    private boolean checkIfBoxIsInA3x4Square(Point box) {

        // one check for each of the four squares that have the box in a corner

        if (level.isPointOutsideTheLevel(new Point(box.x - 2, box.y + 3)) || this.map[box.y + 1][box.x - 1].isGoal() || this.map[box.y + 2][box.x - 1].isGoal()
                || this.map[box.y + 1][box.x - 1].isPlayer() || this.map[box.y + 2][box.x - 1].isPlayer()) {
            // no dead square is possible
        } else if (this.map[box.y + 1][box.x].isBlocked() && this.map[box.y + 2][box.x].isBlocked() && this.map[box.y + 1][box.x - 2].isBlocked() && this.map[box.y + 2][box.x - 2].isBlocked()
                && this.map[box.y][box.x - 1].isBlocked() && this.map[box.y + 3][box.x - 1].isBlocked()) {
            // count the remaining corners that are not blocked
            int openEdges = 0;
            // For a box at (5,5) the block is 3 wide and 4 high, spanning x 3..5 and y 5..8. The
            // centers are (4,6) and (4,7), and the corners other than the box are (3,5), (5,8) and
            // (3,8).
            openEdges += (this.map[box.y][box.x - 2].isBlocked()) ? (0) : (1);
            openEdges += (this.map[box.y + 3][box.x].isBlocked()) ? (0) : (1);
            openEdges += (this.map[box.y + 3][box.x - 2].isBlocked()) ? (0) : (1);
            if (openEdges <= 1) {
                return true;
            }
        }

        if (level.isPointOutsideTheLevel(new Point(box.x + 2, box.y + 3)) || this.map[box.y + 1][box.x + 1].isGoal() || this.map[box.y + 2][box.x + 1].isGoal()
                || this.map[box.y + 1][box.x + 1].isPlayer() || this.map[box.y + 2][box.x + 1].isPlayer()) {
            // no dead square is possible
        } else if (this.map[box.y + 1][box.x].isBlocked() && this.map[box.y + 2][box.x].isBlocked() && this.map[box.y + 1][box.x + 2].isBlocked() && this.map[box.y + 2][box.x + 2].isBlocked()
                && this.map[box.y][box.x + 1].isBlocked() && this.map[box.y + 3][box.x + 1].isBlocked()) {
            // count the remaining corners that are not blocked
            int openEdges = 0;
            openEdges += (this.map[box.y][box.x + 2].isBlocked()) ? (0) : (1);
            openEdges += (this.map[box.y + 3][box.x].isBlocked()) ? (0) : (1);
            openEdges += (this.map[box.y + 3][box.x + 2].isBlocked()) ? (0) : (1);
            if (openEdges <= 1) {
                return true;
            }
        }

        if (level.isPointOutsideTheLevel(new Point(box.x + 2, box.y - 3)) || this.map[box.y - 1][box.x + 1].isGoal() || this.map[box.y - 2][box.x + 1].isGoal()
                || this.map[box.y - 1][box.x + 1].isPlayer() || this.map[box.y - 2][box.x + 1].isPlayer()) {
            // no dead square is possible
        } else if (this.map[box.y - 1][box.x].isBlocked() && this.map[box.y - 2][box.x].isBlocked() && this.map[box.y - 1][box.x + 2].isBlocked() && this.map[box.y - 2][box.x + 2].isBlocked()
                && this.map[box.y][box.x + 1].isBlocked() && this.map[box.y - 3][box.x + 1].isBlocked()) {
            // count the remaining corners that are not blocked
            int openEdges = 0;
            openEdges += (this.map[box.y][box.x + 2].isBlocked()) ? (0) : (1);
            openEdges += (this.map[box.y - 3][box.x].isBlocked()) ? (0) : (1);
            openEdges += (this.map[box.y - 3][box.x + 2].isBlocked()) ? (0) : (1);
            if (openEdges <= 1) {
                return true;
            }
        }

        if (level.isPointOutsideTheLevel(new Point(box.x - 2, box.y - 3)) || this.map[box.y - 1][box.x - 1].isGoal() || this.map[box.y - 2][box.x - 1].isGoal()
                || this.map[box.y - 1][box.x - 1].isPlayer() || this.map[box.y - 2][box.x - 1].isPlayer()) {
            // no dead square is possible
        } else if (this.map[box.y - 1][box.x].isBlocked() && this.map[box.y - 2][box.x].isBlocked() && this.map[box.y - 1][box.x - 2].isBlocked() && this.map[box.y - 2][box.x - 2].isBlocked()
                && this.map[box.y][box.x - 1].isBlocked() && this.map[box.y - 3][box.x - 1].isBlocked()) {
            // count the remaining corners that are not blocked
            int openEdges = 0;
            openEdges += (this.map[box.y][box.x - 2].isBlocked()) ? (0) : (1);
            openEdges += (this.map[box.y - 3][box.x].isBlocked()) ? (0) : (1);
            openEdges += (this.map[box.y - 3][box.x - 2].isBlocked()) ? (0) : (1);
            if (openEdges <= 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks, if there is a dead end at the place the box is heading to.
     *
     * @param box      the position of the box to check
     * @param lastMove the last move of the player
     * @return true, if the player moved the box into a dead end
     */
    private boolean checkIfBoxIsInADeadEnd(Point box, Move lastMove) {
        // lowWall is the field left of the push direction; after reverse(), upWall is the field to
        // its right.
        Direction side = lastMove.direction.turnToLeft();
        Point lowWall = Move.pointInDirection(box, side);
        side = side.reverse();
        Point upWall = Move.pointInDirection(box, side);

        // Walk ahead while both side fields are walls, i.e. while the box stays in a corridor one
        // field wide. As soon as either side opens, the loop ends and the result is false.
        while (this.map[lowWall.y][lowWall.x].isWall() && this.map[upWall.y][upWall.x].isWall()) {
            box = Move.pointInDirection(box, lastMove.direction);

            // A goal ahead in the corridor means the push can still lead somewhere useful.
            if (this.map[box.y][box.x].isGoal())
                return false;
            else if (this.map[box.y][box.x].isWall()) {
                return true;
            }

            lowWall = Move.pointInDirection(lowWall, lastMove.direction);
            upWall = Move.pointInDirection(upWall, lastMove.direction);
            // Another box ahead in the corridor with a blocked side also counts as dead.
            if (this.map[box.y][box.x].isBox() && (this.map[lowWall.y][lowWall.x].isBlocked() || this.map[upWall.y][upWall.x].isBlocked())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks, if each unused goal can be reached with a box.
     *
     * @return true, if not all unused goals can be filled
     */
    private boolean checkIfAGoalCannotBeFilledWithABox() {
        if (this.reachableGoalsMap == null) {
            this.createReachableGoalsMap();
        }

        Point[] boxes = Levelparser.getBoxPositions(this.map);
        // Only key presence matters for the test below; the counted values are never read. Point
        // compares by coordinates, so equal goals share one key.
        Hashtable<Point, Integer> targeting = new Hashtable<>(Field.getGoalCount());

        for (Point box : boxes) {
            Point[] targets = this.reachableGoalsMap[box.y][box.x];
            for (Point target : targets) {
                int count = 1;
                if (targeting.containsKey(target)) {
                    count += targeting.get(target);
                }
                targeting.put(target, count);
            }
        }

        // Example: with 3 goals, if the boxes together reach only two of them, size 2 != 3. One
        // goal can never be filled, and the search below is skipped.
        if (targeting.size() != Field.getGoalCount()) {
            return true;
        }

        LinkedList<Point> boxlist = new LinkedList<>();
        boxlist.addAll(Arrays.asList(boxes));

        // True when no assignment gives every box a distinct reachable goal.
        return !this.spaceBoxesToGoals(boxlist, new ArrayList<>());
    }

    /**
     * Finds a set of unused goals so that each box can reach an unused goal.
     *
     * @param boxes     list of boxes to be solved
     * @param usedGoals list of used goals
     * @return true, if this part of the set can be solved
     */
    private boolean spaceBoxesToGoals(LinkedList<Point> boxes, ArrayList<Point> usedGoals) {
        // Backtracking: take the first box, try each reachable goal not yet used, and recurse on
        // the remaining boxes. On success the list is left empty. On failure every removed box is
        // appended back, so the caller sees the same boxes, possibly in another order.
        if (boxes.size() == 0) {
            return true;
        }
        boolean state = false;

        Point box = boxes.removeFirst();

        for (Point goal : this.reachableGoalsMap[box.y][box.x]) {
            if (!usedGoals.contains(goal)) {
                usedGoals.add(goal);

                state = this.spaceBoxesToGoals(boxes, usedGoals);

                if (!state) {
                    // Undo this choice only when the remaining boxes could not be placed, so a
                    // successful assignment stays recorded in usedGoals.
                    usedGoals.remove(goal);
                }
            }
        }

        if (!state) {
            // Putting the box back at the end keeps the caller's list complete for its next goal
            // to try.
            boxes.add(box);
        }
        return state;
    }

    /**
     * Creates a map containing all reachableGoals for each field.
     */
    private void createReachableGoalsMap() {
        this.reachableGoalsMap = new Point[this.map.length][][];
        // The route search works on a copy, so the changes below never touch this.map.
        PathFinder pathFinder = new PathFinder(Levelparser.cloneField(this.map));
        // These characters become floor only in the copy. In the usual Sokoban notation they mark
        // a box, a box on a goal and a goal.
        pathFinder.changeToFloor(new char[]{'$','*','.'});
        pathFinder.createGraphForBoxMoves();

        Point[] goals = Levelparser.getGoalPositions(this.map);
        for (int y = 0; y < this.map.length; y++) {
            this.reachableGoalsMap[y] = new Point[this.map[y].length][];
            for (int x = 0; x < this.map[y].length; x++) {
                // Every cell starts as an empty array, never null. Propagation and the dead
                // position check can then read any cell before it is visited.
                this.reachableGoalsMap[y][x] = new Point[0];
            }
        }

        for (int y = 0; y < this.map.length; y++) {
            for (int x = 0; x < this.map[y].length; x++) {
                ArrayList<Point> cell = new ArrayList<Point>(goals.length);
                // Starts from goals already recorded by earlier routes, so those goals need no new
                // search.
                cell.addAll(Arrays.asList(this.reachableGoalsMap[y][x]));
                for (Point goal : goals) {
                    if (!cell.contains(goal)) {
                        Point start = new Point(x, y);

                        // A field that is itself a goal reaches that goal with no push.
                        if(start.equals(goal)) {
                            cell.add(goal);
                            continue;
                        }

                        List<Direction> moves = pathFinder.findRoute(start, goal);
                        // An empty route means no push sequence leads from this field to this
                        // goal.
                        if (moves.size() != 0) {
                            cell.add(goal);

                            // every field on the route can reach the goal as well
                            for (Direction move : moves) {
                                // Every field on the route, ending at the goal itself, gets the
                                // goal as well, so later fields on the same route skip their own
                                // search. For example, a 10x10 map with 3 goals needs at most 300
                                // route searches, and fewer as routes fill cells ahead.
                                start = Move.pointInDirection(start, move);
                                ArrayList<Point> cell2 = new ArrayList<Point>(goals.length);
                                cell2.addAll(Arrays.asList(this.reachableGoalsMap[start.y][start.x]));

                                if(!cell2.contains(goal)) {
                                    cell2.add(goal);
                                    this.reachableGoalsMap[start.y][start.x] = cell2.toArray(new Point[0]);
                                }
                            }
                        }
                    }
                }
                // Overwrites the cell, but cell began from the existing entry, so nothing
                // propagated here earlier is lost.
                this.reachableGoalsMap[y][x] = cell.toArray(new Point[0]);
            }
        }
    }

    @Override
    public String toString() {
        // The short form shows counts as dead position | 2x2 + 3x3 + 4x3 + 3x4 | dead end | free
        // goal, without edge counts. A type never thrown prints as "null", because StringBuilder
        // appends a null Integer that way.
        if (!longToString) {
            StringBuilder sb = new StringBuilder(32);
            sb.append("D> ");
            sb.append(this.count.get(LevelIsDeadlockedException.Type.DEADPOSITION));
            sb.append(" | ");
            sb.append(this.count.get(LevelIsDeadlockedException.Type.SQUARE2x2));
            sb.append(" + ");
            sb.append(this.count.get(LevelIsDeadlockedException.Type.SQUARE3x3));
            sb.append(" + ");
            sb.append(this.count.get(LevelIsDeadlockedException.Type.SQUARE4x3));
            sb.append(" + ");
            sb.append(this.count.get(LevelIsDeadlockedException.Type.SQUARE3x4));
            sb.append(" | ");
            sb.append(this.count.get(LevelIsDeadlockedException.Type.DEADEND));
            sb.append(" | ");
            sb.append(this.count.get(LevelIsDeadlockedException.Type.FREEGOAL));
            sb.append(" <D ");
            return sb.toString();
        } else {
            StringBuilder sb = new StringBuilder(128);
            sb.append("Detected Deadlocks:");
            // The long form lists only the checks enabled at call time, with the same "null" for
            // types never thrown.
            if (LevelDeadlockChecker.checkDeadPosition) {
                sb.append("\n- Dead Position: ");
                sb.append(this.count.get(LevelIsDeadlockedException.Type.DEADPOSITION));
            }
            if (LevelDeadlockChecker.checkDeadEdge) {
                sb.append("\n- Dead Edge: ");
                sb.append(this.count.get(LevelIsDeadlockedException.Type.EDGE));
            }
            if (LevelDeadlockChecker.checkDeadSquare) {
                sb.append("\n- Dead 2x2 Square: ");
                sb.append(this.count.get(LevelIsDeadlockedException.Type.SQUARE2x2));
            }
            if (LevelDeadlockChecker.checkDeadBiggerSquare) {
                sb.append("\n- Dead 3x3 Square: ");
                sb.append(this.count.get(LevelIsDeadlockedException.Type.SQUARE3x3));
                sb.append("\n- Dead 4x3 Square: ");
                sb.append(this.count.get(LevelIsDeadlockedException.Type.SQUARE4x3));
                sb.append("\n- Dead 3x4 Square: ");
                sb.append(this.count.get(LevelIsDeadlockedException.Type.SQUARE3x4));
            }
            if (LevelDeadlockChecker.checkDeadEnd) {
                sb.append("\n- Dead End: ");
                sb.append(this.count.get(LevelIsDeadlockedException.Type.DEADEND));
            }
            if (LevelDeadlockChecker.checkFreeGoal) {
                sb.append("\n- Free Goal: ");
                sb.append(this.count.get(LevelIsDeadlockedException.Type.FREEGOAL));
            }
            sb.append("\n");
            return sb.toString();
        }
    }
}
