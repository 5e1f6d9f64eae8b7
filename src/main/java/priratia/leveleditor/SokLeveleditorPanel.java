/*
 * Provides the level editor's drawing surface and its Start menu. The constructor builds the menu,
 * a status label, a walled 15x15 grid of Sokoban characters and the tile images for one skin.
 * setGamePanelContents lays out a two-row palette followed by the grid. entityClicked turns a
 * click either into a palette choice held in currentEntity or into a write of that character into
 * the grid, and every grid change ends in a redraw. The save actions run the wall-bounding check
 * and then the full level check from the game window before handing currentGameArea to its file
 * handler, reporting each outcome in the status label.
 */
package priratia.leveleditor;

import priratia.exceptions.InternalFailureException;
import priratia.exceptions.InvalidLevelException;
import priratia.exceptions.InvalidOperationException;
import priratia.exceptions.ParameterOutOfRangeException;
import priratia.template.ui.GamePanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
* The Panel containing the editor of the level editor
*/
public class SokLeveleditorPanel extends GamePanel {

	/**
	 * Technical parameter to satisfy the requirements of java.io.Serializable
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The parent window
	 */
	private SokLeveleditorWindow parentWindow;

	/**
	 * The current size of the images used to draw the game area
	 */
	private int skinImageSize = 25;

	/**
	 * The current skin path in use
	 */

	private String skinPath = "/original/";

	/**
	 * The menu bar to hold the game menus
	 */
	private JMenuBar menuBar;

	/**
	 * The currently selected entity to place on the game area
	 */
	private char currentEntity = ' ';

	/**
	 * The current working game area
	 */
	private char[][] currentGameArea;

	/**
	 * The label to hold status messages.
	 */

	private JLabel gameStatus;

	/**
	 * The constructor
	 * 
	 * @param theParentWindow
	 *            The parent window
	 */
	public SokLeveleditorPanel(SokLeveleditorWindow theParentWindow) {
		super(theParentWindow);

		// Kept so the menu actions can reach the game window through parentWindow.parentWindow,
		// which supplies the level checker and the file handler.
		this.parentWindow = theParentWindow;

		// Menu Bar for the level editor
		this.menuBar = new JMenuBar();

		final JMenu menu = new JMenu("Start");
		menu.setName("start");
		menu.setMnemonic('1');

		menuBar.add(menu);

		// Menu Item Clear Editor
		JMenuItem menuItem = new JMenuItem("Clear Editor");
		menuItem.setName("clear-editor");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Rebuilds the walled grid and redraws it; the selected entity is left as it was.
				clearEditor();
			}
		});
		menu.add(menuItem);

		// Menu Item Save Level
		menuItem = new JMenuItem("Save Level");
		menuItem.setName("save-lvl");
		menuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				// Wall bounding is checked first, and only a bounded level goes on to the full
				// check, so an unbounded level reports just the wall message from the else branch.
				if (SokLeveleditorPanel.this.parentWindow.parentWindow.getLevelCheck().checkWallBounding(
						SokLeveleditorPanel.this.currentGameArea)) {

					// Set to false when levelCheck throws, so the level's own error text stays in
					// the status label and nothing is written.
					boolean levelIsCorrect = true;

					try {
						SokLeveleditorPanel.this.parentWindow.parentWindow.getLevelCheck().levelCheck(
								SokLeveleditorPanel.this.currentGameArea);
					} catch (InvalidLevelException e) {
						// The checker's message is wrapped in HTML so the JLabel shows it in bold
						// red.
						SokLeveleditorPanel.this.gameStatus
								.setText("<html><body><font color=\"red\"><b>" + e.getMessage()
										+ "</b></font></body></html>");
						levelIsCorrect = false;
					}

					if (levelIsCorrect) {

						// Once the checks pass, the prompt is restored only if saving succeeds;
						// saveLevel answers "false" when nothing was written, which is shown in the
						// status text.
						try {
							if (SokLeveleditorPanel.this.parentWindow.parentWindow.getFileHandler().saveLevel(
									SokLeveleditorPanel.this.currentGameArea).equals("false")) {
								SokLeveleditorPanel.this.gameStatus
										.setText("<html><body><font color=\"red\"><b>Level could not be saved!</b></font></body></html>");
							} else {
								SokLeveleditorPanel.this.gameStatus
										.setText("Choose your entities and place them on the game area.");
							}
						} catch (FileNotFoundException e) {
							// The failure is logged to standard output and reported with the same
							// red message as a save that wrote nothing.
							System.out.println("FileNotFoundException in SokLeveleditorPanel Saving: "
									+ e.getMessage());
							SokLeveleditorPanel.this.gameStatus
									.setText("<html><body><font color=\"red\"><b>Level could not be saved!</b></font></body></html>");
						}
					}
				} else {
					SokLeveleditorPanel.this.gameStatus
							.setText("<html><body><font color=\"red\"><b>Level is not bounded correctly by walls!</b></font></body></html>");
				}
			}
		});
		menu.add(menuItem);

		// Menu Item Save Level As
		menuItem = new JMenuItem("Save Level As");
		menuItem.setName("save-lvl-as");
		menuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				// Same two-stage validation as Save Level; only the way the destination is chosen
				// differs.
				if (SokLeveleditorPanel.this.parentWindow.parentWindow.getLevelCheck().checkWallBounding(
						SokLeveleditorPanel.this.currentGameArea)) {

					boolean levelIsCorrect = true;

					try {
						SokLeveleditorPanel.this.parentWindow.parentWindow.getLevelCheck().levelCheck(
								SokLeveleditorPanel.this.currentGameArea);
					} catch (InvalidLevelException e) {
						SokLeveleditorPanel.this.gameStatus
								.setText("<html><body><font color=\"red\"><b>" + e.getMessage()
										+ "</b></font></body></html>");
						levelIsCorrect = false;
					}

					if (levelIsCorrect) {

						// The popup is a separate frame listing the user's own levels to
						// overwrite. saveAsDialog only builds that list, so the prompt below is
						// restored as soon as the list is shown, before anything has been saved.
						SokLeveleditorPopup saveGamePopup = new SokLeveleditorPopup("Save level as",
								SokLeveleditorPanel.this.parentWindow.parentWindow);
						saveGamePopup.saveAsDialog(SokLeveleditorPanel.this.currentGameArea);
						SokLeveleditorPanel.this.gameStatus
								.setText("Choose your entities and place them on the game area.");
					}
				} else {
					SokLeveleditorPanel.this.gameStatus
							.setText("<html><body><font color=\"red\"><b>Level is not bounded correctly by walls!</b></font></body></html>");
				}
			}
		});
		menu.add(menuItem);

		// Menu Item Delete Level
		menuItem = new JMenuItem("Delete a level");
		menuItem.setName("delete-a-lvl");
		menuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {

				// No check of the grid is made here, because the popup lists the stored levels and
				// deletes the chosen one on its own.
				SokLeveleditorPopup deletePopup = new SokLeveleditorPopup("Delete Level",
						SokLeveleditorPanel.this.parentWindow.parentWindow);
				deletePopup.deleteDialog();
			}
		});
		menu.add(menuItem);

		// Menu Item Exit
		menuItem = new JMenuItem("Exit");
		menuItem.setName("exit");
		menuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				// The editor window is only hidden, so this panel and its grid stay as they were
				// if the window is shown again.
				SokLeveleditorPanel.this.parentWindow.setVisible(false);
			}
		});
		menu.add(menuItem);

		// Introduce menubar
		this.menuBar.add(menu);

		// Installing the bar on the parent window puts the Start menu in the editor window's frame
		// rather than inside this panel.
		this.parentWindow.setJMenuBar(this.menuBar);

		// The main layout
		this.setLayout(new BorderLayout(2, 1));

		// A panel for the statusMessages
		JPanel gameStatusPanel = new JPanel();
		gameStatusPanel.setLayout(new FlowLayout());

		// A generic label
		this.gameStatus = new JLabel("Choose your entities and place them on the game area.");
		gameStatusPanel.add(this.gameStatus);
		this.add(BorderLayout.NORTH, gameStatusPanel);

		// The main panel
		this.gameAreaPanel = new JPanel();
		// Two rows taller than the grid, for the palette row and the arrow row that
		// setGamePanelContents draws above it; the width matches the 15 grid columns.
		this.layoutHeight = 17;
		this.layoutWidth = 15;
		// Starts as a 15x15 grid whose outer ring is wall '#' and whose inside is floor ' '; for
		// example, cells [0][7] and [7][14] are walls and [7][7] is floor.
		this.currentGameArea = new char[15][15];
		for (int i = 0; i < 15; i++) {
			for (int j = 0; j < 15; j++) {
				if (i == 0 || i == 14 || j == 0 || j == 14) {
					this.currentGameArea[i][j] = '#';
				} else {
					this.currentGameArea[i][j] = ' ';
				}
			}
		}

		this.add(BorderLayout.CENTER, this.gameAreaPanel);

		// Guarantees a trailing slash so file names can be appended; '/original/' already ends in
		// one, giving paths such as sprites/original/box.png.
		if (this.skinPath.charAt(this.skinPath.length() - 1) != '/') {
			this.skinPath = this.skinPath + "/";
		}

		// Register standard images

		try {
			// Each of the seven tile names is unregistered first if present, so the files of this
			// skin take the place of any earlier registration under the same name.
			if (isImageRegistered("box")) {
				unregisterImage("box");
			}
			if (isImageRegistered("boxongoal")) {
				unregisterImage("boxongoal");
			}
			if (isImageRegistered("floor")) {
				unregisterImage("floor");
			}
			if (isImageRegistered("finish")) {
				unregisterImage("finish");
			}
			if (isImageRegistered("player")) {
				unregisterImage("player");
			}
			if (isImageRegistered("playerongoal")) {
				unregisterImage("playerongoal");
			}
			if (isImageRegistered("wall")) {
				unregisterImage("wall");
			}

			registerImage("box", "sprites" + this.skinPath + "box.png");
			registerImage("boxongoal", "sprites" + this.skinPath + "boxongoal.png");
			registerImage("floor", "sprites" + this.skinPath + "floor.png");
			registerImage("finish", "sprites" + this.skinPath + "finish.png");
			registerImage("player", "sprites" + this.skinPath + "player.png");
			registerImage("playerongoal", "sprites" + this.skinPath + "playerongoal.png");
			registerImage("wall", "sprites" + this.skinPath + "wall.png");

			// Palette decoration images, registered without the unregister check that the tile
			// images get.
			registerImage("border", "sprites" + this.skinPath + "border.png");
			registerImage("arrowleft", "sprites" + this.skinPath + "arrowleft.png");
			registerImage("arrowright", "sprites" + this.skinPath + "arrowright.png");
			registerImage("arrowtop", "sprites" + this.skinPath + "arrowtop.png");

		} catch (ParameterOutOfRangeException e) {
			System.out.println("ParameterOutOfRangeExeption in SokLeveleditorPanel constructor: "
					+ e.getParameterName());
		} catch (InvalidOperationException e) {
			System.out.println("InvalidOperationException in SokLeveleditorPanel constructor:\t"
					+ e.getMessage());
		}
	}

	/**
	 * The method to clear the editor
	 */

	protected void clearEditor() {

		// A new array replaces the old one with the same walled 15x15 layout as the constructor;
		// the non-short-circuit | gives the same result as || here.
		this.currentGameArea = new char[15][15];
		for (int i = 0; i < 15; i++) {
			for (int j = 0; j < 15; j++) {
				if (i == 0 | i == 14 | j == 0 | j == 14) {
					this.currentGameArea[i][j] = '#';
				} else {
					this.currentGameArea[i][j] = ' ';
				}
			}
		}

		try {
			// The redraw makes the cleared grid visible; a failure is only logged.
			this.redraw();
		} catch (InternalFailureException e) {
			System.out.println("InternalFailureException in SokLeveleditorPanel clearEditor(): "
					+ e.getMessage());
		}
	}

	/**
	 * The method to react on entity clicks
	 * 
	 * @param positionX
	 *            The x-position of the click
	 * @param positionY
	 *            The y-position of the click
	 */

	protected void entityClicked(int positionX, int positionY) {

		// The incoming row is shifted by one so that row 0 is the palette row, row 1 the arrow row
		// and rows 2 to 16 the grid rows 0 to 14, matching the order in which setGamePanelContents
		// places tiles.
		positionY--;

		// Palette cells are columns 4 to 10 of the palette row; other columns of that row, and the
		// whole arrow row, do nothing.
		if (positionY == 0 && positionX >= 4 && positionX <= 10) {
			// Offsets 0 to 6 follow the drawn palette order: floor, wall, box, finish, box on
			// goal, player, player on goal. For example, column 7 gives offset 3 and selects the
			// finish '.'.
			positionX = positionX - 4;
			if (positionX == 0) {
				this.currentEntity = ' ';
			}
			if (positionX == 1) {
				this.currentEntity = '#';
			}
			if (positionX == 2) {
				this.currentEntity = '$';
			}
			if (positionX == 3) {
				this.currentEntity = '.';
			}
			if (positionX == 4) {
				this.currentEntity = '*';
			}
			if (positionX == 5) {
				this.currentEntity = '@';
			}
			if (positionX == 6) {
				this.currentEntity = '+';
			}

		} else if (positionY >= 2) {
			// Example: an incoming row of 5 becomes 4 after the shift and 2 here, so a click at
			// column 3 writes the selected character into currentGameArea[2][3].
			positionY = positionY - 2;

			// Any selected character can go into any cell, border walls included; whether the
			// result is a valid level is decided only by the checks run on save.
			this.currentGameArea[positionY][positionX] = this.currentEntity;

			try {
				this.redraw();
			} catch (InternalFailureException e) {
				System.out.println("InternalFailureException in SokLeveleditorPanel entityClicked(): "
						+ e.getMessage());
			}
		}
	}

	/**
	 * The method to react on resizing commands
	 */
	protected void panelResized() {
		// With 25-pixel tiles the window becomes 15*25+25 = 400 pixels wide and 17*25+110 = 535
		// pixels high.
		this.parentWindow.setSize(this.layoutWidth * this.skinImageSize + 25, this.layoutHeight
				* this.skinImageSize + 110);
	}

	/**
	 * Transforms a current game area into a string
	 * 
	 * @param currentGameArea
	 *            The game area to save
	 * @param finalOutput
	 *            States if this is the final output or just a temporary one
	 * @return The string representation of the game area
	 */

	protected String gameAreaToString(String[][] currentGameArea, boolean finalOutput) {

		String outputString = "";
		String[] outputLine = new String[15];
		int maxLineLength = 0;

		// Reads exactly 15 rows of 15 cells, so the array passed in must be at least 15x15.
		for (int i = 0; i < 15; i++) {

			outputLine[i] = "";
			for (int j = 0; j < 15; j++) {
				outputLine[i] += currentGameArea[i][j];
			}

			if (finalOutput) {
				// For final output each row loses its leading and trailing whitespace, and the
				// longest trimmed length is tracked.
				outputLine[i] = outputLine[i].trim();
				maxLineLength = Math.max(outputLine[i].length(), maxLineLength);
			}
		}

		for (int i = 0; i < 15; i++) {

			if (finalOutput) {
				// Pads every row back to the longest trimmed length; for example, trimmed rows of
				// 5 and 7 characters both end up 7 long.
				while (outputLine[i].length() < maxLineLength) {
					outputLine[i] += " ";
				}
			}

			// Final output joins the equal-width rows with no separator; temporary output joins
			// the untrimmed 15-character rows with a newline after each row but the last.
			outputString += outputLine[i];
			if (!finalOutput && i < 14) {
				outputString += "\n";
			}

		}

		return outputString;
	}

	/**
	 * Fills the game panel with game area and predefined arrows
	 */
	protected void setGamePanelContents() {

		try {

			// Palette row of 15 tiles: three borders, a right arrow, the seven selectable tiles at
			// columns 4 to 10, a left arrow, and then three more borders below.
			placeEntity("border");
			placeEntity("border");
			placeEntity("border");
			placeEntity("arrowright");
			placeEntity("floor");
			placeEntity("wall");
			placeEntity("box");
			placeEntity("finish");
			placeEntity("boxongoal");
			placeEntity("player");
			placeEntity("playerongoal");
			placeEntity("arrowleft");
			// The first three of these seven borders close the palette row and the next four open
			// the arrow row, whose seven up arrows sit under columns 4 to 10.
			placeEntity("border");
			placeEntity("border");
			placeEntity("border");
			placeEntity("border");
			placeEntity("border");
			placeEntity("border");
			placeEntity("border");
			for (int i = 0; i < 7; i++) {
				placeEntity("arrowtop");
			}
			placeEntity("border");
			placeEntity("border");
			placeEntity("border");
			placeEntity("border");

			// Grid cells follow in row-major order, each character mapped to its tile; a character
			// with no case here places no tile.
			int widthCounter = 0;
			for (int i = 0; i < this.currentGameArea.length; i++) {
				for (int j = 0; j < this.currentGameArea[i].length; j++) {
					widthCounter++;
					switch (this.currentGameArea[i][j]) {
					case ' ':
						placeEntity("floor");
						break;
					case '#':
						placeEntity("wall");
						break;
					case '.':
						placeEntity("finish");
						break;
					case '$':
						placeEntity("box");
						break;
					case '*':
						placeEntity("boxongoal");
						break;
					case '@':
						placeEntity("player");
						break;
					case '+':
						placeEntity("playerongoal");
						break;
					case '\n':
						// Places floor tiles after a row that stopped short of layoutWidth, then
						// resets the column count.
						if (widthCounter < this.layoutWidth) {
							for (int n = this.layoutWidth - widthCounter; n >= 0; n--) {
								placeEntity("floor");
							}
						}
						widthCounter = 0;
						break;
					}

				}

			}
		} catch (ParameterOutOfRangeException e) {
			System.out.println("ParameterOutOfRangeExeption in SokLeveleditorPanel setGamePanelContents(): "
					+ e.getParameterName());
		}
	}
}
