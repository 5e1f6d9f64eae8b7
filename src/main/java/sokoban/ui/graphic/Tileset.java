/*
 * Supplies the images used to draw each field type, with the floor and target variants indexed by
 * EMPTY, PLAYER and CRATE. A tileset is built from raw images, or copied at a square size whose
 * images are loaded through a MediaTracker before the copy is returned. Drawing takes a predraw
 * image for the base tile and a postdraw image for a crate or player variant, falling back from
 * the player variant to the crate one.
 */
package sokoban.ui.graphic;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;

import sokoban.logic.level.Field;

/**
 * Tileset holding the images for drawing the field types,
 * with optional overlay images for the player and crates.
 *
 */
public class Tileset {
	public static final int EMPTY = 0;
	public static final int PLAYER = 1;
	public static final int CRATE = 2;
	
	Image wall;
	Image[] floor           = new Image[3];
	Image[] target          = new Image[3];

	Image overlayPlayer = null;
	Image overlayCrate  = null;

	public Tileset(Image wall, Image[] floor, Image[] target, Image overlayPlayer, Image overlayCrate) {
		this.wall = wall;

		// Slots beyond the supplied arrays become null and entries past index 2 are ignored, so a
		// one-image floor array fills only floor[EMPTY].
		for (int i = 0; i < 3; ++i) {
			this.floor[i] = i < floor.length ? floor[i] : null;
			this.target[i] = i < target.length ? target[i] : null;
		}

		this.overlayPlayer = overlayPlayer;
		this.overlayCrate = overlayCrate;
	}

	public Tileset getScaledInstance(int dimension, MediaTracker tracker) {
		return new Tileset(this, dimension, tracker);
	}

	protected Tileset(Tileset other, int dimension, MediaTracker mt) {
		this.wall = getScaledInstance(other.wall, dimension, mt);

		for (int i = 0; i < 3; ++i) {
			floor[i] = getScaledInstance(other.floor[i], dimension, mt);
			target[i] = getScaledInstance(other.target[i], dimension, mt);
		}

		this.overlayCrate = getScaledInstance(other.overlayCrate, dimension, mt);
		this.overlayPlayer = getScaledInstance(other.overlayPlayer, dimension, mt);

		// Blocks until every scaled image registered under id 0 has loaded; if interrupted, the
		// trace is printed and the copy may still hold images that are loading.
		try {
			mt.waitForAll();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	protected Image getScaledInstance(Image image, int dimension, MediaTracker mt) {
		if(image == null)
			return null;
		Image scaled = image.getScaledInstance(dimension, dimension, Image.SCALE_DEFAULT);
		mt.addImage(scaled, 0);
		return scaled;
	}

	public Image getCrateImage() {
		return overlayCrate;
	}

	public Image getPlayerImage() {
		return overlayPlayer;
	}
	
	public Image getPlayerImage(char direction, boolean isPushing) {
		return overlayPlayer;
	}

	public boolean canAnimate() {
		if (overlayPlayer != null)
			return true;
		return false;
	}

	public Image getPostdrawImage(Field field) {
		// With no crate this returns null; a crate on any type other than FLOOR or TARGET logs an
		// error and also yields null.
		if (!field.hasCrate())
			return null;
		
		switch(field.getType()) {
			case FLOOR:  return floor[CRATE];
			case TARGET: return target[CRATE];
			default:
				System.err.println("Tileset error: Could not find image for type " + field.getType());
				return null;
		}
	}

	public Image getPostdrawImage(Field field, boolean hasPlayer) {
		// A player variant wins when present; otherwise this falls through to the crate image,
		// which is null on a field without a crate.
		if (hasPlayer) {
			if (field.getType() == Field.Type.FLOOR && floor[PLAYER] != null)
				return floor[PLAYER];
			if (field.getType() == Field.Type.TARGET && target[PLAYER] != null)
				return target[PLAYER];
		}

		return getPostdrawImage(field);
	}

	public Image getPredrawImage(Field field) {
		switch(field.getType()) {
			case FLOOR:  return floor[EMPTY];
			case WALL:   return wall;
			case TARGET: return target[EMPTY];
			default:     return null;
		}
	}

	/**
	 * The size comes from floor[EMPTY], which must be non-null; AWT reports -1 for a width or
	 * height not yet known.
	 */
	public Dimension getTileDimension() {
		return new Dimension(
			floor[EMPTY].getWidth(null),
			floor[EMPTY].getHeight(null));
	}
}
