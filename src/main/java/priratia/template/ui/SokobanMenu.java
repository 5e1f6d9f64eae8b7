/*
 * Builds the window's menu bar from three menus: a game menu with restart, highscores, skin and
 * language submenus, save/load, main menu and exit, then a step menu and a help menu. Undo, redo
 * and restart do not call the game directly. They pass the window the same letters its key
 * handlers use, so SokobanWindow.keyPressed runs the action and refreshes the bars and panel. Skin
 * items swap the panel's seven image ids and redraw. Language items build a new SokobanMenu so
 * that every label is read again from Language's static fields.
 */
package priratia.template.ui;

import priratia.exceptions.InternalFailureException;
import priratia.game.SokobanGame;
import priratia.language.Language;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.LinkedList;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;

public class SokobanMenu extends JMenuBar {
	
	/**
	 * Window the listeners act on: its key handler, status bars and game panel. Every listener
	 * reaches it through getParentWindow.
	 */
	private SokobanWindow parentWindow;
	/**
	 * Singleton as it was when this bar was built. Highscore, save and load use this reference,
	 * while restart-free paths such as clearing highscores fetch SokobanGame.getSokobanGame()
	 * again.
	 */
	private SokobanGame sokobanGame;
	
	public SokobanMenu(SokobanWindow parentWindow) {
		this.parentWindow = parentWindow;
		sokobanGame = SokobanGame.getSokobanGame();
		
		// The order of the add calls sets the left-to-right order in the bar: game, then steps,
		// then help.
		add(this.GameMenu());
		add(this.StepMenu());
		add(this.HelpMenu());
		
		setVisible(true);
	}
	
	// Lege die StepMenu an
	public JMenu StepMenu() {
		
		// The label is read from Language at build time, so it only changes when a language item
		// rebuilds the bar.
		JMenu steps = new JMenu(Language.stepMenu);
		
		// Erzeuge Buttons und lege sie ins Menu
		JMenuItem undo = new JMenuItem(Language.undo);
		JMenuItem redo = new JMenuItem(Language.redo);
		
		steps.add(undo);
		steps.add(redo);
		
		// Actionlistener fuegen Listener fuer die Buttons hinzu
		undo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// KeyEvent.VK_Z equals the code of 'Z', so the cast yields 'Z'. keyPressed maps
				// that to undo and then refreshes both bars and the panel.
				getParentWindow().keyPressed((char) KeyEvent.VK_Z);
			}		
		});
		
		redo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// VK_V casts to 'V', which is the redo case in keyPressed.
				getParentWindow().keyPressed((char) KeyEvent.VK_V);
			}		
		});
		
		return steps;
	}
	
	// Lege LanguageMenu an (wird in GameMenu eingebunden)
	public JMenu LanguageMenu() {

		JMenu language = new JMenu(Language.language);
		
		// Lege Buttons an (mit Icons) und fuege sie dem Menu hinzu
		JMenuItem english = new JMenuItem("English");
		JMenuItem deutsch = new JMenuItem("Deutsch");
		JMenuItem italiano = new JMenuItem("Italiano");
		JMenuItem tigrinya = new JMenuItem("Tigrinya");
		JMenuItem hessisch = new JMenuItem("Hessisch");
		
		// Icon paths are relative to the working directory. A missing file raises no exception;
		// the item simply shows no picture.
		english.setIcon(new ImageIcon("src/images/english.png"));
		deutsch.setIcon(new ImageIcon("src/images/deutsch.png"));
		italiano.setIcon(new ImageIcon("src/images/italiano.png"));
		tigrinya.setIcon(new ImageIcon("src/images/tigrinya.png"));
		hessisch.setIcon(new ImageIcon("src/images/hessisch.png"));
		
		language.add(english);
		language.add(deutsch);
		language.add(italiano);
		language.add(tigrinya);
		language.add(hessisch);
		
		// Listener fuer English
		english.addActionListener(new ActionListener() {
		
					@Override
					public void actionPerformed(ActionEvent e) {
						// The instance is not kept. The steps below read Language's static fields
						// again.
						new Language("english");
						
						// Swaps in a fresh bar so every menu label is rebuilt. This SokobanMenu
						// and its listeners are dropped.
						getParentWindow().setJMenuBar(new SokobanMenu(getParentWindow()));
						// Step text is rebuilt from the new label and the current count, so 12
						// steps show the label followed by ": 12".
						getParentWindow().getStepsTimeBar().setStatusMessage(Language.currentSteps+": " 
						+ SokobanGame.getSokobanGame().getSteps());
						// The status bar is cleared rather than translated, so any message shown
						// before the switch disappears.
						getParentWindow().getStatusBar().clearStatusMessage();
						getParentWindow().redrawPanel();
					}
					
				
			});
		
		// Listener fuer Deutsch
		deutsch.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Same sequence as the English item, for German.
				new Language("deutsch");
				
				getParentWindow().setJMenuBar(new SokobanMenu(getParentWindow()));
				getParentWindow().getStepsTimeBar().setStatusMessage(Language.currentSteps+": " 
				+ SokobanGame.getSokobanGame().getSteps());
				getParentWindow().getStatusBar().clearStatusMessage();
				getParentWindow().redrawPanel();
			}
			
		});
		
		// Listener fuer Italiano
		italiano.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Same sequence as the English item.
				new Language("italiano");
				
				getParentWindow().setJMenuBar(new SokobanMenu(getParentWindow()));
				getParentWindow().getStepsTimeBar().setStatusMessage(Language.currentSteps+": " 
				+ SokobanGame.getSokobanGame().getSteps());
				getParentWindow().getStatusBar().clearStatusMessage();
				getParentWindow().redrawPanel();
			}
			
		});
		
		// Listener fuer Tigrinya
		tigrinya.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Same sequence as the English item.
				new Language("tigrinya");
				
				getParentWindow().setJMenuBar(new SokobanMenu(getParentWindow()));
				getParentWindow().getStepsTimeBar().setStatusMessage(Language.currentSteps+": " 
				+ SokobanGame.getSokobanGame().getSteps());
				getParentWindow().getStatusBar().clearStatusMessage();
				getParentWindow().redrawPanel();
			}
			
		});
		
		// Listener fuer Hessisch
		hessisch.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Same sequence as the English item.
				new Language("hessisch");
				
				getParentWindow().setJMenuBar(new SokobanMenu(getParentWindow()));
				getParentWindow().getStepsTimeBar().setStatusMessage(Language.currentSteps+": " 
				+ SokobanGame.getSokobanGame().getSteps());
				getParentWindow().getStatusBar().clearStatusMessage();
				getParentWindow().redrawPanel();
			}
			
		});
		
		return language;
		
	}

	
	// skin menu
	public JMenu SkinMenu() {
		
	
		// The same label serves for both the submenu and the custom-directory item below.
		JMenu skins = new JMenu(Language.changeSkin);
		
		// Die BUttons um Auswahl des Menus fuer alle Skins
		ButtonGroup skinGroup = new ButtonGroup();
		
		// Standard and user selection skin
		JRadioButtonMenuItem skin1 = new JRadioButtonMenuItem("Standard",true);
		JRadioButtonMenuItem skin2 = new JRadioButtonMenuItem("OktoberFest");
		JRadioButtonMenuItem skin3 = new JRadioButtonMenuItem("Feuerwehr");
		JRadioButtonMenuItem skin4 = new JRadioButtonMenuItem("BasketBall");
		JRadioButtonMenuItem skin5 = new JRadioButtonMenuItem("Adventure");
		JRadioButtonMenuItem skin6 = new JRadioButtonMenuItem("LordOfRings");
		JMenuItem skinChooser = new JMenuItem (Language.changeSkin);
		
		// Skins zum ButtonGRoup hinzufuegen
		skinGroup.add(skin1);
		skinGroup.add(skin2);
		skinGroup.add(skin3);
		skinGroup.add(skin4);
		skinGroup.add(skin5);
		skinGroup.add(skin6);
		
		// Skins zum Menu hinzufuegen
		skins.add(skin1);
		skins.add(skin2);
		skins.add(skin3);
		skins.add(skin4);
		skins.add(skin5);
		skins.add(skin6);
		
		// Index 7 lies past the six skin items, so JMenu appends the separator at the end. This
		// places it between the skins and the chooser.
		skins.insertSeparator(7);
		skins.add(skinChooser);
		

		
		skin1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				
				// The cast holds because SokobanWindow.createGamePanel creates a SokobanPanel.
				SokobanPanel actualPanel = (SokobanPanel) getParentWindow().getGamePanel();
			
				// The old ids are dropped first. The same seven ids are then registered from the
				// new folder, and redraw repaints the grid with them.
				actualPanel.unregisterAllImages();
				actualPanel.registerAllImages("src/skins/sprites");
				
				try {
					actualPanel.redraw();
				} catch (InternalFailureException ex) {
					// A redraw failure is only printed to stderr; no dialog appears.
					ex.printStackTrace();
				}
				
			}
		});
				
				
		// Skins 2 to 6 repeat the Standard steps and differ only in their folder.
		skin2.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				SokobanPanel actualPanel = (SokobanPanel) getParentWindow().getGamePanel();
			
				actualPanel.unregisterAllImages();
				actualPanel.registerAllImages("src/skins/oktoberfest");
				
				
				try {
					actualPanel.redraw();
				} catch (InternalFailureException ex) {
					ex.printStackTrace();
				}
			}
			
		});
		
		skin3.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				SokobanPanel actualPanel = (SokobanPanel) getParentWindow().getGamePanel();
			
				actualPanel.unregisterAllImages();
				actualPanel.registerAllImages("src/skins/feuerwehr");
				
				
				try {
					actualPanel.redraw();
				} catch (InternalFailureException ex) {
					ex.printStackTrace();
				}
			}
			
		});
		
		skin4.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				SokobanPanel actualPanel = (SokobanPanel) getParentWindow().getGamePanel();
			
				actualPanel.unregisterAllImages();
				actualPanel.registerAllImages("src/skins/basketball");
				
				
				try {
					actualPanel.redraw();
				} catch (InternalFailureException ex) {
					ex.printStackTrace();
				}
			}
			
		});
		
		skin5.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				SokobanPanel actualPanel = (SokobanPanel) getParentWindow().getGamePanel();
			
				actualPanel.unregisterAllImages();
				actualPanel.registerAllImages("src/skins/adventure");
				
				
				try {
					actualPanel.redraw();
				} catch (InternalFailureException ex) {
					ex.printStackTrace();
				}
			}
			
		});
		
		skin6.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				SokobanPanel actualPanel = (SokobanPanel) getParentWindow().getGamePanel();
			
				actualPanel.unregisterAllImages();
				actualPanel.registerAllImages("src/skins/lordofrings");
				
				
				try {
					actualPanel.redraw();
				} catch (InternalFailureException ex) {
					ex.printStackTrace();
				}
			}
			
		});
		
		skinChooser.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
			
				// The chooser opens in src/skins and allows only directories to be picked.
				JFileChooser chooser = new JFileChooser("src/skins");
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				// Cancelling or closing the dialog returns something other than APPROVE_OPTION,
				// which does nothing and shows no error.
				int result = chooser.showOpenDialog(getParentWindow());
				
				File f = null;
				if(result == JFileChooser.APPROVE_OPTION) {
					f = chooser.getSelectedFile();
					// A folder is accepted only if it holds all seven image files that
					// registerAllImages reads.
					if(f != null && f.isDirectory() && isValidSkinDirectory(f))
					{
						SokobanPanel actualPanel = (SokobanPanel) getParentWindow().getGamePanel();
						
						actualPanel.unregisterAllImages();
						actualPanel.registerAllImages(f.getPath());
						
						try {
							actualPanel.redraw();
						} catch (InternalFailureException ex) {
							ex.printStackTrace();
						}
						
					}
					else {
						// The error text is fixed English and is not taken from Language.
						JOptionPane.showMessageDialog(getParentWindow(), "Error: Please choose a valid skin directory. See help for further information.", "Error",
							JOptionPane.ERROR_MESSAGE);
					}
				}	
					
			}
			
			// Compares exact names with String equality, so case matters: a folder holding
			// Wall.png instead of wall.png is rejected. Extra files are ignored.
			private boolean isValidSkinDirectory(File f) {
				
				if (f != null) {
					// listFiles returns null when f is not a directory or cannot be read. That
					// case counts as invalid.
					File[] index = f.listFiles();
					if (index != null) {
						LinkedList<String> fileNames = new LinkedList<String>();
						
						for (int i = 0; i < index.length; i++) 
							fileNames.add(index[i].getName());
					
						if(fileNames.contains("wall.png") && fileNames.contains("floor.png") && fileNames.contains("goal.png") &&
								fileNames.contains("box.png") && fileNames.contains("boxongoal.png") && fileNames.contains("player.png")
								&& fileNames.contains("playerongoal.png"))
							return true;
						else
							return false;
					} else {
						return false;
					}
				} else {
					return false;
				}
			}
			
		});
			
		return skins;
		
	}

	// Lege GameMenu an
	public JMenu GameMenu() {
		// The label is read from Language when the menu is built.
		JMenu spiel = new JMenu(Language.gameMenu);
		// The submenus are built here, so rebuilding the bar also rebuilds them with the current
		// labels.
		JMenu skin = SkinMenu();
		JMenu language = LanguageMenu();
		
		JMenuItem neu = new JMenuItem(Language.restart);
		JMenuItem close = new JMenuItem(Language.close);
		
		JMenuItem save = new JMenuItem(Language.saveGame);
		JMenuItem load = new JMenuItem(Language.loadGame);
		
		JMenuItem hmenu = new JMenuItem(Language.mainMenuButton);
		JMenuItem highscore = new JMenuItem(Language.highscore);
		JMenuItem clearHighscore = new JMenuItem(Language.clearHighscore);
		
		spiel.add(neu);
		spiel.add(highscore);
		spiel.add(clearHighscore);
		// Each separator index equals the number of entries already in the menu (3 after three
		// items, then 6, 9 and 11), so each separator is appended at the end. Adding an item above
		// one of them means shifting the later indices.
		spiel.insertSeparator(3);
		
		spiel.add(skin);
		spiel.add(language);
		spiel.insertSeparator(6);
		
		spiel.add(save);
		spiel.add(load);
		spiel.insertSeparator(9);
		spiel.add(hmenu);
		
		spiel.insertSeparator(11);
		spiel.add(close);
		
		// Actionlistener dem close Button hinzufuegen
		close.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// A null parent centres the dialog on the screen. Only Yes ends the process; No,
				// Cancel or closing the dialog keep the game running.
				if(JOptionPane.showConfirmDialog(null, Language.confirm) == JOptionPane.YES_OPTION) {
					System.exit(0);
				}
			}
			
			
		});
		
		// Actionlistener dem neu Button hinzufuegen
		neu.addActionListener(new ActionListener () {

			@Override
			public void actionPerformed(ActionEvent e) {
				// VK_N casts to 'N', which keyPressed maps to restartLevel.
				getParentWindow().keyPressed((char) KeyEvent.VK_N);
			}
			
		});
		
		highscore.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Goes through the reference captured at construction.
				sokobanGame.showHighscore();
			}
		});
		
		clearHighscore.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Same confirmation rule as closing: only Yes clears the list.
				if(JOptionPane.showConfirmDialog(null, Language.confirm) == JOptionPane.YES_OPTION) {
					SokobanGame.getSokobanGame().getHighscoreDb().clearHighscoreList();	
				}
			}
		});
		
		save.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
					JFileChooser saver = new JFileChooser("src/levels");
					// The dialog starts in src/levels. Cancelling writes nothing.
					int result = saver.showSaveDialog(getParentWindow());
					
					File f = null;
					if(result == JFileChooser.APPROVE_OPTION) {
						f = saver.getSelectedFile();
						if (f != null){
							// .sok is appended where the chosen name lacks it, so "level1" is
							// written as "level1.sok".
							if (!f.getName().endsWith(".sok")) {
								f = new File(f.getPath()+".sok");
							}
							sokobanGame.saveGame(f);
						}
					}
				}
		});
		
		load.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				JFileChooser loader = new JFileChooser("src/levels");
				int result = loader.showOpenDialog(getParentWindow());
				
				File f = null;
				if(result == JFileChooser.APPROVE_OPTION) {
					f = loader.getSelectedFile();
					// The check is by suffix only and is case-sensitive. level1.SOK gets the
					// error, while any file ending in .sok is passed to loadGame.
					if(f != null && f.getName().endsWith(".sok")) {
						sokobanGame.loadGame(f);
						// The bar and panel are refreshed here because loading does not go through
						// keyPressed.
						getParentWindow().getStepsTimeBar().setStatusMessage(Language.currentSteps+": " + sokobanGame.getSteps());
						getParentWindow().redrawPanel();
					}
					else {
						JOptionPane.showMessageDialog(getParentWindow(), "Error: loading failed. Please choose a valid .sok file", "Error", JOptionPane.ERROR_MESSAGE);
					}
				}

			}
			
		});
		
		hmenu.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
			
			// The current window is disposed before the start window opens.
			getParentWindow().dispose();
			
			// Disable old Window
			
			try {
				
				// A new SokobanGame is built before the start window appears. An
				// InternalFailureException from this block is only printed, and this window has
				// already been disposed.
				new SokobanGame();
				
				// Start Window
				StartWindow sWindow = new StartWindow("Sokoban");
				sWindow.setVisible(true);
			
			} catch (InternalFailureException e1) {
				e1.printStackTrace();
				}
			}
			
		});
		
		return spiel;
	}


	// HelpMenu anlegen
	public JMenu HelpMenu() {
		
		// The title "?" is fixed and not translated; only the About item follows the language.
		JMenu help = new JMenu ("?");
		JMenuItem about = new JMenuItem (Language.about);
		
		help.add(about);
		
		about.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Each click opens a new About window with an empty title.
				AboutWindow about = new AboutWindow("");
				about.setVisible(true);
			}
			
		});
			
	return help;

	}

	
	/**
	 * Anonymous listeners call this to reach the window the bar was built for.
	 */
	public SokobanWindow getParentWindow() {
		return parentWindow;
	}
}
