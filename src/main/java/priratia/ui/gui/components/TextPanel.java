package priratia.ui.gui.components;

import priratia.controller.EnumUIActions;
import priratia.ui.gui.SokobanGuiWindow;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

import translator.Translator;

public class TextPanel extends JPanel {

	private static final long serialVersionUID = -6190310361792713906L;

	private static final Logger LOG = Logger.getLogger(TextPanel.class);

	private final static String HTML_START = "<html>";
	private final static String HTML_STOP = "</html>";
	private final static String HTML_FONT_START = "<font color=";
	private final static String HTML_TAGEND = ">";
	private final static String HTML_FONT_STOP = "</font>";

	protected SokobanGuiWindow theParentWindow;

	private JLabel lbInfoText;
	private JLabel lbPlayerNameText;
	private JLabel lbTimeText;
	private JLabel lbStepCountText;
	private JLabel lbFileText;

	private JLabel lbInfoTitle;
	private JLabel lbPlayerNameTitle;
	private JLabel lbTimeTitle;
	private Component lbStepCountTitle;
	private Component lbFileTitle;
	private static final String STRING_SPACE = " ";
	private static final Object STRING_EMPTY = "";

	protected final static int MINIMAL_HEIGHT = 81;
	protected static final int MINIMAL_WIDTH = 350;

	protected final static String MESSAGE = "MESSAGE_";
	protected final static String ERROR = "ERROR_";
	protected final static String WARNING = "WARNING_";

	protected final static String COLOR_ERROR = "red";
	protected final static String COLOR_WARNING = "#FF8040";

	private static final String ONEBLANK = " ";
	private GridBagConstraints currentGridBags = null;

	protected Translator myTranslator;

	/**
	 * there are message types. _static_: they stay until something is pressed
	 * e.g. in the game - they are: FINISH, LOST, WON, PAUSE
	 * 
	 * _none_static_: they are old after subsequent action. examble error in
	 * file dialog. after loading anything it is obvious, that the old message
	 * need to be erased. otherwise the message may stay all the time for all
	 * (most) actions
	 */
	protected boolean isStaticLastMsg;

	public TextPanel(SokobanGuiWindow aParentWindow, Translator trans) {
		theParentWindow = aParentWindow;
		myTranslator = trans;
		setLayout(new GridBagLayout());
		createGUI(trans);
	}

	public void displayText(EnumUIActions key) {
		displayText(key, null);
	}

	public void displayText(EnumUIActions key, Object[] args) {
		String textKey = key.toString();

		String translation;
		if (args == null) {
			translation = myTranslator.translateMessage(textKey);
		} else {
			translation = myTranslator.translateMessage(textKey, args);
		}

		// The translator reports a missing key by returning this exact text instead of failing, so
		// this comparison is the only way to tell a real translation apart. If that wording
		// changes, every missing key gets shown as text.
		if (!translation.equals("Invalid Message Key '" + textKey + "'")) {

			setDisplayText(translation);
			LOG.debug("displayText: " + key);
			// The static flag changes only when a translation is actually shown, so an
			// untranslated key keeps the previous message's flag.
			isStaticLastMsg = isThisMessageStatic(key);

		} else {
			LOG.debug("couldnt find message for " + textKey);
			// An untranslated key never overwrites the label. It only clears a non-static message,
			// and only for keys that mark a user action, so WON or PAUSE text survives later
			// moves.
			if (!isStaticLastMsg) {
				if (isThisMessageUserInitiatedAction(key)) {
					setDisplayText(null);
				}

			}
		}
	}

	/**
	 * True for keys whose untranslated arrival should clear an old non-static message. PAINT,
	 * ASK_PLAYERNAME and unlisted keys never clear it.
	 */
	private boolean isThisMessageUserInitiatedAction(EnumUIActions key) {
		switch (key) {
		// if an of these messages are displayed . the old display text will
		// erase
		// if its none static
		case CHEAT:
		case REDO:
		case UNDO:
		case STUCK:
		case WON:
		case FINISH:

		case WALK:
		case WALL:

		case LOST:
		case LOAD:
		case CONTINUE:
		case PAUSE:

		case SOLVER_CALC:
		case SOLVER_REPLAY:
		case SOLVER_NO_SOLUTION:
		case SOLVER_NO_SOLUTION_WITHIN_TIME:

		case UNDO_ERROR:
		case PAUSE_ERROR:
		case CONTINUE_ERROR:
		case RESET_GLOBAL_ERROR:
		
		case DEADLOCK_DETECTED:
		case SHOW_HIGHSCORE:
			return true;

		// all this messages doesn't cause to erase other messages. because
		// these are special cases
		case PAINT:
		case ASK_PLAYERNAME:
			return false;

		default:
			LOG.debug("Unkown/Illegal Action. (old  display text will erase if its none static) "
					+ key);
			return false;
		}

	}

	/**
	 * True for messages that stay until the user acts. Unlisted keys count as non-static, with a
	 * warning logged.
	 */
	private boolean isThisMessageStatic(EnumUIActions key) {
		switch (key) {
		// if one of theses messages are displayed.
		// they stay until the user press something
		case WON:
		case FINISH:
		case LOST:

		case PAUSE:

		case SOLVER_CALC:
		case SOLVER_REPLAY:
		case SOLVER_NO_SOLUTION:
		case SOLVER_NO_SOLUTION_WITHIN_TIME:
		
		case DEADLOCK_DETECTED:

		case ERROR:
		case WARNING:
		case MESSAGE:
			return true;

		// all this messages quit with a following action, return false is save.
		// means, that they stay log enough as long the following action is
		// running
		case CHEAT:
		case REDO:
		case UNDO:
		case STUCK:

		case WALK:
		case WALL:
		case SHOW_HIGHSCORE:

		case LOAD:
		case CONTINUE:

		case UNDO_ERROR:
		case PAUSE_ERROR:
		case CONTINUE_ERROR:
		case RESET_GLOBAL_ERROR:

		case PAINT:
		case ASK_PLAYERNAME:
			return false;
		default:
			LOG.warn("Unkown Action - should be not static. " + key);
			return false;
		}

	}

	// ################## INTERNAL SECTION
	// ################################################################
	protected GridBagConstraints getNextRow() {
		// One constraints object is reused for all rows; GridBagLayout copies it on add, so later
		// changes do not affect added components. gridx is not reset here, so each caller sets it.
		if (currentGridBags == null) {
			currentGridBags = new GridBagConstraints();
			currentGridBags.gridy = 0;
		} else {
			currentGridBags.gridy++;
		}
		currentGridBags.insets.bottom = 0;
		currentGridBags.insets.left = 3;
		currentGridBags.insets.right = 3;
		currentGridBags.insets.top = 0;
		currentGridBags.gridwidth = 1;
		currentGridBags.gridheight = 1;
		currentGridBags.weightx = 0;
		currentGridBags.weighty = 0;
		currentGridBags.fill = 0;
		return currentGridBags;
	}

	/**
	 * 
	 * creates the Panel construction
	 */
	protected void createGUI(Translator translator) {

		lbInfoTitle = translator.getGenerator().generateJLabel("infoLabel");
		lbInfoText = new JLabel("");
		lbStepCountTitle = translator.getGenerator().generateJLabel("stepLabel");
		lbStepCountText = new JLabel("0");
		lbPlayerNameTitle = translator.getGenerator().generateJLabel("playernameLabel");
		lbPlayerNameText = new JLabel("");
		lbTimeTitle = translator.getGenerator().generateJLabel("timeLabel");
		lbTimeText = new JLabel("00:00");
		lbFileTitle = translator.getGenerator().generateJLabel("fileLabel");
		lbFileText = new JLabel(" --- ");

		GridBagConstraints c;

		// row 1
		c = getNextRow();
		c.gridx = 0;
		c.weightx = 0;
		c.weighty = 0;
		c.fill = GridBagConstraints.NONE;
		add(lbInfoTitle, c);

		c.gridx = 1;
		c.weightx = 1;
		c.weighty = 1;
		// Only the info row gets vertical weight, so it takes all extra height.
		c.fill = GridBagConstraints.BOTH; // fill the grid
		add(lbInfoText, c);

		// row 2
		c = getNextRow();
		c.gridx = 0;
		c.weightx = 0;
		c.weighty = 0;
		c.fill = GridBagConstraints.NONE;
		add(lbStepCountTitle, c);

		c.gridx = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL; // fill the grid
		add(lbStepCountText, c);

		// row 3
		c = getNextRow();
		c.gridx = 0;
		c.weightx = 0;
		c.weighty = 0;
		c.fill = GridBagConstraints.NONE;
		add(lbTimeTitle, c);

		c.gridx = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL; // fill the grid
		add(lbTimeText, c);

		// row 4
		c = getNextRow();
		c.gridx = 0;
		c.weightx = 0;
		c.weighty = 0;
		c.fill = GridBagConstraints.NONE;
		add(lbPlayerNameTitle, c);

		c.gridx = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL; // fill the grid
		add(lbPlayerNameText, c);

		// row 5
		c = getNextRow();
		c.gridx = 0;
		c.weightx = 0;
		c.weighty = 0;
		c.fill = GridBagConstraints.NONE;
		add(lbFileTitle, c);

		c.gridx = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL; // fill the grid
		add(lbFileText, c);

		// Preferred size is fixed, so the window cannot grow the panel past it from its content.
		this.setPreferredSize(new Dimension(MINIMAL_WIDTH, MINIMAL_HEIGHT));
	}

	public void setDisplayText(String text) {
		setText(lbInfoText, text);
	}

	public void setPlayerName(String text) {
		setText(lbPlayerNameText, text);

	}

	public void setFileName(String text) {
		String path = text;
		String fullPath = text;
		// For null, both label and tooltip stay null, giving a blank label with no tooltip.
		// Otherwise the label shows only the last path segment and the tooltip shows the absolute
		// path, resolved against the working directory for relative names.
		if (text != null) {
			File file = new File(text);
			path = file.getName();
			fullPath = file.getAbsolutePath();
		}
		setText(lbFileText, path);
		// Must come after setText, which sets the tooltip to the short name.
		lbFileText.setToolTipText(fullPath);
	}

	public void setTimeText(String text) {
		setText(lbTimeText, text);
	}

	public void setStepCountDisplay(String text) {
		setText(lbStepCountText, text);
	}

	protected void setText(JLabel label, String text) {
		// A null or empty text becomes a single space so the label keeps its row height. The
		// tooltip still gets the original value, which turns it off for null.
		if (text == null || text.equals(STRING_EMPTY)) {
			label.setText(STRING_SPACE);
		} else {
			label.setText(text);
		}

		// make sure, that the tooltip is right
		label.setToolTipText(text);
	}

	// *************** Section Public Messages ******************

	public void displayMessage(String textKey) {

		// No colour, and with no translation the label is left as it was.
		displaySomeThingSomeWhere(MESSAGE + textKey, lbInfoText, null, false);
		isStaticLastMsg = false;
	}

	public void displayWarning(String textKey) {
		// The key carries its value appended, so only the prefix is translated and the rest is
		// shown raw. With no translation the label is left unchanged, not filled with the raw key.
		if (textKey.startsWith("NO_GOOD_TIME")) {
			String rest = getRest("NO_GOOD_TIME", textKey);
			displaySomeThingSomeWhere(WARNING + "NO_GOOD_TIME", rest, lbInfoText,
					COLOR_WARNING, false); 
			isStaticLastMsg = false;
		} else {
			// fallthru. no special handling for the message
			displaySomeThingSomeWhere(WARNING + textKey, lbInfoText, COLOR_WARNING, true);
			isStaticLastMsg = false;
		}
	}

	public void displayError(String textKey) {
		displaySomeThingSomeWhere(ERROR + textKey, lbInfoText, COLOR_ERROR, true);
		// Errors stay until a later translated message replaces them. Warnings and plain messages
		// are always non-static.
		isStaticLastMsg = true;
	}

	// ******* Intern helper
	/**
	 * check if there is an good translation for the unionKey. if so, display
	 * this translation on 'where' in the color. otherwise there is a special
	 * behaviour according to the param keyIfNoTranslation
	 * 
	 * @param what
	 *            what is to displayed in translaed if possible else 'raw'
	 *            without translation
	 * @param where
	 *            the JLabel which would display sth.
	 * @param aColor
	 *            any valid html color or null if you dont want to color
	 * @param keyIfNoTranslation
	 *            if true and no translation: display the key, else dont
	 *            anything else stay where AS IS.
	 * @return true if something was displayed else false
	 */
	protected boolean displaySomeThingSomeWhere(String what, JLabel where, String aColor,
			boolean keyIfNoTranslation) {

		return displaySomeThingSomeWhere(what, null, where, aColor, keyIfNoTranslation);
	}

	/**
	 * this version has an additional text which will be displayed exactly as
	 * it comes, after the translated (or raw) text. e.g. what =
	 * WARNING_NO_GOOD_TIME and the addition is "5:32"
	 * 
	 * @param what
	 *            what is to displayed in translaed if possible else 'raw'
	 *            without translation
	 * @param addition
	 *            a text that will put in the display 'as is', or null.
	 * @param where
	 *            the JLabel which would display sth.
	 * @param aColor
	 *            any valid html color or null if you dont want to color
	 * @param keyIfNoTranslation
	 *            if true and no good translation: display the key, else
	 *            dont anything else stay where AS IS.
	 * @return true if something was displayed else false
	 */
	protected boolean displaySomeThingSomeWhere(String what, String addition, JLabel where,
			String aColor, boolean keyIfNoTranslation) {
		LOG.debug("displaySomething: " + what);
		String translation = (myTranslator.translateMessage(what));

		if (!translation.equals("Invalid Message Key '" + what + "'")) {
			// got good translation
			setText(where, makeColored(translation, aColor, addition));
			return true;
		} else {
			// there was bad news from translator -
			if (keyIfNoTranslation) {
				setText(where, makeColored(what, aColor, addition));
				return true;
			} // else dont touch so stay where as is.

			return false;
		}
	}

	/**
	 * wraps the text (plus an optional addition) in html tags and, if a color
	 * is given and the text has no font tag yet, in a font color tag.
	 */
	protected String makeColored(String text, String color, String addText) {
		String internText = text;

		// test whether its already html at start & end
		if (internText.startsWith(HTML_START)) {
			// Assumes a text starting with the html tag also ends with the closing tag, e.g.
			// "<html>Hi</html>" becomes "Hi". The addition is then appended inside the single html
			// wrapper added at the end.
			internText = internText.substring(HTML_START.length(), internText.length()
					- HTML_STOP.length());
		}
		if (addText != null) { // add Addition
			internText += ONEBLANK + addText;
		}
		// test whether its already an font color section
		if (color != null && internText.indexOf(HTML_FONT_START) == -1) {
			// OK so its to highlight & nothing is there so do it
			internText = HTML_FONT_START + color + HTML_TAGEND + internText + HTML_FONT_STOP;
		} else {
			LOG.debug("makeColored(" + text + ", " + color + ") -> text has already a font tag("
					+ HTML_FONT_START + "). will not touched.");
		}
		// at the end put html tags to
		return HTML_START + internText + HTML_STOP;

	}

	// returns what follows the identifier in the key, or null if nothing follows
	protected String getRest(String textIdentifer, String textKeyWithAddition) {
		// Example: "NO_GOOD_TIME" with "NO_GOOD_TIME5:32" gives "5:32". If the key is no longer
		// than the identifier, there is nothing to append, so null is returned.
		if (textIdentifer.length() >= textKeyWithAddition.length()) {
			return null;
		}
		return textKeyWithAddition.substring(textIdentifer.length());
	}
}
