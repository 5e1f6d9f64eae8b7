/*
 * Holds the frames of an animation as AwtTexture objects and uses a synchronized index to pick the
 * current frame. The inherited image field is set to the first frame and is not changed when the
 * pointer moves.
 */
package priratia.graphics.awt;

import priratia.graphics.AnimatedTexture;
import priratia.graphics.Texture;

import java.awt.Image;

public class AwtAnimatedTexture extends AwtTexture implements AnimatedTexture {
	protected Texture[] textures;
	protected int pointer = 0;
	private boolean isRotationAnimation;

	public AwtAnimatedTexture(Image[] images, boolean isRotationAnimation) {
		this.isRotationAnimation = isRotationAnimation;
		textures = new Texture[images.length];
		for (int i = 0; i < images.length; i++) {
			textures[i] = new AwtTexture(images[i]);
		}
		// The images array must not be empty: index 0 is read here, so an empty array throws
		// ArrayIndexOutOfBoundsException.
		image = images[0];
	}

	@Override
	public int getFrameAmount() {
		return textures.length;
	}

	@Override
	public synchronized int getPointer() {
		return pointer;
	}

	@Override
	public synchronized Texture getTexture() {
		// Synchronized together with setPointer, so a reader on another thread sees the latest
		// valid pointer.
		return textures[pointer];
	}

	@Override
	public synchronized void setPointer(int pointer) {
		// Negative indices and indices at or past the frame count are ignored, and the current frame stays.
		if (pointer < 0 || pointer >= this.textures.length)
		{
			return;
		}
		this.pointer = pointer;
	}

	@Override
	public boolean isRotationAnimation() {
		return isRotationAnimation;
	}

}
