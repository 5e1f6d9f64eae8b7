package priratia.ui.gui.menu.network;

import priratia.exceptions.InternalFailureException;
import priratia.ui.gui.GUI;
import priratia.ui.gui.components.ServerTextPanel;
import priratia.ui.gui.components.TextPanel;
import priratia.ui.gui.menu.MenuWindow;

import org.apache.log4j.Logger;

import translator.Translator;

/**
 * Menu window for network servers.
 */
public class MenuWindowServer extends MenuWindow {

    /**
     * The serial version uid.
     */
    private static final long serialVersionUID = 5601738953246177858L;

    /**
     * The loggings instance of this windows.
     */
    protected static final Logger LOG = Logger.getLogger(MenuWindowServer.class);

    /**
     * Constant for the default title of this window.
     */
    private static final String WINDOWTITLE = "Sokoban JCCF Network-Server";

    /**
     * Standard constructor. Creates the server window.
     * 
     * @param ui This windows user interface.
     * @param trans This helper translates words from the language-files to the currently used language.
     * @throws InternalFailureException If the design of the function-methods has not been respected.
     */
    public MenuWindowServer(GUI ui, Translator trans) throws InternalFailureException {
        super(WINDOWTITLE, ui, trans);
    }

    @Override
    protected TextPanel createTextPanel(Translator aTranslator) {
        return new ServerTextPanel(this, aTranslator, "??-Mode");
    }

    @Override
    protected void createGui() {
        super.createGui();
    }

    @Override
    protected void notifyTranslatorChanged() {
        super.notifyTranslatorChanged();
    }
}
