/*
 * Lazily creates one shared TextureManager on the first getInstance call; later calls return that
 * same object.
 */
package priratia.graphic.base;

import priratia.base.ResourceManager;

public class TextureManager extends ResourceManager<Texture> {
	private static TextureManager _instance = null;

	public static TextureManager getInstance() {
		if (_instance == null) {
			_instance = new TextureManager();
		}
		return _instance;
	}
}
