package gdi1.sokoban.ui;

import gdi1.sokoban.controller.Controller;
import gdi1.sokoban.controller.Pathfinder;
import gdi1.sokoban.exceptions.LevelFormatException;
import gdi1.sokoban.exceptions.NoSuchLevelException;
import gdi1.sokoban.model.BlockType;
import gdi1.sokoban.model.Level;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/**
 * Interface that offers properties for playing field panels
 * 
 */
public abstract class GamePanel extends JPanel
{
	private static final long serialVersionUID = -4126134365382029335L;
	/**
	 * loads a Level
	 * @param path the path to the level
	 * @throws IOException if loading failed
	 * @throws NoSuchLevelException if the level does not exist
	 * @throws LevelFormatException if the format is incorrect
	 */
	void loadLevel(String path) throws IOException, LevelFormatException, NoSuchLevelException
	{
		// A new controller replaces the old one, and the redraw listener must be attached to its
		// level. The size is set afterwards so the preferred size reflects the new level's
		// dimensions.
		controller = new Controller(new File(path));
		registerRedrawListener();
		this.setSize(this.getPreferredSize());
	}
	
	/**
	 * adds a {@link Level.RedrawListener} to the level.
	 * This method should be called only, when a valid level is present.
	 */
	private void registerRedrawListener()
	{
		// Requires a non-null controller whose level is present. Otherwise this call fails.
		controller.getLevel().setRedrawListener(new Level.RedrawListener() {
			
			@Override
			public void redraw() {
				GamePanel.this.repaint();
			}
		});
	}
	
	/**
	 * @return the controller whith the correct level
	 */
	public Controller getController()
	{
		return controller;
	}
	
	/**
	 * called on a mouse click event.
	 * Checks if a block is clicked.
	 * @param e the event
	 */
	abstract void mouseClicked(MouseEvent e);
	
	/**
	 * Moves the player automatically to the clicked block
	 * @param point the clicked block
	 */
	protected void blockClicked(Point point) {
		// find a way and display it step by step
		Pathfinder pather = new Pathfinder(controller.getLevel());
		try 
		{
			// Each step is painted synchronously with paint(getGraphics()) rather than repaint().
			// On the calling thread, queued repaints would only show after the loop. Each step
			// adds a 20 ms pause.
			for(char step : pather.findPlayerPath(point))
			{
				controller.moveWorker(step);
				Graphics g = this.getGraphics();
				this.paint(g);
				g.dispose();
				Thread.sleep(20);
			} 
		} catch(Exception e) {
			this.firePropertyChange("statusBar", "", "no way found");
			System.out.println("not way found");
		}
	}
	
	/**
	 * Loads the images to the image map
	 * @param path the path to the images
	 * @throws IOException if loading failed
	 */
	protected void loadTiles(String path) throws IOException {
		// The path is concatenated directly with the file names, so it must end with a separator.
		imageMap.put(BlockType.BOX, loadImage(path + "box.png"));
		imageMap.put(BlockType.BOXONGOAL, loadImage(path + "boxongoal.png"));
		imageMap.put(BlockType.FLOOR, loadImage(path + "floor.png"));
		imageMap.put(BlockType.GOAL, loadImage(path + "goal.png"));
		imageMap.put(BlockType.PLAYER, loadImage(path + "player.png"));
		imageMap.put(BlockType.PLAYERONGOAL, loadImage(path + "playerongoal.png"));
		imageMap.put(BlockType.WALL, loadImage(path + "wall.png"));
	}
	/**
	 * load an image from a file
	 * @param fullpath path and name of the file
	 * @return the loaded Image
	 * @throws IOException if loading failed
	 */
	private Image loadImage(String fullpath) throws IOException {
		return ImageIO.read(new File(fullpath));
	}
	
	protected Map<BlockType,Image> imageMap = new EnumMap<BlockType,Image>(BlockType.class);
	private Controller controller = null;

	/**
	 * Setter for a controller
	 * @param controller the new controller
	 */
	public void setController(Controller controller) {
		this.controller = controller;
		registerRedrawListener();
	} 
}
