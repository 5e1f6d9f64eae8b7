package priratia.graphics.awt;

import priratia.graphics.Texture;

import java.awt.Graphics2D;
import java.awt.Image;

/**
 * A Texture holding an AWT image. The image is already scaled to the field size and sits in its
 * top left corner, so it is drawn unscaled.
 */
public class AwtTexture implements Texture {
	protected Image image;

	protected AwtTexture() {
	}

	public AwtTexture(Image image) {
		this.image = image;
	}

	@Override
	public int getWidth() {
		return image.getWidth(null);
	}

	@Override
	public int getHeight() {
		return image.getHeight(null);
	}

	/**
	 * Draws the top left w x h pixels of the image at (x, y).
	 */
	public void draw(Graphics2D g, int x, int y, int w, int h) {
		g.drawImage(image, x, y, x + w, y + h, 0, 0, w, h, null);
	}
}
