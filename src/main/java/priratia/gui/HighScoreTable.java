/*
 * Shows a sortable list of high-score files and a table of entries, letting the user switch
 * between an overall table and one table per level file, clear all scores, or close the window.
 * The constructor reads the file names from FileHandler, sorts them and hands them to initGUI,
 * which builds the widgets and loads every table's rows up front. Switching the combo box only
 * swaps the table model, using rows already held in memory, so no file is read after construction.
 * The Clear button is the only action that changes stored data.
 */
package priratia.gui;

import priratia.game.Sokoban;
import priratia.helper.FileHandler;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class HighScoreTable extends JFrame {

    private static final long serialVersionUID = -4712854446896090604L;

    private JButton clearHighScore;
    private JScrollPane highScoreScrollPane;
    private AbstractAction exitHighScoreAction;
    private AbstractAction levelChooseAction;
    private AbstractAction clearHighScoreAction;
    private JTable highScoreTable;
    private JComboBox levelHighScoreComboBox;
    private JButton exitHighScore;

    private String[] highScoreComboBoxData;
    private TableModel highScoreTableModelMain;

    /**
     * Maps each per-level high-score file name to its rows, filled once in initGUI; the
     * level-choose action reads from it whenever a file name is selected.
     */
    private HashMap<String, Object[][]> highScoreLevelData = new HashMap<String, Object[][]>();

    public HighScoreTable() {
	super("The incredible Sokoban Highscore!");
	highScoreComboBoxData = FileHandler.getInstance(Sokoban.gameRootFolder)
		.getHighScoreFileNames();
	// Sorting here fixes the order of the file names in the combo box, since the combo model is
	// built directly from this array.
	Arrays.sort(highScoreComboBoxData);
	initGUI();
	// Closing by the title bar hides the frame in this listener, and the DISPOSE_ON_CLOSE set in
	// initGUI also applies to the same event.
	this.addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		setVisible(false);
	    }
	});
    }

    private void initGUI() {
	try {
	    setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	    // With no layout manager every component needs explicit bounds, which is why each widget
	    // below gets setBounds with fixed pixel positions.
	    getContentPane().setLayout(null);
	    this.setResizable(false);

	    clearHighScore = new JButton();
	    getContentPane().add(clearHighScore);
	    clearHighScore.setText("Clear Highscore");
	    clearHighScore.setBounds(1, 285, 115, 25);
	    clearHighScore.setSize(115, 25);
	    clearHighScore.setAction(getClearHighScoreAction());
	    clearHighScore.setFont(new Font("Dialog", Font.BOLD, 9));

	    exitHighScore = new JButton();
	    getContentPane().add(exitHighScore);
	    exitHighScore.setText("Exit");
	    exitHighScore.setBounds(271, 285, 115, 25);
	    exitHighScore.setAction(getExitHighScoreAction());

	    ComboBoxModel levelHighScoreComboBoxModel = new DefaultComboBoxModel<Object>(
		    highScoreComboBoxData);
	    levelHighScoreComboBox = new JComboBox<Object>();
	    getContentPane().add(levelHighScoreComboBox);
	    levelHighScoreComboBox.setModel(levelHighScoreComboBoxModel);
	    levelHighScoreComboBox.setBounds(138, 285, 115, 25);
	    // The "Main HighScore" item is added after the sorted file names, so it always sits last
	    // in the list; the action that reacts to selection is attached only afterwards, so filling
	    // the model does not trigger it.
	    levelHighScoreComboBox.addItem("Main HighScore");
	    levelHighScoreComboBox.setAction(getLevelChooseAction());

	    highScoreScrollPane = new JScrollPane();
	    getContentPane().add(highScoreScrollPane);
	    highScoreScrollPane.setBounds(0, 0, 386, 284);
	    highScoreScrollPane
		    .setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	    highScoreScrollPane.getVerticalScrollBar().setAutoscrolls(true);

	    FileHandler fh = FileHandler.getInstance(Sokoban.gameRootFolder);
	    // The main table uses FileHandler's no-argument highScoreFileToArray, while each level
	    // file below is read with the File overload from singleHighScoreFileDir.
	    highScoreTableModelMain = new DefaultTableModel(
		    FileHandler.getInstance(Sokoban.gameRootFolder)
			    .highScoreFileToArray(), new String[] { "Level",
			    "Player", "Steps", "Time" });

	    // Each level file is loaded once and kept, so a list of, say, 12 files means 12 reads here
	    // and none when switching later.
	    for (int i = 0; i < highScoreComboBoxData.length; i++) {
		String highScoreFileName = highScoreComboBoxData[i];
		highScoreLevelData.put(highScoreFileName, fh
			.highScoreFileToArray(new File(
				FileHandler.singleHighScoreFileDir, highScoreFileName)));
	    }

	    highScoreTable = new JTable();
	    highScoreTable.getAutoResizeMode();
	    highScoreScrollPane.setViewportView(highScoreTable);
	    highScoreTable.setModel(highScoreTableModelMain);
	    if (highScoreTable.getModel().equals(highScoreTableModelMain)) {
		// Selecting the item fires the combo's action, which needs highScoreTable to exist; this
		// is why the table is created and given its model first.
		levelHighScoreComboBox.setSelectedItem("Main HighScore");
	    }
	    highScoreTable.setBounds(215, 135, 10, 10);

	    pack();
	    // This fixed size replaces whatever size pack computed, matching the hand-placed bounds
	    // above.
	    this.setSize(396, 341);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    private AbstractAction getExitHighScoreAction() {
	if (exitHighScoreAction == null) {
	    exitHighScoreAction = new AbstractAction("Exit", null) {
		public void actionPerformed(ActionEvent evt) {
		    if (Sokoban.showDebugInfos)
			System.out.println("HighScore got closed!");
		    dispose();
		}
	    };
	}
	return exitHighScoreAction;
    }

    private AbstractAction getClearHighScoreAction() {
	if (clearHighScoreAction == null) {
	    clearHighScoreAction = new AbstractAction("Clear Highscore", null) {
		public void actionPerformed(ActionEvent evt) {
		    int n = JOptionPane.showConfirmDialog(highScoreTable,
			    "!! STOP !!\nYou attempt to do delete the "
				    + "whole HighScore!\nDo you really want that?", "Caution!",
			    JOptionPane.YES_NO_OPTION);
		    if (n == JOptionPane.YES_OPTION) {
			// Clearing goes through the FileHandler held by the running Sokoban instance; the
			// window then closes, because the table rows loaded at startup would no longer match
			// the stored data.
			Sokoban.getInstance().fileHandler.clearHighScore();
			if (Sokoban.showDebugInfos)
				System.out
				    .println("Good job, retard! HighScore deleted!!");
			dispose();
		    } else if (n == JOptionPane.NO_OPTION) {
			if (Sokoban.showDebugInfos)
				System.out.println(
					"Well done, chicken! HighScore is still up!");
		    } else {
			// Reached when the dialog is closed without choosing Yes or No, and like No it leaves
			// the scores untouched.
			if (Sokoban.showDebugInfos)
				System.err.println("Nothing done!");
		    }
		}
	    };
	}
	return clearHighScoreAction;
    }

    private AbstractAction getLevelChooseAction() {
	if (levelChooseAction == null) {
	    levelChooseAction = new AbstractAction("", null) {
		public void actionPerformed(ActionEvent evt) {

		    if (levelHighScoreComboBox.getSelectedItem().equals(
			    "Main HighScore")) {
			highScoreTable.setModel(highScoreTableModelMain);
		    } else {
			// A new model is built on each switch, using the rows preloaded in highScoreLevelData
			// under the selected file name.
			highScoreTable.setModel(new DefaultTableModel(
				highScoreLevelData
					.get(levelHighScoreComboBox
						.getSelectedItem()),
				new String[] { "Level", "Player",
					"Steps", "Time" }));
		    }

		}
	    };
	}
	return levelChooseAction;
    }

}
