/*
 * Shows a Swing window for picking a level and loads it into the shared Game, then tells the main
 * Window about the loaded level. The constructor builds the layout and makes the frame visible
 * itself. The three inner listeners reach the outer fields game, window and list. Select loads a
 * level by its list position. Choose from file loads a chosen file or directory. Cancel closes the
 * frame. After a successful load, the window receives the level's width and height and is then
 * refreshed.
 */
package priratia.gui;

import priratia.exceptions.InternalFailureException;
import priratia.exceptions.NoLevelsInDirectoryException;
import priratia.exceptions.NotSyntacticalLevelException;
import priratia.exceptions.ParameterOutOfRangeException;
import priratia.game.Game;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * A little GUI to load a level out of the level directory
 */
public class LevelLoader extends JFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * Entries are kept in level order, so list index 0 stands for level 1.
	 */
	JList list;
	Game game;
	Window window;
	
	/**
	 * Creates and shows the level selection window.
	 *
	 * @param game
	 *            game the selected level is loaded into
	 * @param window
	 *            main window that is notified about the loaded level
	 */
	public LevelLoader(Game game, Window window) {
		super("Load Level");
		this.game = game;
		this.window = window;
		
		// A fixed list of 28 entries: element i-1 holds level i, padded with spaces, e.g. index 0
		// holds "  Level 1  ".
		String[] listArray = new String[28];
		for (int i = 1; i <= 28; i++) {
			listArray[i-1] = "  Level " + i + "  ";
		}
		list = new JList(listArray);

		JScrollPane scroller = new JScrollPane(list);
		scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// Ten rows are visible, so the 28 entries need the vertical scrollbar, which appears as
		// needed.
		list.setVisibleRowCount(10);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		JPanel panel = new JPanel(new BorderLayout());
		JPanel ok = new JPanel();
		JPanel cancel = new JPanel();
		JPanel okno = new JPanel(new BorderLayout());
		JButton okButton = new JButton("Select");
		JButton cancelButton = new JButton("Cancel");
		JButton chooseFromFile = new JButton("Choose from file");
		
		okButton.addActionListener(new OkButtonListener());
		cancelButton.addActionListener(new CancelButtonListener());
		chooseFromFile.addActionListener(new FileButtonListener());
		ok.add(okButton);
		cancel.add(cancelButton);
		okno.add(ok, BorderLayout.NORTH);
		okno.add(cancel, BorderLayout.CENTER);
		panel.add(okno, BorderLayout.EAST);
		panel.add(scroller, BorderLayout.WEST);
		panel.add(chooseFromFile, BorderLayout.SOUTH);
		ok.setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		add(panel);
		
		setResizable(false);
		setLocation(100, 100);
		// pack sizes the frame from its children's preferred sizes, so it must come after all
		// panels are added and before setVisible.
		pack();
		toFront();
		setVisible(true);
	}
	
	class OkButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			try {
				// With nothing selected, getSelectedIndex returns -1, so loadLevel receives 0. The
				// frame is hidden only after loadLevel returns without an exception, so on failure
				// it stays open for another choice.
				game.loadLevel(list.getSelectedIndex() + 1);
				setVisible(false);
			} catch (NotSyntacticalLevelException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(LevelLoader.this, "Fehlerhaftes Level");
				// Returning here skips notifyLevelLoaded and refresh for a level that did not
				// load.
				return;
			} catch (IOException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(LevelLoader.this, "Fehler beim laden der Datei");
				return;
			}
			try {
				// Exceptions from the notification are only printed; refresh below still runs in
				// either case.
				window.notifyLevelLoaded(game.getLevel().getWidth(), game.getLevel().getHeight());
			} catch (ParameterOutOfRangeException e) {
				e.printStackTrace();
			} catch (InternalFailureException e) {
				e.printStackTrace();
			}
			window.refresh();
		}
	}
	
	class CancelButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			// Cancel also disposes the frame, whereas Select only hides it.
			setVisible(false);
			dispose();
		}
	}
	
	class FileButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			JFileChooser fc = new JFileChooser();
			// Directories are selectable too: loadLevel starts a directory at its first level.
			fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			if ( fc.showOpenDialog(window) == JFileChooser.APPROVE_OPTION) {
				try {
					// The level frame stays visible after a file load, unlike with Select.
					game.loadLevel(fc.getSelectedFile());
					
					window.notifyLevelLoaded(game.getLevel().getWidth(), game.getLevel().getHeight());
					window.refresh();
				} catch (IOException e) {
					System.err.println("Fehler beim laden der Datei");
					JOptionPane.showMessageDialog(LevelLoader.this, "Fehler beim laden der Datei");
				} catch (NotSyntacticalLevelException e) {
					System.err.println("Fehlerhaftes Level");
					JOptionPane.showMessageDialog(LevelLoader.this, "Fehlerhaftes Level");
				} catch (ParameterOutOfRangeException e) {
					// If the window cannot fit the loaded level, the game restarts and the window
					// is refreshed instead.
					System.err.println("Konnte das Level nicht einpassen, automatischer restart");
					game.restart();
					window.refresh();
				} catch (InternalFailureException e) {
					e.printStackTrace();
				} catch (NoLevelsInDirectoryException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
