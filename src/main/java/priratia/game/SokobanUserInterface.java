/*
 * Builds the Sokoban window's menu bar and switches its labels between languages. Each menu and
 * item gets its visible text from a language map, and the same key is stored as the component's
 * name. Click handlers pass each choice to the parent window, its game actions, its savegame
 * handler, the level editor or a new popup. createMenu must run first: changeMenuLanguage reads
 * the bar back from the window and relabels each entry by looking its stored name up in a freshly
 * loaded map.
 */
package priratia.game;

import priratia.exceptions.InternalFailureException;
import priratia.exceptions.InvalidUndoOrRedoAction;
import priratia.leveleditor.SokLeveleditorWindow;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Inits the Options Menu of the SokobanWindow
 * Allows to change between different languages of the Game
 * Options for Author etc
 * Game menu
 * 
 */
public class SokobanUserInterface {
	/**
	 * Source of the key-to-label maps, loaded by language name through getLang.
	 */
	private SokobanLanguage languageClass = new SokobanLanguage();
	private SokobanWindow parentWindow;
	/**
	 * Stays null until createMenu builds and installs the bar.
	 */
	private JMenuBar menuBar;
	/**
	 * Holds the map loaded most recently; both createMenu and changeMenuLanguage replace it.
	 */
	private HashMap<String, String> languageMap;

	public SokobanUserInterface(SokobanWindow parentWindow) {
		this.parentWindow = parentWindow;
	}

	public JMenuBar getMenuBar() {
		return menuBar;
	}

	/**
	 * Records the new language on the window, loads its map, then walks the bar installed on the
	 * window (not the menuBar field) and relabels each menu and its items whose name has an entry
	 * in the map.
	 */
	public void changeMenuLanguage(String language) throws NullPointerException, IOException {
		parentWindow.setCurrentLang(language);
		languageMap = languageClass.getLang(language);
		JMenuBar allMenuBars = parentWindow.getJMenuBar();
		for (int i = 0; i < allMenuBars.getMenuCount(); i++) {
			// A menu whose name has no entry keeps its current text; for example, if the map lacks
			// "help", the Help menu label stays unchanged.
			if (languageMap.get(allMenuBars.getMenu(i).getName()) != null) {
				allMenuBars.getMenu(i).setText(languageMap.get(allMenuBars.getMenu(i).getName()));
			}
			for (int n = 0; n < allMenuBars.getMenu(i).getItemCount(); n++) {
				// Items without a name are skipped, so they keep whatever text they were created
				// with.
				if (allMenuBars.getMenu(i).getItem(n).getName() != null) {
					if (languageMap.get(allMenuBars.getMenu(i).getItem(n).getName()) != null) {
						allMenuBars.getMenu(i).getItem(n).setText(
								languageMap.get(allMenuBars.getMenu(i).getItem(n).getName()));
					}
				}

			}
		}
	}

	/**
	 * Creates the whole bar in the given language and installs it on the window; calling it again
	 * replaces the bar and every listener with new ones.
	 */
	public void createMenu(String language) {
		// ||||This method should initiate new Popups
		languageMap = languageClass.getLang(language);
		menuBar = new JMenuBar();

		// ||||Level to steer the Game!||||
		JMenu menu = new JMenu(languageMap.get("game"));
		// The name doubles as the lookup key, which is what lets changeMenuLanguage find and
		// relabel this menu later.
		menu.setName("game");
		// Gives the game menu a keyboard mnemonic on the 1 key; the second menu uses 2.
		menu.setMnemonic(KeyEvent.VK_1);
		menuBar.add(menu);

		// ||||New Game||||
		JMenuItem menuItem = new JMenuItem(languageMap.get("new-game"));
		menuItem.setName("new-game");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				parentWindow.restartGame();

			}
		});
		menu.add(menuItem);

		// ||||Restart Level||||
		menuItem = new JMenuItem(languageMap.get("restart-lvl"));
		menuItem.setName("restart-lvl");
		menuItem.addActionListener(new ActionListener() { // Anonymous
			public void actionPerformed(ActionEvent event) {
				// The level is reset first and the panel redrawn afterwards, so the window shows
				// the restarted state.
				parentWindow.getGameActions().restartLevel();
				parentWindow.refreshGamePanel("SokobanUserInterface actionListener Restart Level");
			}
		});
		menu.add(menuItem);

		// ||||Save Game (Open Dialog Window)||||
		menuItem = new JMenuItem(languageMap.get("save-game"));
		menuItem.setName("save-game");
		menuItem.addActionListener(new ActionListener() { // Anonymous
			public void actionPerformed(ActionEvent event) {
				try {
					// If saving fails, the error is printed and shown in an error dialog, and the
					// game keeps running.
					parentWindow.getSavegameHandler().saveGame(null);
				} catch (IOException e) {
					System.out.println("IOException in SokobanUserInterface createMenu(): " + e.getMessage());
					JOptionPane.showMessageDialog(parentWindow, "The game could not be saved: " + e.getMessage(),
							"Save Game (Sokoban)", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		menu.add(menuItem);

		// Load Game (Open Dialog Window)
		menuItem = new JMenuItem(languageMap.get("load-game"));
		menuItem.setName("load-game");
		menuItem.addActionListener(new ActionListener() { // Anonymous
			public void actionPerformed(ActionEvent event) {
				// Each click builds a new popup rather than reusing an earlier one.
				SokobanPopup saveGamePopup = new SokobanPopup("Savegames (Sokoban)");
				saveGamePopup.popupLoadingSavegame(parentWindow);
			}
		});
		menu.add(menuItem);

		// ||||Load User Level Class
		menuItem = new JMenuItem(languageMap.get("load-userlvl"));
		menuItem.setName("load-userlvl");
		menuItem.addActionListener(new ActionListener() { // Anonymous
			public void actionPerformed(ActionEvent event) {

				// Make Popup
				SokobanPopup levelPreview = new SokobanPopup("UserLevels (Sokoban)");
				levelPreview.popupLevelPreview(parentWindow);

			}
		});
		menu.add(menuItem);

		// ||||"Boss- Button"
		menuItem = new JMenuItem(languageMap.get("boss"));
		menuItem.setName("boss");
		menuItem.addActionListener(new ActionListener() { // Anonymous
			public void actionPerformed(ActionEvent event) {
				// Minimises the game window to an icon without pausing or saving anything.
				parentWindow.setState(Frame.ICONIFIED);
			}
		});
		menu.add(menuItem);

		// ||||Exit the Game||||
		menuItem = new JMenuItem(languageMap.get("exit"));
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Ends the whole JVM with status 0 straight away; nothing is saved first.
				System.exit(0);
			}
		});
		// The name is set after the listener here, which works because only its presence matters
		// when the language changes.
		menuItem.setName("exit");
		menu.add(menuItem);

		// ||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||
		// ||||||||||||||Menu: undo, redo, highscore, level editor, options||||
		// ||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||
		menu = new JMenu(languageMap.get("menu"));
		menu.setName("menu");
		menu.setMnemonic(KeyEvent.VK_2);
		menuBar.add(menu);

		// ||||Undo||||
		menuItem = new JMenuItem(languageMap.get("undo"));
		menuItem.setName("undo");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				try {
					// When the undo is rejected, the exception skips the refresh below, so the
					// panel keeps its current drawing and only a console message appears.
					parentWindow.getGameActions().undoAction();
					parentWindow.refreshGamePanel("SokobanUserInterface Undo");
				} catch (InvalidUndoOrRedoAction e) {
					System.out.println("InvalidUndoOrRedoAction in SokobanUserInterface createMenu(): " + e.getMessage());
				}
			}
		});
		menu.add(menuItem);

		// |||Redo||||
		menuItem = new JMenuItem(languageMap.get("redo"));
		menuItem.setName("redo");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				try {
					// Same pattern as undo: a rejected redo prints a message and leaves the panel
					// unrefreshed.
					parentWindow.getGameActions().redoAction();
					parentWindow.refreshGamePanel("SokobanUserInterface Redo");
				} catch (InvalidUndoOrRedoAction e) {
					System.out.println("InvalidUndoOrRedoAction in SokobanUserInterface createMenu(): " + e.getMessage());
				}
			}
		});
		menu.add(menuItem);

		// Highscore (Open Dialog Window)
		menuItem = new JMenuItem(languageMap.get("highscore"));
		menuItem.setName("highscore");
		menuItem.addActionListener(new ActionListener() { // Anonymous
			public void actionPerformed(ActionEvent event) {
				SokobanPopup highscorePopup = new SokobanPopup("Highscore (Sokoban)");
				highscorePopup.popupHighscoreList(parentWindow);
			}
		});
		menu.add(menuItem);

		// Levelgenerator
		menuItem = new JMenuItem(languageMap.get("levelgenerator"));
		menuItem.setName("levelgenerator");
		menuItem.addActionListener(new ActionListener() { // Anonymous
			public void actionPerformed(ActionEvent event) {
				try {
					// Make Popup
					SokLeveleditorWindow levelEditor = new SokLeveleditorWindow("Leveleditor (Sokoban)",
							parentWindow);
					// Position 50,400 and size 400x535 are applied after the editor becomes
					// visible; if the constructor throws, no window is shown and only a console
					// line is written.
					levelEditor.setVisible(true);
					levelEditor.setLocation(50, 400);
					levelEditor.setSize(400, 535);
				} catch (InternalFailureException e) {
					System.out.println("InternalFailureException in SokobanUserInterface Levelgenerator: " + e.getMessage());
				}
			}
		});
		menu.add(menuItem);

		// Options
		menuItem = new JMenuItem(languageMap.get("options"));
		menuItem.setName("options");
		menuItem.addActionListener(new ActionListener() { // Anonymous
			public void actionPerformed(ActionEvent event) {
				SokobanPopup optionBox = new SokobanPopup("Options (Sokoban)");
				optionBox.popupOptionBox(parentWindow);
			}
		});
		menu.add(menuItem);

		// ||||||||||||||Help||||||||||||||||||||
		menu = new JMenu(languageMap.get("help"));
		// Unlike the other two menus, this one gets no mnemonic.
		menu.setName("help");
		// |||||||||||||||||||||||Instruction!||||||||||||||||||||||
		menuItem = new JMenuItem(languageMap.get("instructions"));
		menuItem.setName("instructions");
		menuItem.addActionListener(new ActionListener() { // Anonymous
			public void actionPerformed(ActionEvent event) {
				// Make Popup
				SokobanPopup instructionsWindow = new SokobanPopup("Instructions (Sokoban)");
				instructionsWindow.popupInstructionsWindow(parentWindow);
			}
		});
		menu.add(menuItem);

		// ||||About Us||||
		menuItem = new JMenuItem(languageMap.get("about-us"));
		menuItem.setName("about-us");
		menuItem.addActionListener(new ActionListener() { // Anonymous
			public void actionPerformed(ActionEvent event) {
				// Make Popup
				SokobanPopup aboutBox = new SokobanPopup("About Us (Sokoban)");
				aboutBox.popupAboutBox(parentWindow);
			}
		});
		menu.add(menuItem);

		menuBar.add(menu);
		menuBar.add(menu);
		// The window now owns the bar; changeMenuLanguage reads it back from here.
		parentWindow.setJMenuBar(menuBar);
	}

	/**
	 * Toggles between English and German: every current language other than exactly "English"
	 * switches to English, so toggling always lands on one of the two.
	 */
	public void changeGameLanguage() throws NullPointerException, IOException {
		// A null current language makes equals throw, because the call is made on the stored value
		// itself.
		if (parentWindow.getCurrentLang().equals("English")) {
			changeMenuLanguage("Deutsch");
			parentWindow.setCurrentLang("Deutsch");
		} else {
			changeMenuLanguage("English");
			parentWindow.setCurrentLang("English");
		}
	}
}
