package priratia.ui.gui.menu;

import priratia.controller.ControllerUIInterface;
import priratia.exceptions.InternalFailureException;
import priratia.ui.gui.GUI;
import priratia.ui.gui.SokobanGuiWindow;

import translator.Translator;

/**
 * This is the class for the graphical user interface. All UI commands are
 * routed to the given controller.
 * 
 * 
 */
public class MenuUi extends GUI {

	/**
	 * Creates the Menu user interface.
	 * 
	 * @param theController
	 *            the {@link ControllerUIInterface} to which all UI calls will
	 *            route
	 * @throws InternalFailureException
	 *             in case of wrong initialized object
	 */
	public MenuUi(ControllerUIInterface theController)
			throws InternalFailureException {
		super(theController);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * priratia.ui.gui.GUI#createWindow(translator.Translator)
	 */
	@Override
	protected SokobanGuiWindow createWindow(Translator translator)
			throws InternalFailureException {

		// Supplies the menu-bar window; passing this UI lets the window's listeners report user
		// actions back here for routing to the controller.
		return new MenuWindow(this, translator);
	}

}
