package priratia.ui.gui.help;

import priratia.ui.gui.SokobanGuiWindow;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.apache.log4j.Logger;

import translator.TranslatableGUIElement;
import translator.Translator;

/**
 * The HelpWindow shows some informations about the game and have a picture
 * illustrating the meaning for each tile used.
 * 
 * 
 */
public class HelpWindow extends JDialog implements ActionListener {

	/**
	 * java says we need that. So i want it to.
	 */
	private static final long serialVersionUID = -6821194193000680039L;

	/**
	 * the width of the main help text-
	 */
	private static final int WIDTH_MAIN_HELP_TEXT = 300;

	/**
	 * The height of the main help text
	 */
	private static final int HEIGHT_MAIN_HELP_TEXT = 75;

	/**
	 * the identifier for the helptext inside the properties file
	 */
	private static final String HELP_INFOTEXT = "infoText";

	/**
	 * the identifier for every help text inside the properties file
	 */
	private static final String HELP_IDENTIFIER = "help_";

	/**
	 * The default log4j logger. Usable in all non-static parts of this class.
	 * If you need logging inside static parts, create a new logger
	 */
	private static final Logger LOG = Logger.getLogger(HelpWindow.class);

	private SokobanGuiWindow myParent;
	private Translator myTranslator;

	private JLabel lbInfoText;

	private AbstractButton btnQuit;

	/**
	 * Creates a new HelpWindow based on the given {@link Translator} and
	 * {@link SokobanGuiWindow}
	 * 
	 * @param parentWindow
	 * @param trans
	 */
	public HelpWindow(SokobanGuiWindow parentWindow, Translator trans) {

		// Modal dialog: while it is visible, input to the parent window is blocked, and
		// setVisible(true) below does not return until it is closed.
		super(parentWindow, true);

		LOG.debug("Help window is in creation");

		/* Close options: Exit / Hide / Dispose / Do Nothing */
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		myParent = parentWindow;
		myTranslator = trans;

		// createGui reads myTranslator and myParent, so both must be assigned first.
		createGui();

		/*
		 * set location right at the location of our parent.
		 * 
		 * getLocationOnScreen() is needed here as we use setVisible(true) later
		 * (and not setLocationRelativeTo(null);) . if we now call
		 * getLocation(), it would return x=0/y=0.
		 */
		setLocation(parentWindow.getLocationOnScreen());

		setResizable(false);

		validate();

		/* make it really small */
		pack();

		LOG.debug("Help window should be visible");
		// Because the dialog is modal, this call blocks; the next log line runs only after the
		// quit button or the window close has disposed it.
		setVisible(true);

		LOG.debug("Help window is closing");
	}

	/**
	 * Generate the GUI of this window.
	 * 
	 */
	private void createGui() {
		// 5px on each side
		Insets insetsNONE = new Insets(5, 5, 5, 5);
		// 10px left
		Insets insetsLEFT = new Insets(5, 10, 5, 5);
		// 10px right
		Insets insetsRIGHT = new Insets(5, 5, 5, 10);
		// 10px rigth/ left
		Insets insetsBOTH = new Insets(5, 10, 5, 10);

		LOG.debug("Setting up Help-Content");
		TranslatableGUIElement guiBuilder = myTranslator.getGenerator();

		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();

		/* extintionable basic configuration */
		c.gridy = 0;
		c.gridx = 0;
		c.weightx = 1;
		c.weighty = 1;
		c.insets = insetsNONE;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.fill = GridBagConstraints.BOTH;

		// The info text spans both the picture column and the text column.
		c.gridwidth = 2;

		/* add to the main frame */
		lbInfoText = guiBuilder.generateJLabel(HELP_IDENTIFIER
				+ HELP_INFOTEXT);
		lbInfoText.setPreferredSize(new Dimension(WIDTH_MAIN_HELP_TEXT,
				HEIGHT_MAIN_HELP_TEXT));
		add(lbInfoText, c);

		c.gridwidth = 1;

		LOG.debug("Setting up help to pics");
		Iterator<String> picIterator = createPicsArray().iterator();
		while (picIterator.hasNext()) {
			/* get our pics name: */
			String currentPic = picIterator.next();

			try {
				// Row 0 holds the info text, so the first picture lands in row 1. The same
				// constraints object is reused, so every field a branch relies on is set again on
				// each pass.
				c.gridy++;// next row

				/** generate the help text about the current pic **/
				c.gridx = 0;
				c.weightx = 0;
				c.weighty = 0;
				c.fill = GridBagConstraints.NONE;

				// The text label is built before the file check, so entries without a picture
				// still get their text. The file path is the skin set string and the name joined
				// with nothing in between.
				JLabel tmpText = guiBuilder.generateJLabel(HELP_IDENTIFIER
						+ currentPic);

				/** generate the pic file handler **/
				File tmpFile = new File(myParent.getCurrentSkinSet()
						+ currentPic);

				/**
				 * If the pic does exisit, add it to the help text, otherwise
				 * not.
				 */
				if (!(tmpFile.exists() && tmpFile.isFile())) {
					/* pic not found => only add the help text */
					c.anchor = GridBagConstraints.WEST;// add the help
														// to the left
					c.insets = insetsBOTH;
					// An entry with no matching file, like deadTitle, becomes a text line across
					// both columns.
					c.gridwidth = 2;// take over two columns
				} else {
					// The previous row may have left gridwidth at 2, so it is reset here.
					c.gridwidth = 1;// take only one column

					JLabel tmpIcon = new JLabel(new ImageIcon(tmpFile
							.getAbsolutePath()));

					/* pic found => add border to the pic * */
					c.anchor = GridBagConstraints.EAST;// align the pic to
														// the right
					c.insets = insetsLEFT;

					// The picture goes in column 0 and its text follows in column 1.
					add(tmpIcon, c);

					/* and add the inser for the help */
					c.gridx++;// goto the next column
					c.insets = insetsRIGHT;
					c.anchor = GridBagConstraints.WEST;
				}

				/** add the currently updated help text **/
				add(tmpText, c);

			} catch (NullPointerException e) {
				// The label is generated before anything is added, so a NullPointerException there
				// leaves this row empty and the next picture is still processed.
				LOG.error("Seams that the translator config is not complete. Missing entry for: "
						+ currentPic + ". Will be ignored.");
			}
		}

		// The button takes the row after the last picture row.
		c.gridy++;

		/**
		 * under all pics add the quit btn similar to our suit, highscore and
		 * about window.
		 */
		LOG.debug("Setting up btn to quit help");
		c.gridx = 0;
		c.weightx = 0;
		c.weighty = 0;
		c.gridwidth = 2;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.LAST_LINE_END;

		/* quit button! */
		btnQuit = guiBuilder.generateJButton("exitItem");
		btnQuit.addActionListener(this);
		add(btnQuit, c);
	}

	/**
	 * creates an array of all available pics. Gets later used to display every
	 * avatar for every possible tile to the player.
	 * 
	 * @return the array of all available tiles. Ordered like we want to show
	 *         them later.
	 */
	private Vector<String> createPicsArray() {

		// List order is row order in the dialog.
		Vector<String> ret = new Vector<String>();
		/** general **/
		ret.add("player.png");
		ret.add("box.png");
		ret.add("goal.png");
		ret.add("boxongoal.png");
		ret.add("wall.png");
		ret.add("floor.png");
		ret.add("nirvana.png");
		/** dead title **/
		ret.add("deadTitle");
		/** special dead tiles **/
		ret.add("dead.png");
		ret.add("boxondead.png");
		ret.add("playerondead.png");

		return ret;
	}

	/**
	 * hide the window, if the users wants to quit.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the quit button registers this listener; any other source is just logged.
		if (e.getSource() == btnQuit) {
			setVisible(false);
			dispose();
		} else {
			LOG.warn("unkowed event in HelpWindow. Source:" + e.getSource()
					+ " ActionCommand:" + e.getActionCommand());
		}
	}

}
