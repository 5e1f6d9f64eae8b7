/*
 * Opens a window with a table of the given highscore entries, one row per entry in array order,
 * showing level, player name, steps and time.
 */
package priratia.game.highscore;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Zeigt eine Liste mit Highscoreeinträgen.
 * 
 */
public class HighscoreGui extends JFrame {

    private static final long serialVersionUID = 1L;

	public HighscoreGui(HighscoreEntry[] highscore){
		super("Highscore");
		
		String[] columnNames = {"Level",
			    "Spielername",
			    "Schritte",
			    "Zeit"};

		String[][] rowData = new String[highscore.length][4];
		
		for (int i = 0; i < highscore.length; i++) {
		     rowData[i][0] = String.valueOf(highscore[i].getLevel());
		     rowData[i][1] = highscore[i].getPlayerName();
		     rowData[i][2] = String.valueOf(highscore[i].getSteps());
		     rowData[i][3] = String.valueOf(highscore[i].getTime());
		}
		
		JTable table = new JTable(rowData, columnNames);
		add(new JScrollPane(table));
		
		pack();
		// Building the frame already shows it, so callers do not call setVisible.
		setVisible(true);
	}
}
