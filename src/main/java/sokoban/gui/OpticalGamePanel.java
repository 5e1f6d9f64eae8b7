/*
 * Renders a Sokoban board as a grid of image labels inside a lowered bevel border. drawGame turns
 * a char grid into a row-major list of image identifiers through the current Skin, then
 * notifyLevelLoaded sets up a matching GridLayout and calls redraw. redraw runs on the Swing event
 * thread and clears the old labels, places one label per identifier, and sizes the panel from the
 * icon sizes. Images are registered by identifier in a map that applySkin refills. When too few
 * images are registered, setGamePanelContents applies the current skin, falling back to "Base".
 * Subclasses receive the hooks panelResized and skinChanged.
 */
package sokoban.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

import sokoban.exceptions.InternalFailureException;
import sokoban.exceptions.InvalidOperationException;
import sokoban.exceptions.ParameterOutOfRangeException;
import sokoban.gui.exceptions.SkinLoadException;
import sokoban.gui.exceptions.SkinNotFoundException;
import sokoban.gui.skins.Skin;
import sokoban.gui.skins.Skins;

public abstract class OpticalGamePanel extends JPanel {

	private static final long serialVersionUID = -1439962694969009710L;

	/**
	 * Labels in the order they were added, which is also the GridLayout cell order. Additions and
	 * removals are wrapped in synchronized blocks.
	 */
	protected Vector<JLabel> entities;
	
	private HashMap<String,ImageIcon> images;

	private Skin currentSkin;
	
	/**
	 * Filled by drawGame in row-major order and read by setGamePanelContents, which creates one
	 * label per entry.
	 */
	private LinkedList<String> currentImages;
	
	/**
	 * Grid columns and rows. Both stay 0 until notifyLevelLoaded, so a resize before that produces
	 * a panel only as large as its insets.
	 */
	protected int layoutWidth;
	protected int layoutHeight;
	
	public OpticalGamePanel() {
		super();
		
		entities = new Vector<JLabel>();
		images = new HashMap<String,ImageIcon>();
		currentSkin = new Skin("Base");
		currentImages = new LinkedList<String>();
		
		this.layoutWidth = 0;
		this.layoutHeight = 0;
		
		setBorder(new BevelBorder(BevelBorder.LOWERED));
	}

	/**
	 * Uses the largest icon width and height as the cell size for every cell. For example, 32×32
	 * icons in a 10×8 layout give 320 plus the left and right insets by 256 plus the top and
	 * bottom insets. panelResized fires only when the result differs from the previous size.
	 */
	private void resizePanel() {
		int oldWidth = getWidth();
		int oldHeight = getHeight();
		
		int width = 0;
		int height = 0;
		
		// Anzahl der Spalten und Zeilen auslesen und Buttonabmessungen anpassen
		for(int i = 0; i < entities.size(); i++) {
			JLabel btn = entities.get(i);
			
			int icoWidth = btn.getIcon().getIconWidth();
			int icoHeight = btn.getIcon().getIconHeight();
			
			width = Math.max(width, icoWidth);
			height = Math.max(height, icoHeight);
			
			Dimension btnSize = new Dimension(icoWidth, icoHeight);
			
			btn.setSize(btnSize);
			btn.setPreferredSize(btnSize);
			btn.setMinimumSize(btnSize);
			btn.setMaximumSize(btnSize);
			
		}

		width *= this.layoutWidth;
		width += getInsets().left + getInsets().right;

		height *= this.layoutHeight;
		height += getInsets().top + getInsets().bottom;
		
		Dimension size = new Dimension(width, height);
		setSize(size);
		setMaximumSize(size);
		setMinimumSize(size);
		setPreferredSize(size);
		
		if(oldWidth != width || oldHeight != height) {
			panelResized();
		}
		
	}

	public void redraw() throws InternalFailureException {
		// The event thread is detected by its thread name. Any other caller blocks in
		// invokeAndWait until the rebuild finishes, and exceptions from it are wrapped in
		// InternalFailureException.
		if(Thread.currentThread().getName().contains("AWT-EventQueue")) {
			clearFrame();
			setGamePanelContents();
			resizePanel();
		} else {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					
					@Override
					public void run() {
						clearFrame();
						setGamePanelContents();
						resizePanel();
					}
				});
			} catch (Exception ex) {
				throw new InternalFailureException(ex);
			}
		}
	}

	/**
	 * Clears the GameView.
	 * Note: This method must be EDT safe, otherwise use invokeLater or invokeAndWait.
	 */
	private void clearFrame() {
		// Each call removes only the first label and then recurses, so the loop body runs at most
		// once per call. The recursion goes as deep as there are labels and stops when the list is
		// empty.
		for(int i = 0; i < entities.size(); i++) {
			JLabel btn = entities.get(i);
			btn.setVisible(false);
			remove(btn);
			
			synchronized(entities) {
				entities.remove(btn);
			}
			
			clearFrame();
			break;
		}
	}
	
	public void notifyLevelLoaded(int width, int height) throws ParameterOutOfRangeException, InternalFailureException {
		if(width <= 0) {
			throw new ParameterOutOfRangeException("Game Panel width negative");
		}
		
		if(height <= 0) {
			throw new ParameterOutOfRangeException("Game Panel height negative");
		}
		
		this.layoutWidth = width;
		this.layoutHeight = height;
		
		// GridLayout takes rows first, so height is passed before width.
		this.setLayout(new GridLayout(height, width));
		
		redraw();
	}

	protected boolean hasEntities() {
		if(entities.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	protected boolean isImageRegistered(String identifier) throws ParameterOutOfRangeException {
		if(identifier == null || identifier.equals("")) {
			throw new ParameterOutOfRangeException("Identifier invalid");
		}
		
		return images.containsKey(identifier);
	}

	protected int getRegisteredImagesCount() {
		if(images == null) {
			return 0;
		}
		return images.size();
	}
	
	protected void registerImage(String identifier, String fileName) throws ParameterOutOfRangeException, InvalidOperationException {
		if(identifier == null || identifier.equals("")) {
			throw new ParameterOutOfRangeException("Identifier invalid");
		}
		
		if(fileName == null || fileName.equals("")) {
			throw new ParameterOutOfRangeException("FileName invalid");
		}
		
		if(isImageRegistered(identifier)) {
			throw new InvalidOperationException("An image with this identifier has already been registered");
		}
		
		File f = new File(fileName);
		
		if(!f.exists()) {
			throw new InvalidOperationException("File "+fileName+" not found");
		}
		
		images.put(identifier, new ImageIcon(fileName));
	}

	protected void unregisterImage(String identifier) throws ParameterOutOfRangeException, InvalidOperationException {
		if(identifier == null || identifier.equals("")) {
			throw new ParameterOutOfRangeException("Identifier invalid");
		}
		
		if(!isImageRegistered(identifier)) {
			throw new InvalidOperationException("An image with this identifier has not been registered");
		}

		images.remove(identifier);
		
	}

	/**
	 * Throws if the identifier was never registered. Otherwise the new label is appended both to
	 * entities and to the panel, so the call order decides each cell's position.
	 */
	protected JLabel placeEntity(String imageIdentifier) throws ParameterOutOfRangeException {
		if(imageIdentifier == null || imageIdentifier.equals("")) {
			throw new ParameterOutOfRangeException("ImageIdentifier invalid");
		}

		ImageIcon img = images.get(imageIdentifier);
		
		if(img == null) {
			throw new RuntimeException("An image with the identifier "+imageIdentifier+"could not be found");
		}

		JLabel btn = new JLabel();

		synchronized(entities) {
			entities.add(btn);
		}
		
		btn.setIcon(img);
		
		btn.setOpaque(true);
		
		add(btn);
		
		return btn;
	}

	protected abstract void panelResized();
	
	/**
	 * The image uses the panel's current size, which must be non-zero because BufferedImage
	 * rejects zero dimensions. Only the child labels are painted, not the panel background or
	 * border.
	 */
	public BufferedImage toImage() {
		BufferedImage image = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
		 
		Graphics g = image.createGraphics();
		paintComponents(g);
		
		return image;
	}

	/**
	 * Draws a whole game to the GameView
	 * 
	 * @param game The game to draw
	 * @throws ParameterOutOfRangeException In the case of a level with a width or height of 0
	 * @throws InternalFailureException If an internal error came into place while redrawing the game
	 */
	public void drawGame(char[][] game) throws ParameterOutOfRangeException, InternalFailureException {
		currentImages.clear();
		
		// The array is indexed game[x][y], so its first dimension is the column count. With
		// game[3][2], entries are added as (0,0), (1,0), (2,0), (0,1) and so on, matching the
		// row-by-row fill of GridLayout. A grid with no columns or rows makes notifyLevelLoaded
		// throw.
		int cols = game.length;
		int rows = cols > 0 ? game[0].length : 0;
		
		for(int y = 0; y < rows; y++) {
			for(int x = 0; x < cols; x++) {
				// Only the first image name that the skin returns for a character is used.
				currentImages.add(this.currentSkin.getImage(game[x][y])[0]);
			}
		}
		
		notifyLevelLoaded(cols, rows);
	}

	public void applySkin(Skin skin) throws SkinLoadException, InternalFailureException, ParameterOutOfRangeException, InvalidOperationException {
		if(!Skins.validateSkin(skin)) {
			throw new SkinLoadException("Skin '"+skin.getName()+"' ist ung\u221a\u00baltig!");
		}
		
		String[][] images = skin.getAll();
		
		for (String[] image : images) {
			String imageName = image[0];
			String imageFile = image[1];
			
			// Existing identifiers are removed first because registerImage rejects duplicates. A
			// missing file still makes registerImage throw partway through, leaving the images
			// from earlier pairs registered.
			if (isImageRegistered(imageName))
				unregisterImage(imageName);

			registerImage(imageName, imageFile);
		}
		
		// The skin is stored only after every image registered, then the subclass hook runs before
		// the board is rebuilt.
		this.currentSkin = skin;

		skinChanged();
		
		redraw();
		
	}

	protected abstract void skinChanged();
	
	protected void setGamePanelContents() {
		try {
			// With fewer than seven registered images, applySkin is used. Its own redraw runs this
			// method again once the images exist, so the labels are placed by that inner call
			// before this one returns.
			if (this.getRegisteredImagesCount()<7){
				try {
					this.applySkin(this.currentSkin);
					return;
				} catch(Exception e) {
					// If a non-base skin fails, the method retries once with "Base". If Base
					// itself fails, the failure is wrapped and reported through ErrorHandler by
					// the outer catch.
					if(!"Base".equals(this.currentSkin.getName())) {
						this.currentSkin = new Skin("Base");
						this.setGamePanelContents();
						return;
					} else {
						throw new InternalFailureException(new SkinNotFoundException("Der Standardskin konnte nicht geladen werden."));
					}
				}
			}
			
			for(String image : this.currentImages) {
				this.placeEntity(image);
			}
		} catch (Exception e) {
			ErrorHandler.handle(getParent(), e);
		}
	}

	public Skin getSkin() {
		return this.currentSkin;
	}
}
