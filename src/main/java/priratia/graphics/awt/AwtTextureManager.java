/*
 * Loads each image path of the configuration's current skin from the classpath and scales it to
 * pixelPerField square pixels. The results go into a synchronized map keyed by entity name, which
 * getTexture reads. An image no larger than PIXEL_PER_FIELD in both directions becomes a single
 * texture; a larger one is cut into cells and becomes an animated texture. The single instance is
 * built when the class loads, but the base class instance is set only when getInstance or
 * getInstance_2 runs.
 */
package priratia.graphics.awt;

import priratia.exceptions.RenderChangeSkinException;
import priratia.exceptions.RendererException;
import priratia.game.Sokoban;
import priratia.graphics.AnimatedTexture;
import priratia.graphics.Renderer;
import priratia.graphics.Texture;
import priratia.graphics.TextureManager;

import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Diese Klasse ist in der Lage Texturen zu verwalten, also zu laden und diese zu selektieren
 */
public final class AwtTextureManager extends TextureManager {

	/**
	 * Instance wird direkt und einmalig initialisiert
	 */
	private static AwtTextureManager instance = new AwtTextureManager();

	/**
	 * Holds the name of the last skin that loaded completely. The image paths always come from the
	 * configuration's current skin, so the skin argument is only stored.
	 */
	private String skin = null;

	private Map<String, Texture> textures = Collections.<String, Texture>synchronizedMap(new HashMap<String, Texture>());

	/**
	 * Side length in pixels of every texture built. It starts at 1, so the textures built by the
	 * constructor are 1x1 until changeSkin(int) runs.
	 */
	private int pixelPerField = 1;


	/**
	 * Reloads the current skin at the new size and, on success, clears the updateTextures flag
	 * that changeSkin(String) set. A failed load only prints a message and leaves the flag set.
	 */
	public void changeSkin(int pixelPerField) {
		this.pixelPerField = pixelPerField;

		try {
			this.changeSkin(skin);
			try {
				((AwtRenderer)Sokoban.getInstance().getRenderer()).updateTextures = false;
			} catch (Exception e) {
				//nothing
			}
		} catch (RenderChangeSkinException e) {
			System.out.println("texture manager throw exception!");
		}

	}

	/**
	 * Konstruktor, lädt das Skin der aktuellen Konfiguration
	 */
	private AwtTextureManager()
	{
		try
		{
			this.skin = "";
			this.changeSkin(Sokoban.activecConfiguration.getCurrentSkin().getThemeName());
		} catch (RenderChangeSkinException e)
		{
			// Without debug infos a failed first load is swallowed, which leaves the map empty or
			// filled only up to the failing entry.
			if (Sokoban.showDebugInfos)
			{
				System.out.println("cant load skin test");
				e.printStackTrace();
				System.exit(-1);
			}
		}
	}

	@Override
	public void changeSkin(String skin) throws RenderChangeSkinException {
		if(Sokoban.showDebugInfos) {
			System.out.println("AwtTextureManager resize to " + pixelPerField);
		}
		// The map is cleared before loading, so after a failure partway through, getTexture throws
		// for every key not yet reloaded.
		this.textures.clear();

		// Any exception from reaching the renderer is ignored, including a null renderer or one of
		// another type.
		try {
			((AwtRenderer)Sokoban.getInstance().getRenderer()).updateTextures = true;
		} catch (Exception e) {
			//nothing
		}
		
		HashMap<String, String> filePaths = Sokoban.activecConfiguration.getCurrentSkin().getEntitiesfilePaths();

		try
		{
			for(Iterator<Map.Entry<String, String>> it = filePaths.entrySet().iterator(); it.hasNext(); )
			{
				Map.Entry<String, String> entry = it.next();
				BufferedImage sourceImage = null;

				// A missing resource stops the whole load, and the stored skin name then stays
				// unchanged.
				URL url = this.getClass().getClassLoader().getResource(entry.getValue());
				if (url == null)
				{
					throw new RenderChangeSkinException("cant load skin! file: " + entry.getValue());
				}
				sourceImage = ImageIO.read(url);

				Texture texture = loadTexture(sourceImage);
				this.textures.put(entry.getKey(), texture);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw new RenderChangeSkinException("cant load skin");
		}

		this.skin = skin;
	}

	protected Texture loadTexture(BufferedImage sourceImage) {
		// images larger than one field are treated as animation strips
		if (sourceImage.getWidth() <= Renderer.PIXEL_PER_FIELD && sourceImage.getHeight() <= Renderer.PIXEL_PER_FIELD)
		{
			GraphicsConfiguration gc = GraphicsEnvironment.
					getLocalGraphicsEnvironment().
					getDefaultScreenDevice().
					getDefaultConfiguration();

			// The image is created at pixelPerField, and the drawn content is scaled to fill it.
			Image image = gc.createCompatibleImage(this.pixelPerField, this.pixelPerField, Transparency.BITMASK);


			//scale for bigger or smaller size:
			Graphics g = image.getGraphics();
			g.drawImage(sourceImage, 0, 0, this.pixelPerField, this.pixelPerField, null);
			g.dispose();

			return new AwtTexture(image);
		}
		else
		{
			return loadAnimatedTexture(sourceImage);
		}
	}

	protected AnimatedTexture loadAnimatedTexture(BufferedImage sourceImage) {
		// Integer division drops leftover edges. Example: a 40x160 strip gives 1 column and 4
		// rows, so four frames, and it is marked as a rotation animation because rows exceed
		// columns.
		int cols = sourceImage.getWidth()/Renderer.PIXEL_PER_FIELD;
		int rows = sourceImage.getHeight()/Renderer.PIXEL_PER_FIELD;
		int texCount = cols*rows;
		Image[] images = new Image[texCount];

		// Starts at -1 because column 0 of the first frame raises it to row 0.
		int curRow = -1;
		boolean isRotationAnimation = false;

		if (rows > cols) {
			isRotationAnimation = true;
		}

		for(int i=0; i<texCount; i++){
			// Frames run left to right, then top to bottom; with 3 columns, frame 4 is column 1 of
			// row 1.
			int curCol = i % cols;

			if (curCol == 0) {
				curRow++;
			}

			int x = curCol*Renderer.PIXEL_PER_FIELD;
			int y = curRow*Renderer.PIXEL_PER_FIELD;

			GraphicsConfiguration gc = GraphicsEnvironment.
					getLocalGraphicsEnvironment().
					getDefaultScreenDevice().
					getDefaultConfiguration();
			Image image = gc.createCompatibleImage(this.pixelPerField, this.pixelPerField, Transparency.BITMASK);

			// copy one field of the strip, scaled to pixelPerField
			Graphics g = image.getGraphics();
			g.drawImage(sourceImage,0 ,0, this.pixelPerField, this.pixelPerField, x, y, (x + Renderer.PIXEL_PER_FIELD), (y + Renderer.PIXEL_PER_FIELD), null);
			g.dispose();

			images[i]= image;
		}

		return new AwtAnimatedTexture(images, isRotationAnimation);
	}

	@Override
	public Texture getTexture(String key) throws RendererException
	{
		// A key missing from the current skin throws instead of returning null.
		if (textures.containsKey(key))
			return textures.get(key);
		else
			throw new RendererException("cant find texture:" + key);
	}

	/**
	 * Publishes this instance as the base class instance, so that TextureManager.getInstance stops
	 * exiting; this must run before any caller uses the base getInstance.
	 */
	public static AwtTextureManager getInstance_2() {
		TextureManager.instance = instance;
		return instance;
	}

	public static AwtTextureManager getInstance() {
		return getInstance_2();
	}

}
