package gdi1.sokoban.model;

import java.awt.Point;
import java.util.Arrays;

/**
 * Compact snapshot of the player and box positions. Boxes are kept sorted so that identical
 * positions give identical bits.
 */
public final class LevelState implements Comparable<LevelState>, Cloneable {
	// this array contains all the box coordinates.
	// the player coordinates are always at index 0 (for performance reasons).
	// the data is stored in the form "x<<8 | y" (i.e. the lower 8 bits of the
	// box coordinates)
	// Each entry takes 2 bytes, so a single long holds the player and up to
	// 3 boxes.
	private long[] bits; // for the player (16bit) and up to 126 boxes (16bit each)
	/**
	 * assert limits this to 126 boxes so the count fits in a byte.
	 */
	private byte numBoxes;

	/**
	 * Creates a state out of the level.
	 */
	public LevelState(Level level) {
		// coordinates are one byte only, so no bigger than 255
		assert level.getWidth() < 256 && level.getHeight() < 256;
		int boxCount = level.countBlockType(BlockType.BOX)
				+ level.countBlockType(BlockType.BOXONGOAL);
		assert boxCount < 127;
		numBoxes = (byte)boxCount;

		// numBoxes+1 entries at four per long, rounded up: 3 boxes need 1 long and 4 boxes need 2.
		int numEntries = (numBoxes+4)/4;
		bits = new long[numEntries];
		Arrays.fill(bits, (long)0);

		// add boxes:
		int blockidx = 1;
		// Every entry starts at zero, so moving entry i by (x,y) stores exactly (x,y).
		for(int y=0; y < level.getHeight(); y++)
			for(int x=0; x < level.getWidth(); x++)
			{
				BlockType block = level.getBlock(new Point(x,y));
				// boxes on goals count as boxes too
				if(block == BlockType.BOX || block == BlockType.BOXONGOAL)
					moveBoxInternal(blockidx++, x, y);
			}
			assert blockidx == numBoxes + 1;

			// add player position:
			Point playerPos = level.findPlayer();
			// Must come after the box loop, because each moveBoxInternal call overwrites entry 0
			// with the moved entry's old value.
			moveBoxInternal(0, playerPos.x, playerPos.y);

			// Sorting gives the canonical order that findBox and compareTo depend on.
			sortBoxes();
	}

	/**
	 * Internal default constructor, for use only by clone()
	 */
	private LevelState() {
	}

	/**
	 * sorts all boxes in the state. only sorts boxes as, without any movement
	 * of the player there is no need to sort it the player's position.
	 */
	private void sortBoxes() {
		// we use Bubble Sort here to avoid any troubles with restoring stuff
		// and for best loop-case performance (on already-sorted data, this is
		// O(n) with very little overhead)
		// -> n starts as the index one beyond the last entry
		boolean swapped = true;
		// Only entries 1..numBoxes are compared, and the player at index 0 never moves. With fewer
		// than two boxes, no pass runs.
		for(int n=numBoxes+1; swapped && n > 2; n--)
		{
			swapped = false;
			for(int i=1; i < n-1; i++)
			{
				// Entry i lives in bits[i/4] at bit offset (i%4)*16, so entry 5 is bits 16..31 of
				// bits[1].
				long word = (short)(bits[i >> 2] >> ((i&0x03) << 4)); // could be lower 16bit of a bigger int type in general...
				long nextword = (short)(bits[(i+1) >> 2] >> (((i+1)&0x03) << 4));
				if(word > nextword)
				{
					swapped = true;
					// swap words
					bits[i >> 2]    &= ~(0xFFFFL << ((i&0x03) << 4));
					bits[(i+1) >> 2] &= ~(0xFFFFL << (((i+1)&0x03) << 4));
					bits[i >> 2]    |= nextword << ((i&0x03) << 4);
		   			bits[(i+1) >> 2] |= word << (((i+1)&0x03) << 4);
				}
			}	
		}
	}

	/**
	 * Returns the player's position.
	 */
	public Point getPlayerPosition() {
		short word = (short)bits[0];
		// x is the high byte and y the low byte, so 0x0307 is (3,7).
		return new Point(word >> 8, word & 0xFF);
	}

	/**
	 * @param list
	 *            An array of Points to write the data into. If the array if
	 *            null, a new one will be created. If the length of the provided
	 *            array is too small, an exception will usually be thrown. If
	 *            the array is too big, only the first fields will be used
	 */
	public Point[] getBoxPositions(Point[] list) {
		// With null, the array has exactly numBoxes slots. Entry 0, the player, is never included.
		if(list == null)
			list = new Point[numBoxes];
		
		for (int i = 0; i < numBoxes; i++) {
			list[i] = getEntryPosition(i+1);
		}
		return list;
	}
	
	/**
	 * Returns the position of entry number "entry". This is a little helper
	 * for getting the data from the internal array without needing to know
	 * where in the bitstring what relocations happen.
	 * 
	 * This function does *not* sort anything, nor checks for bounds or
	 * parameter corectness
	 * 
	 * @param entry index of the data (0=Player, 1..numBoxes = boxes)
	 */
	private Point getEntryPosition(int entry) {
		short word = (short)((bits[entry >> 2]) >> ((entry & 0x03) << 4));
		return new Point(word >> 8, word & 0xFF);
	}

	/**
	 * creates a new, moved state of this state by moving a Box located at boxpos one step into direction dir.
	 * No cheking is done here wether a move is allowed. It is done before creating the state.
	 * @param boxpos Point of the BoxObject to find
	 * @param dir Direction to move in
	 * @return new state with a box position shifted 
	 */
	public LevelState moveBox(Point boxpos, Direction dir) {
		int boxnum = findBox(boxpos);
		LevelState newstate = clone();
		// The box moves one step along dir and the player takes its old cell, just as after a
		// push.
		newstate.moveBoxInternal(boxnum, dir.getX(), dir.getY());
		// Re-sort so the moved box is back in order for findBox and compareTo.
		newstate.sortBoxes();
		return newstate;
	}

	/**
	 * For internal use. Moves any entry in the array (both players and boxes)
	 * by the given vector without any tests. Does also not sort the array
	 * afterwards!
	 */
	private void moveBoxInternal(int num, int dx, int dy) {
		// The old value goes into the player slot first, so for num 0 the player simply moves by
		// (dx,dy).
		short box = (short)((bits[num >> 2]) >> ((num & 0x03) << 4));
		
		// the player takes the old position of the moved entry:
		bits[0] &= ~0xFFFFL;
		bits[0] |= box;
		
		byte newx = (byte)((box >> 8) + dx);
		byte newy = (byte)((box & 0xFF) + dy);
		long newbox = (short)((long) newx << 8 | newy);
		
		bits[num >> 2] &= ~(0xFFFFL << ((num & 0x03) << 4));
		bits[num >> 2] |= newbox << ((num & 0x03) << 4);
	}

	/**
	 * finds a Box and returns its index
	 */
	private int findBox(Point boxpos) {
		// linear search over the sorted entries; stops as soon as
		// a bigger entry is reached
		short expected = (short) ((boxpos.x << 8) | (boxpos.y & 0xFF));
		// Relies on the sorted order and stops at the first bigger entry. A position with no box
		// throws.
		for (int i = 1; i < (bits.length << 2); i++) {
			short box = (short)((bits[i >> 2]) >> ((i & 0x03) << 4));
			if (box < expected)
				continue;
			else if (box == expected)
				return i;
			else
				break;
		}

		throw new RuntimeException("Box not found");
	}

	@Override
	public int compareTo(LevelState other) { // for interface Comparable
		// The comparison starts with the long that holds the player, so equal player and box
		// positions compare as 0. Both states need the same numBoxes.
		for (int i = 0; i < bits.length; i++) {
			if (bits[i] < other.bits[i])
				return -1;
			else if (bits[i] > other.bits[i])
				return 1;
		}
		return 0;
	}

	/**
	 * Checks, wether the LevelState is solution, using the specified Level.
	 * 
	 */
	public boolean isCompleted(Level level) {
		// Reads the level's blocks, not this state alone: the result is true only if the level
		// shows BOXONGOAL at every box of this state. With no boxes, it returns true.
		for(int i=0; i < numBoxes; i++) {
			Point box = getEntryPosition(i+1);
			if(level.getBlock(box) != BlockType.BOXONGOAL)
				return false;
		}
		return true;
	}
	
	public void transformLevel(LevelState newstate, Level level) {
		// erase:
		for (int i = 0; i < numBoxes; i++) {
			Point box = getEntryPosition(i+1);
			level.setBlock(box, level.getBlock(box).getEmptyType());
		}
		// render:
		for (int i = 0; i < numBoxes; i++) {
			Point box = newstate.getEntryPosition(i+1);
			level.setBlock(box, level.getBlock(box).combineObject(BlockType.BOX));
		}
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		for (Point box : getBoxPositions(null))
			buf.append(" " + box);
		return buf.toString();
	}

	@Override
	protected LevelState clone() {
		// Copies the array, so moves on the clone leave this state unchanged.
		LevelState newState = new LevelState();
		newState.bits = bits.clone();
		newState.numBoxes = numBoxes;
		return newState;
	}
}
