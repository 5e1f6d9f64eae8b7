package gdi1.sokoban.ui;

import gdi1.sokoban.model.Level;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Isometric implementation of a Sokoban visualisation
 * 
 */
public class IsometricGamePanel extends GamePanel 
{
	/**
	 * The automatically generated serialVersionUID.
	 */
	private static final long serialVersionUID = -1998946884809715194L;
	
	
	private int diamondWidth;
	private int diamondHeight;
	
	/**
	 * Diamond sized image of a selection lookup.
	 * Color Meaning:
	 * black - NorthWest
	 * red - NorthEast
	 * blue - SouthWest
	 * green - SouhtEast
	 * 
	 * 
	 *         blue
	 *        /    \
	 *   black      green
	 *        \    /
	 *          red  
	 */
	private BufferedImage selectionLookup;
	
	/**
	 * Registers the images for blocks and sprites for the players for the
	 * current level theme
	 * @param spritePathPrefix the path to the sprites
	 * @throws IOException if loading failed
	 */
	IsometricGamePanel(String spritePathPrefix) throws IOException 
	{
		// load the block images
		loadTiles(spritePathPrefix);
		selectionLookup  = ImageIO.read(new File(spritePathPrefix + "selection.png"));
		// All tile placement and click mapping scale with the selection image's size.
		diamondWidth = selectionLookup.getWidth(null);
		diamondHeight = selectionLookup.getHeight(null);
	}
	    
	/**
	 * paints the panel
	 * @param g2 the graphics
	 */
	@Override
	public void paint(Graphics g2) {
		// The whole frame is drawn into an offscreen image and copied once at the end.
		Image offscreenBuffer = createImage(getWidth(), getHeight());
		Graphics g = offscreenBuffer.getGraphics();
		g.fillRect(0,0,getWidth(),getHeight());

		if(getController() != null && this.getController().getLevel() != null)
		{
			// cache
			Level l = getController().getLevel();
			int w = l.getWidth();
			int h = l.getHeight();
			
			// for every row starting at the upper left corner
			// We draw line by line from the top
			for(int row = 0;  row < h+w-1; row++) {
				// calculate the beginning of the block coordinates
				int x = Math.max(0, row-h+1);
				int y = Math.min(row,h-1);
				
				for(; x <= Math.min(row,w-1); x++) {
					
					Image img = imageMap.get(l.getBlock(new Point(x,y)));
					// Sprites are bottom-aligned by subtracting their height, so taller sprites
					// extend upward. For example, with h=2, tile (0,1) gets x=0.
					g.drawImage(img, 
							(diamondWidth/2)*(h + x - y -1), // from width+player width ... */
							(diamondHeight/2) * (x+y+4)-img.getHeight(null), // from 0 to height+player height ... */
							null);
					y--;
				}
			}
		}
		g.dispose();
		g2.drawImage(offscreenBuffer, 0, 0, null);
		offscreenBuffer.flush();
	}
	
	@Override
	public Dimension getPreferredSize() {
		if(getController() == null || getController().getLevel() == null)
			return new Dimension(100, 100);

		int w = getController().getLevel().getWidth();
		int h = getController().getLevel().getHeight();
		
		// The +2 in the height leaves room for sprites taller than a diamond, matching the +4
		// offset used in paint.
		return new Dimension((diamondWidth/2)*(w+h), (diamondHeight/2)*(w+h+2));
	}
	
	@Override
	public void mouseClicked(MouseEvent e)
	{
		// If the Left-Mouse-Button is pressed.
        if(MouseEvent.BUTTON1 == e.getButton()) {
        	if(getController() == null || getController().getLevel() == null)
        		return;
        	
    		int h = getController().getLevel().getHeight();
    
    		/* tranform the coordinates to screen
    		 * screenX = x-y+(h-1) |*diamondWidth/2
    		 * screenY = x+y		|*diamondHeight/2
    		 */
    		int screenX = (e.getX()/diamondWidth);
    		// The click is first mapped to a coarse diamond-sized cell. The selection lookup then
    		// refines it to the neighbouring tile.
    		int screenY = (e.getY()/diamondHeight);
    		int x = (screenX + screenY) - (h+3)/2 + 1;
    		int y = (screenY - screenX) - (5-h)/2 + 1;
    		
    		// find the selected player position
            int rgb = selectionLookup.getRGB(e.getX()%diamondWidth, e.getY()%diamondHeight);
            // Masking drops alpha, so pure colours compare as 0xRRGGBB: 0 is black, 255 is blue,
            // 65280 is green and 16711680 is red. Any other colour leaves x and y unchanged.
            rgb &= 0xFFFFFF;

            // depending on the selected position, change the fields beyond
            // this area
            switch(rgb)
            {
            case 0:
            {
            	x--;
            	break;
            }
            case 255:
            {
            	y++;
            	break;
            }
            case 65280:
            {
            	x++;
            	break;
            }
            case 16711680:
            {
            	y--;
            	break;
            }
            }
        
        	// inform the outside world
			this.blockClicked(new Point(x, y));
        }
	}
}
