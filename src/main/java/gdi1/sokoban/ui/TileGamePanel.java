/*
 * Draws the level as a grid of equally sized sprites, one per cell, picking each image from the
 * inherited image map by the block stored at that position. The size of floor.png sets the tile
 * size, which is used for drawing, for the preferred size and for turning left clicks into tile
 * coordinates.
 */
package gdi1.sokoban.ui;

import gdi1.sokoban.model.Level;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Display Worker, blocks, target, background
 */
public class TileGamePanel extends GamePanel {
	
	private static final long serialVersionUID = -5886509728199640919L;
	
	private int spriteWidth;
	private int spriteHeight;

//-------------------------------------------------------------------------
    TileGamePanel(String spritePathPrefix) throws IOException
    {
    	loadTiles(spritePathPrefix);

    	// floor.png's dimensions set the tile size for every block; all sprites are assumed to
    	// share this size.
    	Image img = ImageIO.read(new File(spritePathPrefix + "floor.png"));
    	
        spriteWidth = img.getWidth(null);
        spriteHeight = img.getHeight(null);
    }

//-------------------------------------------------------------------------
    public void paint(Graphics g)
    {
    	// With no controller or level, nothing is drawn.
    	if (getController() == null || getController().getLevel() == null)
    		return;
    	
        Level l = getController().getLevel();

        int w = l.getWidth();
        int h = l.getHeight();
        Image img;

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
            	img = imageMap.get(l.getBlock(new Point(x, y)));
            	
                g.drawImage(img, x * spriteWidth, y * spriteHeight, null);
            }
        }
    }

//-------------------------------------------------------------------------
    public Dimension getPreferredSize()
    {
    	if (getController() == null || getController().getLevel() == null)
    		return new Dimension(100, 100);
    	
        int w = getController().getLevel().getWidth();
        int h = getController().getLevel().getHeight();

        // For example, a 10 by 8 level with 32-pixel tiles asks for 320 by 256 pixels.
        return new Dimension(w * spriteWidth, h * spriteHeight);
    }

    public void mouseClicked(MouseEvent e) {
		if (MouseEvent.BUTTON1 == e.getButton()) {
			// Integer division maps pixels to a tile: with 32-pixel tiles, a click at (70, 40)
			// selects tile (2, 1).
			Point tile = new Point(e.getX() / spriteWidth, e.getY() / spriteHeight);
			blockClicked(tile);
		}
	}
  
}
