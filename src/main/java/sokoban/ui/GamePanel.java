package sokoban.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import sokoban.exceptions.InternalFailureException;
import sokoban.exceptions.InvalidOperationException;
import sokoban.exceptions.ParameterOutOfRangeException;

/**
 * Shows the level as a grid of ImagePanel tiles, one per map cell, added row by row into a
 * GridLayout. It listens for mouse events on every tile and maps each click back to a grid cell.
 */
public class GamePanel extends JPanel implements MouseListener {

	private static final long serialVersionUID = 1L;

	// contains all the panels intended to paint the tile graphics
	private Vector<JPanel> entities = null;

	// contains the list of registered images that can be used for placing
	private HashMap<String, ImageIcon> images = null;

	// the game window; which holds this game panel
	private GameWindow parentWindow = null;

	// the dimensions of the grid layout used
	private int layoutWidth = 0;
	private int layoutHeight = 0;

	/**
	 * Constructor, which creates a new game panel with a specified parent
	 * window.
	 * 
	 * @param theParentWindow
	 *            The parent window, to which this panel belongs
	 */
	public GamePanel(GameWindow theParentWindow) {
		// save parent window reference
		this.parentWindow = theParentWindow;

		// allocate vector list and images map
		this.entities = new Vector<JPanel>();
		this.images = new HashMap<String, ImageIcon>();

		// register default images from the "normal" folder of the skin path
		this.registerImages(GameWindow.aFileOperator.getSkinPath().toString() + "/normal/");

		// try initializing the level panel with default values
		try {
			// GameWindow must have set aLevel and aFileOperator before this runs. A level with
			// zero width or height is rejected here, and the panel then stays without a grid
			// layout.
			this.notifyLevelLoaded(GameWindow.aLevel.getRectWidth(), GameWindow.aLevel.getRectHeight());
		} catch (ParameterOutOfRangeException e) {
			// this exception is merely informational in this case; print
			// stacktrace and continue
			e.printStackTrace();
		} catch (InternalFailureException e) {
			// print stacktrace and continue
			e.printStackTrace();
		}
	}

	/**
	 * Registers the standard images to the game panel.
	 * 
	 * @param folder
	 *            The folder in which the images are located
	 */
	public void registerImages(String folder) {

		// A missing or already registered image is reported and skipped, and the remaining
		// registrations continue, so call unregisterImages before loading another folder.
		// The folder string must end with a separator because file names are appended directly to
		// it.
		try {
			// register each image to its identifier
			this.registerImageOrReport("floor", folder + "floor.png");
			this.registerImageOrReport("wall", folder + "wall.png");
			this.registerImageOrReport("box", folder + "box.png");
			this.registerImageOrReport("goal", folder + "goal.png");
			this.registerImageOrReport("boxongoal", folder + "boxongoal.png");
			this.registerImageOrReport("player", folder + "player.png");
			this.registerImageOrReport("playerongoal", folder + "playerongoal.png");
		} catch (ParameterOutOfRangeException e) {
			// this exception is merely informational in this case; print
			// stacktrace and continue
			e.printStackTrace();
		}
	}

	/**
	 * Registers one image, printing the stacktrace and continuing if it cannot be registered.
	 */
	private void registerImageOrReport(String identifier, String fileName) throws ParameterOutOfRangeException {
		try {
			this.registerImage(identifier, fileName);
		} catch (InvalidOperationException e) {
			// this exception is merely informational in this case; print
			// stacktrace and continue
			e.printStackTrace();
		}
	}

	/**
	 * Unregisters all images from this panel.
	 */
	public void unregisterImages() {

		// A missing identifier is reported and skipped, and the remaining removals continue.
		try {
			// unregister each image
			this.unregisterImageOrReport("floor");
			this.unregisterImageOrReport("wall");
			this.unregisterImageOrReport("box");
			this.unregisterImageOrReport("goal");
			this.unregisterImageOrReport("boxongoal");
			this.unregisterImageOrReport("player");
			this.unregisterImageOrReport("playerongoal");
		} catch (ParameterOutOfRangeException e) {
			// this exception is merely informational in this case; print
			// stacktrace and continue
			e.printStackTrace();
		}
	}

	/**
	 * Unregisters one image, printing the stacktrace and continuing if it is not registered.
	 */
	private void unregisterImageOrReport(String identifier) throws ParameterOutOfRangeException {
		try {
			this.unregisterImage(identifier);
		} catch (InvalidOperationException e) {
			// this exception is merely informational in this case; print
			// stacktrace and continue
			e.printStackTrace();
		}
	}

	/**
	 * Specifies whether the game panel should request a layout change from the
	 * parent frame if the panel size is changed, or whether to keep a default
	 * size but have a scrollable component on resize.
	 * 
	 * @param Autosize
	 *            The mode to set
	 */
	public void setAutosize(boolean Autosize) {
		// set the new mode
		this.autosize = Autosize;

		// update the panel size, since changing the size adaption mode might
		// also require a panel size update
		this.resizePanel();
	}

	/**
	 * Defaults to true, so the parent window is packed around the grid until setAutosize(false) is
	 * called.
	 */
	private boolean autosize = true;

	/**
	 * Resizes the panel, if necessary, and requests a layout change from the
	 * parent window.
	 */
	private void resizePanel() {
		// retrieve current panel size
		int oldWidth = this.getWidth();
		// The old size is kept so that pack() and panelResized() run only on a real change.
		int oldHeight = this.getHeight();

		// hold the next panel dimensions
		int width = 0;
		int height = 0;

		// loop through all containing entities
		for (int i = 0; i < this.entities.size(); i++) {
			// retrieve this element
			JPanel pnl = this.entities.get(i);

			// read out the component current size
			int icoWidth = pnl.getWidth();
			int icoHeight = pnl.getHeight();

			// set the new required game panel dimensions
			width = Math.max(width, icoWidth);
			height = Math.max(height, icoHeight);

			// if the panel is supposed to autosize, apply the current size
			// to the component as well
			if (this.autosize) {
				// Under autosize the preferred size is what pack() reads. Otherwise only the
				// current size is set, and the window keeps its own size.
				pnl.setPreferredSize(new Dimension(icoWidth, icoHeight));
			} else {
				pnl.setSize(icoWidth, icoHeight);
			}
		}

		// create a grid of elements and apply it to the new panel size
		width = (this.layoutWidth * width);
		// The largest tile size times the grid dimensions. For example, 10 x 8 cells of 32 x 32
		// pixels give 320 x 256 pixels.
		height = (this.layoutHeight * height);

		// set new panel size
		this.setSize(width, height);

		// only if there was any relevant change, apply it
		if ((oldWidth != width) || (oldHeight != height)) {
			// the parent window is requested to apply packing on its sides to
			// match the new component size, if the panel is supposed to
			// autosize, as indicated by the flag
			if (this.autosize) {
				// pack() lets the frame shrink or grow around the new grid size.
				this.parentWindow.pack();
			}

			// signal that the panel was resized
			this.panelResized();
		}
	}

	/**
	 * Signals that the panel was resized.
	 */
	protected void panelResized() {
		// blank stub which may be overwritten in order to process size changes
		// on the game panel without depending on the parent window
	}

	/**
	 * Re-draws the entire game panel and updates its contents and dimensions.
	 * 
	 * @throws InternalFailureException
	 */
	public void redraw() throws InternalFailureException {
		// check if currently we are running within an AWT-EventDispatch Thread;
		// in order to guarantee that re-drawing happens synchronously, and to
		// avoid locking worker application state
		if (Thread.currentThread().getName().contains("AWT-EventQueue")) {
			// clear the frame completely by removing all of its containing
			// components
			this.clearFrame();

			// apply new contents onto the panel
			this.setGamePanelContents();

			// resize the panel and request layout update
			this.resizePanel();

			// update bash, due to possible game state changes
			GameWindow.aBash.setSteps(GameWindow.aWorker.getMoveCount());
			// The order matters: tiles are cleared, then rebuilt, and only then measured by
			// resizePanel. Measuring before setGamePanelContents would read an empty list and give
			// a size of 0 x 0.
			GameWindow.aBash.setMap(GameWindow.aFileOperator.getLevelNumber());

			// update free memory as well
			GameWindow.uiOp.freeMem(false);
		} else {
			// A thread not named like the event queue hands the work to the event thread.
			// invokeAndWait blocks the caller until the redraw has finished.
			try {
				// lock the awt event queue until the panel has been redrawn
				SwingUtilities.invokeAndWait(new Runnable() {

					@Override
					public void run() {
						// clear the frame completely by removing all of its
						// containing components
						clearFrame();

						// apply new contents onto the panel
						setGamePanelContents();

						// resize the panel and request layout update
						resizePanel();

						// update bash, due to possible game state changes
						GameWindow.aBash.setSteps(GameWindow.aWorker.getMoveCount());
						GameWindow.aBash.setMap(GameWindow.aFileOperator.getLevelNumber());
					}
				});
			} catch (Exception ex) {
				// Interruption and any exception thrown inside run() both arrive here and are
				// rethrown wrapped.
				throw new InternalFailureException(ex);
			}
		}
	}

	/**
	 * Updates the components contained in the game panel, so that the current
	 * {@link GameWindow#aLevel Level} map is displayed.
	 */
	protected void setGamePanelContents() {
		// retrieve the current maze map, containing all tiles as characters
		char[][] map = GameWindow.aLevel.getRectMap();

		// apply each tile
		for (int j = 0; j < GameWindow.aLevel.getRectHeight(); j++) {
			// Rows are the outer loop and columns the inner one, matching the order in which
			// GridLayout fills cells. The map is indexed [x][y], so swapping either the loops or
			// the indices transposes the board.
			for (int i = 0; i < GameWindow.aLevel.getRectWidth(); i++) {
				// try to apply the character to the level panel
				try {
					// Any character not listed, including space, is drawn as floor.
					switch (map[i][j]) {
					case '#':
						this.placeEntity("wall");
						break;
					case '$':
						this.placeEntity("box");
						break;
					case '*':
						this.placeEntity("boxongoal");
						break;
					case '+':
						this.placeEntity("playerongoal");
						break;
					case '.':
						this.placeEntity("goal");
						break;
					case '@':
						this.placeEntity("player");
						break;
					default:
						this.placeEntity("floor");
						break;
					}
				} catch (ParameterOutOfRangeException e) {
					// this exception is merely informational in this case; print
					// stacktrace and continue
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Clears the remaining frame.
	 */
	private void clearFrame() {
		// remove the first element and clear the rest recursively
		for (int i = 0; i < this.entities.size(); i++) {
			// retrieve panel element
			JPanel pnl = this.entities.get(i);

			// deactivate the entity
			pnl.setVisible(false);

			// deregister this component from the layout
			this.remove(pnl);

			// deregister this component from the entities list, using
			// synchronization to avoid crashes during multithreaded execution
			synchronized (this.entities) {
				// remove the component from the internal list
				this.entities.remove(pnl);
			}

			// clear recursively
			this.clearFrame();

			// return to enforce synchronized removal
			return;
		}
	}

	/**
	 * Signals the game panel that a level has just been loaded.
	 * 
	 * @param width
	 *            The width of the level, in characters
	 * @param height
	 *            The height of the level, in characters
	 * @throws ParameterOutOfRangeException
	 * @throws InternalFailureException
	 */
	void notifyLevelLoaded(int width, int height) throws ParameterOutOfRangeException, InternalFailureException {
		// check parameters for validity
		if (width <= 0) {
			// Zero is rejected as well as negative values, so the grid never has an empty
			// dimension.
			throw new ParameterOutOfRangeException("Game Panel width negative");
		} else if (height <= 0) {
			throw new ParameterOutOfRangeException("Game Panel height negative");
		}

		// set new grid layout dimensions
		this.layoutWidth = width;
		this.layoutHeight = height;
		// GridLayout takes rows first, so height is passed before width.
		this.setLayout(new GridLayout(height, width));

		// invoke panel update, which will take care of redrawing the danged
		// thing with the new dimensions
		this.redraw();
	}

	/**
	 * Determines whether this panel currently contains any elements on its
	 * underlying list.
	 * 
	 * @return true if containing at least one element, false otherwise
	 */
	protected boolean hasEntities() {
		// check if the size is > 0
		if (this.entities.size() > 0) {
			return true;
		}

		// otherwise return false, since the list is empty
		return false;
	}

	/**
	 * Checks if a certain image identifier is registered to this game panel.
	 * 
	 * @param identifier
	 *            The identifier to check for
	 * @return true if registered, false otherwise
	 * @throws ParameterOutOfRangeException
	 */
	protected boolean isImageRegistered(String identifier) throws ParameterOutOfRangeException {
		// check validity of the argument
		if ((identifier == null) || (identifier.equals(""))) {
			// Null and empty identifiers are refused, not looked up.
			throw new ParameterOutOfRangeException("Identifier invalid");
		}

		// look for the key identifier in the images map
		return this.images.containsKey(identifier);
	}

	/**
	 * Registers an image to the game panel.
	 * 
	 * @param identifier
	 *            The identifier that can be used by the methods to refer to the
	 *            image
	 * @param fileName
	 *            The filename/path to the image that is to be registered, from
	 *            the working directory
	 * @throws ParameterOutOfRangeException
	 * @throws InvalidOperationException
	 */
	protected void registerImage(String identifier, String fileName)
			throws ParameterOutOfRangeException, InvalidOperationException {
		// check parameters for validity
		if ((identifier == null) || (identifier.equals(""))) {
			throw new ParameterOutOfRangeException("Identifier invalid");
		} else if ((fileName == null) || (fileName.equals(""))) {
			throw new ParameterOutOfRangeException("FileName invalid");
		}

		// check if an image with the identifier already has been added
		if (this.isImageRegistered(identifier)) {
			// Duplicates are refused rather than replacing the stored icon.
			throw new InvalidOperationException("An image with this identifier has already been registered");
		}

		// check if the file exists
		File f = new File(fileName);
		// ImageIcon does not throw for a missing file, so existence is checked first.
		if (!f.exists()) {
			throw new InvalidOperationException("File " + fileName + " not found");
		}

		// add the image to the internal images map
		this.images.put(identifier, new ImageIcon(fileName));
	}

	/**
	 * Unregisters an image from the game panel.
	 * 
	 * @param identifier
	 *            The identifier that has been specified, when registering the
	 *            image previously
	 * @throws ParameterOutOfRangeException
	 * @throws InvalidOperationException
	 */
	protected void unregisterImage(String identifier) throws ParameterOutOfRangeException, InvalidOperationException {
		// check parameters for validity
		if ((identifier == null) || (identifier.equals(""))) {
			throw new ParameterOutOfRangeException("Identifier invalid");
		}

		// check if an image with the identifier exists
		if (!this.isImageRegistered(identifier)) {
			throw new InvalidOperationException("An image with this identifier has not been registered");
		}

		// remove the image from the map
		this.images.remove(identifier);
	}

	/**
	 * Places a panel element displaying a certain registered image to the game
	 * panel.
	 * 
	 * @param imageIdentifier
	 *            The identifier of the image to use.
	 * @throws ParameterOutOfRangeException
	 */
	protected void placeEntity(String imageIdentifier) throws ParameterOutOfRangeException {
		// check parameters for validity
		if ((imageIdentifier == null) || (imageIdentifier.equals(""))) {
			throw new ParameterOutOfRangeException("ImageIdentifier invalid");
		}

		// check whether the image exists
		ImageIcon img = this.images.get(imageIdentifier);
		if (img == null) {
			// An unregistered identifier throws an unchecked exception, not the declared
			// ParameterOutOfRangeException. It therefore passes through the catch in
			// setGamePanelContents.
			throw new RuntimeException("An image with the identifier " + imageIdentifier + "could not be found");
		}

		// create and add new panel
		ImagePanel imagePanel = new ImagePanel(img.getImage());

		// add the newly created panel to the internal list of entities - do
		// this synchronized, to make sure that there aren't any concurrent
		// accesses creating multithreading errors when multiple clear or
		// place operations were issued per timeframe
		synchronized (this.entities) {
			// add the component to the internal list
			this.entities.add(imagePanel);
		}

		// register the mouse/keyboard listener
		imagePanel.addKeyListener(this.parentWindow);
		// Every tile forwards keys to the window and mouse events to this panel, because whichever
		// tile holds focus receives the input.
		imagePanel.addMouseListener(this);

		// add the imagePanel and request focus on it
		this.add(imagePanel);

		// request component focus
		imagePanel.requestFocus();
	}

	/**
	 * Reacts on a click at a certain tile position, either by moving the
	 * player one step or by letting the player walk to the clicked tile.
	 * 
	 * @param positionX
	 *            The clicked column on the panel grid
	 * @param positionY
	 *            The clicked row on the panel grid
	 */
	protected void entityClicked(int positionX, int positionY) {
		try {
			// read out current player position
			int[] currentPosition = GameWindow.aWorker.getPosition();
			// Positions are arrays of the form [x, y].
			int currentX = currentPosition[0];
			int currentY = currentPosition[1];

			// get mouse click position
			int[] newPosition = GameWindow.aLevel.translateRectToInternalMousePosition(positionX, positionY);
			// The grid cell is translated into the level's own coordinates before it is compared
			// with the worker position.
			int newX = newPosition[0];
			int newY = newPosition[1];

			// check whether the player is supposed to move to the desired
			// position, or if the player wishes to automatically path to it
			// if the desired position is directly located near the player, move
			if ((currentX == newX) && ((currentY - 1) == newY)) {
				// move
				GameWindow.uiOp.makeMove('U');
			} else if ((currentX == newX) && ((currentY + 1) == newY)) {
				// move
				GameWindow.uiOp.makeMove('D');
			} else if (((currentX - 1) == newX) && (currentY == newY)) {
				// move
				GameWindow.uiOp.makeMove('L');
			} else if (((currentX + 1) == newX) && (currentY == newY)) {
				// move
				GameWindow.uiOp.makeMove('R');
			} else {
				// if the desired position is farther away, try finding
				// a path and moving the player to it

				// check whether that element exists, and make sure that
				// it has a non-negative entry
				if ((newX < GameWindow.aLevel.getWidth()) && (newY < GameWindow.aLevel.getHeight()) && (newX >= 0)
						&& (newY >= 0)) {
					// find the path by usage of solve-o-matic and try solving
					GameWindow.solver.goTo(newX, newY);
				}
			}

			// request re-drawing of the panel
			this.redraw();
		} catch (InternalFailureException e) {
			// redraw failures are ignored
		}
	}

	@Override
	public void mouseClicked(MouseEvent evt) {
		// if the parent window does not yet have contents, return
		if (!this.hasEntities()) {
			return;
		}

		// retrieve an arbitrary reference element
		JPanel refPnl = this.entities.get(0);

		// loop through all buttons of the controller panel
		for (int i = 0; i < this.entities.size(); i++) {
			// retrieve the panel
			JPanel btn = this.entities.get(i);

			// if the button is the source, dispatch handleClick and stop
			// further iteration
			if (evt.getSource() == btn) {
				// Screen coordinates are made relative to this panel, because the event source is
				// a single tile.
				int posX = evt.getXOnScreen();
				posX -= (int) getLocationOnScreen().getX();

				int posY = evt.getYOnScreen();
				posY -= (int) getLocationOnScreen().getY();

				// The cell is found by dividing by the first tile's size, which assumes every tile
				// has the same size. For example, a click at 100, 70 with 32-pixel tiles gives
				// column 3 and row 2.
				this.entityClicked(posX / refPnl.getWidth(), posY / refPnl.getHeight());

				// Stops after the tile that sent the event, so at most one cell is handled per
				// event.
				evt.consume();
				break;
			}
		}
	}

	/**
	 * A press is handled as a click, so a move happens on button down.
	 */
	@Override
	public void mousePressed(MouseEvent evt) {
		// button clicked, dispatch mouse click
		this.mouseClicked(evt);
	}

	@Override
	public void mouseReleased(MouseEvent evt) {
		// nothing should happen on releasing the mouse button
	}

	@Override
	public void mouseEntered(MouseEvent evt) {
		// if the parent window does not yet have contents, return
		if (!this.hasEntities()) {
			return;
		}

		// retrieve an arbitrary reference element
		JPanel refPnl = this.entities.get(0);

		// loop through all buttons of the controller panel
		for (int i = 0; i < this.entities.size(); i++) {
			// retrieve the panel
			JPanel btn = this.entities.get(i);

			// update the toolbar statistics on-the-fly in such case
			if (evt.getSource() == btn) {
				// get mouse position
				int posX = evt.getXOnScreen();
				posX -= (int) getLocationOnScreen().getX();
				int posY = evt.getYOnScreen();
				posY -= (int) getLocationOnScreen().getY();
				// Uses the same translation and tile-size division as a click, so the status shows
				// the cell that a click there would target.
				int[] real = GameWindow.aLevel
						.translateRectToInternalMousePosition(posX / refPnl.getWidth(),
								posY / refPnl.getHeight());

				// if it is not out of bounds, alter position
				if ((real[0] >= 0) && (real[0] < GameWindow.aLevel.getWidth()) && (real[1] >= 0)
						&& (real[1] < GameWindow.aLevel.getHeight())) {
					// Only coordinates inside the level are shown, and the previous text stays
					// otherwise.
					GameWindow.aBash.setStat("X: " + real[0] + " Y: " + real[1]);
				}
			}
		}
	}

	@Override
	public void mouseExited(MouseEvent evt) {
		// nothing should happen on mouse exit
	}

	// image frame class which resizes an image to match the panel size
	class ImagePanel extends JPanel {
		private static final long serialVersionUID = 1L;
		private Image img;

		/**
		 * Constructor, which creates a new ImagePanel with the specified image
		 * to display.
		 * 
		 * @param img
		 *            The image to use
		 */
		public ImagePanel(Image img) {
			// save temporary image for painting
			this.img = img;

			// set correct preferred, minimum and maximum sizes
			Dimension size = new Dimension(img.getWidth(null), img.getHeight(null));
			// Preferred, minimum, maximum and current size are all fixed to the image's own size.
			// resizePanel reads these values to size the grid.
			this.setPreferredSize(size);
			this.setMinimumSize(size);
			this.setMaximumSize(size);
			this.setSize(size);

			// set null layout
			this.setLayout(null);
		}

		@Override
		public void paintComponent(Graphics g) {
			// paint image in the correct size - scale if necessary
			g.drawImage(img, 0, 0, this.getWidth(), this.getHeight(), this);
		}
	}

	/**
	 * Retrieves the game panel's parent window.
	 * 
	 * @return The panel's parent game window
	 */
	public GameWindow getParentWindow() {
		return parentWindow;
	}
}
