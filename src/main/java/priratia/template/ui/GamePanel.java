package priratia.template.ui;

import priratia.exceptions.InternalFailureException;
import priratia.exceptions.InvalidOperationException;
import priratia.exceptions.ParameterOutOfRangeException;
import priratia.exceptions.PlayerCanNotBeMovedException;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Game panel of the template: a grid of image tiles (JLabels), filled row by row by
 * setGamePanelContents through placeEntity. The tiles go into gameAreaPanel if a subclass set
 * one, else into this panel. A click on a tile calls entityClicked with the column and row of the
 * click, counted from the top left corner of this panel.
 */
public abstract class GamePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * The tiles, row by row.
	 */
	protected Vector<JLabel> entities = new Vector<JLabel>();

	/**
	 * The registered images by their ids.
	 */
	protected HashMap<String, ImageIcon> images = new HashMap<String, ImageIcon>();

	/**
	 * Size of the grid in tiles.
	 */
	public int layoutWidth = 0;
	public int layoutHeight = 0;

	/**
	 * Panel that takes the tiles; null means this panel.
	 */
	protected JPanel gameAreaPanel = null;

	private GameWindow parentWindow;

	/**
	 * If true (the default), the window is packed around the grid when its size changes.
	 */
	private boolean autosize = true;

	/**
	 * Size of the grid at the last resizePanel, in pixels.
	 */
	private Dimension gridSize = new Dimension(0, 0);

	/**
	 * Forwards a click on a tile to entityClicked.
	 */
	private MouseAdapter tileMouseListener = new MouseAdapter() {
		@Override
		public void mousePressed(MouseEvent e) {
			JLabel tile = (JLabel) e.getSource();
			// Tiles all have the same size, so the position in this panel gives column and row.
			Point p = SwingUtilities.convertPoint(tile, e.getPoint(), GamePanel.this);
			if (tile.getWidth() > 0 && tile.getHeight() > 0) {
				try {
					entityClicked(p.x / tile.getWidth(), p.y / tile.getHeight());
				} catch (ParameterOutOfRangeException ex) {
					ex.printStackTrace();
				} catch (PlayerCanNotBeMovedException ex) {
					ex.printStackTrace();
				}
			}
		}
	};

	public GamePanel(GameWindow theParentWindow) {
		parentWindow = theParentWindow;
	}

	public GameWindow getParentWindow() {
		return parentWindow;
	}

	/**
	 * @return the registered images by their ids
	 */
	public HashMap<String, ImageIcon> getImages() {
		return images;
	}

	/**
	 * Called with column and row when a tile was clicked. Does nothing unless overridden.
	 * 
	 * @throws ParameterOutOfRangeException if the position is not on the board
	 * @throws PlayerCanNotBeMovedException if the player cannot go there
	 */
	protected void entityClicked(int positionX, int positionY) throws ParameterOutOfRangeException, PlayerCanNotBeMovedException {
	}

	/**
	 * Called when the size of the grid changed. Does nothing unless overridden.
	 */
	protected void panelResized() {
	}

	/**
	 * Places the tiles of the current game state with placeEntity, row by row.
	 */
	protected abstract void setGamePanelContents();

	/**
	 * Empty; subclasses that keep their own image lists override it.
	 */
	public void addImagesToImageList(String path) {
	}

	/**
	 * Empty; subclasses that keep their own image lists override it.
	 */
	public void removeImagesFromImageList() {
	}

	/**
	 * Empty; subclasses with a solver override it.
	 */
	public void solver() {
	}

	/**
	 * Sets whether the window is packed around the grid when its size changes.
	 */
	public void setAutosize(boolean autosize) {
		this.autosize = autosize;
		resizePanel();
	}

	/**
	 * A level of the given size was loaded: the grid takes that size and the panel is redrawn.
	 * 
	 * @throws ParameterOutOfRangeException if a size is negative
	 */
	public void notifyLevelLoaded(int width, int height) throws ParameterOutOfRangeException, InternalFailureException {
		if (width < 0) {
			throw new ParameterOutOfRangeException("width", width);
		}
		if (height < 0) {
			throw new ParameterOutOfRangeException("height", height);
		}
		layoutWidth = width;
		layoutHeight = height;
		setGridLayout();
		redraw();
	}

	/**
	 * Builds the grid anew from setGamePanelContents. Called from another thread, it runs on the
	 * event thread later once the panel is shown.
	 */
	public void redraw() throws InternalFailureException {
		if (SwingUtilities.isEventDispatchThread() || !isDisplayable()) {
			rebuild();
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					rebuild();
				}
			});
		}
	}

	private void rebuild() {
		clearFrame();
		setGamePanelContents();
		resizePanel();
	}

	/**
	 * Removes all tiles.
	 */
	protected void clearFrame() {
		synchronized (entities) {
			for (JLabel tile : entities) {
				Container parent = tile.getParent();
				if (parent != null) {
					parent.remove(tile);
				}
			}
			entities.clear();
		}
	}

	/**
	 * Sets the grid layout of the tile panel to the size of the level and the preferred size to
	 * that of the tiles; packs the window if autosize is on; calls panelResized if the size
	 * changed.
	 */
	protected void resizePanel() {
		JPanel area = getTileArea();
		setGridLayout();
		if (!entities.isEmpty()) {
			Dimension tile = entities.get(0).getPreferredSize();
			Dimension size = new Dimension(Math.max(layoutWidth, 1) * tile.width, Math.max(layoutHeight, 1) * tile.height);
			area.setPreferredSize(size);
			if (area == this) {
				setSize(size);
			}
			if (!size.equals(gridSize)) {
				gridSize = size;
				if (autosize && parentWindow != null) {
					parentWindow.pack();
				}
				panelResized();
			}
		}
		area.revalidate();
		area.repaint();
	}

	private void setGridLayout() {
		if (layoutWidth > 0 && layoutHeight > 0) {
			JPanel area = getTileArea();
			LayoutManager lm = area.getLayout();
			if (!(lm instanceof GridLayout) || ((GridLayout) lm).getRows() != layoutHeight
					|| ((GridLayout) lm).getColumns() != layoutWidth) {
				area.setLayout(new GridLayout(layoutHeight, layoutWidth));
			}
		}
	}

	private JPanel getTileArea() {
		return gameAreaPanel != null ? gameAreaPanel : this;
	}

	protected boolean isImageRegistered(String identifier) throws ParameterOutOfRangeException {
		if (identifier == null || identifier.equals("")) {
			throw new ParameterOutOfRangeException("identifier", identifier);
		}
		return images.containsKey(identifier);
	}

	/**
	 * Registers the image file under the id.
	 * 
	 * @throws ParameterOutOfRangeException if id or file name is empty
	 * @throws InvalidOperationException if the id is taken or the file does not exist
	 */
	protected void registerImage(String identifier, String fileName) throws ParameterOutOfRangeException, InvalidOperationException {
		if (fileName == null || fileName.equals("")) {
			throw new ParameterOutOfRangeException("fileName", fileName);
		}
		checkNewIdentifier(identifier);
		if (!new File(fileName).exists()) {
			throw new InvalidOperationException("File " + fileName + " not found");
		}
		images.put(identifier, new ImageIcon(fileName));
	}

	/**
	 * Registers under the id the base image with the overlay image drawn onto it.
	 * 
	 * @throws ParameterOutOfRangeException if the id is empty or a file is null
	 * @throws InvalidOperationException if the id is taken or a file does not exist
	 */
	protected void registerOverlayImage(String identifier, File overlay, File base) throws ParameterOutOfRangeException, InvalidOperationException {
		if (overlay == null) {
			throw new ParameterOutOfRangeException("overlay", overlay);
		}
		if (base == null) {
			throw new ParameterOutOfRangeException("base", base);
		}
		checkNewIdentifier(identifier);
		if (!base.exists()) {
			throw new InvalidOperationException("File " + base + " not found");
		}
		if (!overlay.exists()) {
			throw new InvalidOperationException("File " + overlay + " not found");
		}
		Image baseImage = new ImageIcon(base.getPath()).getImage();
		Image overlayImage = new ImageIcon(overlay.getPath()).getImage();
		BufferedImage combined = new BufferedImage(Math.max(baseImage.getWidth(null), 1),
				Math.max(baseImage.getHeight(null), 1), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = combined.createGraphics();
		g.drawImage(baseImage, 0, 0, null);
		g.drawImage(overlayImage, 0, 0, combined.getWidth(), combined.getHeight(), null);
		g.dispose();
		images.put(identifier, new ImageIcon(combined));
	}

	private void checkNewIdentifier(String identifier) throws ParameterOutOfRangeException, InvalidOperationException {
		if (isImageRegistered(identifier)) {
			throw new InvalidOperationException("An image with the identifier " + identifier + " is already registered");
		}
	}

	/**
	 * @throws ParameterOutOfRangeException if the id is empty
	 * @throws InvalidOperationException if no image is registered under the id
	 */
	protected void unregisterImage(String identifier) throws ParameterOutOfRangeException, InvalidOperationException {
		if (!isImageRegistered(identifier)) {
			throw new InvalidOperationException("No image with the identifier " + identifier + " is registered");
		}
		images.remove(identifier);
	}

	/**
	 * Adds the next tile of the grid (row by row), showing the image of the id.
	 * 
	 * @throws ParameterOutOfRangeException if the id is empty or not registered
	 */
	protected void placeEntity(String imageIdentifier) throws ParameterOutOfRangeException {
		if (!isImageRegistered(imageIdentifier)) {
			throw new ParameterOutOfRangeException("imageIdentifier", imageIdentifier);
		}
		JLabel tile = new JLabel(images.get(imageIdentifier));
		// The tiles take the keys for the window; the first one asks for the focus.
		tile.setFocusable(true);
		tile.addKeyListener(parentWindow);
		tile.addMouseListener(tileMouseListener);
		synchronized (entities) {
			entities.add(tile);
		}
		getTileArea().add(tile);
		if (entities.size() == 1) {
			tile.requestFocusInWindow();
		}
	}
}
