/*
 * Shows the top ten scores of one level at a time in a read-only table, with a combo box to switch
 * levels. The constructor loads all scores through HighScore before building the interface.
 * initGUI then lists level names taken from LevelLoader paths and starts the table on level 1. On
 * each selection it parses the level number from the chosen name and swaps in a new table model.
 * The inner table model sorts that level's scores and serves them as rank, player, moves and time.
 */
package gdi1.sokoban.ui;

import gdi1.sokoban.controller.HighScore;
import gdi1.sokoban.controller.LevelLoader;
import gdi1.sokoban.controller.Score;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.LinkedList;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The high score window for a level
 * 
 */
public class HighScoreWindow extends CenteredWindow {

	/**
	 * Default serial id
	 */
	private static final long serialVersionUID = 167468066322498987L;
	private JButton okButton;
	private JScrollPane highScorePane;
	private JTable highScoreTable;
	private JComboBox levelChooserComboBox;

	/**
	 * Default constructor
	 * @param title the window title
	 */
	HighScoreWindow(String title) {
		super(title);
		try {
			// A failed load is only printed, and the window is built anyway with whatever scores
			// HighScore holds.
			HighScore.readScoresFromFile();
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		initGUI();
	}

	/**
	 * Main method which initilizes all elements
	 * within this window
	 */
	private void initGUI() {
		try {
			getContentPane().setLayout(null);
			
			this.addComponentListener(new ComponentListener() {

				@Override
				public void componentHidden(ComponentEvent e) {
				}

				@Override
				public void componentMoved(ComponentEvent e) {
				}

				@Override
				public void componentResized(ComponentEvent e) {
					// The offsets reproduce the initial layout: at 300x330 the pane and table get
					// 276x219, and OK lands at x=226, y=274.
					highScorePane.setSize(getWidth()-24, getHeight()-111);
					highScoreTable.setSize(getWidth()-24, getHeight()-111);
					okButton.setBounds(getWidth()-74, getHeight()-56, okButton.getWidth(), okButton.getHeight());
				}

				@Override
				public void componentShown(ComponentEvent e) {
				}
				
			});
			
			ComboBoxModel levelChooserComboBoxModel = 
				new DefaultComboBoxModel(getLevelNames());
			levelChooserComboBox = new JComboBox();
			getContentPane().add(levelChooserComboBox);
			levelChooserComboBox.setModel(levelChooserComboBoxModel);
			levelChooserComboBox.setBounds(12, 12, 276, 22);
			levelChooserComboBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JComboBox src = (JComboBox) e.getSource();
					String sel = (String) src.getSelectedItem();
					// Keeps the text after the last underscore, so level_12 yields 12. A name
					// without an underscore is parsed whole, and a non-numeric tail makes parseInt
					// throw.
					sel = sel.substring(sel.lastIndexOf('_')+1);
					// A fresh model per selection fetches and sorts that level's scores again.
					highScoreTable.setModel(new HighScoreTableModel(Integer.parseInt(sel)));
					highScoreTable.updateUI();
				}
			});
			{
				highScoreTable = new JTable();
				highScoreTable.setBounds(13, 45, 276, 219);
				highScoreTable.setColumnSelectionAllowed(true);
				
				// The first view shows level 1 regardless of which item the combo box starts on.
				highScoreTable.setModel(new HighScoreTableModel(1));
				// Disabled so cells can be neither edited nor selected.
				highScoreTable.setEnabled(false);
				highScoreTable.updateUI();
			}
			{
				// The scroll pane wraps the table and supplies its column header row.
				highScorePane = new JScrollPane(highScoreTable);
				highScorePane.setBounds(13, 45, 276, 219);
				getContentPane().add(highScorePane);
			}
			{
				okButton = new JButton();
				getContentPane().add(okButton);
				okButton.setText("OK");
				okButton.setBounds(226, 274, 62, 22);
				okButton.addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent evt) {
						setVisible(false);
						dispose();
					}
				});
			}
			setSize(300, 330);
			this.centerWindow();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads out all possible level names
	 * @return the names
	 */
	private String[] getLevelNames() {
		String[] levels = LevelLoader.getLevelList();
		String[] ret = new String[levels.length];
		for (int i = 0; i < levels.length; i++) {
			// Keeps the part after the last slash and drops the last four characters. For a path
			// ending in /level_3 plus a four-character suffix, the name is level_3.
			ret[i] = levels[i].substring(levels[i].lastIndexOf('/')+1, levels[i].length()-4);
		}
		return ret;
	}
	
	private class HighScoreTableModel extends AbstractTableModel {
		/**
		 * Default serial id
		 */
		private static final long serialVersionUID = 1004978619334485095L;
		private LinkedList<Score> highScore;
		
		HighScoreTableModel(int level) 
		{
			highScore = HighScore.getScoresForLevel(level);
			// Sorted by Score's own ordering, which decides who ranks first.
			Collections.sort(highScore);
		}

		@Override
		public int getColumnCount() {
			return 4;
		}

		@Override
		public int getRowCount() {
			// Always ten rows; rows past the end of the score list stay blank because getValueAt
			// returns null for them.
			return 10;
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			Score s;
			try {
				// LinkedList.get throws for indexes beyond the list, and the catch below turns
				// that into an empty cell.
				s = highScore.get(rowIndex);
			} catch (IndexOutOfBoundsException e) {
				return null;
			}
			if(s != null)
			{
				switch(columnIndex)
				{
				case 0:
					// Rank is the one-based row position after sorting.
					return rowIndex+1;
				case 1:
					return s.getPlayerName();
				case 2:
					return s.getSteps();
				case 3:
					return s.getTime();
				}
			}
			return null;
		}
		
		public String getColumnName(int col) {
	        switch(col) {
	        case 0: return "#";
	        case 1: return "PlayerName";
	        case 2: return "Moves";
	        case 3: return "Time (s)";
	        }
	        // Any other column index gets an empty header.
	        return "";
	    }
	}

}
