/*
 * Extends Tileset with three kinds of extra image: wall images chosen by which neighbours are
 * walls, player images per direction for walking and pushing, and a separate image for floor
 * outside the level. Each lookup tries the extra images first. It falls back to the Tileset
 * behaviour when an image is missing or the case is not handled. Scaled copies come from the
 * protected copy constructor, which scales every element of each image array.
 */
package sokoban.ui.graphic;

import java.awt.Image;
import java.awt.MediaTracker;

import sokoban.logic.level.Field;

public class SKNTileset extends Tileset {

	/**
	 * Maps a direction letter to an index into playerDir and pushDir: U gives 0, R 1, D 2 and L 3.
	 * Any other character gives -1, which makes callers use the fallback.
	 */
	static public int charToIndex(char c) {
		switch (c) {
		case 'R':
			return 1;
		case 'L':
			return 3;
		case 'D':
			return 2;
		case 'U':
			return 0;
		}
		return -1;
	}

	private Image[] walls;
	private Image[] playerDir;
	private Image[] pushDir;
	private Image outside;

	public SKNTileset(Image[] walls, Image[] floor, Image[] target, Image[] playerDir, Image[] pushDir,
			Image overlayPlayer, Image overlayCrate, Image outside) {
		super(null, floor, target, overlayPlayer, overlayCrate);
		this.walls = walls;
		this.playerDir = playerDir;
		this.pushDir = pushDir;
		this.outside = outside;
	}

	@Override
	public SKNTileset getScaledInstance(int dimension, MediaTracker mt) {
		return new SKNTileset(this, dimension, mt);
	}

	/**
	 * The arrays are rebuilt at the same lengths as the other tileset's, with each image scaled to
	 * dimension and registered with the MediaTracker.
	 */
	protected SKNTileset(SKNTileset other, int dimension, MediaTracker mt) {
		super(other, dimension, mt);
		outside = getScaledInstance(other.outside, dimension, mt);
		walls = new Image[other.walls.length];
		playerDir = new Image[other.playerDir.length];
		pushDir = new Image[other.pushDir.length];

		for (int i = 0; i < walls.length; i++)
			walls[i] = getScaledInstance(other.walls[i], dimension, mt);
		for (int i = 0; i < playerDir.length; i++)
			playerDir[i] = getScaledInstance(other.playerDir[i], dimension, mt);
		for (int i = 0; i < pushDir.length; i++)
			pushDir[i] = getScaledInstance(other.pushDir[i], dimension, mt);
	}

	@Override
	public boolean canAnimate() {
		// A present up-facing player image is enough to report that the tileset supports
		// animation.
		if (playerDir[0] != null)
			return true;
		return super.canAnimate();
	}

	@Override
	public Image getPlayerImage(char dir, boolean pushing) {
		int index = charToIndex(dir);
		if (index >= 0) {
			// The pushing image is preferred when pushing. Otherwise the walking image for that
			// direction is used, and if both are missing the base class decides.
			if (pushing && pushDir[index] != null)
				return pushDir[index];
			if (playerDir[index] != null)
				return playerDir[index];
		}
		return super.getPlayerImage(dir, pushing);
	}

	@Override
	public Image getPostdrawImage(Field field, boolean hasPlayer) {
		// Returns null when direction images exist, so the painter draws the player as a separate
		// overlay instead of a combined image.
		if (hasPlayer && playerDir[0] != null)
			return null;
		return super.getPostdrawImage(field, hasPlayer);
	}

	@Override
	public Image getPredrawImage(Field field) {
		switch (field.getType()) {
		case FLOOR:
			// Inside floor, and outside floor when there is no outside image, drop through to the
			// base class.
			if (!field.isInside() && outside!=null)
				return outside;
			break;
		case WALL:
			// Each wall neighbour sets one bit (up 1, right 2, down 4, left 8), so walls needs 16
			// entries. For example, walls above and to the left give 1|8 = 9.
			int up = (field.getUpper()!=null && field.getUpper().getType() == Field.Type.WALL) ? 1 : 0;
			int right = (field.getRight()!=null && field.getRight().getType() == Field.Type.WALL) ? 2 : 0;
			int down = (field.getLower()!=null && field.getLower().getType() == Field.Type.WALL) ? 4 : 0;
			int left = (field.getLeft()!=null && field.getLeft().getType() == Field.Type.WALL) ? 8 : 0;
			int index = up | right | down | left;
			return walls[index];
		}

		return super.getPredrawImage(field);
	}
}
