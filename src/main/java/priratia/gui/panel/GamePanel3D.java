package priratia.gui.panel;

import priratia.GameConfig;
import priratia.game.Level;

import java.awt.Dimension;

import javax.swing.JPanel;

import org.lwjgl.LWJGLException;

/**
 * Renders a OpenGL 3D view on the Level into the Window.
 * 
 */
public class GamePanel3D extends JPanel {

	private static final long serialVersionUID = 3496592324924621555L;
	/**
	 * Every call on this panel is forwarded to this renderer.
	 */
	GamePanel3DGL openGLRenderer;
	
	/**
	 * GamePanel3D constructor.
	 */
	public GamePanel3D(){
		
		// Panel settings
		this.setVisible(true); // visibility
		this.setFocusable(false); // focus
		this.setBackground(GameConfig.BackgroundColor); // background color
		
		// Create renderer
		try {
			openGLRenderer = new GamePanel3DGL();
		} catch (LWJGLException e) {
			e.printStackTrace();
			return;
		}
		
		// Same 480x480 area as the preferred size of the 2D GamePanel.
		openGLRenderer.setPreferredSize(new Dimension(480,480));
		openGLRenderer.setVisible(true); // visibility
		openGLRenderer.setFocusable(false); // focus
		this.add(openGLRenderer);
	}
	
	public void displayLevel(Level level){
		if (openGLRenderer != null) openGLRenderer.displayLevel(level);
	}
	
	public void switchTopView(){
		if (openGLRenderer != null) openGLRenderer.switchTopView();
	}
	
	public void setRun(boolean run){
		// Writes the renderer's running flag directly.
		if (openGLRenderer != null) openGLRenderer.running = run;
	}
}
