package priratia.ui.gui.menu.network;

import priratia.exceptions.InternalFailureException;
import priratia.ui.gui.GUI;
import priratia.ui.gui.components.ClientTextPanel;
import priratia.ui.gui.components.TextPanel;

import org.apache.log4j.Logger;

import translator.Translator;

/**
 * Menu window for Spectator-Clients. Items not usable by such clients are made grey and unusable.
 */
public class MenuWindowClientSpectator extends MenuWindowClientMultiPlayer {

    /**
     * The serial version uid.
     */
    private static final long serialVersionUID = 4898494565161515L;

    /**
     * The loggings instance of this windows.
     */
    protected static final Logger LOG = Logger.getLogger(MenuWindowClientSpectator.class);

    /**
     * Constant for the default title of this window.
     */
    private static final String WINDOWTITLE = "Sokoban JCCF Network Spectator-Client";

    /**
     * Constant for the translators key for the tooltip extension to disappoint users f they get grey buttons.
     */
    private static final String TRANSLATOR_KEY_TOOL_TIP = "TOOTLTIP_TEXT_EXTESION_SPECTATOR";

    /**
     * Field to save the tool tip extension. English if in English and so on.
     */
    private String tooltipExtension;

    /**
     * Standard constructor. Creates a new window for a Spectator-Client.
     * 
     * @param ui This windows user interface.
     * @param trans This helper translates words from the language-files to the currently used language.
     * @throws InternalFailureException If the design of the function-methods has not been respected.
     */
    public MenuWindowClientSpectator(GUI ui, Translator trans) throws InternalFailureException {
        super(WINDOWTITLE, ui, trans);
    }

    /**
     * This is overridden because the parent's textItemKiller calls it. As a result, the items
     * greyed by the parent class also get the spectator text.
     */
    @Override
    protected String getToolTipExtension() {
        return tooltipExtension;
    }

    @Override
    protected TextPanel createTextPanel(Translator aTranslator) {
        return new ClientTextPanel(this, aTranslator, "Spectator-Mode");
    }

    @Override
    protected void createGui() {
        // This must be set before super.createGui(), because the parent's createGui already greys
        // its items and reads this extension through the getter.
        tooltipExtension = myTranslator.translateMessage(TRANSLATOR_KEY_TOOL_TIP);

        super.createGui();
        // This runs after the parent has greyed load, save and reset, so a spectator loses those
        // items as well as the ones below.
        killIllegalItems();
    }

    /**
     * Some items are not allowed to be used for Spectator-Clients. So we make them grey unusable here.
     */
    private void killIllegalItems() {
        // If menuSolverTimeout is a JMenu, all of its sub items are greyed too.
        textItemKiller(menuSolverTimeout);
        textItemKiller(itNewGame);
        textItemKiller(itNextLevel);
        textItemKiller(itContinue);
        textItemKiller(itPause);
        textItemKiller(itSolve);
    }

    /**
     * The extension is refreshed first, because the parent's notifyTranslatorChanged greys its
     * items again using this getter.
     */
    @Override
    protected void notifyTranslatorChanged() {
        // Updating tooltip extension by the current translation
        tooltipExtension = myTranslator.translateMessage(TRANSLATOR_KEY_TOOL_TIP);
        // translate all other items
        super.notifyTranslatorChanged();
        // and make again some grey here
        killIllegalItems();
    }
}
