package sokoban.gui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

import sokoban.exceptions.ParameterOutOfRangeException;

/**
 * This class implements the interactive game panel, which
 * can translate some mouse interaction of the user to
 * automatically trigger method calls.
 */
abstract class InteractiveGamePanel extends OpticalGamePanel implements MouseListener
{
	private static final long serialVersionUID = -1037100806444236904L;

	private GameWindow parentWindow = null;
	
	/**
	 * Instanciate a new interactive game panel linked to a
	 * corresponding game window where normal keyboard events
	 * can be processed in.
	 * @param theParentWindow the game window where this game
	 * panel is rendered on
	 */
	public InteractiveGamePanel ( GameWindow theParentWindow )
	{
		super();
		
		parentWindow = theParentWindow;
		
		// register this game panel Key Listener as the key listener
		// of the parent window, so keyboard commands can be processed
		// correctly
		this.addKeyListener(theParentWindow);
	}
	

	/**
	 * Call routine to render a new game field tile on the
	 * game window. This tile will automatically add a 
	 * MouseListener to handle events to trigger entityClicked.
	 * 
	 * @param imageIdentifier 
	 *         identification string of element that should
	 *         be placed (as defined in the skin ELEMENTS)
	 * @throws ParameterOutOfRangeException 
	 */
	@Override
	protected JLabel placeEntity (String imageIdentifier) throws ParameterOutOfRangeException
	{
		JLabel btn = super.placeEntity(imageIdentifier);
		
		// register key listener for tiles, because otherwise if
		// a user first uses the mouse and afterwards itself one
		// of the keys, the keys wouldn't be reported.
		btn.addKeyListener(this.parentWindow);
		
		// register the mouse listener for the tile so you can
		// also use the mouse to for example click on a game
		// tile to move to it
		btn.addMouseListener(this);
		
		// set the focus to the new button because otherwise
		// events couldn't be processed
		btn.requestFocus();
		
		return btn;
	}
	
	
	/**
	 * Call with x/y coordinates when the user has pressed
	 * the mouse on an rendered entity. Values begins with
	 * 0,0 at the upper left field.
	 * @param positionX x coordinate, relative to level field
	 * @param positionY y coordinate, relative to level field
	 */
	protected abstract void entityClicked ( int positionX, int positionY );
	
	
	/**
	 * Mouse Event listener registered for mouse events.
	 * Method is called when the user presses the mouse
	 * on this game panel. The calculated coordinates are
	 * forwarded to entityClicked.
	 */
	@Override
	public void mousePressed(MouseEvent evt)
	{
		// No tiles means no tile size to divide by, so the click is ignored.
		if ( ! hasEntities() ) {
			return;
		}

		// get the properties from the first (upper left) label
		JLabel refBtn = entities.get(0);
		
		// try to identify which button has received MouseEvent,
		// then calculate the position on the level field
		for ( int i = 0; i < entities.size(); i++ )
		{
			JLabel btn = entities.get(i);
			if ( evt.getSource() == btn )
			{
				int posX = evt.getXOnScreen();	// gets value in screen width
				// Converts screen coordinates to pixels from the panel's upper left corner.
				posX -= (int) this.getLocationOnScreen().getX();	// convert to level field offset
				int posY = evt.getYOnScreen();	// gets value in screen height
				posY -= (int) this.getLocationOnScreen().getY();	// convert to level field offset
				
				// Pixel offset divided by tile size gives the field cell; with 32-pixel tiles, a
				// click 70 pixels right and 40 down gives cell 2, 1.
				entityClicked(posX / refBtn.getWidth(), posY / refBtn.getHeight());
				
				// consume this event so it is not processed
				// by other listeners
				evt.consume();
				break;
			}
		}
	}
	
	/**
	 * Mouse Event listener registered for mouse events.
	 * Not handled by this panel.
	 */
	@Override
	public void mouseClicked(MouseEvent arg0) {}
	
	/**
	 * Mouse Event listener registered for mouse events.
	 * Not handled by this panel.
	 */
	@Override
	public void mouseReleased(MouseEvent arg0) {}
	
	/**
	 * Mouse Event listener registered for mouse events.
	 * Not handled by this panel.
	 */
	@Override
	public void mouseEntered(MouseEvent arg0) {}
	
	/**
	 * Mouse Event listener registered for mouse events.
	 * Not handled by this panel.
	 */
	@Override
	public void mouseExited(MouseEvent arg0) {}

	
	/**
	 * Returns the window passed to the constructor.
	 */
	public GameWindow getParentWindow() {
		return parentWindow;
	}
}
