/*
 * Shows a modal dialog that lists high-score entries as a four-column table (level, steps, time,
 * player name) in a scroll pane, with a title above and a quit button below. The constructor
 * stores the entries and translator, builds the components in createGui, sizes and packs the
 * dialog, then shows it. Rows are placed through two reused GridBagConstraints objects, one for
 * the table panel and one for the content pane. Each request advances the row's gridy and resets
 * the sizing fields. Building the table drains the passed list.
 */
package priratia.ui.gui;

import priratia.controller.highscore.HighscoreEntry;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.TimeZone;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

import translator.TranslatableGUIElement;
import translator.Translator;

public class HighScoreWindow extends JDialog implements ActionListener {
	private static final long serialVersionUID = -1781036600195980652L;

	private static final Logger LOG = Logger.getLogger(HighScoreWindow.class);

	private static final String EMPTY_STRING = "";

	/**
	 * Used as the gridwidth of the filler row so that it spans all four table columns.
	 */
	private static final int MAX_TABLE_COLUMN_WIDTH = 4;
	private static final int MIN_WINDOW_WIDTH = 500;
	private static final int MIN_WINDOW_HEIGHT = 400;

	private Translator myTranslator;
	private AbstractButton btnQuit;

	/**
	 * Emptied by createGui, which removes entries with pollLast while adding rows.
	 */
	private LinkedList<HighscoreEntry> myEntries;
	/**
	 * Row cursor for the table panel; it is null until the first getNextTableRow call.
	 */
	private GridBagConstraints currentTableGridBags;
	private GridBagConstraints currentContentPaneGridBags;

	private JPanel myPanelTable;

	private ScrollPane myScrollPane;

	public HighScoreWindow(final SokobanGuiWindow parentWindow, LinkedList<HighscoreEntry> entries, Translator trans) {
		super(parentWindow, "Hall of fame", true);
		LOG.debug("Highscore window is in creation");

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		myEntries = entries;
		myTranslator = trans;
		createGui();

		// Puts the dialog's corner on the parent's on-screen position; getLocationOnScreen needs
		// the parent to be showing.
		setLocation(parentWindow.getLocationOnScreen());
		// These sizes make pack reserve a 500 by 400 area for the table however few rows it has.
		myScrollPane.setMinimumSize(new Dimension(MIN_WINDOW_WIDTH, MIN_WINDOW_HEIGHT));
		myScrollPane.setPreferredSize(new Dimension(MIN_WINDOW_WIDTH, MIN_WINDOW_HEIGHT));
		myPanelTable.validate();
		this.validate();
		this.pack();

		LOG.debug("Highscore window should be visible");

		// The dialog is modal, so this call blocks until it is hidden or disposed, and the next
		// log line runs only after that.
		this.setVisible(true);

		LOG.debug("Highscore window is closing");
	}

	private void createGui() {

		myPanelTable = new JPanel();
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
		// The entry time is used as a duration, so GMT keeps the local offset out of it: 125
		// seconds become 125000 ms and show as 00:02:05.
		df.setTimeZone(TimeZone.getTimeZone("GMT")); // INFO: timezone ± 0

		GridBagConstraints c;

		final Insets insetsNONE = new Insets(5, 5, 5, 5);
		final Insets insetsLEFT = new Insets(5, 10, 5, 5);
		final Insets insetsRIGHT = new Insets(5, 5, 5, 10);
		final Insets insetsBIG = new Insets(15, 15, 15, 15);

		LOG.debug("Setting up Highscore-Content");

		final TranslatableGUIElement guiBuilder = myTranslator.getGenerator();

		this.setLayout(new GridBagLayout());

		myPanelTable.setLayout(new GridBagLayout());
		// Header row at gridy 0; only the player-name column gets weightx 1, so it takes any extra
		// width.
		c = getNextTableRow();
		c.gridx = 0;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.NONE;
		c.insets = insetsLEFT;
		myPanelTable.add(guiBuilder.generateJLabel("hs_Level"), c);
		c.gridx++;
		c.insets = insetsNONE;
		myPanelTable.add(guiBuilder.generateJLabel("hs_Steps"), c);
		c.gridx++;
		c.insets = insetsNONE;
		myPanelTable.add(guiBuilder.generateJLabel("hs_Time"), c);
		c.gridx++;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		c.insets = insetsRIGHT;
		myPanelTable.add(guiBuilder.generateJLabel("hs_Playername"), c);

		LOG.debug("Setting up HighScore-table contents");
		HighscoreEntry entry;
		// Taking from the tail shows the list's last element in the first data row.
		while ((entry = myEntries.pollLast()) != null) {
			String prefix = EMPTY_STRING;
			String suffix = EMPTY_STRING;
			// A label whose text starts with <html> is rendered as HTML, so marked entries show in
			// red.
			if (entry.isMarked()) {
				prefix = "<html><font color=\"red\">";
				suffix = "</font></html>";
			}

			c = getNextTableRow();
			c.gridx = 0;
			c.weightx = 0.0;
			c.weighty = 0.0;
			c.fill = GridBagConstraints.NONE;
			c.insets = insetsLEFT;
			myPanelTable.add(new JLabel(prefix + entry.getLevel() + suffix), c);
			c.gridx++;
			c.insets = insetsNONE;
			myPanelTable.add(new JLabel(prefix + entry.getSteps() + suffix), c);
			c.gridx++;
			c.insets = insetsNONE;
			myPanelTable.add(new JLabel(prefix + df.format(new Date(entry.getTime() * 1000L)) + suffix), c);
			c.gridx++;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1;
			c.insets = insetsRIGHT;
			myPanelTable.add(new JLabel(prefix + entry.getPlayerName() + suffix), c);

		}

		// Filler row with weighty 1 takes the leftover height, which keeps the rows at the top,
		// and its 50-pixel strut sets a minimum width.
		c = getNextTableRow();
		c.gridx = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridwidth = MAX_TABLE_COLUMN_WIDTH;
		c.fill = GridBagConstraints.BOTH;
		Box b = Box.createVerticalBox();
		b.add(Box.createHorizontalStrut(50));
		myPanelTable.add(b, c);

		myPanelTable.validate();

		c = getNextContentPaneRow();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		getContentPane().add(new JLabel("<html> <big> Hall of fame!</big></html>"), c);
		c = getNextContentPaneRow();

		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
		// The AWT ScrollPane shows scrollbars only when the table outgrows the 500 by 400 area.
		myScrollPane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
		myScrollPane.add(myPanelTable);
		this.getContentPane().add(myScrollPane, c);

		c = getNextContentPaneRow();
		// anchor is not reset by resetGridBagConstraints, so it stays on the shared object after
		// this last row.
		c.anchor = GridBagConstraints.LAST_LINE_END;
		c.insets = insetsBIG;
		btnQuit = guiBuilder.generateJButton("exitItem");
		btnQuit.addActionListener(this);
		this.getContentPane().add(btnQuit, c);
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// Only the quit button registers this listener; any other source is only logged.
		if (e.getSource() == btnQuit) {
			this.setVisible(false);
			this.dispose();
		} else {
			// FIXME: throw exception unkown actionevent?
			LOG.warn("unkowed event in HelpWindow. Source:" + e.getSource() + " ActionCommand:" + e.getActionCommand());
		}
	}

	/**
	 * Prepares and returns the constraints for the next row of a layout.
	 * 
	 * @return the prepared constraints object
	 */
	private GridBagConstraints getNextTableRow() {
		// The first call starts at row 0 and each later call moves down one row. The same object
		// is returned every time, which works because GridBagLayout copies the constraints when a
		// component is added.
		if (currentTableGridBags == null) {
			currentTableGridBags = new GridBagConstraints();
			currentTableGridBags.gridy = 0;
		} else {
			currentTableGridBags.gridy += 1;
		}

		return resetGridBagConstraints(currentTableGridBags);
	}

	private GridBagConstraints getNextContentPaneRow() {
		if (currentContentPaneGridBags == null) {
			currentContentPaneGridBags = new GridBagConstraints();
			currentContentPaneGridBags.gridy = 0;
		} else {
			currentContentPaneGridBags.gridy += 1;
		}

		return resetGridBagConstraints(currentContentPaneGridBags);
	}

	/**
	 * Resets the given Constraints-Object to the base values used for a new row.
	 *
	 * @param c
	 *            the constraint object that should be reset
	 * @return the reseted given object
	 */
	private GridBagConstraints resetGridBagConstraints(GridBagConstraints c) {
		// gridx and anchor are left as they are, so table rows set gridx themselves.
		c.insets = new Insets(0, 3, 0, 3);
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.NONE;

		return c;
	}
}
