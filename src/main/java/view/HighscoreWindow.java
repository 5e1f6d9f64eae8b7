/*
 * Shows the game's sorted highscore list in a non-resizable window. The constructor fills a table
 * from the Sokoban instance's highscore data, then sizes, centers and shows the frame.
 */
package view;

import javax.swing.JFrame;
import javax.swing.JTable;

import model.HighscoreEntry;
import model.Sokoban;

/**
 * Dialog-Fenster für die Highscore Liste
 */
public class HighscoreWindow extends JFrame {

    /**
     * Sokoban-Instanz
     */
    private Sokoban m_sokoban;

    /**
     * Konstruktor
     *
     * @param sokoban Sokoban-Instanz
     */
    public HighscoreWindow(Sokoban sokoban) {
        super("Highscore");
        m_sokoban = sokoban;

        // The table must be added before pack() so the frame sizes itself to fit it.
        addHighscores();

        this.pack();
        this.setResizable(false);
        this.setLocationRelativeTo(null);
        this.setVisible(true);
    }

    private void addHighscores() {
        HighscoreEntry[] data = m_sokoban.getHighscore().getSortedHighscoreList();
        // One extra row holds the column titles, because a table added without a scroll pane shows
        // no header; three entries give four rows.
        JTable table = new JTable(data.length + 1, 4);
        table.setValueAt("Player", 0, 0);
        table.setValueAt("Level", 0, 1);
        table.setValueAt("Schritte", 0, 2);
        table.setValueAt("Zeit", 0, 3);
        for (int i = 0; i < data.length; i++) {
            String player = data[i].getPlayer();
            int level = data[i].getLevel();
            int steps = data[i].getSteps();
            int time = data[i].getTime();
            table.setValueAt(player, i +1, 0);
            table.setValueAt(level, i +1, 1);
            table.setValueAt(steps, i +1, 2);
            table.setValueAt(time, i +1, 3);
        }
        // Disabling the table blocks cell editing and selection.
        table.setEnabled(false);
        table.setShowVerticalLines(false);
        add(table);
    }
}
