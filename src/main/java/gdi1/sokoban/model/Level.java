package gdi1.sokoban.model;

import java.awt.Point;

/**
 * This class models a level of Sokoban
 * 
 */
public class Level implements Cloneable {

	/**
	 * constructs an empty level with the dimension width*height
	 * 
	 * @param width
	 *            x dimension
	 * @param height
	 *            y dimension
	 */
	public Level(int width, int height) {
		m_width = width;
		m_height = height;

		// create array and fill with Floor by default
		m_blocks = new BlockType[width * height];
		for (int i = 0; i < m_blocks.length; i++)
			m_blocks[i] = BlockType.FLOOR;
	}

	/**
	 * returns the BlockType at Point point
	 * 
	 * attention - ensure that the point is in the boundaries, otherwise an
	 * exception is thrown
	 * 
	 * @param point
	 *            Point which contains the x,y coordinates of the block to get
	 * @return returns one element of the BlockType enum class
	 */
	public BlockType getBlock(Point point) {
		return m_blocks[point.y * m_width + point.x];
	}

	/**
	 * this function changes one Block of the level and notifies the listener
	 * that he has to redraw.
	 * 
	 * @param point
	 *            specifies the coordinate, in which the Block should be
	 *            replaced
	 * @param type
	 *            specifies the type, which should be filled below the given
	 *            point
	 */
	public void setBlock(Point point, BlockType type) {
		// Every single change triggers a redraw, so one moveDynamic call redraws twice.
		m_blocks[point.y * m_width + point.x] = type;
		
		// notify
		redraw();
	}

	public interface RedrawListener {
		void redraw();
	}

	private RedrawListener redrawListener;

	public void setRedrawListener(RedrawListener listener) {
		this.redrawListener = listener;
	}

	public void redraw() {
		if (redrawListener != null)
			redrawListener.redraw();
	}

	/**
	 * Moves a box or player from src to a free floor or goal at dest. For an out-of-bounds point,
	 * a source that is empty or a wall, or an occupied dest, it returns false and changes nothing.
	 */
	public boolean moveDynamic(Point src, Point dest) {
		if(!inBounds(src) || !inBounds(dest))
			return false; // points outside the level are ignored
		
		BlockType srcblock = getBlock(src);
		BlockType destblock = getBlock(dest);
		
		// ensure a move is possible (source must be some dynamic and target must be blank)
		if((srcblock == BlockType.FLOOR || srcblock == BlockType.GOAL || srcblock == BlockType.WALL) ||
		   (destblock != BlockType.FLOOR && destblock != BlockType.GOAL))
			return false;
		
		// src holds an object and dest does not, so the two cells always differ and emptying src
		// first cannot overwrite dest.
		setBlock(src, srcblock.getEmptyType()); // floor or goal without the dynamicobj
		
		// get the dynamic object being moved and merge it with the base terrain type of the target block
		BlockType newobj = destblock.combineObject(srcblock);
		// Keeps dest's terrain, so a box moved from a goal onto floor becomes BOX.
		setBlock(dest, newobj);
		
		return true;
	}

	/**
	 * given type is searched for in the current level using a linear search.
	 * 
	 * @param type
	 *            BlockType to search for
	 * @return amount of that given type in the current level
	 */
	public int countBlockType(BlockType type) {
		int count = 0;
		for(BlockType b : m_blocks)
			if(type == b)
				count++;
		return count;
	}

	public boolean isCompleted() {
		// A box on a goal is a different type, so only uncovered boxes count. A level with no
		// boxes counts as completed.
		return (countBlockType(BlockType.BOX) == 0);
	}

	public int getWidth() {
		return m_width;
	}

	public int getHeight() {
		return m_height;
	}

	/**
	 * locates the Player on the level.
	 * 
	 * @return point which contains the coordinates
	 */
	public Point findPlayer() {
		// Scans row by row and returns the first player found; a level without a player throws.
		for (int i = 0; i < m_blocks.length; i++)
			if (m_blocks[i] == BlockType.PLAYER
					|| m_blocks[i] == BlockType.PLAYERONGOAL)
				return new Point(i % m_width, i / m_width);
		throw new RuntimeException(); // level error
	}

	@Override
	public String toString() {
		// Allows one extra char per row for the newline.
		StringBuffer buf = new StringBuffer((m_width + 1) * m_height);

		// go through all lines reversed because the buffer is reversed
		// at the end
		for (int i = m_height - 1; i >= 0; i--) {
			// the following code is a little dirty because of the existence of
			// the buf.reverse below; trailing floor blocks are skipped
			buf.append('\n');

			boolean foundNonFloor = false;
			for (int j = m_width - 1; j >= 0; j--) {
				char block = getBlock(new Point(j, i)).toChar();

				// Columns run right to left, so floor is skipped until the first non-floor block,
				// which trims trailing spaces. After the reverse, "#$  " becomes "#$\n", and an
				// all-floor row becomes just "\n".
				if (BlockType.FLOOR.toChar() != block || foundNonFloor) {
					buf.append(block);
					foundNonFloor = true;
				}
			}
		}

		return buf.reverse().toString();
	}

	/**
	 * clones the level's blocks; the redraw listener is not copied
	 */
	@Override
	public Level clone() {
		Level newlevel = new Level(m_width, m_height);
		// The copy gets its own array, so setBlock on either level leaves the other unchanged.
		newlevel.m_blocks = m_blocks.clone();
		return newlevel;
	}
	
	/**
	 * checks, whether the point is within the actual boundaries
	 * 
	 * @param p
	 *            two dimensional point with the x value as abscissa and the y
	 *            value as ordinate
	 * @return true, if the point is within the specified boundaries
	 */
	public boolean inBounds(Point p) 
	{
		if ((p.x < 0) || (p.y < 0) || (p.x >= m_width) || (p.y >= m_height))
			return false;
		else
			return true;
	}


	private BlockType[] m_blocks = null;
	private int m_width = 0;
	private int m_height = 0;

}
