package priratia.controller;

import priratia.exceptions.IllegalLevelSizeException;
import priratia.exceptions.InternalFailureException;
import priratia.exceptions.InvalidLevelException;
import priratia.exceptions.LevelNumberToBigException;
import priratia.exceptions.ParameterOutOfRangeException;
import priratia.model.LevelEditor;
import priratia.resources.SokobanUtil;
import priratia.ui.LevelEditorWindow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JOptionPane;

/**
 * Der Controller für {@link LevelEditor}.
 */
public class LevelEditorController {

	/** Instanz des Spielcontrollers */
	private SokobanController controller = null;

	/** Instanz des LevelEditors */
	private LevelEditor levelEditor = null;

	/** Das Fenster des Editors */
	private LevelEditorWindow levelEditorWindow = null;

	/** Liste aller ladbaren Level */
	private ArrayList<String> levelList = null;

	/** Standardbreite eines zu erstellenden Levels */
	private int levelWidth = 5;

	/** Standardhöhe eines zu erstellenden Levels */
	private int levelHight = 5;

	/**
	 * Erzeugt einen neuen LevelEditorController mit Hilfe vom übergebenen
	 * SokobanController.
	 * 
	 * @param controller
	 *            - Der Instanz des Spielcontrollers
	 */
	public LevelEditorController(SokobanController controller) {
		// Die Levels aus dem Ordner "My Levels" müssen geladen werden...
		levelList = SokobanUtil.listTxtFileNamesInDirectory(SokobanUtil
				.getPathToLevelPacks() + "My Levels/");

		// Die highscore.txt hat hier nichts verloren...
		levelList.remove("highscore.txt");

		// Liste alphabetisch sortieren.
		Collections.sort(levelList);

		// "New Level" muss am Anfang der Liste stehen.
		levelList.add(0, "New Level");

		// Den aktuellen Level zum Editieren laden, sonst einen neuen Level erzeugen
		try {
			// The controller is set before any LevelEditor is built, so it is in place even when
			// this first constructor fails. Any exception while loading the current level falls
			// back to a new empty level.
			this.controller = controller;
			SokobanUtil.setLevelEditorController(this);
			this.levelEditor = new LevelEditor(this, controller
					.getCurrentLevel().getLevelName());

		} catch (Exception e) {
			try {
				this.levelEditor = new LevelEditor(this);
				
			} catch (LevelNumberToBigException e1) {
				// If this fails as well, levelEditor stays null, but the window is still built
				// below.
				e1.printStackTrace();
			}
		} finally {
			try {
				// Runs in every case. The window always opens with the width and height stored
				// here, 5 by 5 unless changed through the setters.
				initUI();
				levelEditorWindow.notifyLevelLoaded(levelWidth, levelHight);
			} catch (ParameterOutOfRangeException e) {
				e.printStackTrace();
			} catch (InternalFailureException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setLevelWidth(int levelWidth) {
		this.levelWidth = levelWidth;
	}
	
	public void setLevelHight(int levelHight) {
		this.levelHight = levelHight;
	}
	
	public int getLevelWidth() {
		return levelWidth;
	}
	
	public int getLevelHight() {
		return levelHight;
	}
	
	public ArrayList<String> getLevelList(){
		return this.levelList;
	}

	/**
	 * Initiiert alles, um das LevelEditorWindow anzeigen zu können. Also eine
	 * Instanz des LevelEditorWindow erzeugen.
	 * 
	 * @throws InternalFailureException
	 */
	private void initUI() throws InternalFailureException {
		// The window must exist before it can be centered and shown.
		this.levelEditorWindow = new LevelEditorWindow(this);

		SokobanUtil
				.centerFrame(levelEditorWindow, 250, 250);
		levelEditorWindow.setVisible(true);
		// Jetzt das GamePanel des Editors neu rendern, da sonst die GUI Elemente
		// noch nicht eingezeichnet werden.
		levelEditorWindow.getGamePanel().redraw();

	}

	/**
	 * Diese Methode liefert eine Instanz des LevelEditors
	 * 
	 * @return - Instanz des LevelEditors
	 */
	public LevelEditor getLevelEditor() {
		return this.levelEditor;
	}

	public LevelEditorWindow getLevelEditorWindow() {
		return this.levelEditorWindow;
	}

	public void close() {
		// The game controller is told first, then the window is closed.
		controller.closeLevelEditor();

		levelEditorWindow.close();
	}

	/**
	 * Accepts widths and heights from 3 to 15 inclusive. A value of 2 or 16 throws
	 * IllegalLevelSizeException and leaves the stored size unchanged.
	 */
	public void changeLevelDimension(int x, int y)
			throws IllegalLevelSizeException {

		// x und y dürfen nicht kleiner gleich 2 oder grösser als 15 sein
		if (x > 2 && x < 16 && y > 2 && y < 16) {

			// Neue Breite und Höhe für das Level merken
			levelWidth = x;
			levelHight = y;

			// Dem LevelEditor Bescheid sagen, damit er das Level neu erzeugt
			levelEditor.notifyLevelSizeChanged();
		
			
			try {
				// The window gets the new size only after the editor has been told to rebuild the
				// level.
				levelEditorWindow.notifyLevelLoaded(levelWidth, levelHight);
			} catch (ParameterOutOfRangeException e) {
				e.printStackTrace();
			} catch (InternalFailureException e) {
				e.printStackTrace();
			}


		} else
			throw new IllegalLevelSizeException(
					"The level width and height have to be between 3 - 15, but your width is "
							+ x + " and your height is " + y + ".");

	}

	/**
	 * levelList gets "New Level" at index 0 after sorting, so this entry is always first.
	 */
	public void changeLevelEditor(String selectedItem) {
		// Entweder wird ein neuer Level erzeugt oder der ausgewählte Level geladen

		if (selectedItem.equals("New Level")) {

			try {
				levelEditor = new LevelEditor(this);
			} catch (LevelNumberToBigException e1) {
				e1.printStackTrace();
			}
		} else {

			try {
				// If the chosen file fails to load for any reason, a new level in the default size
				// is used. The window is updated in every case below.
				levelEditor = new LevelEditor(this, selectedItem);

			} catch (Exception e) {
				try {
					levelEditor = new LevelEditor(this); // Grid mit defaultSize erzeugen
				} catch (LevelNumberToBigException e1) {
					e1.printStackTrace();
				}
			}
		}
		
		try {
			levelEditorWindow.notifyLevelLoaded(levelWidth, levelHight);
		} catch (ParameterOutOfRangeException e) {
			e.printStackTrace();
		} catch (InternalFailureException e) {
			e.printStackTrace();
		}
	}

	public void notifySaved() {

		// Notify User 
		int askLoadLevel = JOptionPane.showConfirmDialog(null,
				"Your level was saved as " + levelEditor.getLevelName()
						+ ". Do you want to play it now?", "Level saved",
				JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);

		// The saved level is looked up under getPathToLevels() plus the level name.
		if (askLoadLevel == JOptionPane.YES_OPTION) {
			// Level laden
			File level = new File(SokobanUtil.getPathToLevels()
					+ levelEditor.getLevelName());

			try {
				controller.loadLevel(level);
				// The editor closes only after loadLevel succeeded. On an exception it stays open
				// and the stack trace is printed.
				close();
				controller.refreshUI(); // UI redraw des Spielfensters
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InvalidLevelException e) {
				e.printStackTrace();
			}

		}

	}

}
