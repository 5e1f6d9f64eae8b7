package sokoban.gui.controlers;

import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import sokoban.gui.ErrorHandler;
import sokoban.gui.MainWindow;
import sokoban.gui.dialogs.AboutBox;
import sokoban.gui.dialogs.HelpWindow;
import sokoban.gui.dialogs.ImageFileSaveDialog;
import sokoban.gui.dialogs.LevelEditorWindow;
import sokoban.gui.dialogs.SolveWindow;
import sokoban.io.FileOutput;
import sokoban.level.Direction;

/**
 * Behandelt Men¸eintr‰ge.
 *
 */
public class MenuControler extends Controler {

	public MenuControler(MainWindow mainWindow, AutoMove atm) {
		super(mainWindow, atm);
	}

	/**
	 * Zeigt die SolveWindow an und spielt, wenn der Weg zur L‰sung gefunden wurde, die L‰sung ab.
	 */
	public void solve() {
		// A running automatic move is stopped so it cannot move the player while the solver window
		// is open.
		getAutoMove().stop();
		final SolveWindow wnd = new SolveWindow(mainWindow, this);
		wnd.setVisible(true);
		// The steps are read after setVisible returns. null means no solution was delivered.
		LinkedList<Direction> steps = wnd.getSteps();
		if (steps != null) {
			// wir haben eine l√∂sung bekommen
			game.resume();
			getAutoMove().start(steps);
		} else {
			// l√∂sen wurde abgebrochen
			game.stopBruteForcer();
		}
	}
	
	/**
	 * Berechnet den Lˆsungsweg des aktuellen Levels.
	 * @return Liste mit den Richtungen, die gegangen werden m¸ssen.
	 */
	public LinkedList<Direction> solveLevel() {
		return game.getStepsToSolve();
	}

	/**
	 * Zeigt die AboutBox an
	 */
	public void displayAboutBox() {
		// The game is paused while the dialog is open.
		game.pause();
		AboutBox ab = new AboutBox(mainWindow);
		ab.setVisible(true);
	}
	
	/**
	 * Erstellt einen Screenshot des aktuellen Levels und bietet an, diesen zu speichern
	 */
	public void saveScreenshot() {
		game.pause();
		ImageFileSaveDialog fc = new ImageFileSaveDialog();
		fc.setSelectedFile(new File("screenshot.png"));
		int result = fc.showSaveDialog(mainWindow);
		if (result == JFileChooser.APPROVE_OPTION) {
			String file = fc.getSelectedFile().getAbsolutePath();
			String ext = "png";
			// The chosen extension is only kept if the chooser accepts it. Otherwise ".png" is
			// appended, e.g. "shot" becomes "shot.png" and "shot.txt" becomes "shot.txt.png".
			if (fc.getExtension() != null && fc.rightExtension()) {
				ext = fc.getExtension();
			} else {
				file += "." + ext;
			}
			// Any answer other than Yes, including No, Cancel or closing the dialog, aborts
			// without saving.
			if (new File(file).exists()) {
				int i = JOptionPane.showConfirmDialog(null, "Die Datei existiert bereits!\n\u221a\u00faberschreiben?");
				if ( i != JOptionPane.YES_OPTION) {
					return;
				}
			}
			try {
				// The image is taken only after the dialogs are closed.
				RenderedImage image = mainWindow.getMainGamePanel().toImage();
				FileOutput.saveImage(file, ext, image);
			} catch (IOException e) {
				ErrorHandler.handle(mainWindow, e);
			}
		}
	}

	/**
	 * Zeigt das Hilfe-Fenster an
	 */
	public void displayHelp() {
		game.pause();
		HelpWindow hw = new HelpWindow(mainWindow);
		hw.setVisible(true);
	}

	/**
	 * Setzt das Look And Feel auf name
	 * @param name Name des Look And Feel
	 */
	public void setLookAndFeel(String name) {
		mainWindow.setLookAndFeel(name);
	}
	
	/**
	 * Getter
	 * @return Hauptfenster
	 */
	public MainWindow getMainWindow() {
		return mainWindow;
	}

	/**
	 * Zeigt den LevelEditor an
	 */
	public void openLevelEditor() {
		LevelEditorWindow wnd = new LevelEditorWindow(mainWindow);
		wnd.setVisible(true);
	}
}
