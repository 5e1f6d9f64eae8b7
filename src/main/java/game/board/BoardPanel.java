package game.board;

import game.exceptions.InternalFailureException;
import game.exceptions.InvalidOperationException;
import game.exceptions.ParameterOutOfRangeException;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Spielbrettflaeche: zeichnet das Spielfeld des Levels mit den Bildern des Skins und leitet
 * Mausklicks an das Level weiter.
 */
public class BoardPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Spielfeldzeichen und der Name ihres Bildes unter sprites/<skin>/
	 */
	private static final char[] TILE_CHARS = { '#', ' ', '.', '$', '*', '@', '+' };
	private static final String[] TILE_NAMES = { "wall", "floor", "goal", "box", "boxongoal", "worker", "workerongoal" };

	private BoardFrame boardFrame;
	private HashMap<Character, Image> tiles = new HashMap<Character, Image>();
	/**
	 * Groesse eines Feldes in Pixeln, aus dem Bild des Bodens
	 */
	private int tileWidth = 32;
	private int tileHeight = 32;

	/**
	 * Konstruktor
	 * 
	 * @param boardFrame
	 *            Instanz der Spielbrettflaeche
	 */
	public BoardPanel(BoardFrame boardFrame) {
		this.boardFrame = boardFrame;
		applySkin(boardFrame.getScoreFrame().getSkinName());
		// Die Tasten gehen an das BoardFrame, nicht an das Panel.
		setFocusable(false);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (getLevel() == null)
					return;
				try {
					getLevel().moveToClicked(e.getX() / tileWidth, e.getY() / tileHeight);
				} catch (InvalidOperationException ex) {
					log(ex.getMessage());
				}
			}
		});
	}

	/**
	 * Gibt Referenz der Spielbrettflaeche zurueck
	 * 
	 * @return BoardFrame
	 */
	public BoardFrame getBoardFrame() {
		return boardFrame;
	}

	private Level getLevel() {
		return boardFrame.getLevel();
	}

	private void log(String text) {
		JTextArea console = boardFrame.getScoreFrame().getScorePanel().getConsoleTextArea();
		console.setText(console.getText() + "\n" + text);
	}

	/**
	 * Laedt die Bilder des Skins aus sprites/<skinName>/ und zeichnet das Spielfeld neu
	 * 
	 * @param skinName
	 *            Skinname (sokoban/shaun/walle)
	 */
	public void applySkin(String skinName) {
		try {
			for (int i = 0; i < TILE_CHARS.length; i++) {
				tiles.put(TILE_CHARS[i], ImageIO.read(new File("sprites/" + skinName + "/" + TILE_NAMES[i] + ".png")));
			}
			tileWidth = tiles.get(' ').getWidth(null);
			tileHeight = tiles.get(' ').getHeight(null);
		} catch (IOException e) {
			log("Could not load skin " + skinName + "!");
		}
		if (getLevel() != null && getLevel().getSetup() != null) {
			setPreferredSize(new Dimension(getLevel().getSetupWidth() * tileWidth, getLevel().getSetupHeight() * tileHeight));
			boardFrame.pack();
		}
		repaint();
	}

	/**
	 * Passt die Groesse an ein neu geladenes Level an
	 * 
	 * @param width
	 *            Breite in Feldern
	 * @param height
	 *            Hoehe in Feldern
	 * @throws ParameterOutOfRangeException
	 *             bei einer Breite oder Hoehe unter 1
	 * @throws InternalFailureException
	 *             Erbe von redraw
	 */
	public void notifyLevelLoaded(int width, int height) throws ParameterOutOfRangeException, InternalFailureException {
		if (width < 1)
			throw new ParameterOutOfRangeException("width", width);
		if (height < 1)
			throw new ParameterOutOfRangeException("height", height);
		setPreferredSize(new Dimension(width * tileWidth, height * tileHeight));
		boardFrame.pack();
		redraw();
	}

	/**
	 * Zeichnet das Spielfeld neu
	 * 
	 * @throws InternalFailureException
	 *             wenn kein Level geladen ist
	 */
	public void redraw() throws InternalFailureException {
		if (getLevel() == null || getLevel().getSetup() == null)
			throw new InternalFailureException("No level loaded!");
		repaint();
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (getLevel() == null || getLevel().getSetup() == null)
			return;
		char[][] setup = getLevel().getSetup();
		// setup ist [x][y]
		for (int x = 0; x < getLevel().getSetupWidth(); x++) {
			for (int y = 0; y < getLevel().getSetupHeight(); y++) {
				g.drawImage(tiles.get(setup[x][y]), x * tileWidth, y * tileHeight, this);
			}
		}
	}
}
