package gdi1.sokoban.controller;

import gdi1.sokoban.model.BlockType;
import gdi1.sokoban.model.Direction;
import gdi1.sokoban.model.Level;
import gdi1.sokoban.model.LevelState;

import java.awt.Point;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Checks whether there is a deadlock state.
 *
 * This is done by detecting the area around each box position and determining
 * whether there is only air or walls. This is done by using a hash with all
 * surrounding locations of the box. Additionally there is a goal zones map all
 * box movements are observed against. If a movement or location of the box is
 * dangerous, the blocked neighborhood check is further conducted.
 *
 */
public class DeadlockChecker implements Cloneable {
	private Integer[][] goalZoneMap;
	private Level level;
	private Point[] boxPositions;

	/**
	 * Default constructor.
	 *
	 * @param l : The level that should be analyzed
	 */
	public DeadlockChecker(Level l) {
		level = l;
		// One counter slot per cell at index y*width+x; with width 10, cell (3,2) is slot 23.
		// These inner arrays are replaced by shared ones in findGoalRegions.
		goalZoneMap = new Integer[level.getWidth() * level.getHeight()][1];
		boxPositions = new Point[l.countBlockType(BlockType.BOX) + l.countBlockType(BlockType.BOXONGOAL)];

		this.findGoalRegions();
	}

	// Public API
	/**
	 * Updates the DeadlockChecker's internal structures taking into consideration
	 * the given move in box. This needs to be called before checkMove().
	 *
	 * @param box
	 * @param dir
	 */
	public void updateMove(final Point box, final Direction dir) {
		this.updateGoalRegions(box, dir);
	}

	/**
	 * Checks if the movement of the box is unadvisable. This requires a prior call
	 * to updateMove() to update the goal regions.
	 *
	 * @param box
	 * @param dir
	 * @requires: updateMove() up to date
	 * @return : false if this is advisable, true if there is risk of deadlock
	 */
	public boolean checkMove(final Point box, final Direction dir) {
		Point target = dir.addToPoint(box);

		// The == compares array references: two cells are in the same zone exactly when they share
		// one counter array. The second test checks whether the target zone still has a free goal.
		if (goalZoneMap[(target.y * level.getWidth()) + target.x]
				== goalZoneMap[(box.y * level.getWidth()) + box.x]
				|| goalZoneMap[(target.y * level.getWidth()) + target.x][0] >= 1) {
			return this.detectBlockedNeighborhood(target, dir);
		}

		// Entering another zone with no free goal is reported as risky.
		return true;
	}

	/**
	 * Finds all deadlock boxes in the current level.
	 *
	 * @return : true if any deadlock found, false otherwise
	 */

	public boolean findAllDeadlocks() {
		boolean foundDeadlock = false;
		LevelState state = new LevelState(level);
		// clear the player from the level before doing the blocked neighborhood
		// test
		Point playerPos = state.getPlayerPosition();
		// The player cell counts as empty during the neighbourhood test. The loop leaves only by
		// break, so the restore below always runs.
		level.setBlock(playerPos, level.getBlock(playerPos).getEmptyType());

		for (Point box : state.getBoxPositions(null)) {
			// A negative counter means the zone holds more boxes than goals.
			if (goalZoneMap[(box.y * level.getWidth()) + box.x][0] < 0) {
				foundDeadlock = true;
				break;
			}
			if (this.detectBlockedNeighborhood(box, null)) {
				foundDeadlock = true;
				break;
			}
		}
		// put the player back onto the level
		level.setBlock(playerPos, level.getBlock(playerPos).combineObject(BlockType.PLAYER));

		return foundDeadlock;
	}

	/**
	 * Checks if box is in a blocked position state. This does not discern
	 * between the states.
	 *
	 * @param target : position of the box
	 * @param dir : direction the box was pushed in, or null
	 * @return : true if a deadlock state, false otherwise
	 */
	private boolean detectBlockedNeighborhood(Point target, Direction dir) {
		Point p = target;
		byte boxhash = 0;
		BlockType temp;

		// Bit i of boxhash stands for index i: 0 TL, 1 T, 2 TR, 3 L, 4 R, 5 BL, 6 B, 7 BR.
		Point[] neighbourhood = {
				new Point(p.x - 1, p.y - 1), new Point(p.x, p.y - 1),
				new Point(p.x + 1, p.y - 1), new Point(p.x - 1, p.y),
				new Point(p.x + 1, p.y), new Point(p.x - 1, p.y + 1),
				new Point(p.x, p.y + 1), new Point(p.x + 1, p.y + 1) };

		for (int i = 0; i < neighbourhood.length; i++) {
			temp = level.getBlock(neighbourhood[i]);
			if (!temp.isEmpty()) {
				// When the box was just pushed, the cell it came from is left unmarked.
				if (dir == null
						|| !neighbourhood[i].equals(dir.substractToPoint(target))) {
					// mark occupied neighbour unless it's the position the box was pushed from
					boxhash |= (1 << i);
				}
			}
		}

		// test for deadlocks (basic block pattern):
		// the four 2x2 blocks containing the box
		if (((boxhash & 0x0B) == 0x0B) ||
		// top left
				((boxhash & 0x16) == 0x16) ||
				// top right
				((boxhash & 0x68) == 0x68) ||
				// bottom left
				((boxhash & 0xD0) == 0xD0)
		// bottom right
		) {
			// only boxes that are not on goals can be deadlock boxes
			if (level.getBlock(p).getEmptyType() != BlockType.GOAL) {
				// block pattern detected
				return true;
			}
		}
		return false;
	}

	/**
	 * Creates the internal structures used to detect goal zones. Positions
	 * with the same set of goals a box can be pushed onto form a zone and share
	 * a one element array as counter. The counter starts with the number of
	 * goals of the zone.
	 */
	private void findGoalRegions() {

		Arrays.fill(this.goalZoneMap, null);

		// Having a shared array for each region allows for comparing regions.
		Map<Set<Point>, Set<Point>> pointMap = new HashMap<Set<Point>, Set<Point>>();

		for (int x = 0; x < level.getWidth(); x++) {
			for (int y = 0; y < level.getHeight(); y++) {
				Point p = new Point(x, y);
				Set<Point> goals = this.getBoxPushableGoals(p);
				Set<Point> goalPoints = pointMap.get(goals);
				if (goalPoints == null) {
					goalPoints = new HashSet<Point>();
					pointMap.put(goals, goalPoints);
				}
				goalPoints.add(p);
			}
		}

		for (Set<Point> goalSet : pointMap.keySet()) {
			// the counter describes how many free goals exist in the zone
			Integer[] counter = new Integer[1];
			counter[0] = goalSet.size();
			for (Point p : pointMap.get(goalSet)) {
				this.goalZoneMap[(p.y * level.getWidth()) + p.x] = counter;
			}
		}
	}

	/**
	 * Updates the zone counters for the boxes of two level states.
	 *
	 * The counters of the zones containing boxes of before are incremented,
	 * those containing boxes of after are decremented. Either state may be null.
	 *
	 * @param before : Source state
	 * @param after : Target state
	 */
	public void transformState(LevelState before, LevelState after) {
		if (before != null) {
			for (Point box : before.getBoxPositions(this.boxPositions)) {
				Integer[] integers = goalZoneMap[(box.y * level.getWidth()) + box.x];
				integers[0]++;
			}
		}
		if (after != null) {
			for (Point box : after.getBoxPositions(this.boxPositions)) {
				Integer[] integers = goalZoneMap[(box.y * level.getWidth()) + box.x];
				integers[0]--;
			}
		}
	}

	/**
	 * Updates the zone counters for a single box move by incrementing the
	 * counter of the zone the box leaves and decrementing the counter of the
	 * zone it enters.
	 *
	 * @param box : Box to push
	 * @param dir : Direction to push into
	 */
	private void updateGoalRegions(final Point box, final Direction dir) {
		Point target = dir.addToPoint(box);

		// freeing first, then occupying
		Integer[] integers = goalZoneMap[(box.y * level.getWidth()) + box.x];
		integers[0]++;

		integers = goalZoneMap[(target.y * level.getWidth()) + target.x];
		integers[0]--;
	}

	/**
	 * Collects all goals a box starting at boxstart can be pushed onto.
	 *
	 * @param boxstart
	 * @return: The set of goals reachable by pushing the box
	 */
	Set<Point> getBoxPushableGoals(final Point boxstart) {
		Set<Point> goals = new HashSet<Point>();
		Set<Point> reachableBlocks = new HashSet<Point>();
		// positions still to be visited
		Stack<Point> toVisit = new Stack<Point>();

		// location to flood fill from
		toVisit.push(boxstart);
		reachableBlocks.add(boxstart);

		while (!toVisit.empty()) {
			Point p = toVisit.pop();
			for (Direction dir : Direction.values()) {
				Point frompos = dir.substractToPoint(p);
				Point topos = dir.addToPoint(p);
				// The box can be pushed in this direction if both the position
				// the player pushes from and the target position are free of walls
				if ((level.getBlock(p) != BlockType.WALL)
						&& level.inBounds(frompos)
						&& level.inBounds(topos)
						&& level.getBlock(frompos).getEmptyType().isEmpty()
						&& level.getBlock(topos).getEmptyType().isEmpty()) {
					if (!reachableBlocks.contains(topos)) {
						toVisit.push(topos);
						reachableBlocks.add(topos);
					}
				}
			}
		}
		for (Point p : reachableBlocks) {
			// The start cell is included, so a box already on a goal counts it.
			if (level.getBlock(p).getEmptyType() == BlockType.GOAL
					|| level.getBlock(p) == BlockType.BOXONGOAL)
				goals.add(p);
		}
		return goals;
	}

	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		for (int y = 0; y < level.getHeight(); y++) {
			for (int x = 0; x < level.getWidth(); x++) {
				// Counters are printed row by row without separators.
				str.append(this.goalZoneMap[(y * level.getWidth()) + x][0].toString());
			}
			str.append('\n');
		}
		return str.toString();
	}
}
