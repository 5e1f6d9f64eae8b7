package priratia.ui.gui.menu.network;

import priratia.controller.ControllerUIInterface;
import priratia.exceptions.InternalFailureException;
import priratia.ui.gui.GUI;
import priratia.ui.gui.SokobanGuiWindow;

import translator.Translator;

/**
 * GUI for Multiplayer-Clients, showing a {@link MenuWindowClientMultiPlayer}.
 */
public class MenuUiClientMultiPlayer extends GUI {
    
    /**
     * Standard constructor. Creates a new GUI especially for Multiplayer-Clients.
     * 
     * @param ctrl This ui's controller
     * @throws InternalFailureException If the design of the function-methods has not been respected.
     */
    public MenuUiClientMultiPlayer(ControllerUIInterface ctrl) throws InternalFailureException {
        super(ctrl);
    }

    /**
     * Supplies the window this GUI shows. The multiplayer client window greys out the items a
     * multiplayer client may not use.
     */
    @Override
    protected SokobanGuiWindow createWindow(Translator translator) throws InternalFailureException {
        return new MenuWindowClientMultiPlayer(this, translator);
    }
}
