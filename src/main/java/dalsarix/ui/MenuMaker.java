/*
 * Builds the game window's menu bar and carries out each menu command by calling the UI object
 * passed to the constructor and the Game it returns. Each menu comes from its own factory method,
 * and the commands are Swing Actions, mostly anonymous classes that read the shared gameUI and
 * parentComponent fields when they fire. Level loading runs through loadLevel(File), which the
 * Game menu, the built-in levelset entries and the levelset chooser all end in. Directory-based
 * menus are filled once, when the bar is built, from the subfolders of data/levelsets and
 * data/skins. The solver runs on its own thread, and the deadlock options flip static flags on
 * LevelDeadlockChecker.
 */
package dalsarix.ui;

import dalsarix.exceptions.InvalidSavegameDataException;
import dalsarix.exceptions.LevelSyntaxIsIncorrectException;
import dalsarix.game.Filename;
import dalsarix.game.Game;
import dalsarix.game.Level;
import dalsarix.game.LevelDeadlockChecker;
import dalsarix.game.Levelsolver;
import dalsarix.highscore.HighscoreList;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;

import javax.naming.TimeLimitExceededException;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public class MenuMaker {

	private DalsaRixUIInterface gameUI;
	/**
	 * Owner for every dialog opened here; it stays null unless the UI is itself a Component or
	 * setParentComponent is called, and JOptionPane then uses its default frame.
	 */
	private Component parentComponent = null; // Elternkomponente fuer Dialogfenster

	public MenuMaker(DalsaRixUIInterface windowFrame) {
		gameUI = windowFrame;
		if(gameUI instanceof Component) {
			parentComponent = (Component) gameUI;
		}
	}

	/**
	 * The order of the add calls sets the left-to-right order of the menus: Game, Levelset,
	 * Extras, Skin, then the help menu.
	 */
	public JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(createGameMenu());
		menuBar.add(createLevelSetMenu());
		menuBar.add(createExtrasMenu());
		menuBar.add(createSkinsMenu());
		menuBar.add(createHelpMenu());
		return menuBar;
	}
	
	private JMenu createGameMenu() {
		JMenu fileMenu = new JMenu("Game");
		fileMenu.setMnemonic('g');
		{
			@SuppressWarnings("serial")
			Action actionRestart = new AbstractAction("New Game") {
				public void actionPerformed(ActionEvent e) {
					// starte das Level neu
					try {
						// Reloads the level the game already has loaded, so the player gets a
						// fresh start; each checked failure is shown through the matching UI
						// message method.
						gameUI.getGame().loadLevel();
					} catch(LevelSyntaxIsIncorrectException ex) {
						gameUI.showMessageLevelSyntaxIsIncorrect(ex);
					} catch(FileNotFoundException ex) {
						gameUI.showMessageLevelFileNotFound(ex);
					} catch(IOException ex) {
						gameUI.showMessageIOException(ex);
					}
				}
			};
			JMenuItem item = fileMenu.add(actionRestart);
			fileMenu.add(item);
		}
		fileMenu.addSeparator();
		{
			@SuppressWarnings("serial")
			Action actionSetPlayerName = new AbstractAction("Set Player Name") {
				public void actionPerformed(ActionEvent e) {
					gameUI.getGame().setPlayerName(null);
				}
			};
			JMenuItem item = fileMenu.add(actionSetPlayerName);
			fileMenu.add(item);
		}
		{
			@SuppressWarnings("serial")
			Action actionShowHighScoreList = new AbstractAction("Show Highscorelist") {
				public void actionPerformed(ActionEvent e) {
					// The list shown is also the one cleared, so choosing the clear button acts on
					// the game's live highscore list.
					HighscoreList hscore = gameUI.getGame().getHighscore();
					JLabel scoreArea = new JLabel();
					// The overrides pin the scroll pane at 300x200 so a long HTML list scrolls
					// inside the dialog instead of growing it.
					JScrollPane scroll = new JScrollPane(scoreArea) {
						public Dimension getPreferredSize() {
							return new Dimension(300,200);
						}
						public Dimension getMinimumSize() {
							return new Dimension(300,200);
						}
						public Dimension getMaximumSize() {
							return new Dimension(500,200);
						}
					};
					scoreArea.setText(hscore.toHTMLString());
					String[] options = {"OK", "Clear HighscoreList"};
					int choosen = JOptionPane.showOptionDialog(parentComponent, scroll, "Highscorelist", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
					// Index 1 is "Clear HighscoreList" in the options array; OK gives 0 and
					// closing the dialog gives -1, and both leave the list unchanged.
					if(choosen == 1) {
						hscore.clear();
					}
				}
			};
			JMenuItem item = fileMenu.add(actionShowHighScoreList);
			fileMenu.add(item);
		}
		fileMenu.addSeparator();
		{
			@SuppressWarnings("serial")
			Action actionLoad = new AbstractAction("Load a level...") {
				public void actionPerformed(ActionEvent e) {
					loadLevel();
				}
			};
			JMenuItem item = fileMenu.add(actionLoad);
			fileMenu.add(item);
		}
		{
			@SuppressWarnings("serial")
			Action actionSave = new AbstractAction("Save...") {
				public void actionPerformed(ActionEvent e) {
					save();
				}
			};
			JMenuItem item = fileMenu.add(actionSave);
			fileMenu.add(item);
		}
		fileMenu.addSeparator();
		{
			@SuppressWarnings("serial")
			Action actionQuit = new AbstractAction("Quit Game") {
				public void actionPerformed(ActionEvent e) {
					gameUI.notifyQuitGame();
				}
			};
			JMenuItem item = fileMenu.add(actionQuit);
			fileMenu.add(item);
		}
		return fileMenu;
	}
	
	/**
	 * Asks for a target file, starting in the game's current level directory, and stores the
	 * current level state there as a savegame.
	 */
	protected void save() {
		Game game = gameUI.getGame();
		JFileChooser fc = new JFileChooser(game.getPathToLevelDir());
		FileNameExtensionFilter filter = new FileNameExtensionFilter("dalsarix savegame files","sok");
		fc.setFileFilter(filter);
		
		int returnVal = fc.showSaveDialog(parentComponent);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File level = fc.getSelectedFile();
			
			// fuege endung an, wenn sie nicht vorgegeben wurde
			if(!level.getName().endsWith(".sok")) {
				level = new File(level.getAbsolutePath()+".sok");
			}
			
			game.saveLevel(level);
		}
	}
	
	/**
	 * One entry per visible subdirectory of data/levelsets, then a separator and an entry for
	 * picking any directory.
	 */
	private JMenu createLevelSetMenu() {
		JMenu levelSetMenu = new JMenu("Levelset");
		levelSetMenu.setMnemonic('l');
		String[] levelSets = getDirectoryList("data" + File.separator + "levelsets");
		for(String set : levelSets) {
			@SuppressWarnings("serial")
			Action actionSet = new AbstractAction(set) {
				private String menuEntryName = "";
				public void actionPerformed(ActionEvent e) {
					// Each levelset entry opens the first level of its set, for example
					// data/levelsets/classic/level_01.txt for an entry named classic.
					loadLevel(new File(menuEntryName+File.separator+"level_01.txt"));
				}
				public AbstractAction setMenuEntryName(String name) {
					menuEntryName = name;
					return this;
				}
			}.setMenuEntryName("data" + File.separator + "levelsets" + File.separator + set);
			JMenuItem item = levelSetMenu.add(actionSet);
			levelSetMenu.add(item);
		}
		// An empty or missing levelsets directory leaves a single disabled hint entry in place of
		// the set list.
		if(levelSets.length == 0) {
			JMenuItem item = new JMenuItem("no builtin levelsets");
			item.setEnabled(false);
			levelSetMenu.add(item);
		}
		levelSetMenu.addSeparator();
		// Dialog um beliebiges Verzeichnis auszuwaehlen
		{
			@SuppressWarnings("serial")
			Action actionLoadSet = new AbstractAction("load a levelset...") {
				public void actionPerformed(ActionEvent e) {
					loadLevelset();
				}
			};
			JMenuItem item = levelSetMenu.add(actionLoadSet);
			levelSetMenu.add(item);
		}
		return levelSetMenu;
	}
	
	/**
	 * Only directories can be picked; the chosen directory is treated as a levelset and its
	 * level_01.txt is loaded.
	 */
	protected void loadLevelset() {
		Game game = gameUI.getGame();
		JFileChooser chooser = new JFileChooser(game.getPathToLevelDir());
		chooser.setDialogTitle("Select a directory to load from");
		// FileNameExtensionFilter always accepts directories, so this filter does not hide any
		// folder in directories-only mode.
		FileNameExtensionFilter filter = new FileNameExtensionFilter("levelset directories","*");
		chooser.addChoosableFileFilter(filter);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int returnVal = chooser.showOpenDialog(parentComponent);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			loadLevel(new File(chooser.getSelectedFile().toString() + File.separator + "level_01.txt"));
		}
	}
	
	/**
	 * Offers savegame and level filters; addChoosableFileFilter also makes each added filter the
	 * active one, so the combined txt/sok filter added last is selected when the dialog opens.
	 */
	protected void loadLevel() {
		Game game = gameUI.getGame();
		JFileChooser chooser = new JFileChooser(game.getPathToLevelDir());
		chooser.setDialogTitle("Select a file to load from");

		FileNameExtensionFilter filter;
		filter = new FileNameExtensionFilter("dalsarix savegame files","sok");
		chooser.addChoosableFileFilter(filter);
		filter = new FileNameExtensionFilter("sokoban level files","txt");
		chooser.addChoosableFileFilter(filter);
		filter = new FileNameExtensionFilter("level and savegame files","txt","sok");
		chooser.addChoosableFileFilter(filter);

		int returnVal = chooser.showOpenDialog(parentComponent);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			loadLevel(chooser.getSelectedFile());
		}
	}
	
	// laedt das uebergebene Level
	protected void loadLevel(File levelFile) {
		Game game = gameUI.getGame();
		// The name, number and extension parts taken from the path by Filename are passed to
		// Game.loadLevel, and its directory part becomes the level directory.
		Filename levelFileName = new Filename(levelFile);

		// The level directory is updated before loading, and set back if the level stays.
		String shownDir = game.getPathToLevelDir();
		Level shown = game.getLevel();
		// The directory is switched before loading because Game.loadLevel receives only name,
		// number and extension and reads from the current level directory.
		game.setPathToLevelDir(levelFileName.getPath());
		
		try {
			game.loadLevel(levelFileName.getName(), levelFileName.getNumber(), levelFileName.getExtension());
		} catch(LevelSyntaxIsIncorrectException e) {
			gameUI.showMessageLevelSyntaxIsIncorrect(e);
		} catch(FileNotFoundException e) {
			gameUI.showMessageLevelFileNotFound(e);
		} catch (IOException e) {
			gameUI.showMessageIOException(e);
		} catch(InvalidSavegameDataException e) {
			gameUI.showMessageInvalidSavegameData(e);
		}		
		// An identity check: if the Level object is still the one shown before, nothing new was
		// loaded (a caught failure), so the old directory is put back and later dialogs and
		// relative loads still point where the visible level came from.
		if (game.getLevel() == shown)
			game.setPathToLevelDir(shownDir);
	}
	
	/**
	 * Built like the levelset menu: one entry per visible subdirectory of data/skins, then a
	 * chooser entry for any directory.
	 */
	private JMenu createSkinsMenu() {
		JMenu skinsMenu = new JMenu("Skin");
		skinsMenu.setMnemonic('s');
		String[] skins = getDirectoryList("data" + File.separator + "skins");
		for(String skin : skins) {
			@SuppressWarnings("serial")
			Action actionSet = new AbstractAction(skin) {
				private String menuEntryName = "";
				public void actionPerformed(ActionEvent e) {
					// Passes the skin's directory path, for example data/skins/classic, to
					// loadSkin(String).
					loadSkin(menuEntryName);
				}
				public AbstractAction setMenuEntryName(String name) {
					menuEntryName = name;
					return this;
				}
			}.setMenuEntryName("data" + File.separator + "skins" + File.separator + skin);
			JMenuItem item = skinsMenu.add(actionSet);
			skinsMenu.add(item);
		}
		if(skins.length == 0) {
			JMenuItem item = new JMenuItem("no builtin skins");
			item.setEnabled(false);
			skinsMenu.add(item);
		}
		skinsMenu.addSeparator();
		// Dialog um beliebiges Verzeichnis auszuwaehlen
		{
			@SuppressWarnings("serial")
			Action actionLoadSet = new AbstractAction("load a skin...") {
				public void actionPerformed(ActionEvent e) {
					loadSkin();
				}
			};
			JMenuItem item = skinsMenu.add(actionLoadSet);
			skinsMenu.add(item);
		}
		return skinsMenu;
	}
	
	protected void loadSkin() {
		// The chooser opens in the UI's current skin directory; only directories can be chosen,
		// and the png filter does not hide folders.
		JFileChooser chooser = new JFileChooser(gameUI.getPathToSkinDir());
		chooser.setDialogTitle("Select a directory containing a skin");
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		FileNameExtensionFilter filter = new FileNameExtensionFilter("sokoban skin directory","png");
		chooser.setFileFilter(filter);
		int returnVal = chooser.showOpenDialog(parentComponent);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			loadSkin(chooser.getSelectedFile().toString());
		}
	}
	
	/**
	 * Applying a skin just hands its directory to the UI; the UI handles reading the images.
	 */
	protected void loadSkin(String pathToSkinDir) {
		gameUI.setPathToSkinDir(pathToSkinDir);
	}
	
	// gibt alle sichtbaren Unterverzeichnisse von 'directory' sortiert in einem String-Array zurueck
	private String[] getDirectoryList(String directory) {
		String[] dirList = (new File(directory)).list(new FilenameFilter() {
			public boolean accept(File dir, String file) {
				// Names starting with '.' or '_' are left out, so such directories are hidden from
				// the menus.
				if(file.charAt(0) == '.' || file.charAt(0) == '_') return false;
				if((new File(dir.toString()+File.separator+file)).isDirectory()) {
					return true;
				} else {
					return false;
				}
			}
		});
		
		// File.list returns null when the path is not a readable directory, so a missing data
		// folder gives an empty menu and no exception.
		if (dirList == null) return (new String[0]);
		// Plain String order, which is case-sensitive: "Zeta" sorts before "alpha".
		Arrays.sort(dirList);
		return dirList;
	}
	
	private JMenu createExtrasMenu() {
		JMenu extrasMenu = new JMenu("Extras");
		extrasMenu.setMnemonic('e');
		extrasMenu.add(createLevelEditorMenu());
		extrasMenu.add(createMoveSpeedMenu());
		extrasMenu.add(createDeadlockMenu());
		@SuppressWarnings("serial")
		Action actionSolve = new AbstractAction("Try to solve") {
			
			public void actionPerformed(ActionEvent e) {
				// im eigenen Thread ausfuehren, damit das Loesen die Oberflaeche nicht blockiert
				(new Thread(new Runnable() {
					public void run() {
						// A non-null last move means the player has already moved; the solver
						// starts from the current state, so the user is asked before going on.
						if(gameUI.getGame().getLevel().getLastPlayerMove(true) != null) {
							int answer = JOptionPane.showConfirmDialog(parentComponent,
									"You already moved the player and it is therefore possible that the level is now unsolvable.\n"+
									"The Solver will start solving at the current position and state, he will not undo your moves.\n"+
									"Do you want to continue?",
									"Levelstate is changed",JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
							if(answer != JOptionPane.YES_OPTION) return;
						}
						Levelsolver solver = new Levelsolver(gameUI.getGame().getLevel());
						// Offers 25 seconds as the default; cancelling returns null and stops
						// without solving.
						String input = (String)JOptionPane.showInputDialog(parentComponent, "Set a time limit for the solver trying to solve the level.\nThe time limit is set in seconds.", "Set Timelimit", JOptionPane.QUESTION_MESSAGE, null, null, "25");
						if(input == null) return;
						int timelimit = 0;
						try {
							// Any text that is not an integer is rejected with a message; the
							// parsed value, zero or negative included, goes to the solver as
							// given.
							timelimit = Integer.parseInt(input);
						} catch(NumberFormatException e) {
							JOptionPane.showMessageDialog(parentComponent, "You enter a malformed number,\nwe ignore your setting for now and abort.", "Number format error",JOptionPane.ERROR_MESSAGE);
							return;
						}
						solver.setMaximumTime(timelimit);
						try {
							// Three outcomes are reported: solvable, unsolvable from the current
							// state, or no answer because the time limit was exceeded.
							if(solver.startSolving()) {
								JOptionPane.showMessageDialog(parentComponent, "Deep Thought calculate that this level is solvable!\nTry it, you can achieve it, too!", "Level is solvable",JOptionPane.INFORMATION_MESSAGE);
							} else {
								JOptionPane.showMessageDialog(parentComponent, "Deep Thought calculate that this level (in this state) is unsolvable.", "Level is unsolvable",JOptionPane.INFORMATION_MESSAGE);
							}
						} catch(TimeLimitExceededException e) {
							JOptionPane.showMessageDialog(parentComponent, "Deep Thought thinks faster than your PC,\nbuy a new CPU (or better two or three) or\nincrease timelimit to be able to solve this level.", "Time limit exceeded",JOptionPane.WARNING_MESSAGE);
						} catch(OutOfMemoryError e) {
							JOptionPane.showMessageDialog(parentComponent, "Deep Thought is thinking big but your memory is unable to follow, buy more RAM or\nincrease memorylimit to be able to solve this level.", "Memory limit exceeded",JOptionPane.ERROR_MESSAGE);
						}
					}
				})).start();
			}
		};
		JMenuItem itemSolve = new JMenuItem(actionSolve);
		extrasMenu.add(itemSolve);
		return extrasMenu;
	}
	
	private JMenu createLevelEditorMenu() {
		JMenu levelEditorMenu = new JMenu("Leveleditor");
		// Supplies the UI and dialog parent to the abstract save action, which reads them through
		// these two methods.
		Action actionSaveEditedLevel = new ActionSaveEditedLevel() {
			@Override
			DalsaRixUIInterface getGameUI() {
				return gameUI;
			}
			@Override
			Component getParent() {
				return parentComponent;
			}
		};
		final JMenuItem itemSaveEditedLevel = new JMenuItem(actionSaveEditedLevel);
		Action actionEditor = new AbstractAction("show Leveleditor") {
			public void actionPerformed(ActionEvent e) {
				gameUI.toggleLevelEditorMode();
				// The save item follows the editor state after every toggle, so saving an edited
				// level is only possible while the editor is shown.
				itemSaveEditedLevel.setEnabled(gameUI.isLevelEditorMode());
			}
		};
		JMenuItem item = new JCheckBoxMenuItem(actionEditor);
		levelEditorMenu.add(item);
		levelEditorMenu.add(itemSaveEditedLevel);
		
		// The editor starts hidden, so the save item starts disabled until the check box turns the
		// editor on.
		itemSaveEditedLevel.setEnabled(false);
		
		return levelEditorMenu;
	}
	
	private JMenu createMoveSpeedMenu() {
		JMenu moveSpeedMenu = new JMenu("Move Speed");
		
		// Delays in milliseconds between player moves, matched by index to the labels on the next
		// line; 0 means no delay.
		final int speedDefault[] = {0, 100, 200, 500, 1000, 2000};
		String textDefault[] = { "Bistromathic", "Infinite Improbability", "fast running", "fast walking", "walking", "crawling" };
		
		int currentSetting = gameUI.getGame().getMoveSpeed();
		boolean foundSetting = false;
		ButtonGroup group = new ButtonGroup();
		
		@SuppressWarnings("serial")
		Action action [] = new Action[speedDefault.length];
		for(int index = 0; index < speedDefault.length; index++) {
			final int i = index;
			// Builds labels such as "walking (1000ms)" from the label and delay at the same index.
			StringBuilder text = new StringBuilder(16);
			text.append(textDefault[i]);
			text.append(" (");
			text.append(speedDefault[i]);
			text.append("ms)");
			action[i] = new AbstractAction(text.toString()) {
				public void actionPerformed(ActionEvent e) {
					gameUI.getGame().setMoveSpeed(speedDefault[i]);
				}
			};
			
			JMenuItem item = new JRadioButtonMenuItem(action[i]);
			// Marks the preset equal to the game's current speed; foundSetting records whether any
			// preset matched.
			if(currentSetting == speedDefault[i]) {
				item.setSelected(true);
				foundSetting = true;
			}
			moveSpeedMenu.add(item);
			group.add(item);
		}
		
		@SuppressWarnings("serial")
		AbstractAction action_custom = new AbstractAction("Custom speed") {
			public void actionPerformed(ActionEvent e) {
				String enter = JOptionPane.showInputDialog(parentComponent, "Enter the time you wish to wait between player moves in milliseconds", "Set costum move speed", JOptionPane.QUESTION_MESSAGE);
				if(enter == null) return;
				int speed = 0;
				try {
					speed = Integer.parseInt(enter);
				} catch(NumberFormatException nfe) {
					JOptionPane.showMessageDialog(parentComponent, "You enter a malformed number, we ignore your setting for now.", "Number format error",JOptionPane.ERROR_MESSAGE);
					return;
				}
				gameUI.getGame().setMoveSpeed(speed);
			}
		};
		JMenuItem item_custom = new JRadioButtonMenuItem(action_custom);
		// A current speed that matches no preset, such as 300, is shown by selecting the custom
		// entry, so exactly one radio item is selected when the menu opens.
		if(foundSetting == false) {
			item_custom.setSelected(true);
		}
		moveSpeedMenu.add(item_custom);
		group.add(item_custom);
		
		return moveSpeedMenu;
	}
	
	/**
	 * Each check box flips a static flag on LevelDeadlockChecker, so the settings are shared by
	 * everything that reads those flags, not held by this menu.
	 */
	private JMenu createDeadlockMenu() {
		JMenu deadMenu = new JMenu("Deadlock Checks");
		
		final JMenuItem itemPosition = new JCheckBoxMenuItem(new AbstractAction("Dead Position") {
			public void actionPerformed(ActionEvent e) {
				LevelDeadlockChecker.checkDeadPosition = !LevelDeadlockChecker.checkDeadPosition;
			}
		});
		itemPosition.setSelected(LevelDeadlockChecker.checkDeadPosition);
		deadMenu.add(itemPosition);
		
		// Made before the Dead Edge item so that item's action can clear it, but appended to the
		// menu last, so it appears below Dead End.
		final JMenuItem itemFree = new JCheckBoxMenuItem(new AbstractAction("Free Goal") {
			public void actionPerformed(ActionEvent e) {
				LevelDeadlockChecker.checkFreeGoal = !LevelDeadlockChecker.checkFreeGoal;
			}
		});
		itemFree.setSelected(LevelDeadlockChecker.checkFreeGoal);
		
		JMenuItem itemEdge = new JCheckBoxMenuItem(new AbstractAction("Dead Edge") {
			public void actionPerformed(ActionEvent e) {
				// Only turning Dead Edge on asks for confirmation; turning it off just flips the
				// flag.
				if(!LevelDeadlockChecker.checkDeadEdge) {
					int answer = JOptionPane.showConfirmDialog(parentComponent,
							"This check is supersided by the Dead Position-Test.\n"+
							"This is only useful if you want to deactivate Dead Position and Free Goal for big level,\n"+
							"but these two tests only effect initial load time so wait a bit longer and get better help...\n"+
							"So do you really want to activate this Edge Position test and deactivate the other two?",
							"Deprecated Deadlock Test",JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
					// Only an explicit No aborts; Yes, or closing the dialog, goes on to switch
					// off Dead Position and Free Goal and turn on Dead Edge.
					if(answer == JOptionPane.NO_OPTION) return;
					LevelDeadlockChecker.checkDeadPosition = false;
					LevelDeadlockChecker.checkFreeGoal = false;
					// The check boxes are updated by hand because changing the static flags does
					// not change the menu items' selected state.
					itemPosition.setSelected(false);
					itemFree.setSelected(false);
				}
				LevelDeadlockChecker.checkDeadEdge = !LevelDeadlockChecker.checkDeadEdge;
			}
		});
		itemEdge.setSelected(LevelDeadlockChecker.checkDeadEdge);
		deadMenu.add(itemEdge);
		
		JMenuItem itemSquare = new JCheckBoxMenuItem(new AbstractAction("Dead Square") {
			public void actionPerformed(ActionEvent e) {
				LevelDeadlockChecker.checkDeadSquare = !LevelDeadlockChecker.checkDeadSquare;
			}
		});
		itemSquare.setSelected(LevelDeadlockChecker.checkDeadSquare);
		deadMenu.add(itemSquare);
		
		JMenuItem itemBiggerSquare = new JCheckBoxMenuItem(new AbstractAction("Dead Bigger Square") {
			public void actionPerformed(ActionEvent e) {
				LevelDeadlockChecker.checkDeadBiggerSquare = !LevelDeadlockChecker.checkDeadBiggerSquare;
			}
		});
		itemBiggerSquare.setSelected(LevelDeadlockChecker.checkDeadBiggerSquare);
		deadMenu.add(itemBiggerSquare);
		
		JMenuItem itemEnd = new JCheckBoxMenuItem(new AbstractAction("Dead End") {
			public void actionPerformed(ActionEvent e) {
				LevelDeadlockChecker.checkDeadEnd = !LevelDeadlockChecker.checkDeadEnd;
			}
		});
		itemEnd.setSelected(LevelDeadlockChecker.checkDeadEnd);
		deadMenu.add(itemEnd);
		
		deadMenu.add(itemFree);
		return deadMenu;
	}

	private JMenu createHelpMenu() {
		JMenu helpMenu = new JMenu("?");
		helpMenu.setMnemonic('h');

		@SuppressWarnings("serial")
		Action actionAbout = new AbstractAction("About") {
			public void actionPerformed(ActionEvent e) {
				// The about text is fixed and shown as a plain information dialog.
				String aboutText = "DalsaRix 1.2 Testat by \n\nAnna Beispiel\nBernd Muster\nCarla Probe\nDieter Vorlage";
				JOptionPane.showMessageDialog(parentComponent, aboutText, "About DalsaRix", JOptionPane.INFORMATION_MESSAGE);
			}
		};
		JMenuItem item = helpMenu.add(actionAbout);
		helpMenu.add(item);

		return helpMenu;
	}


	/**
	 * Replaces the owner used by every dialog opened from here on, including dialogs from actions
	 * already built, since they read this field when they fire.
	 */
	public void setParentComponent(Component parentComponent) {
		this.parentComponent = parentComponent;
	}
	
}
