/*
 * Builds the game screen from three parts: a header showing player, level, step count and time; a
 * scrolling notice area at the bottom; and the tile area in the middle. changeSkin stores the skin
 * settings and registers one image per tile type. setGamePanelContents reads the text form of the
 * level from the parent window and places one tile per character. A click on a tile asks the game
 * actions for the shortest path and replays it on a SokobanMovingThread.
 */
package priratia.game;

import priratia.exceptions.InvalidOperationException;
import priratia.exceptions.ParameterOutOfRangeException;
import priratia.template.ui.GamePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.TextArea;
import java.io.FileNotFoundException;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Diese Klasse erzeugt ein neues Arbeitsfeld, das das eigentliche Spielfeld auf der Benutzeroberfläche ist.
 * In dieses Arbeitsfeld wird vom übergeordneten Fenster das aktuelle textuelle Spielfeld reingeladen und
 * dann in Spielobjekte umgewandelt. 
 * 
 */
public class SokobanPanel extends GamePanel {

	private static final long serialVersionUID = 1L;
	private SokobanWindow parentWindow = null;
	private JLabel gamePlayerName;
	private JLabel gameInfo;
	/**
	 * An AWT TextArea with a vertical scrollbar only; notices are appended to it and never cleared
	 * here.
	 */
	private TextArea gameStatusField;

	public SokobanPanel(SokobanWindow theParentWindow) {
		super(theParentWindow);
		parentWindow = theParentWindow;
		BorderLayout bl = new BorderLayout(2, 1);
		setLayout(bl);

		JPanel gameInfoPanel = new JPanel();
		gameInfoPanel.setLayout(new GridLayout(2, 1));

		gamePlayerName = new JLabel();
		gamePlayerName.setHorizontalAlignment(JLabel.CENTER);
		gameInfoPanel.add(gamePlayerName);

		gameInfo = new JLabel();
		gameInfo.setHorizontalAlignment(JLabel.CENTER);
		gameInfoPanel.add(gameInfo);

		add("North", gameInfoPanel);

		JPanel gameStatus = new JPanel();
		gameStatus.setLayout(new GridLayout(1, 1));
		gameStatusField = new TextArea("", 5, 15, TextArea.SCROLLBARS_VERTICAL_ONLY);
		gameStatusField.setForeground(Color.gray);
		gameStatus.add(gameStatusField);

		add("South", gameStatus);

		gameAreaPanel = new JPanel();
		// Loads the skin named in the file handler's current settings, which changeSkin then
		// writes back with the same values.
		changeSkin(parentWindow.getFileHandler().getSkinpath(), parentWindow.getFileHandler().getSkinname(), parentWindow.getFileHandler().getskinImageSize());
		add("Center", gameAreaPanel);
	}

	/**
	 * Frischt die obere Spielanzeige auf (Spielernamen, Levelnamen, Schrittzähler
	 * und Spielzeit im aktuellen Level)
	 */
	public void refreshGameStatus() {
		gamePlayerName.setText(parentWindow.getCurrentPlayerName() + " | "
				+ parentWindow.getCurrentLevelName());
		gamePlayerName.setToolTipText(parentWindow.getCurrentPlayerName());
		gameInfo.setText("Steps: " + parentWindow.getUserSteps() + " | Time  "
				+ parentWindow.getUserTime());
	}

	/**
	 * Fügt eine neue Meldung im Nachrichtenfeld ein
	 */
	public void addGameNotice(String newNotice) {
		// Surrounding whitespace is removed and each notice gets its own line; a null notice
		// throws NullPointerException.
		newNotice = newNotice.trim();
		gameStatusField.append(newNotice + "\n");
	}

	/**
	 * Verändert den im Arbeitsfeld benutzten Grafiksatz
	 */
	public void changeSkin(String skinPath, String skinName, int skinImageSize) {
		// Makes sure the path both ends and starts with the file separator. With "/" as separator,
		// "classic" becomes "classic/" and then "/classic/", which gives "sprites/classic/box.png"
		// below. An empty path throws StringIndexOutOfBoundsException here.
		if (skinPath.charAt(skinPath.length() - 1) != System
				.getProperty("file.separator").charAt(0)) {
			skinPath += System.getProperty("file.separator");
		}

		if (skinPath.charAt(0) != System.getProperty("file.separator")
				.charAt(0)) {
			skinPath = System.getProperty("file.separator") + skinPath;
		}

		try {
			// The settings are stored before any image is registered, so if a later call throws,
			// the new settings stay stored and the images after the failing one are not
			// registered.
			parentWindow.getFileHandler().setConfig("skinpath", skinPath);
			parentWindow.getFileHandler().setConfig("skinname", skinName);
			parentWindow.getFileHandler().setConfig("skinimagesize",
					"" + skinImageSize);

			// Unregister images from the GamePanel
			if (isImageRegistered("box"))
				unregisterImage("box");
			if (isImageRegistered("boxongoal"))
				unregisterImage("boxongoal");
			if (isImageRegistered("floor"))
				unregisterImage("floor");
			if (isImageRegistered("finish"))
				unregisterImage("finish");
			if (isImageRegistered("player"))
				unregisterImage("player");
			if (isImageRegistered("playerongoal"))
				unregisterImage("playerongoal");
			if (isImageRegistered("wall"))
				unregisterImage("wall");

			// Register images to the GamePanel
			registerImage("box", "sprites" + skinPath + "box.png");
			registerImage("boxongoal", "sprites" + skinPath + "boxongoal.png");
			registerImage("floor", "sprites" + skinPath + "floor.png");
			registerImage("finish", "sprites" + skinPath + "finish.png");
			registerImage("player", "sprites" + skinPath + "player.png");
			registerImage("playerongoal", "sprites" + skinPath
					+ "playerongoal.png");
			registerImage("wall", "sprites" + skinPath + "wall.png");

		} catch (ParameterOutOfRangeException e) {
			System.out
					.println("ParameterOutOfRangeExeption in SokobanPanel changeSkin(): "
							+ e.getParameterName());
		} catch (InvalidOperationException e) {
			System.out
					.println("InvalidOperationException in SokobanPanel changeSkin():\t" + e.getMessage());
		} catch (FileNotFoundException e) {
			System.out
					.println("FileNotFoundException in SokobanPanel changeSkin(): "
							+ e.getMessage());
		}
	}

	/**
	 * Event-Listener für Mausklicks
	 */
	@Override
	protected void entityClicked(int positionX, int positionY) {
		// SokobanMovingThread sets state 4 while it replays a path, so clicks made during a replay
		// are ignored.
		if (parentWindow.getGameActions().gameState != 4) {
			positionY--;
			char[] workerSequence = parentWindow.getGameActions()
					.findShortestWay(positionY, positionX);
			// No thread starts when no path is found; the SokobanMovingThread constructor starts
			// the thread itself.
			if (workerSequence != null) {
				new SokobanMovingThread(parentWindow, workerSequence);
			}
		}
	}

	/**
	 * Passt die Fenstergröße an die Größe des Arbeitsfeldes an
	 */
	@Override
	protected void panelResized() {
		// The window size follows the tile grid: 10 columns and 8 rows with 32-pixel images give a
		// width of 25 + 320 = 345 and a height of 200 + 256 = 456 pixels.
		parentWindow
				.setSize(
						25 + this.layoutWidth
								* parentWindow.getFileHandler()
										.getskinImageSize(),
						200 + this.layoutHeight
								* parentWindow.getFileHandler()
										.getskinImageSize());
	}

	/**
	 * Lädt die Spielobjekte in das Arbeitsfeld
	 */
	@Override
	protected void setGamePanelContents() {
		try {
			int widthCounter = 0;
			// Walks the level text one character at a time. Characters other than the seven tile
			// signs and the newline place nothing, but they still count toward widthCounter.
			for (int i = 0; i < parentWindow.getCurrentGameAreaString(false)
					.length(); i++) {
				widthCounter++;
				switch (parentWindow.getCurrentGameAreaString(false)
						.charAt(i)) {
				case '#':
					placeEntity("wall");
					break;
				case ' ':
					placeEntity("floor");
					break;
				case '$':
					placeEntity("box");
					break;
				case '*':
					placeEntity("boxongoal");
					break;
				case '.':
					placeEntity("finish");
					break;
				case '@':
					placeEntity("player");
					break;
				case '+':
					placeEntity("playerongoal");
					break;
				// widthCounter includes this newline, and the loop places layoutWidth -
				// widthCounter + 1 floors. With layoutWidth 7, the row "#  #" ends with
				// widthCounter 5 and gets 3 floors, 7 tiles in all. A row already layoutWidth long
				// gets none, and a last row without a newline is never padded.
				case '\n':
					// Zeile bis zur Spielfeldbreite mit Boden auffüllen
					if (widthCounter <= layoutWidth) {
						for (int n = layoutWidth - widthCounter; n >= 0; --n) {
							placeEntity("floor");
						}
					}
					widthCounter = 0;
					break;
				}
			}
		} catch (ParameterOutOfRangeException e) {
			System.out
					.println("ParameterOutOfRangeExeption in SokobanPanel setGamePanelContents(): "
							+ e.getParameterName());
		}
	}
}
