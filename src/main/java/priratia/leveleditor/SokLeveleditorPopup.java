/*
 * Shows a small frame listing the user's own stored levels, fetched from the game window's file
 * handler, and acts on the entry the user picks. The constructor already makes the frame visible;
 * then one of saveAsDialog or deleteDialog sizes it, adds a heading and the list, and attaches a
 * listener. On a settled selection the listener overwrites or deletes that level. Success hides
 * and disables the frame, while a FileNotFoundException shows an error dialog and leaves the frame
 * open for another choice.
 */
package priratia.leveleditor;

import priratia.game.SokobanWindow;

import java.awt.BorderLayout;
import java.io.FileNotFoundException;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
* This class creates the Save Level or Delete Level dialog which will load a JList with level names.
*/
public class SokLeveleditorPopup extends JFrame {

	/**
	 * Technical parameter to satisfy the requirements of java.io.Serializable
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The parent window
	 */
	private SokobanWindow parentWindow;
	/**
	 * The this-pointer to an instance of this class
	 */
	private SokLeveleditorPopup thisPopup = this;

	/**
	 * The constructor
	 * 
	 * @param windowTitle
	 *            The window title of the game
	 * @param parentWindow
	 *            The parent window
	 */

	public SokLeveleditorPopup(String windowTitle, SokobanWindow parentWindow) {
		super(windowTitle);

		// A null or empty title falls back to a default; super has already run with the value
		// given.
		if (windowTitle == null || windowTitle.equals("")) {
			this.setTitle("Sokoban Popup");
		}

		this.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		this.setResizable(false);
		// The frame is shown before either dialog method sets its size and content, so those are
		// applied to a window that is already visible.
		this.setVisible(true);
		this.setLocation(400, 50);

		this.parentWindow = parentWindow;
	}

	/**
	 * The method to create the dialog popup for saving the current level
	 * 
	 * @param level
	 *            the current game area
	 */

	public void saveAsDialog(final char[][] level) {

		this.setSize(200, 400);
		this.setLayout(new BorderLayout());
		this.add(BorderLayout.NORTH, new JLabel("Choose a level to overwrite"));

		// Starts empty so that a failed lookup yields an empty list instead of no list at all.
		String[] levelNames = new String[0];
		try {
			levelNames = this.parentWindow.getFileHandler().getOwnLevelList();
		} catch (FileNotFoundException e) {
			System.out.println("FileNotFoundException in SokobanPopup popupLevelPreview(): "
					+ e.getMessage());
		}

		final JList<String> levelListing = new JList<String>(levelNames);
		levelListing.setLayoutOrientation(JList.VERTICAL);

		levelListing.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(final ListSelectionEvent selectionEvent) {

				JList<String> list = (JList<String>) selectionEvent.getSource();

				// Events fired while the selection is still changing are skipped, so the save runs
				// once per settled choice.
				boolean adjust = selectionEvent.getValueIsAdjusting();
				if (!adjust) {

					String selectedLevel = list.getSelectedValue();

					try {
						// The level array captured from the editor is written under the chosen
						// name, replacing that level.
						SokLeveleditorPopup.this.parentWindow.getFileHandler().saveLevelAs(level, selectedLevel);
					} catch (FileNotFoundException e) {
						System.out.println("FileNotFoundException in SokobanPopup popupLevelPreview(): "
								+ e.getMessage());
						JOptionPane.showMessageDialog(SokLeveleditorPopup.this.thisPopup,
								"The level could not be saved: " + e.getMessage(), "Save Level",
								JOptionPane.ERROR_MESSAGE);
						// Returning keeps the frame visible and enabled so the user can pick
						// again.
						return;
					}

					// After a successful save the frame is hidden and disabled, so it takes no
					// further selections.
					SokLeveleditorPopup.this.thisPopup.setVisible(false);
					SokLeveleditorPopup.this.thisPopup.setEnabled(false);
				}
			}
		});

		this.add(BorderLayout.CENTER, levelListing);

	}

	/**
	 * The method to create the dialog popup for deleting a level
	 */

	public void deleteDialog() {

		this.setSize(200, 400);
		this.setLayout(new BorderLayout());
		this.add(BorderLayout.NORTH, new JLabel("Choose a level to delete"));

		String[] levelNames = new String[0];
		try {
			levelNames = this.parentWindow.getFileHandler().getOwnLevelList();
		} catch (FileNotFoundException e) {
			System.out.println("FileNotFoundException in SokobanPopup popupLevelPreview(): "
					+ e.getMessage());
		}

		final JList<String> levelListing = new JList<String>(levelNames);
		levelListing.setLayoutOrientation(JList.VERTICAL);

		levelListing.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(final ListSelectionEvent selectionEvent) {

				JList<String> list = (JList<String>) selectionEvent.getSource();

				boolean adjust = selectionEvent.getValueIsAdjusting();
				if (!adjust) {

					String selectedLevel = list.getSelectedValue();

					try {
						// Same selection handling as saveAsDialog, except that the chosen level is
						// deleted instead of overwritten.
						SokLeveleditorPopup.this.parentWindow.getFileHandler().deleteLevel(selectedLevel);
					} catch (FileNotFoundException e) {
						System.out.println("FileNotFoundException in SokobanPopup popupLevelPreview(): "
								+ e.getMessage());
						JOptionPane.showMessageDialog(SokLeveleditorPopup.this.thisPopup,
								"The level could not be deleted: " + e.getMessage(), "Delete Level",
								JOptionPane.ERROR_MESSAGE);
						return;
					}

					SokLeveleditorPopup.this.thisPopup.setVisible(false);
					SokLeveleditorPopup.this.thisPopup.setEnabled(false);
				}
			}
		});

		this.add(BorderLayout.CENTER, levelListing);
	}

}
