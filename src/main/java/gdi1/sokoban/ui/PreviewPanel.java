package gdi1.sokoban.ui;

import gdi1.sokoban.controller.SkinController;
import gdi1.sokoban.model.BlockType;

import java.awt.Graphics;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/**
 * Example panel to show the current skin selection
 * 
 */
public class PreviewPanel extends JPanel 
{
	private static final long serialVersionUID = -6343063630680511372L;
private int spriteWidth;
private int spriteHeight;

/**
* Default constructor
*/
PreviewPanel() 
{
	// The preview starts with whatever skin is currently set.
	this.setNewPreview(SkinController.getCurrentSkin());
}

/**
 * Sets the new preview skin able to view the selected skin
 * @param skin
 */
public void setNewPreview(String skin)
{
	// make sure the skin path ends with a slash
	if(!skin.endsWith("/"))
	{
		// The tile file names are appended directly to this path, so it needs a trailing slash.
		skin+="/";
	}
	skin = SokobanMainWindow.getSpritesDirectory()+skin;
	
	// we need the size of the blocks
	try {
		// The floor image's size becomes the cell size for all previewed sprites.
		Image img = ImageIO.read(new File(skin+"floor.png"));
		spriteWidth = img.getWidth(null);
		spriteHeight = img.getHeight(null);
		
		loadTiles(skin);
	} catch (IOException e) {
		// On failure, earlier images and sizes stay. Tiles loaded before the failing one are
		// already replaced.
		System.out.println(e.getMessage());
	}
}

/**
 * Loads the images to the image map
 * @param path the path to the images
 * @throws IOException if loading failed
 */
protected void loadTiles(String path) throws IOException {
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

/**
 * Default paint method
 */
@Override
public void paint(Graphics g) 
{
	// Sprites are laid out in a grid two columns wide and three rows high, sized by the floor
	// tile.
	g.clearRect(0, 0, getWidth(), getHeight());
	
	// paint all images
	g.drawImage(imageMap.get(BlockType.BOX), 0*spriteWidth, 0*spriteHeight,null);
	g.drawImage(imageMap.get(BlockType.BOXONGOAL), 1*spriteWidth, 0*spriteHeight,null);
	
	g.drawImage(imageMap.get(BlockType.PLAYER), 0*spriteWidth, 1*spriteHeight,null);
	g.drawImage(imageMap.get(BlockType.PLAYERONGOAL), 1*spriteWidth, 1*spriteHeight,null);
	
	g.drawImage(imageMap.get(BlockType.GOAL), 0*spriteWidth, 2*spriteHeight,null);
	g.drawImage(imageMap.get(BlockType.WALL), 1*spriteWidth, 2*spriteHeight,null);
}

}
