/*
 * Holds a fullscreen flag that only same-package code can construct and set.
 */
package priratia;

public class Configuration {
	boolean _fullscreen;

	Configuration(){
	}

	public boolean getFullscreen() {
		return _fullscreen;
	}

	public void reset() {
	}

}
