package priratia.graphics;

import java.awt.Canvas;
import java.util.List;

import org.lwjgl.opengl.DisplayMode;

/**
 * implements a window to a renderthread
 */
public interface GameWindow {
	
	/**
	 * returns width of the window
	 */
	double width ();
	
	/**
	 * returns height of the window
	 */
	double height ();
	
	/**
	 * return if the Window is in Fullscreenmode
	 */
	boolean fullscreen();
	
	/**
	 * returns a list of DisplayModes which the OpenGL rendering Window can run
	 */
	List<DisplayMode> getDisplayModes();
	
	/**
	 * returns the current DisplayMode of this window
	 */
	DisplayMode getCurrentDisplayMode();
	
	/**
	 * sets the DisplayMode which an OpenGL rendering Window will use
	 * @param mode
	 */
	void setDisplayMode(DisplayMode mode);

	/**
	 * will add a renderer to the window
	 * @param renderFrame
	 */
	void addRenderer(Canvas renderFrame);

	/**
	 * sets the title of the window
	 * @param TITLE
	 */
	void setTitle(String TITLE);

	/**
	 * wants to focus this game window
	 */
	void requestFocus();

	/**
	 * will set the visibility of this game window
	 * @param b
	 */
	void setVisible (boolean b);
}
