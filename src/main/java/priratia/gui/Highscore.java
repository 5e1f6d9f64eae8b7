package priratia.gui;

import priratia.highscores.HighscoreEntry;
import priratia.highscores.HighscoreList;
import priratia.language.Language;
import priratia.language.LanguageIDs;
import priratia.registry.Registry;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * This dialog displays a summary of the highscores
 */
public class Highscore extends JDialog {

	private static final long serialVersionUID = -4234564897643218234L;

	/*
	 * Fields holding parts of the content of the new window.
	 */

	/**
	 * A table to show all highscore entries in.
	 */
	private JTable highscoreTable;

	/**
	 * This label shows when no highscore entries have been made yet.
	 */
	private JLabel noEntries;
	
	/**
	 * The single instance
	 */
	static Highscore inst = null;
	
	@SuppressWarnings("javadoc")
	static boolean isOpened() {
		if(inst != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Getter for the instance
	 * 
	 * @return The instance of the highscore window
	 */
	static Highscore getInstance() {
		return inst;
	}

	/**
	 * Builds and shows the highscore window. Highscore entries are fetched
	 * separately and then put into the fields for display.
	 * 
	 * @param highscoreLevel
	 *            Shows only the highscore entries of the current level when
	 *            true, shows the best entries the player has made.
	 */
	public Highscore(final boolean highscoreLevel) {
		
		inst = this;
		
		final Image icon = Toolkit.getDefaultToolkit().getImage("icons/highscore.png");
		setIconImage(icon);
		
		if(Registry.has("testRun")) {
			dispose();
			return;
		}

		setLayout(new BorderLayout());
		setTitle("Highscore");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		String[] columnNames = { Language.get(LanguageIDs.LabelPlayerName),
				Language.get(LanguageIDs.HighscoreCellLevel),
				Language.get(LanguageIDs.Steps), Language.get(LanguageIDs.Time) };

		/*
		 * Displays the time in hours, minutes and seconds.
		 */
		final SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

		HighscoreEntry[] entries = null;
		if (highscoreLevel) {
			entries = HighscoreList.getEntriesForCurrentLevel();
		} else {
			entries = HighscoreList.getBestPlayerScores();
		}

		if (entries.length > 0) {
			String[][] data = new String[entries.length][4];
			for (int i = 0; i < entries.length; i++) {
				final HighscoreEntry e = entries[i];
				data[i][0] = e.getPlayerName();
				data[i][1] = "Level " + (e.getLevelNumber() + 1);
				data[i][2] = "" + e.getSteps();
				final Date timeGone = new Date();
				timeGone.setTime(e.getTime() * 1000L);
				data[i][3] = formatter.format(timeGone);
			}

			highscoreTable = new JTable(data, columnNames);
			add(highscoreTable, BorderLayout.CENTER);
			
			setSize(250, 35 + data.length * 18);
		} else {
			noEntries = new JLabel(
					Language.get(LanguageIDs.NoHighscoresYet));
			add(noEntries);
			pack();
		}
	}
	
	@Override
	public void dispose() {
		if (inst == this)
			inst = null;
		super.dispose();
	}
	
	@Override
	public void finalize() {
		inst = null;
	}
}
