package sokoban.gui.dialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.AbstractTableModel;

import sokoban.gui.ErrorHandler;
import sokoban.gui.MainWindow;
import sokoban.gui.controlers.Controler;
import sokoban.io.HighscoreEntry;
import sokoban.io.exceptions.HighscoreLoadException;
import sokoban.io.exceptions.HighscoreSaveException;

/**
 * Fenster mit der Highscore-Übersicht
 * 
 */
public class HighscoreWindow extends JDialog {

	private static final long serialVersionUID = -2566251045147398582L;

	private HighscoreEntry[] entries;

	private Vector<HighscoreEntry> currentEntries = 
		new Vector<HighscoreEntry>();
	
	private JTable table;
	private JScrollPane scrollPane;

	private Controler controler;

	/**
	 * Hält die verfügbaren Levelnummern
	 */
	private Vector<Integer> levelFilter;
	
	/**
	 * Index des gewählten Levels in levelFilter (0 = alle)
	 */
	private int selectedLevel;

	private MainWindow parent;

	public HighscoreWindow(MainWindow parent, HighscoreEntry[] entries) {
		// Level 0 is not in the list as a level and maps to index 0, which is "Alle".
		this(parent, entries, 0);
	}

	/**
	 * Creates a new Dialog with a title, parent dialog and an int that
	 * selectedLevel is set to at startup.
	 * @param parent
	 * @param entries
	 * @param selectedLevel
	 */
	public HighscoreWindow(MainWindow parent, HighscoreEntry[] entries, int selectedLevel) {
		super(parent, "Highscore");
		this.parent = parent;
		this.entries = entries;
		// getLevelIndex builds levelFilter on first use, so it works here before initialize()
		// runs.
		this.selectedLevel = getLevelIndex(selectedLevel);
		controler = parent.getBaseControler();
		initialize();
	}

	/**
	 * Returns the index of the given level in levelFilter. If
	 * the level is not found, 0 is returned.
	 * @param lvl
	 * @return
	 */
	private int getLevelIndex(int lvl) {
		if (levelFilter == null) {
			getLevels();
		}
		int index = levelFilter.indexOf(lvl);
		// Index 0 is the "Alle" entry. A level that is not found (-1) also maps to 0, so all
		// entries are shown.
		return (index > 0) ? index : 0;
		
	}

	/**
	 * Creates the table with the highscore data.
	 */
	private void createTable() {
		// Columns 0 and 5 hold icons (the cheat marker and the replay button), so their headers
		// stay empty.
		final String[] columnNames = { "", "Spieler", "Level", "Schritte", "Zeit", ""};
		final Object[][] tableData = prepareData();
		table = new JTable(){
			private static final long serialVersionUID = 4498913965082897289L;

			// Tooltip Viewer für die Gecheatet-Zellen
			public String getToolTipText(MouseEvent e) {
				Point clickPoint = e.getPoint();
			    int col = columnAtPoint(clickPoint);
			    int row = rowAtPoint(clickPoint);
			    
			    // A tooltip only appears over cells that hold an icon. Rows without a cheat have
			    // null in column 0.
			    if ( col == 0 && row >= 0 && getValueAt(row, col) instanceof ImageIcon) {
			        return "Hier wurde gecheatet!";
			      
			    }
			    if ( col == 5 && row >= 0 && getValueAt(row, col) instanceof ImageIcon) {
			        return "L\u221a\u2202sungsweg abspielen!";
			      
			    }
			    return null;				
			}
		};
		table.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e) {
				Point clickPoint = e.getPoint();
			    int row = table.rowAtPoint(clickPoint);
			    int col = table.columnAtPoint(clickPoint);
			    
			    // The row is used directly as an index into currentEntries. No row sorter is set,
			    // so view rows and model rows match.
			    if ( col == 5 && row >= 0 ) {
			        play(row);
			    }
			}
		});
		table.setPreferredScrollableViewportSize(new Dimension(270, 400));
		table.setFillsViewportHeight(true);
		table.getTableHeader().setReorderingAllowed(false);
		table.setModel(new AbstractTableModel() {
			private static final long serialVersionUID = 1120990828913511843L;
			// Integer and ImageIcon column classes make JTable's default renderers right-align the
			// numbers and draw the icons as images instead of text.
			public Class<?> getColumnClass(int columnIndex) {
				switch (columnIndex) {
					case 3:
					case 2:
						return Integer.class;
					case 5:
					case 0:
						return ImageIcon.class;
					default:
						return String.class;
				}
			}
			public int getColumnCount() {
				return columnNames.length;
			}
			
			public String getColumnName(int column) {
				return columnNames[column];
			}
			public int getRowCount() {
				return tableData.length;
			}
			public Object getValueAt(int rowIndex, int columnIndex) {
				return tableData[rowIndex][columnIndex];
			}
			public boolean isCellEditable(int row, int col) { 
				return false; 
			}
			
			
		});
		// The icon columns are capped at 5 pixels wide.
		table.getColumnModel().getColumn(0).setMaxWidth(5);
		table.getColumnModel().getColumn(5).setMaxWidth(5);
		table.setEnabled(false);
		scrollPane.setViewportView(table);
	}

	/**
	 * Displays a ReplayWindow to play the selected solution.
	 * @param row Row which is clicked on
	 */
	private void play(int row) {
		// prepareData fills currentEntries in the same order as the table rows.
		HighscoreEntry e = currentEntries.get(row);
		ReplayWindow wnd = new ReplayWindow(parent, e);
		wnd.setVisible(true);
	}

	/**
	 * Collects the level numbers of the entries for the filter box and fills levelFilter.
	 * @return
	 */
	private Vector<String> getLevels() {
		Vector<String> result = 
			new Vector<String>();
		levelFilter = new Vector<Integer>();
		int currentLevel = 0;
		result.add("Alle");
		levelFilter.add(0);
		// The entries are walked from last to first, and a level is added whenever it differs from
		// the one before. Each level therefore appears only once when equal levels are adjacent.
		// Example: levels [1,1,2,3] give the filter [0,3,2,1].
		for (int i = entries.length-1; i >= 0; i--) {
			HighscoreEntry e = entries[i];
			if (currentLevel != e.getLevel()) {
				result.add(Integer.toString(e.getLevel()));
				levelFilter.add(e.getLevel());
				currentLevel = e.getLevel();
			}
		}
		return result;
	}

	/**
	 * Initializes the HighscoreWindow
	 */
	private void initialize() {
		setLayout(new BorderLayout());
		initializeFilterBox();
		initializeButtons();
		// The scroll pane has to exist before createTable, which sets the table as its view.
		scrollPane = new JScrollPane();
		// Escape and H close the window while focus is anywhere inside the scroll pane.
		scrollPane.getInputMap(JScrollPane.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "closeWindow");
		scrollPane.getInputMap(JScrollPane.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_H, 0), "closeWindow");
		scrollPane.getActionMap().put("closeWindow", new AbstractAction() {
			private static final long serialVersionUID = -2953185493258121580L;
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		createTable();
		add(scrollPane, BorderLayout.CENTER);
		setSize(300, 450);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screenSize.width-getWidth())/2, (screenSize.height-getHeight())/2);
	}
	
	private void close() {
		setVisible(false);
	}

	/**
	 * Initializes both Buttons
	 */
	private void initializeButtons() {
		Box buttonBox = Box.createHorizontalBox();
		JButton clearButton = new JButton("Zur\u221a\u00backsetzen");
		clearButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				reset();
			}
		});
		buttonBox.add(clearButton);
		
		JButton cancelButton = new JButton("Schlie\u221a\u00fcen");
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		buttonBox.add(cancelButton);
		add(buttonBox, BorderLayout.SOUTH);
	}

	/**
	 * Initializes the JComboBox containing the levels to filter by
	 */
	private void initializeFilterBox() {
		Box filterBox = Box.createHorizontalBox();
		JLabel label = new JLabel(" Level:");
		Vector<String> items = getLevels();
		JComboBox comboBox = new JComboBox(items);
		comboBox.setSelectedIndex(selectedLevel);
		comboBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				JComboBox cb = (JComboBox)e.getSource();
				selectLevel(cb.getSelectedIndex());
			}
		});
		filterBox.add(label);
		filterBox.add(comboBox);
		add(filterBox, BorderLayout.NORTH);
	}

	/**
	 * Creates the data to be displayed from the highscore entries
	 * 
	 * @return 2-level Object array containing the data to be displayed
	 */
	private Object[][] prepareData() {
		Vector<Object[]> data = new Vector<Object[]>();
		// The time in seconds is shown as total minutes and seconds.
		// Example: 125 s gives "02:05".
		ImageIcon cheat = new ImageIcon(getParent().getClass().getResource("resources/cheat.png"));
		ImageIcon play = new ImageIcon(getParent().getClass().getResource("resources/replay.png"));
		// currentEntries is rebuilt together with the rows, so row i always belongs to
		// currentEntries.get(i).
		currentEntries.clear();
		for (int i = 0; i < entries.length; i++) {
			HighscoreEntry he = entries[i];
			// selectedLevel is an index into levelFilter, so each entry's level is converted to
			// its index before comparing. 0 shows everything.
			if (selectedLevel == 0 || selectedLevel == getLevelIndex(he.getLevel())) {
				data.add(new Object[] {
					he.hasCheated() ? cheat : null,
					he.getPlayer(),
					he.getLevel(),
					he.getSteps(),
					String.format("%02d:%02d", he.getTime() / 60, he.getTime() % 60),
					play // Image for Play Button
				});
				currentEntries.add(he);
			}
		}
		// The array is sized to the filtered rows only, and toArray fills it in place.
		Object[][] result = new Object[data.size()][6];
		data.toArray(result);
		return result;
	}

	/**
	 * Resets the highscore
	 */
	private void reset() {
		// Any answer other than Yes keeps the highscore unchanged.
		if (JOptionPane
				.showConfirmDialog(null,
						"Soll die Highscore wirklich zur\u221a\u00backgesetzt werden?") != JOptionPane.YES_OPTION) {
			return;
		}
		try {
			// The table is rebuilt from the entries returned after clearing.
			entries = controler.clearHighscore();
			remove(table);
			createTable();
		} catch (HighscoreSaveException e) {
			ErrorHandler.handle(this, e);
		} catch (HighscoreLoadException e) {
			ErrorHandler.handle(this, e);
		}
	}

	/**
	 * Selects a Level
	 * @param selectedIndex Position des Levels in der Box
	 */
	private void selectLevel(int selectedIndex) {
		// We don't want any events when there are none selected
		if (selectedIndex >= 0) {
			selectedLevel = selectedIndex;
			remove(table);
			createTable();
		}
	}

}
