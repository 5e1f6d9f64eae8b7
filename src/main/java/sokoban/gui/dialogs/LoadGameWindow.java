package sokoban.gui.dialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import sokoban.gui.ErrorHandler;
import sokoban.gui.MainWindow;
import sokoban.gui.controlers.Controler;
import sokoban.io.SaveGameEntry;
import sokoban.io.exceptions.SaveGameSaveException;

/**
 * A window dialog to let the user select from a list of saved games.
 * @see SaveGameEntry
 */
public class LoadGameWindow extends JDialog {
	/**
	 * A null saveGames list is never stored: the constructor replaces null entries with an empty
	 * list. Row i of the table always shows saveGames.get(i), since the table data is rebuilt from
	 * this list.
	 */
	private static final long serialVersionUID = 4052843417719349117L;
	private List<SaveGameEntry> saveGames;
	/**
	 * Stays null unless the user loads a row. The caller reads it after the modal dialog has been
	 * hidden.
	 */
	private SaveGameEntry selectedSaveGame;
	private Controler controler;
	
	private JTable table;
	private JScrollPane scrollPane;
	private JButton loadButton;
	
	/**
	 * Gets the SaveGameEntry the user selected.
	 * @return SaveGameEntry the user selected
	 */
	public SaveGameEntry getSelectedSaveGame() {
		return selectedSaveGame;
	}
	
	/**
	 * Create a new LoadGameWindow.
	 * @param parent The main window, provides the controler
	 * @param entries list of SaveGameEntries the user can select from
	 */
	public LoadGameWindow(MainWindow parent, SaveGameEntry[] entries) {
		super(parent, "Spiel laden", true);
		controler = parent.getBaseControler();
		// With no entries the table is empty and the load button stays disabled.
		if (entries == null) {
			this.saveGames = new ArrayList<>();
		} else {
			// The ArrayList wrapper is needed because Arrays.asList returns a fixed-size list, and
			// delete removes rows from it.
			this.saveGames = new ArrayList<>(Arrays.asList(entries));
		}
		initialize();
	}
	
	
	/**
	 * Initialize components of LoadGameWindow,
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		initializeButtons();
		
		scrollPane = new JScrollPane();
		// WHEN_IN_FOCUSED_WINDOW lets Escape close the dialog whichever component has the focus.
		scrollPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ESCAPE"), "closeWindow");
		scrollPane.getActionMap().put("closeWindow", new AbstractAction() {
			private static final long serialVersionUID = 2116107100088849889L;
			@Override
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		
		
		// The scroll pane must exist before this call, because createTable puts the table into it.
		createTable();
		this.add(scrollPane, BorderLayout.CENTER);
		
		// Header
		JLabel label = new JLabel(" Spielstand w\u221a\u00a7hlen:");
		this.add(label, BorderLayout.NORTH);
		
		this.setSize(300, 300);
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centering uses the size set just above, so setSize must come first.
		this.setLocation((screenSize.width - this.getWidth()) / 2, (screenSize.height - this.getHeight()) / 2);
	}
	
	/**
	 * Closes the dialog.
	 */
	private void close() {
		// Closing only hides the dialog, which returns control to the caller of setVisible(true).
		// selectedSaveGame is left unchanged.
		this.setVisible(false);
	}
	
	/**
	 * Initialize the buttons at the bottom of the window.
	 */
	private void initializeButtons() {
		Box buttonBox = Box.createHorizontalBox();
		
		this.loadButton = new JButton("Laden");
		// The button is enabled only once a selection event reports an index of 0 or more.
		loadButton.setEnabled(false);
		loadButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				load();
			}
		});
		buttonBox.add(loadButton);
		
		JButton cancelButton = new JButton("Abbrechen");
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		buttonBox.add(cancelButton);
		
		this.add(buttonBox, BorderLayout.SOUTH);
	}
	
	/**
	 * Builds the table the user can choose from
	 */
	private void createTable() {
		// The fourth column has an empty header and holds the delete icon. Its index 3 is used by
		// the tooltip, the mouse handler and getColumnClass.
		final String[] columnNames = { "Spieler", "Level", "Gespeichert", "" };
		final Object[][] tableData = prepareData();
		
		table = new JTable() {
			private static final long serialVersionUID = 4498913965082897289L;
			@Override
            public String getToolTipText(MouseEvent e) {
				if (table.columnAtPoint(e.getPoint()) == 3) {
					return "Spielstand l\u221a\u2202schen!";
				} else {
					return null;
				}
            }
		};
		table.setPreferredScrollableViewportSize(new Dimension(270, 200));
		table.setFillsViewportHeight(true);
		// The model reads the tableData built when it was created. Changes to saveGames only
		// appear after createTable builds a new table.
		table.setModel(new AbstractTableModel() {
			private static final long serialVersionUID = 9110685457391081905L;
			@Override
			public boolean isCellEditable(int row, int col) {
				return false;
			}
			
			@Override
			public int getColumnCount() {
				return columnNames.length;
			}
			
			@Override
			public int getRowCount() {
				return tableData.length;
			}
			
			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				return tableData[rowIndex][columnIndex] ;
			}
			
			@Override
			public String getColumnName(int column) {
				return columnNames[column];
			}
			
			@Override
			public Class<?> getColumnClass(int columnIndex) {
				// Integer gets the default right-aligned number renderer. ImageIcon makes JTable
				// draw the icon rather than its text form.
				switch(columnIndex) {
				case 1:
					return Integer.class;
				case 3:
					return ImageIcon.class;
				default:
					return String.class;
				}
			}
		});
		// This listener is on the row selection model, so the index passed on is the selected
		// row, or -1 when no row is selected.
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				selectionChanged(table.getSelectedRow());
			}
		});
		
		table.getColumnModel().getColumn(1).setPreferredWidth(10);
		table.getColumnModel().getColumn(3).setMaxWidth(5);		
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// With reordering off, view column indices equal model indices, which the checks for
		// column 3 rely on.
		table.getTableHeader().setReorderingAllowed(false);
		
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				final Point p = e.getPoint();
				int row = table.rowAtPoint(p);
				int col = table.columnAtPoint(p);
				
				// A single click on the icon deletes the row and a double click elsewhere loads
				// it. rowAtPoint gives -1 below the last row, which delete and load ignore.
				if (col == 3) {
					if (e.getClickCount() == 1) {
						delete(row);
					}
				} else {
					if (e.getClickCount() > 1) {
						load(row);
					}
				}
			}
		});
		table.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				switch (e.getKeyCode()) {
				case KeyEvent.VK_ENTER:
					load();
					break;
				case KeyEvent.VK_DELETE:
					delete();
					break;
				default:
					return;
				}
				// Only Enter and Delete are consumed. This stops the table's own Enter binding
				// from also moving the selection, and other keys keep their default handling.
				e.consume();
			}
		});
		scrollPane.setViewportView(table);
	}
	
	/**
	 * Called when the user changes his selection, updates the buttons
	 * @param firstIndex Row index of new selected item
	 */
	private void selectionChanged(int firstIndex) {
		if (firstIndex >= 0) {
			loadButton.setEnabled(true);			
		} else {
			loadButton.setEnabled(false);
		}
	}
	
	/**
	 * Delete the selected SaveGameEntity
	 */
	private void delete() {
		delete(table.getSelectedRow());
	}
	
	/**
	 * Delete the given SaveGameEntity of the given row index
	 * @param row index of the row who's SaveGameEntity shall be deleted
	 * @throws IndexOutOfBoundsException
	 */
	private void delete(int row) {
		if (row >= 0) {
			// The Yes answer passes this check because YES_OPTION and OK_OPTION share the value 0.
			if (JOptionPane.showConfirmDialog(null, "Spielstand l\u221a\u2202schen?") == JOptionPane.OK_OPTION) {
				try {
					// The save game is removed from storage first. If that throws, the list and
					// the table stay unchanged.
					controler.removeSaveGame(saveGames.get(row));
					saveGames.remove(row);
					remove(table);
					loadButton.setEnabled(false);
					// The rebuilt table starts with no selection, which matches the disabled load
					// button.
					createTable();
				} catch (SaveGameSaveException e) {
					ErrorHandler.handle(this, e);
				}
			}
		}
	}
	
	/**
	 * Load the given SaveGameEntity of the given row index
	 * @param row index of the row who's SaveGameEntity shall be loaded
	 * @throws IndexOutOfBoundsException
	 */
	private void load(int row) {
		if (row >= 0) {
			// Assigned before hiding, so the value is set when the modal setVisible call returns.
			selectedSaveGame = saveGames.get(row);
			this.setVisible(false);
		}
	}
	
	/**
	 * Load the selected SaveGameEntity
	 */
	private void load() {
		load(table.getSelectedRow());
	}
	
	/**
	 * Prepares the data to be shown in the table based on the List of SaveGames
	 * @return Object[][] of the table
	 */
	private Object[][] prepareData() {
		// Each row has four cells in the order of columnNames.
		final Object[][] d = new Object[saveGames.size()][4];
		SimpleDateFormat sd = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		// The icon resource is resolved relative to the parent window's class, and one instance is
		// shared by all rows.
		ImageIcon image = new ImageIcon(this.getParent().getClass().getResource("resources/delete.png"));
		
		for (int i = 0; i < saveGames.size(); i++) {
			SaveGameEntry sg = saveGames.get(i);
			d[i] = new Object[] {
					sg.getPlayerName(),
					sg.getLevel(),
					sd.format(new Date(sg.getSaveTime())),
					image
			};
		}
		return d;
	}
}
