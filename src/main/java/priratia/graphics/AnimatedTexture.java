/*
 * Extends Texture with a frame count, a current-frame pointer and a rotation flag.
 */
package priratia.graphics;

public interface AnimatedTexture extends Texture {
	int getFrameAmount();

	int getPointer();

	void setPointer(int pointer);

	Texture getTexture();

	boolean isRotationAnimation();
}
