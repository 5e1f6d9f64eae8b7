package priratia.ui.gui.menu.network;

import priratia.controller.ControllerUIInterface;
import priratia.exceptions.InternalFailureException;
import priratia.ui.gui.GUI;
import priratia.ui.gui.SokobanGuiWindow;

import translator.Translator;

/**
 * GUI for Spectator-Clients, showing a {@link MenuWindowClientSpectator}.
 */
public class MenuUiClientSpectator extends GUI {

    /**
     * Standard constructor. Creates a new GUI especially for Spectator-Clients.
     * 
     * @param ctrl This ui's controller
     * @throws InternalFailureException If the design of the function-methods has not been respected.
     */
    public MenuUiClientSpectator(ControllerUIInterface ctrl) throws InternalFailureException {
        super(ctrl);
    }

    /**
     * Supplies the window this GUI shows. The spectator window greys out the multiplayer client's
     * items and the spectator's own.
     */
    @Override
    protected SokobanGuiWindow createWindow(Translator translator) throws InternalFailureException {
        return new MenuWindowClientSpectator(this, translator);
    }
}
