package priratia.ui.gui.menu.network;

import priratia.controller.ControllerUIInterface;
import priratia.exceptions.InternalFailureException;
import priratia.ui.gui.SokobanGuiWindow;
import priratia.ui.gui.menu.MenuUi;

import translator.Translator;

/**
 * GUI for network servers, showing a {@link MenuWindowServer}.
 */
public class MenuUiServer extends MenuUi {

    /**
     * Standard constructor. Creates a new GUI for Network servers.
     * 
     * @param ctrl This ui's controller
     * @throws InternalFailureException If the design of the function-methods has not been respected.
     */
    public MenuUiServer(ControllerUIInterface ctrl) throws InternalFailureException {
        super(ctrl);
    }

    /**
     * Supplies the server window. Unlike the two client GUIs, this class extends MenuUi rather
     * than GUI directly.
     */
    @Override
    protected SokobanGuiWindow createWindow(Translator translator) throws InternalFailureException {
        return new MenuWindowServer(this, translator);
    }

}
