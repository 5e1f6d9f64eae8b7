package priratia.gui;

import priratia.Sokoban;
import priratia.debug.Debug;

import java.awt.event.KeyListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * PanelManager handelt die GUI und zeigt je nach Situation unterschiedliche
 * Bilschirme(Fenster) an.
 */
public abstract class PanelManager {
	protected JFrame rootframe;
	protected JPanel myPanel;
	protected final Sokoban sokoban;
	protected KeyListener listener;
	/**
	 * True between resumeWindow and suspendWindow.
	 */
	protected boolean activeWindow = false;
	/**
	 * Used only as a name in debug messages.
	 */
	protected String file;

	/**
	 * PanelManager Konstruktor.
	 * 
	 * @param game
	 *            Referenz auf das Hauptprogramm.
	 * @param rootframe
	 *            Rahmen in dem der Inhalt angezeigt werden soll.
	 * @param myPanel
	 *            Der Inhalt der angezeigt werden soll.
	 */
	public PanelManager(Sokoban game, JFrame rootframe, JPanel myPanel) {
		this.sokoban = game;
		this.rootframe = rootframe;
		this.myPanel = myPanel;
	}

	public boolean isActiveWindow() {
		return activeWindow;
	}

	/**
	 * Macht die (Teil)Oberflaeche sichtbar und bereit Eingaben des Benutzers zu
	 * verarbeiten.
	 */
	public void resumeWindow() {
		Debug.printDebugMessage(file + ".resumeWindow() called.",
				99);
		activeWindow = true;
		// Each resume must be matched by a suspend, since calling it twice registers the key
		// listener twice.
		rootframe.addKeyListener(listener);
		rootframe.add(myPanel);
		// pack resizes the frame to fit the panel just added or removed.
		rootframe.pack();
	}

	/**
	 * Macht die (Teil)Oberflaeche unsichtbar und verweigert Eingaben des
	 * Benutzers.
	 */
	public void suspendWindow() {
		Debug.printDebugMessage(file + ".suspendWindow() called.",
				99);
		activeWindow = false;
		rootframe.removeKeyListener(listener);
		// JFrame.add puts the panel into the content pane, so it is removed from there.
		rootframe.getContentPane().remove(myPanel);
		rootframe.pack();
	}

	/**
	 * Schliesst das Spiel Fenster und zeigt das Hauptmenue an.
	 */
	public void jumpToMenu() {
		sokoban.loadMenuToFrame();
	}

	/**
	 * Schliesst das Spielfenster.
	 */
	public void exitGame() {
		sokoban.exitGame();
	}
}
