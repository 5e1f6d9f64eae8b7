package priratia.graphics;

/**
 * A Texture is a 2 dimensional image.
 */
public interface Texture {
	
	/**
	 * Returns the Width of the texture in pixel.
	 */
	int getWidth();

	/**
	 * Returns the Height of the texture in pixel.
	 */
	int getHeight();
}
