/*
 * Builds the game window's menu bar and routes each menu action to the MenuControler passed in,
 * except the sound toggle, which writes to Sounds directly. Each initialize method adds its menu
 * to the bar at its end, so the constructor's call order fixes the left-to-right order of the
 * top-level menus. Skin and look-and-feel entries are radio items in a ButtonGroup, so selecting
 * one deselects the rest. The refresh methods re-mark the current choice when it was changed by
 * something other than clicking the item.
 */
package sokoban.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.MenuElement;
import javax.swing.UIManager;

import sokoban.gui.controlers.MenuControler;
import sokoban.gui.exceptions.SkinException;
import sokoban.gui.skins.Skin;
import sokoban.gui.skins.Skins;

/**
 * Dieses Menu zeigt die Menüleiste an, welche in MainWindow aufgerufen wird.
 * Hier werden Funktionen wie zum Beispiel das starten eines neuen Spiels, das
 * auswählen der Skins oder das Look and Feel anpassen angesprochen.
 * 
 */
public class MainMenuBar extends JMenuBar {
	private static final long serialVersionUID = 7621028848899348465L;

	/**
	 * Receives all menu actions; it also supplies the main window, from which the current skin and
	 * look and feel are read.
	 */
	private MenuControler controler;

	private JMenu gameMenu = new JMenu("Spiel");
	private JMenu viewMenu = new JMenu("Ansicht");
	private JMenu helpMenu = new JMenu("Hilfe");
	private JMenu toolsMenu = new JMenu("Extras");
	private JMenu levelMenu = new JMenu("Level");
	private JMenu gameplayMenu = new JMenu("Spielzug");

	private JMenuItem gameExitItem = new JMenuItem("Beenden");
	private JMenuItem gameNewItem = new JMenuItem("Neu");
	private JMenuItem gameLoadItem = new JMenuItem("Laden...");
	private JMenuItem gameSaveItem = new JMenuItem("Speichern...");
	private JMenuItem gamePauseItem = new JMenuItem("Pause/Fortsetzen");

	private JMenu viewSkinsMenu = new JMenu("Skin");
	private JMenuItem viewHighscoreItem = new JMenuItem("Highscore");
	private JMenu viewLafMenu = new JMenu("Style");

	private JMenuItem levelRestartItem = new JMenuItem("Neustarten");
	private JMenuItem levelOpenItem = new JMenuItem("\u221a\u00f1ffnen...");
	private JMenuItem levelSolveItem = new JMenuItem("L\u221a\u2202sen");

	private JMenuItem helpAboutItem = new JMenuItem("\u221a\u00faber...");
	private JMenuItem helpManualItem = new JMenuItem("Anleitung...");

	private JMenuItem gameplayUndoItem = new JMenuItem("R\u221a\u00backg\u221a\u00a7ngig");
	private JMenuItem gameplayRedoItem = new JMenuItem("Wiederherstellen");

	private JCheckBoxMenuItem toolsSoundItem = new JCheckBoxMenuItem("Sound");
	private JMenuItem toolsScreenshotItem = new JMenuItem("Screenshot");
	private JMenuItem toolsLeveleditorItem = new JMenuItem("Leveleditor");

	/**
	 * Konstruktor.
	 * 
	 * @param controler
	 */
	public MainMenuBar(MenuControler controler) {
		this.controler = controler;

		// The bar shows Spiel, Level, Spielzug, Ansicht, Extras, Hilfe in this sequence because
		// each call appends its menu.
		initializeGameMenu();
		initializeLevelMenu();
		initializeGameplayMenu();
		initializeViewMenu();
		initializeToolsMenu();
		initializeHelpMenu();
	}

	private void initializeToolsMenu() {
		toolsMenu.setMnemonic(KeyEvent.VK_E);

		toolsSoundItem.setMnemonic(KeyEvent.VK_S);
		// The check mark is the inverse of the disabled flag, so a checked item means sound is on.
		toolsSoundItem.setSelected(!Sounds.isDisabled());
		toolsSoundItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Swing has already toggled the check mark when this runs, so unchecking the item
				// disables sound.
				Sounds.setDisabled(!toolsSoundItem.isSelected());
			}
		});
		toolsMenu.add(toolsSoundItem);

		toolsScreenshotItem.setMnemonic(KeyEvent.VK_C);
		toolsScreenshotItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controler.saveScreenshot();
			}
		});
		toolsMenu.add(toolsScreenshotItem);

		toolsLeveleditorItem.setMnemonic(KeyEvent.VK_L);
		toolsLeveleditorItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controler.openLevelEditor();
			}
		});
		toolsMenu.add(toolsLeveleditorItem);

		add(toolsMenu);
	}

	/**
	 * Initialisiert das Menu <code>levelMenu</code>.
	 */
	private void initializeLevelMenu() {
		levelMenu.setMnemonic(KeyEvent.VK_L);

		levelRestartItem.setMnemonic(KeyEvent.VK_N);
		levelRestartItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controler.restartLevel();
			}
		});
		levelMenu.add(levelRestartItem);

		levelSolveItem.setMnemonic(KeyEvent.VK_L);
		levelSolveItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controler.solve();
			}
		});
		levelMenu.add(levelSolveItem);

		levelOpenItem.setMnemonic(KeyEvent.VK_F);
		levelOpenItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controler.loadCustomLevel();
			}
		});
		levelMenu.add(levelOpenItem);

		add(levelMenu);
	}

	/**
	 * Initialisiert das Menü <code>gameplayMenu</code>.
	 */
	private void initializeGameplayMenu() {
		gameplayMenu.setMnemonic(KeyEvent.VK_Z);

		gameplayUndoItem.setMnemonic(KeyEvent.VK_R);
		gameplayUndoItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controler.undo();
			}
		});
		gameplayMenu.add(gameplayUndoItem);

		gameplayRedoItem.setMnemonic(KeyEvent.VK_W);
		gameplayRedoItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controler.redo();
			}
		});
		gameplayMenu.add(gameplayRedoItem);

		add(gameplayMenu);
	}

	/**
	 * Initialisiert das Menü <code>helpMenu</code>.
	 */
	private void initializeHelpMenu() {
		helpMenu.setMnemonic(KeyEvent.VK_H);

		helpManualItem.setMnemonic(KeyEvent.VK_T);
		helpManualItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controler.displayHelp();
			}
		});
		helpMenu.add(helpManualItem);

		helpAboutItem.setMnemonic(KeyEvent.VK_U);
		helpAboutItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controler.displayAboutBox();
			}
		});
		helpMenu.add(helpAboutItem);

		add(helpMenu);
	}

	/**
	 * Initialisiert das Menü <code>viewMenu</code>.
	 */
	private void initializeViewMenu() {
		viewMenu.setMnemonic(KeyEvent.VK_A);

		viewHighscoreItem.setMnemonic(KeyEvent.VK_H);
		viewHighscoreItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controler.displayHighscore();
			}
		});
		viewMenu.add(viewHighscoreItem);

		viewSkinsMenu.setMnemonic(KeyEvent.VK_S);
		initializeSkinMenu();
		viewMenu.add(viewSkinsMenu);

		viewLafMenu.setMnemonic(KeyEvent.VK_T);
		this.initializeLafs();
		viewMenu.add(viewLafMenu);

		add(viewMenu);
	}

	/**
	 * Initialisiert alle Look&Feel-Eintraege im Menu <code>viewLafMenu</code>.
	 */
	private void initializeLafs() {
		ButtonGroup group = new ButtonGroup();
		// Each installed look and feel gets a radio item; if none are installed, the Style menu is
		// disabled instead of being left empty.
		UIManager.LookAndFeelInfo[] lafs = UIManager.getInstalledLookAndFeels();

		if (lafs != null && lafs.length >= 1) {
			for (UIManager.LookAndFeelInfo lafi : lafs) {
				JRadioButtonMenuItem jmi = new JRadioButtonMenuItem(lafi
						.getName());
				// The display name becomes the item text, while the component name carries the
				// class name, which is what the controller receives and what refreshLookAndFeels
				// compares against.
				jmi.setName(lafi.getClassName());
				group.add(jmi);
				// The initial mark is matched by display name here, whereas refreshLookAndFeels
				// matches by class name.
				if (UIManager.getLookAndFeel().getName()
						.equals(lafi.getName())) {
					jmi.setSelected(true);
				}
				jmi.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// The event source is the clicked item, so the class name comes from
						// whichever item fired and not from the loop variable.
						controler.setLookAndFeel(((JRadioButtonMenuItem) e.getSource()).getName());
					}
				});
				viewLafMenu.add(jmi);
			}
		} else {
			viewLafMenu.setEnabled(false);
		}
	}

	/**
	 * Initialisiert alle Skin-Eintraege im Menu <code>viewSkinMenu</code>.
	 */
	private void initializeSkinMenu() {
		ButtonGroup group = new ButtonGroup();

		try {
			// Needs the controller's main window and its game panel to exist already, since the
			// current skin is read from them for every entry.
			for (Skin s : Skins.getAll()) {
				JRadioButtonMenuItem jmi = new JRadioButtonMenuItem(s.getName());
				group.add(jmi);
				if (s.equals(controler.getMainWindow().getMainGamePanel()
						.getSkin())) {
					jmi.setSelected(true);
				}
				viewSkinsMenu.add(jmi);

				jmi.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						try {
							// The item text is the skin name, so the controller receives a name to
							// look up; any failure is reported through ErrorHandler instead of
							// escaping the Swing event.
							controler.changeSkin(((JRadioButtonMenuItem) evt.getSource()).getText());
						} catch (Exception e) {
							ErrorHandler.handle(controler
									.getMainWindow(), e);
						}
					}
				});
			}
		} catch (SkinException e) {
			// On a SkinException the error is reported and the loop stops; the rest of the bar is
			// still built.
			ErrorHandler.handle(controler.getMainWindow(), e);
		}
	}

	/**
	 * Initialisiert das Menu <code>gameMenu</code>.
	 */
	private void initializeGameMenu() {
		gameMenu.setMnemonic(KeyEvent.VK_S);

		gameNewItem.setMnemonic(KeyEvent.VK_N);
		gameNewItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controler.newGame();
			}
		});
		gameMenu.add(gameNewItem);

		gameMenu.setMnemonic(KeyEvent.VK_S);
		gamePauseItem.setMnemonic(KeyEvent.VK_P);
		gamePauseItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controler.togglePause();
			}
		});
		gameMenu.add(gamePauseItem);

		gameSaveItem.setMnemonic(KeyEvent.VK_S);
		gameSaveItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controler.saveGame(false);
			}
		});
		gameMenu.add(gameSaveItem);

		gameLoadItem.setMnemonic(KeyEvent.VK_L);
		gameLoadItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controler.loadGame();
			}
		});
		gameMenu.add(gameLoadItem);

		// Separates Beenden from the other game actions.
		gameMenu.add(new JSeparator());

		gameExitItem.setMnemonic(KeyEvent.VK_B);
		gameExitItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controler.exit();
			}
		});
		gameMenu.add(gameExitItem);

		add(gameMenu);
	}

	/**
	 * Markiert im Skin-Menu den Eintrag des aktuell verwendeten Skins.
	 */
	public void refreshSkins() {
		String skinName = controler.getMainWindow().getMainGamePanel().getSkin().getName();
		// A JMenu's sub element is its popup menu, whose sub elements are the items, hence the two
		// nested loops.
		for (MenuElement c : viewSkinsMenu.getSubElements()) {
			for (MenuElement cc : c.getSubElements()) {
				if (cc instanceof JRadioButtonMenuItem) {
					// Items are matched by text against the skin name; selecting one through the
					// ButtonGroup clears the previous mark, and if no text matches, the old mark
					// stays.
					if (((JRadioButtonMenuItem) cc).getText().equals(skinName)) {
						((JRadioButtonMenuItem) cc).setSelected(true);
					}
				}
			}
		}
	}

	/**
	 * Markiert im Style-Menu den Eintrag des aktuell verwendeten Look and
	 * Feels.
	 */
	public void refreshLookAndFeels() {
		// MainWindow returns the canonical class name of the active look and feel, the same form
		// stored as each item's name.
		String lafName = controler.getMainWindow().getLookAndFeel();
		for (MenuElement c : viewLafMenu.getSubElements()) {
			for (MenuElement cc : c.getSubElements()) {
				if (cc instanceof JRadioButtonMenuItem) {
					// the item's name holds the class name of its look and feel
					if (lafName.equals(((JRadioButtonMenuItem) cc).getName())) {
						((JRadioButtonMenuItem) cc).setSelected(true);
					}
				}
			}
		}
	}

	/**
	 * Aktualisiert den Sound-Eintrag.
	 */
	public void refreshSound() {
		// Re-reads Sounds so the check mark follows changes made outside this menu.
		toolsSoundItem.setSelected(!Sounds.isDisabled());
	}

}
