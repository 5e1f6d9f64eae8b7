package game.highscore;

import java.awt.Dimension;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * JPanel that includes the JTable for the highscore entries and the button to clear them.
 * 
 * 
 */
public class HighscorePanel extends JPanel{
	private static final long serialVersionUID = 1;

	private HighscoreFrame highscoreFrame;

	/**
	 * Constructor to create a new {@link HighscorePanel}.
	 * 
	 * @param highscoreFrame The current frame
	 */
	public HighscorePanel(HighscoreFrame highscoreFrame) {
		this.highscoreFrame = highscoreFrame;

		setPreferredSize (new Dimension(480,460));

		// Insert columnnames for the table.
		String[] columns = {"Level", "Name", "Steps","Time"};
		// Gets the data of the highscore.txt according to the package that is played currently.
		try {
			// Reloaded so the table shows the file; an empty file leaves earlier entries in place.
			this.highscoreFrame.getScoreFrame().getHighscore().load();
		} catch (IOException e) {
			this.highscoreFrame.getScoreFrame().getScorePanel().getConsoleTextArea().setText(this.highscoreFrame.getScoreFrame().getScorePanel().getConsoleTextArea().getText() + "\nHighscore file Error!");
		}
		String data[][] = this.highscoreFrame.getScoreFrame().getHighscore().getTable();
		// The table gets a copy of the rows and does not follow later changes.
		JTable highscoreTable = new JTable(data, columns); 
		// Sets the width of each column for the table.
		highscoreTable.getColumnModel().getColumn(0).setMaxWidth(40);
		highscoreTable.getColumnModel().getColumn(1).setMaxWidth(500);
		highscoreTable.getColumnModel().getColumn(2).setMaxWidth(60);
		highscoreTable.getColumnModel().getColumn(3).setMaxWidth(100);
		// Disabled so cells cannot be edited or selected.
		highscoreTable.setEnabled(false);
		highscoreTable.getTableHeader().setReorderingAllowed(false);

		JScrollPane highscoreTableScrollPane = new JScrollPane(highscoreTable);
		add(highscoreTableScrollPane);
		// Adds the button for deleting the highscore.
		JButton clearButton = new JButton("Clear Highscore");
		// Must be exactly the literal that HighscoreFrame checks with ==.
		clearButton.setActionCommand("clearHighscore");
		clearButton.addActionListener(this.highscoreFrame);
		add(clearButton);

	}
}
