package priratia.gui.panel;

import priratia.GameConfig;
import priratia.debug.Debug;
import priratia.exceptions.InvalidOperationException;
import priratia.exceptions.InvalidSkinPathException;
import priratia.exceptions.ParameterOutOfRangeException;
import priratia.exceptions.level.LevelNotLoadedException;
import priratia.game.Level;
import priratia.io.SkinIO;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/**
 * A GamePanel is the panel that's actually supposed to display the
 * Level that a player is playing.
 * 
 */
public class GamePanel extends JPanel {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Kept so that paintComponent can redraw the last displayed level.
	 */
	private Level level;
	
	// HashMap of registered images
	private HashMap<String, Image> images;
	
	// size of a block (width=height), computed from the level dimensions
	private int blocksize;
	
	// skin subdirectory below "./sprites/", empty by default
	private String skinSubDir;
			
	/**
	 * GamePanel constructor.
	 */
	public GamePanel() {
		
		Debug.printDebugMessage("Gamepanel created.", 59);
				
		// Panel settings
		this.setVisible(true); // visibility
		this.setFocusable(false); // focus
		this.setBackground(GameConfig.BackgroundColor); // background color
			
		images = new HashMap<String, Image>();
		
		skinSubDir = "";
				
	}

	/**
	 * Returns how big this component should be
	 * 
	 */
	@Override
	public Dimension getPreferredSize()
	{
		return new Dimension(480,480);
	}
	
	/**
	 * Will print the level state in the GamePanel.
	 * 
	 * @param level - a Level to print in the GamePanel
	 */
	public void displayLevel(Level level) {
		try { 
			this.level = level;
			
			// define blocksize
			if(level.getLevelHeight() / level.getLevelWidth() >= 1 ){
				this.blocksize = 480/level.getLevelHeight();
			} else {
				this.blocksize = 480/level.getLevelWidth();
			}
					
			// get graphics represented by this panel 
			Graphics graphics = getGraphics();
			
			//Print level
			try {
				this.printLevel(graphics);
			} finally {
				if (graphics != null)
					graphics.dispose();
			}
			
		} catch (LevelNotLoadedException e) {
			// A level that is not loaded is only logged, and nothing is drawn.
			Debug.printDebugMessage(e.getMessage(), 1030);
		}
	}
	
	/********************
	 * IMAGE HANDELING	
	 */
	
	/**
	 * Will register an image under the given identifier. If the image has already been registered an
	 * InvalidOperationException will be thrown. If the identifier or the fileName is invalid
	 * a ParamterOutOfRangeException is thrown.
	 * 
	 * @param identifier - name/suffix under which the image will be registered
	 * @param fileName - path to the file (relative to the working directory)
	 * @throws ParameterOutOfRangeException
	 * 			if identifier or fileName contain no characters (=length is zero)
	 * @throws InvalidOperationException
	 * 			if an image with identifier has already been registered
	 * @throws IOException
	 */
	protected void registerImage(String identifier, String fileName) 
				throws ParameterOutOfRangeException, InvalidOperationException, IOException {
				
		// Check params
		if(identifier == null|| identifier.equals("")){
			throw new ParameterOutOfRangeException("Identifier invalid");
		} else if (fileName == null|| fileName.equals("")){
			throw new ParameterOutOfRangeException("FileName invalid");
		}
		// Check if image already registered
		if(this.isImageRegistered(identifier))
			throw new InvalidOperationException("An image with this identifier " + identifier + "has already been registered") ;
		
		// read image from file, throws IOException
		Image toRegister = ImageIO.read(new File(fileName));
		
		// put image into HashMap for access through identifier 
		this.images.put(identifier, toRegister);
		
	}
	
	/**
	 * Will return whether an image has been registered under the given identifier
	 * Throws ParamterOutOfRangeException if provided parameters are invalid.
	 * 
	 * @param identifier - name under which an image has or hasn't been registered already
	 * @return whether an image has already been registered with this identifier
	 * @throws ParameterOutOfRangeException
	 * 			if identifier contains no characters (=length is zero)
	 */
	protected boolean isImageRegistered(String identifier) throws ParameterOutOfRangeException {
		// Check params
		if(identifier == null|| identifier.equals(""))
			throw new ParameterOutOfRangeException("Identifier invalid");
		
		return this.images.containsKey(identifier);
		
	}
	

	/**
	 * Will unregister an image under the given identifier. If no image has been registered with this 
	 * identifier, an InvalidOperationException will be thrown.A ParamterOutOfRangeException is thrown
	 * in the identifier provided is invalid.
	 * 
	 * @param identifier - name/suffix under which the image will be unregistered
	 * @throws ParameterOutOfRangeException
	 * 			if identifier contains no characters (=length is zero)
	 * @throws InvalidOperationException
	 * 			if no image with identifier has been registered
	 */
	protected void unregisterImage(String identifier) throws ParameterOutOfRangeException, InvalidOperationException {
	
		// Check params
		if(identifier == null|| identifier.equals("")){
			throw new ParameterOutOfRangeException("Identifier invalid");
		}
		if(!this.isImageRegistered(identifier))
			throw new InvalidOperationException("An image with this identifier " + identifier + "has not been registered") ;
		
		// remove any image associated with identifier from images
		images.remove(identifier);
	}
	
	
	
	/**
	 * Changes the skin: drops all registered images so they are reloaded from the new subdirectory
	 * 
	 * @param newSkinSubDir - skin subdirectory below "./sprites/"
	 * 
	 * @throws InvalidSkinPathException - thrown if the skin directory is invalid
	 */
	public void changeSkin(String newSkinSubDir) throws InvalidSkinPathException {
		Debug.printDebugMessage("GamePanel.changeSkin called", 150);
		
		// check given skin
		SkinIO.testSkinDir(newSkinSubDir);
		
		// unregister all images
		this.images.clear();
		
		// assign new skin subdir
		this.skinSubDir = newSkinSubDir;
	}
	
	/**
	 * Return the current skin subdir
	 * 
	 * @return skinSubDir
	 */
	public String getSkin(){
		return this.skinSubDir;
	}
	
	
	/********************
	 * GRAPHICS
	 */	
	/**
	 * Method called by paintComponent or manually via displayLevel to draw the suffix-tiles
	 * 
	 * For every suffix of the level an image "./sprites/" + skinSubDir + suffix is registered
	 * (if not done yet) and drawn at the respective position. Positions whose image
	 * cannot be registered or found are not drawn.
	 * 
	 * @param g - a graphics object on which to draw
	 */
	protected void printLevel(Graphics g) {
		Debug.printDebugMessage("GamePanel.printLevel() called.", 150);

		// check if g is initialized
		if (!(g instanceof Graphics) || g == null){
			Debug.printDebugMessage("GamePanel.printLevel(): Nothing to draw on...", 99);
			return;
		}
		if (level == null)
			return;
		try {
			String[][] levelmap = level.getLevelSuffixes();
				
			//Print Level to plane
			int x = 0;
			int y = 0;
			Image img;
			String ImageIdentifier;

			//print level map
			for( String[] row : levelmap ) {
				for(String s : row ) {
					
					try {
					
						// try to get an image for this Suffix
						ImageIdentifier = s;
						
						// assert that ImageIdentifier isn't null
						if(ImageIdentifier == null || ImageIdentifier.equals("")){
							throw new ParameterOutOfRangeException("ImageIdentifier invalid");
						}
						// No separator is inserted, so a non-empty skinSubDir has to end with one
						// itself.
						if (!isImageRegistered(ImageIdentifier))					
							registerImage(ImageIdentifier, "./sprites/" + this.skinSubDir + ImageIdentifier);
						
						img = images.get(ImageIdentifier);					
						if(img == null){
							throw new RuntimeException("An image with the identifier " + ImageIdentifier + "could not be found");
						}
	
						// print image on graphics object
						g.drawImage(img, x, y, blocksize , blocksize , this);
					} catch (Exception e) {		
						// do nothing, this field shall not be printed
					}
					
					// prepare for next tile in row
					y = y + blocksize ;
				}
				// prepare for next row
				y = 0;
				x = x + blocksize ;
			}
					
			return;
				
		} catch (LevelNotLoadedException e1) {
			return;
		}
	
	}
  
	/**
	 * Overrides paintComponent and will paint the map 
	 */
	@Override
	public void paintComponent(Graphics g)
	{
		// The background is cleared first, then the tiles are drawn over it.
		super.paintComponent(g);	
		this.printLevel(g);
	}
	
	/***
	 * returns block size
	 */
	public int getBlocksize() {
		return this.blocksize;
	}

}
