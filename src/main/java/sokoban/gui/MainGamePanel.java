package sokoban.gui;

import sokoban.exceptions.InternalFailureException;
import sokoban.exceptions.InvalidOperationException;
import sokoban.exceptions.ParameterOutOfRangeException;
import sokoban.gui.exceptions.SkinException;
import sokoban.gui.skins.Skin;
import sokoban.gui.skins.Skins;

/**
 * This class implements a game panel which represents
 * a normal level game field with a complete interactive
 * control, which can be translated to mouse events.
 */
public class MainGamePanel extends InteractiveGamePanel
{
	private static final long serialVersionUID = 7556185906848717437L;

	/**
	 * Kept with its concrete type because the superclass stores only a GameWindow, and the mouse
	 * controller, resize and skinChanged exist here only on MainWindow.
	 */
	private MainWindow parentWindow;
	
	/**
	 * Instantiate a new interactive game panel linked to a
	 * corresponding game window where normal keyboard events
	 * can be processed in.
	 * @param theParentWindow the game window where this game
	 * panel is rendered on
	 */
	public MainGamePanel ( MainWindow theParentWindow )
	{
		// The superclass registers the window as key listener before this field is set.
		super(theParentWindow);
		
		parentWindow = theParentWindow;
		
		this.setBackground(MainWindow.BACKGROUND_COLOR);
	}
	
	/**
	 * Try to get the specified skin and apply it to the
	 * game field panel.
	 * 
	 * @param skinName name of the skin to apply
	 * @throws InternalFailureException
	 * @throws ParameterOutOfRangeException
	 * @throws InvalidOperationException 
	 * @throws SkinException 
	 * 
	 * @see Skins#getSkin(String)
	 */
	public void applySkin ( String skinName ) throws InternalFailureException, ParameterOutOfRangeException, InvalidOperationException, SkinException
	{
		// The name is resolved by Skins, and the result goes to the overload that takes a Skin.
		Skin skin = Skins.getSkin(skinName);
		this.applySkin(skin);
	}

	@Override
	protected void entityClicked ( int positionX, int positionY )
	{
		// forward the information to the mouse controler of the window,
		// there this is translated, move the man to this direction etc.
		// (just like the normal game handling)
		this.parentWindow.getMouseControler().entityClicked(positionX, positionY);
	}

	@Override
	protected void panelResized()
	{
		// forward the information to the game window so it can
		// resize itself to form to smallest window size but
		// drawn game field can be fitted in correctly.
		this.parentWindow.resize();
	}

	@Override
	protected void skinChanged()
	{
		// forward the information to the game window so it can
		// react on the new skin
		this.parentWindow.skinChanged();
	}
}
