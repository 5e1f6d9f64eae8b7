package sokoban.support;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Gemeinsames Fenster von Hauptmenue, Spielmenue und Spielfeld.
 * Beim Schliessen wird erst byClosing() und dann ending() aufgerufen.
 */
public abstract class MainFrame extends JFrame implements MouseListener {
	private static final long serialVersionUID = -3528170719441524437L;

	public MainFrame(String title) {
		super(title);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				byClosing();
				ending();
			}
		});
	}

	/**
	 * Wird aufgerufen, bevor das Fenster geschlossen wird.
	 */
	public abstract void byClosing();

	/**
	 * Beendet das Programm.
	 */
	public void ending() {
		System.out.println("GUI-Event: Leaving Game");
		System.exit(0);
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
	}
}
