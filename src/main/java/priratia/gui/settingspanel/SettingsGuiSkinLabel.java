package priratia.gui.settingspanel;

import priratia.debug.Debug;
import priratia.exceptions.InvalidOperationException;
import priratia.exceptions.InvalidSkinPathException;
import priratia.exceptions.ParameterOutOfRangeException;
import priratia.io.SkinIO;

import java.awt.Graphics;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.JLabel;

/**
 * Diese Klasse ist für die Anzeige der Skins im Settingsmenü verantwortlich. Dabei wird lediglich eine Skindirectory übergeben, und mit der im Folgenden definierten Vorlage gezeichnet. 
 * Dabei handelt es sich um die im "/sprites/" Pfad stehenden Standartbeispiele zur Veranschaulichung. Diese sind im {@link String}-Array definiert, und können 
 * bei belieben durch den kreativen Entwickler geändert werden. 
 */
public class SettingsGuiSkinLabel extends JLabel
{
	
	private static final long serialVersionUID = 9156246804934054696L;
	/**
	 * Cache keyed by file name. It is cleared on a skin change so that every image is read again
	 * from the new directory.
	 */
	private HashMap<String, Image> images;
	
	private int blocksize;
	private String skinSubDir;

	//Standart propertyarray
	private final String[][] imagesToShow = {{"box.png", "floor.png"},{"player.png", "wall.png"},{"boxongoal.png", "goal.png"},{"playerongoal.png"} };
	
	
	public SettingsGuiSkinLabel() {
		this.images = new HashMap<String, Image>();
		this.skinSubDir = "";
		// Edge length in pixels of each preview tile.
		this.blocksize = 50;
	}
	
	/**
	 * Registriert ein neues Bild für den {@link SettingsGuiSkinLabel}
	 * 
	 * @param identifier
	 *       Der Name, unter welchem alle Aufrufe durchgeführten werden sollen (z.B "Player").
	 * @param fileName
	 *       Der Dateipfad des Bildes (inkl. Endung).
	 * @throws ParameterOutOfRangeException
	 * @throws InvalidOperationException
	 * @throws IOException
	 */
	protected void registerImage(String identifier, String fileName) throws ParameterOutOfRangeException, InvalidOperationException, IOException
	{
		if(identifier == null || identifier.equals(""))
		{
			throw new ParameterOutOfRangeException("Identifier invalid");
		}
		if(fileName == null || fileName.equals(""))
		{
			throw new ParameterOutOfRangeException("FileName invalid");
		}
		// A duplicate identifier throws instead of replacing the cached image.
		if(isImageRegistered(identifier))
		{
			throw new InvalidOperationException("An image with this identifier ".concat(identifier).concat("has already been registered"));
		}
		// ImageIO.read throws IOException for a missing or unreadable file and returns null when
		// no reader can decode it. In the null case, printLevel skips that tile.
		this.images.put(identifier, ImageIO.read(new File(fileName)));
	}
	
	/**
	 * Überprüft nach, ob ein Bild bereits mit dem übergebenen identifier registriert ist.
	 * @param identifier
	 *       Der name des Bildes.
	 * @return Ob das Bild registriert wurde.
	 * @throws ParameterOutOfRangeException
	 */
	protected boolean isImageRegistered(String identifier) throws ParameterOutOfRangeException
	{
		if(identifier == null || identifier.equals(""))
		{
			throw new ParameterOutOfRangeException("Identifier invalid");
		}
		return this.images.containsKey(identifier);
	}
	
	/**
	 * Löscht das Image mit dem übergebenen Identifier aus der HashMap.
	 * 
	 * @param identifier
	 *       Der Name, der Bilddatei.
	 * @throws ParameterOutOfRangeException
	 * @throws InvalidOperationException
	 */
	protected void unregisterImage(String identifier) throws ParameterOutOfRangeException, InvalidOperationException
	{
		if(identifier == null || identifier.equals(""))
		{
			throw new ParameterOutOfRangeException("Identifier invalid");
		}
		if(!isImageRegistered(identifier))
		{
			throw new InvalidOperationException("An image with this identifier ".concat(identifier).concat("has not been registered"));
		}
		this.images.remove(identifier);
	}
	/**
	 * Ändert den Skin des {@link SettingsGuiSkinLabel}s, also das Subverzeichnis, wo die Dateien zu finden sind.
	 * @param newSkinSubDir
	 * @throws InvalidSkinPathException 
	 */
	public void changeSkin(String newSkinSubDir) throws InvalidSkinPathException
	{
		
		Debug.printDebugMessage("SkinLabel.changeSkin called, with new Dir: " + newSkinSubDir, 150);
		// Tested before anything changes, so a rejected directory leaves the cache and the old
		// subdirectory in place.
		SkinIO.testSkinDir(newSkinSubDir);
		
		this.images.clear();
		this.skinSubDir = newSkinSubDir;
		
		//Für die Neuansicht 
		this.printLevel(this.getGraphics());
	}
	
	/**
	 * Erzeugt die eigentliche Zeichnung.
	 * @param g
	 */
	protected void printLevel(Graphics g)
    {
		Debug.printDebugMessage("SkinLabel.printLevel() called.", 150);
		if(!(g instanceof Graphics) || g == null) {
			Debug.printDebugMessage("SkinLabel.printLevel(): Nothing to draw on...", 99);//Exitmessage (normal), also kein Problem
			return;
		}
		
        try {
        	int drawX = 0;
			int drawY = 0;
	        for(String[] line : imagesToShow) {
	        	for(String imageIdentifier : line) {
	        		try {
	            		if(imageIdentifier == null || imageIdentifier.equals(""))
	            		{
	            			throw new ParameterOutOfRangeException("ImageIdentifier invalid");
	            		}
                        if(!this.isImageRegistered(imageIdentifier))
                        {
                        	// skinSubDir is joined to the file name without a separator, so a
                        	// non-empty value must end with one.
                        	this.registerImage(imageIdentifier, "./sprites/" + skinSubDir + imageIdentifier);
                        }
                        
                        Image img = this.images.get(imageIdentifier);
                        if(img == null)
                        {
                        	throw new RuntimeException("An image with the identifier " + imageIdentifier + "could not be found");
                        }
                        g.drawImage(img, drawX, drawY, blocksize, blocksize, this);
            		} catch (Exception e) {/* a missing image is skipped */}
            		drawY += blocksize;
            	}
            	// Move to the next column. For example, playerongoal.png ends up at x=150, y=0.
            	drawY = 0;
            	drawX += blocksize;
            }
		} catch (Exception e) {
			;
		}
    }

	@Override
	public void paintComponent(Graphics g)
    {
		super.paintComponent(g);
		this.printLevel(g);
    }

	
	
}
