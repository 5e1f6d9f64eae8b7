package priratia.ui.gui.menu.network;

import priratia.exceptions.InternalFailureException;
import priratia.ui.gui.GUI;
import priratia.ui.gui.components.ClientTextPanel;
import priratia.ui.gui.components.TextPanel;
import priratia.ui.gui.menu.MenuWindow;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

import org.apache.log4j.Logger;

import translator.Translator;

/**
 * Menu window for Multiplayer-Clients. Items not usable by such clients are made grey and unusable.
 */
public class MenuWindowClientMultiPlayer extends MenuWindow {

    /**
     * The serial version uid.
     */
    private static final long serialVersionUID = 4898494565161515L;

    /**
     * The loggings instance of this windows.
     */
    protected static final Logger LOG = Logger.getLogger(MenuWindowClientMultiPlayer.class);

    /**
     * Constant for the default title of this window.
     */
    private static final String WINDOWTITLE = "Sokoban JCCF Network Multiplayer-Client";

    /**
     * Constant for the start of the HTML text.
     */
    private static final String HTML_START = "<html>";
    /**
     * Constant for the stop of the HTML text.
     */
    private static final String HTML_STOP = "</html>";
    /**
     * Constant for the start of the HTML text to make the text grey.
     */
    private static final String HTML_GREY_START = "<font color=#C0C0C0>";
    /**
     * Constant for the stop of the HTML text to stop the grey text.
     */
    private static final String HTML_GREY_STOP = "</font>";

    /**
     * Field to save the tool tip extension. English if in English and so on.
     */
    private String tooltipExtension;

    /**
     * Constant for the translators key for the tooltip extension to disappoint users f they get grey buttons.
     */
    private static final String TRANSLATOR_KEY_TOOL_TIP = "TOOTLTIP_TEXT_EXTESION_MULTIPLAYER";

    /**
     * Standard constructor. Creates a new window for a Multiplayer-Client.
     * 
     * @param ui This windows user interface.
     * @param trans This helper translates words from the language-files to the currently used language.
     * @throws InternalFailureException If the design of the function-methods has not been respected.
     */
    public MenuWindowClientMultiPlayer(GUI ui, Translator trans) throws InternalFailureException {
        super(WINDOWTITLE, ui, trans);
    }

    /**
     * Constructor for extensions.
     * 
     * @param title The generated windows default title
     * @param ui This windows user interface.
     * @param trans This helper translates words from the language-files to the currently used language.
     * @throws InternalFailureException If the design of the function-methods has not been respected.
     */
    protected MenuWindowClientMultiPlayer(String title, GUI ui, Translator trans)
            throws InternalFailureException {
        super(title, ui, trans);
    }

    /**
     * Returns the tool tip extension. Made to be extensible for {@link MenuWindowClientSpectator}.
     * 
     * @return The tool tip extension.
     */
    protected String getToolTipExtension() {
        return tooltipExtension;
    }

    @Override
    protected TextPanel createTextPanel(Translator aTranslator) {
        return new ClientTextPanel(this, aTranslator, "Multiplayer-Mode");
    }

    @Override
    protected void createGui() {
        // This is read first because killIllegalItems below appends it to the tooltip of every
        // greyed item.
        tooltipExtension = myTranslator.translateMessage(TRANSLATOR_KEY_TOOL_TIP);

        super.createGui();

        // This runs after super.createGui(), because the items must be built before they can be
        // greyed.
        killIllegalItems();
    }

    /**
     * Some items are not allowed to be used for Multiplayer-Clients. So we make them grey unusable here.
     */
    private void killIllegalItems() {
        // If menuLoad is a JMenu, textItemKiller greys each of its sub items as well as the menu's
        // own text.
        textItemKiller(menuLoad);
        textItemKiller(itSave);
        textItemKiller(itReset);
    }

    /**
     * The extension is refreshed before the items are greyed again, so the tooltips use the new
     * language. The listeners were already removed on the first call, so this pass only rebuilds
     * the text and tooltip.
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

    /**
     * Lets a text item get grey, a GUI lock which illegal switches back to game.
     * 
     * @param item The menu item the method has to work on.
     */
    protected void textItemKiller(JMenuItem item) {
        // For a JMenu, the sub items are greyed first and then the menu's own text.
        if (item instanceof JMenu) {
            menuItemKiller((JMenu) item);
        }
        String initialtext = item.getText();
        // Every action listener is dropped and none are kept. A greyed item does nothing when
        // clicked, and this class cannot make it work again.
        ActionListener[] listeners = item.getActionListeners();
        for (int i = 0; i < listeners.length; i++) {
            item.removeActionListener(listeners[i]);
        }
        // Only radio items are disabled, so their selection cannot be toggled. Other items stay
        // enabled and only look grey.
        if (item instanceof JRadioButtonMenuItem) {
            item.setEnabled(false);
        }
        // The item text must not be null, because makeGrey calls startsWith on it.
        item.setText(makeGrey(item.getText(), null, true));
        // The tooltip keeps its colour and only gets the extension appended. It must not be null
        // either. The extension comes from the overridable getter, so a subclass can supply its
        // own.
        item.setToolTipText(makeGrey(item.getToolTipText(), getToolTipExtension(), false));
        LOG.debug("textStriker: from " + initialtext + " to: " + item.getText());

    }

    /**
     * Searches in a menu for sub items to kill, too.
     * 
     * @param menu The menu the method has to search in.
     */
    private void menuItemKiller(JMenu menu) {
        LOG.debug("Killing a menu: " + menu);
        JPopupMenu popMenu = menu.getPopupMenu();
        // Only JMenuItem children are visited, so separators and other components are skipped.
        // Nested JMenus recurse through textItemKiller.
        for (int i = 0; i < popMenu.getComponentCount(); i++) {
            Component comp = popMenu.getComponent(i);
            if (comp instanceof JMenuItem) {
                textItemKiller((JMenuItem) comp);
            }
        }
    }

    /**
     * The given text will be enhanced by additional HTML-tags to get grey. Additionally a optional String can be added
     * after the main component
     * 
     * @param text The text-(HTML-) string the method has to work on.
     * @param additionalText An optional String which has to be added after the given text without making grey. If null,
     *            add nothing.
     * @param greying true iff greying has to be done. false will notify that there are no changes but only additional
     *            text to add.
     * @return The input string made grey by and some HTML tags.
     */
    private String makeGrey(String text, String additionalText, boolean greying) {
        // Example: "<html>Save</html>" with greying and no extra text becomes "<html><font
        // color=#C0C0C0>Save</font></html>". "Saves" with the extra text " X" and no greying
        // becomes "<html>Saves X</html>".
        String internText = text;
        // A text that starts with <html> is assumed to end with </html>. Its last seven characters
        // are cut without checking them.
        if (internText.startsWith(HTML_START)) {
            internText = internText.substring(HTML_START.length(), internText.length() - HTML_STOP.length());
        }
        if (additionalText != null) {
            internText = internText + additionalText;
        }
        if (greying) {
            internText = HTML_GREY_START + internText + HTML_GREY_STOP;
        }
        // The result always has exactly one outer html pair, even when the input already had one.
        return HTML_START + internText + HTML_STOP;
    }
}
