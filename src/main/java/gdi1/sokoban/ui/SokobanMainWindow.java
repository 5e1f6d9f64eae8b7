/*
 * The main Sokoban window builds the Game and Edit menus and turns key presses, menu commands and
 * the typed cheat code into calls on the panel's controller. The results go back to the player as
 * status text and sounds. LevelLoader holds the level list and the current index, which the static
 * initializer, new game, next level and the status texts all read. Finishing a level, by hand or
 * through the background solver's replay, leads to updateGameState. That method records the score
 * in the highscore file and loads the next level. Saved games are loaded and stored as .sok files
 * through one shared file chooser.
 */
package gdi1.sokoban.ui;

import gdi1.sokoban.controller.Controller;
import gdi1.sokoban.controller.HighScore;
import gdi1.sokoban.controller.LevelLoader;
import gdi1.sokoban.controller.LevelSolver;
import gdi1.sokoban.controller.Score;
import gdi1.sokoban.controller.SkinController;
import gdi1.sokoban.controller.SoundController;
import gdi1.sokoban.exceptions.CommandReplayException;
import gdi1.sokoban.exceptions.HighscoreFormatException;
import gdi1.sokoban.exceptions.InternalFailureException;
import gdi1.sokoban.exceptions.LevelFormatException;
import gdi1.sokoban.exceptions.NoSuchLevelException;
import gdi1.sokoban.exceptions.SaveGameFormatException;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.Collection;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileFilter;

/**
 * <b>SokobanMainWindow</b> ist das Hauptfenster der Anwendung.
 */
public class SokobanMainWindow extends GameWindow {

	private static final long serialVersionUID = -5147522117561798852L;
	
	/** Directory containing the level files */
	private static final String LEVEL_DIRECTORY = "levels/";
	/** Directory containing the directories containing the sprites, which can be used by the game */
	private static final String SPRITES_DIRECTORY = "sprites/";
	
	/** x coordinate of the cheat teleport target */
	private int x = 0;
	/** y coordinate of the cheat teleport target */
	private int y = 0;
	
	/** file chooser for loading and saving games */
	private JFileChooser fc = new JFileChooser();
	
	/**
	 * Last name entered in the highscore name dialog
	 */
	private String oldName = "UnknownNewbe";

	/**
	 * Erzeugt ein SokobanMainWindow mit dem Titel text.
	 * @param text Titel.
	 * @throws IOException Wenn es einen Fehler beim Erzeugen des Fensters gab.
	 * @throws InternalFailureException Bei einem internen Fehler.
	 */
	public SokobanMainWindow(String text) throws InternalFailureException, IOException {
		super(text);
		
		// The menu bar is built before the first level is loaded, so the final pack inside
		// resetLevel sizes the window with the bar included.
		createMenuBar();
		initFileChooser();
        
        resetLevel();
	}
	
	static {
		try {
			// Runs once when the class loads, before any constructor reads the level list; if
			// listing fails, only the message is printed and the list is left unset.
			LevelLoader.setLevellist(LevelLoader.listLevelsInDirectory(LEVEL_DIRECTORY));
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}
	
	/**
	 * Startet das Programm.
	 * @param args Unbenutzter Parameter.
	 * @throws IOException 
	 * @throws InternalFailureException 
	 * @throws LevelFormatException 
	 */
	public static void main(String[] args) throws InternalFailureException, IOException, LevelFormatException {
		SokobanMainWindow wnd = new SokobanMainWindow("Sokoban");
		wnd.resetLevel();
		wnd.setVisible(true);
	}

	/**
	 * Laedt das aktuelle Level neu in die panel Klasse und packt danach alles
	 * zusammen, um die Groesse des Hauptfensters direkt an die gegebenen
	 * Groessen anzupassen. Fehler werden in der Statuszeile angezeigt.
	 */
	private void resetLevel() {
		try {
			// regetLastLevel reloads the level at LevelLoader's current index, so this restarts
			// the current level rather than advancing; pack then fits the window to the panel's
			// preferred size for that level.
			getPanel().loadLevel(LevelLoader.regetLastLevel());
			pack();
			repaint();
			centerWindow();
		} catch (IOException e) {
			setStatusText("error while loading the level");
			System.out.println(e.getMessage());
		} catch (LevelFormatException e1) {
			setStatusText("level format not correct");
			System.out.println(e1.getMessage());
		} catch (NoSuchLevelException nsle) {
			setStatusText("the level does not exist");
			System.out.println(nsle.getMessage());
		}
	}
	
	/**
	 * loads the next level in the levellist and repacks the window
	 * @throws IOException - in the case of any problems with the file format
	 * @throws LevelFormatException  in the case of an error in the level format
	 */
	public void nextLevel() throws IOException, LevelFormatException {
		try {
			// getNextLevel advances LevelLoader's index; a missing level is reported in the status
			// bar, and the window is repacked either way.
			getPanel().loadLevel(LevelLoader.getNextLevel());
		} catch (NoSuchLevelException nsle) {
			setStatusText("the level does not exist");
			System.out.println(nsle.getMessage());
		}
		pack();
		centerWindow();
	}
	
	/**
	 * Creates a nice menubar for the window
	 */
	private void createMenuBar () {
		JMenuBar menuBar = new JMenuBar();
		
		JMenu gameMenu = new JMenu("Game");
		gameMenu.setMnemonic(KeyEvent.VK_G);
        menuBar.add(gameMenu);
        
        JMenuItem mi;
        
        mi = new JMenuItem("New Game", KeyEvent.VK_N);
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	LevelLoader.setIndex(0);		// a new game starts at level 0
                resetLevel();
            }
        });
        gameMenu.add(mi);
        
		mi = new JMenuItem("Load Game", KeyEvent.VK_L);
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                loadGame();
            }
        });
        gameMenu.add(mi);
        
        mi = new JMenuItem("Save Game", KeyEvent.VK_S);
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveGame();
            }
        });
        gameMenu.add(mi);
        
        mi = new JMenuItem("Solve Level", KeyEvent.VK_V);
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                solveLevel();
            }
        });
        gameMenu.add(mi);
        
        gameMenu.addSeparator();
        
		mi = new JMenuItem("Highscore", KeyEvent.VK_H);
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				HighScoreWindow hsw = new HighScoreWindow("Highscore");
				hsw.setVisible(true);
			}
		});
		gameMenu.add(mi);
		
        mi = new JMenuItem("About", KeyEvent.VK_A);
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	AboutWindow aw = new AboutWindow("About Sokoban");
            	aw.setVisible(true);
            }
        });
        gameMenu.add(mi);
        
        gameMenu.addSeparator();
        
        mi = new JMenuItem("Quit Game", KeyEvent.VK_Q);
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	System.exit(0);
            }
        });
        gameMenu.add(mi);
        
        
        JMenu editMenu = new JMenu("Edit");
        editMenu.setMnemonic(KeyEvent.VK_E);
        menuBar.add(editMenu);
        
        mi = new JMenuItem("Undo", KeyEvent.VK_U);
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	keyUndoPressed();
            }
        });
        editMenu.add(mi);

        mi = new JMenuItem("Redo", KeyEvent.VK_R);
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	keyRedoPressed();
            }
        });
        editMenu.add(mi);
        
        editMenu.addSeparator();        
        
        mi = new JMenuItem("Change Skin", KeyEvent.VK_C);
        mi.addActionListener(new ChangeSkinActionListener(this));
        editMenu.add(mi);
        
        // The item's label and action depend on the current sound flag; each handler flips the
        // flag and rebuilds the whole bar so that the item then offers the opposite action.
        if(SoundController.getPlaySoundsActive()) {
            mi = new JMenuItem("Deactivate Sounds", KeyEvent.VK_D);
            mi.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                	SoundController.setPlaySoundsActive(false);
                	createMenuBar();
                }
            });
            editMenu.add(mi);
        }
        else {
            mi = new JMenuItem("Activate Sounds", KeyEvent.VK_P);
            mi.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                	SoundController.setPlaySoundsActive(true);
                	createMenuBar();
                }
            });
            editMenu.add(mi);
        }
        
        // Replaces any previous bar, which is what lets the sound toggle swap its menu item.
        super.setJMenuBar(menuBar);
        pack();
		repaint();
	}
	
	/**
	 * inner class that opens the skin selection window with the skins found
	 * in the sprite directory
	 */
	private class ChangeSkinActionListener implements ActionListener {
		
		private SokobanMainWindow parentWindow;
		
		public ChangeSkinActionListener (SokobanMainWindow win) {
			parentWindow = win;
		}

		/**
		 * The skin list is read from the sprites directory on every click, so skins added while
		 * the game runs show up; the window is passed on so the skin dialog can act on it.
		 */
		public void actionPerformed(ActionEvent e) {
			ChangeSkinWindow csw = new ChangeSkinWindow(parentWindow, "Change Skin");
			csw.setSkinList(SkinController.listSkinsInDirectory(SPRITES_DIRECTORY));
			csw.setVisible(true);
		}
	}
	
	@Override
	protected GamePanel createGamePanel() throws IOException {
		GamePanel panel;
		// The current skin name picks the renderer by prefix: "2d/" gives flat tiles and "3d/" an
		// isometric view, both loading sprites from the sprites directory plus the skin name; any
		// other prefix keeps the existing panel.
		if (SkinController.getCurrentSkin().startsWith("2d/"))
			panel = new TileGamePanel(SPRITES_DIRECTORY + SkinController.getCurrentSkin());
		else if (SkinController.getCurrentSkin().startsWith("3d/"))
			panel = new IsometricGamePanel(SPRITES_DIRECTORY + SkinController.getCurrentSkin());
		else
			panel = getPanel();
		// The panel reports messages through a "statusBar" property change, which is forwarded
		// here to the window's status line.
		panel.addPropertyChangeListener("statusBar", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				setStatusText((String) evt.getNewValue());
			}
		});
		return panel;
	}
	
	@Override
	protected void keyNewGamePressed() {
		resetLevel();
	}

	@Override
	protected void keyOtherPressed(KeyEvent key) {	
		// Each key that is not a game command is appended to the cheat buffer and checked at once.
		cheatCode += key.getKeyChar();
		checkCheatCode();
	}
	
	/**
	 * checks the typed cheat code "osj&lt;x&gt;,&lt;y&gt;#", which beams the worker
	 * to (x, y); a wrong character resets the code
	 */
	private void checkCheatCode () {
		// The switch checks only the newest character against the expected one at that position;
		// for example, typing "osj3,5#" stores x=3 at length 4 and y=5 at length 6, then beams the
		// worker to (3, 5) at length 7.
		switch (cheatCode.length()) {
		case 1:
			if (cheatCode.endsWith("o"))
				return;
			break;
		case 2:
			if (cheatCode.endsWith("s"))
				return;
			break;
		case 3:
			if (cheatCode.endsWith("j"))
				return;
			break;
		case 4:
			if (Character.isDigit(cheatCode.charAt(cheatCode.length() - 1))) {
				// Only one character is parsed, so each coordinate can range only from 0 to 9.
				x = Integer.parseInt(cheatCode.substring(cheatCode.length() - 1));
				return;
			}
			break;
		case 5:
			if (cheatCode.endsWith(","))
				return;
			break;
		case 6:
			if (Character.isDigit(cheatCode.charAt(cheatCode.length() - 1))) {
				y = Integer.parseInt(cheatCode.substring(cheatCode.length() - 1));
				return;
			}
			break;
		case 7:
			// After a successful beam, control falls through into default, which clears the
			// buffer; a wrong last character ends up there too.
			if (cheatCode.endsWith("#")) {
				getPanel().getController().beamTo(new Point(x, y));
				SoundController.playCheatSound();
				this.setStatusText("You are a cheater!");
				cheatCode = "";
			}
		default:
			cheatCode = "";
		}
		// Reached after every break, meaning a wrong character at any position; correct prefixes
		// return early and keep the buffer.
		cheatCode = "";
	}

	@Override
	protected void keyRedoPressed() {
		try {
			// redo throws CommandReplayException when there is nothing to redo, so the sound plays
			// only after a successful replay.
			getPanel().getController().redo();
			SoundController.playRedoSound();
		} catch (CommandReplayException e) {
			setStatusText("the redo-stack is empty");
		}
	}

	@Override
	protected void keyUndoPressed() {
		try {
			getPanel().getController().undo();
			SoundController.playUndoSound();
		} catch (CommandReplayException e) {
			setStatusText("the undo-stack is emtpy");
		}
	}
	
	/**
	 * Message shared by the four movement handlers for a rejected move.
	 */
	private String moveNotPossible = "move not possible";

	@Override
	protected void keyRightPressed() {
		// moveWorker returns false when the move is refused, which gives a message and the wall
		// sound; after a successful move the status shows level and moves, and a detected deadlock
		// then overwrites that text.
		if (!getPanel().getController().moveWorker('R')) {
			System.out.println(moveNotPossible);
			setStatusText(moveNotPossible);
			SoundController.playWallSound();
		}
		else {
			setCurrentStatus();
			if (getPanel().getController().wasDeadlock()) {
				setStatusText("Deadlock detected");
			}
		}
	}

	@Override
	protected void keyUpPressed() {
		// Same handling as the right key, with direction 'U'; the four movement handlers differ
		// only in the letter passed.
		if (!getPanel().getController().moveWorker('U')) {
			System.out.println(moveNotPossible);
			setStatusText(moveNotPossible);
			SoundController.playWallSound();
		}
		else {
			setCurrentStatus();
			if (getPanel().getController().wasDeadlock()) {
				setStatusText("Deadlock detected");
			}
		}
	}

	@Override
	protected void keyDownPressed() {
		if (!getPanel().getController().moveWorker('D')) {
			System.out.println(moveNotPossible);
			setStatusText(moveNotPossible);
			SoundController.playWallSound();
		}
		else {
			setCurrentStatus();
			if (getPanel().getController().wasDeadlock()) {
				setStatusText("Deadlock detected");
			}
		}
	}

	@Override
	protected void keyLeftPressed() {
		if (!getPanel().getController().moveWorker('L')) {
			System.out.println(moveNotPossible);
			setStatusText(moveNotPossible);
			SoundController.playWallSound();
		}
		else {
			setCurrentStatus();
			if (getPanel().getController().wasDeadlock()) {
				setStatusText("Deadlock detected");
			}
		}
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}
	
	/**
	 * sets current level and moves as status text
	 */
	private void setCurrentStatus() {
		// LevelLoader's index is zero-based, so index 0 is shown as "level: 1".
		this.setStatusText("level: " + (LevelLoader.getIndex() + 1) 
				+ "; moves: " + getCurrentScore().getSteps());
	}
	
	private Score getCurrentScore() {
		return getPanel().getController().getScore();
	}

	@Override
	/**
	 * if the current level has been completed, updates the status text,
	 * stores the score in the highscore and loads the next level
	 */
	void updateGameState() {
		// Does nothing until the level reports completion; both manual moves and the solver replay
		// lead here.
		if (getPanel().getController().getLevel().isCompleted()) {
			try {
				String completed = "level " + (LevelLoader.getIndex() + 1)
				+ " completed with " + getCurrentScore().getSteps() 
				+ " moves";
				System.out.println(completed);
				setStatusText(completed);
				// showInputDialog returns null when the dialog is cancelled, so the previous name
				// is reused and kept as the default for the next prompt.
				String playerName = JOptionPane.showInputDialog("Enter your name", oldName);
				if (playerName == null)
					playerName = oldName;
				oldName = playerName;
				getPanel().getController().getScore().setPlayerName(playerName);
				// The score is read from the current controller and written to the highscore file
				// before nextLevel loads the following level.
				HighScore.addScore(getPanel().getController().getScore());
				HighScore.writeToFile();
				nextLevel();
				// Plays only when nextLevel did not throw.
				SoundController.playFinishSound();
			} catch (IOException e) {
				setStatusText("error while loading the next level");
				System.out.println(e.getMessage());
			} catch (LevelFormatException e1) {
				setStatusText("level format not correct");
				System.out.println(e1.getMessage());
			}
		}

	}

	private void initFileChooser ()	{
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setFileFilter (new FileFilter () {
			@Override
			public boolean accept(File f) {
				// Only names ending in ".sok", in any letter case, pass this filter.
				return f.getName().toLowerCase().endsWith(".sok");
			}

			@Override
			public String getDescription() {
				return "Sokoban-Savegame (*.sok)";
			}
        });
	}
	
	private void saveGame () {
		fc.setDialogTitle("Save current game");
		
		int returnVal = fc.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			String fileName = fc.getSelectedFile().getAbsolutePath();

			// The extension is added unless already present in any case: "game" becomes
			// "game.sok", while "A.SOK" stays as it is.
			if (!fileName.toLowerCase().endsWith(".sok"))
				fileName += ".sok";
			
			try {
				getPanel().getController().saveGame(new File(fileName));
				setStatusText("game saved");
			} catch (IOException e) {
				setStatusText("error while saving the level");
				System.out.println(e.getMessage());
			}
		}
	}
	
	private void solveLevel() {
	    // The solver is created from the level as it stands, so it searches from the player's
	    // current position.
	    final LevelSolver ls = new LevelSolver(getPanel().getController().getLevel());
	    
	    final SwingWorker<Collection<Character>, Void> worker = new SwingWorker<Collection<Character>, Void>() {
	        @Override protected Collection<Character> doInBackground() throws Exception {
	        	int solved;
        		do {
        			// Checked before each search step, so cancelling takes effect at the next step
        			// boundary.
        			if (isCancelled())
        				return null;
        			// searchStep is called repeatedly: 1 ends the loop with the solution, -1 means
        			// no solution and yields null, and any other value keeps searching.
        			solved = ls.searchStep();
        			
        			if (solved == -1)
        				return null;
        		} while (solved != 1);
        		return ls.getSolution();
	        }
	    };
	    
		JOptionPane optionPane = new JOptionPane("Level Solver running. Please be patient...", JOptionPane.INFORMATION_MESSAGE, 
			    JOptionPane.DEFAULT_OPTION, null, new Object[]{"Cancel"});
			// The dialog is non-modal, so showing it at the end of this method does not block the
			// event thread, and the worker's completion callback can still run.
			final JDialog abortDialog = new JDialog(this, false);
			abortDialog.setContentPane(optionPane);
			// The window's close button is disabled, so only the Cancel button, which goes through
			// the value listener below, can close it.
			abortDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
			abortDialog.pack();
			
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			int w = abortDialog.getSize().width;
			int h = abortDialog.getSize().height;
			// Centres the dialog on screen: with a 1920-pixel-wide screen and a 400-pixel-wide
			// dialog, x = (1920 - 400) / 2 = 760.
			int x = (dim.width-w)/2;
			int y = (dim.height-h)/2;
			abortDialog.setLocation(x, y);

		optionPane.addPropertyChangeListener("value", new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// Pressing Cancel sets the pane's value; cancel(true) also interrupts the
				// background thread and moves the worker to DONE.
				worker.cancel(true);
				abortDialog.setVisible(false);
			}		
		});
		
	    worker.addPropertyChangeListener(new PropertyChangeListener() {
	        @Override
	        public void propertyChange(PropertyChangeEvent evt) {
	            // SwingWorker notifies these listeners on the event thread; the DONE state is
	            // reached both after normal completion and after cancellation.
	            if ( evt.getPropertyName().equals( "state" ) && evt.getNewValue() == SwingWorker.StateValue.DONE ) {
	            	Collection<Character> solution;
	                try {
	                    // get throws after a cancellation or when doInBackground threw, and both
	                    // cases are reported as an aborted solve.
	                    solution = worker.get();
	                } catch(Exception e) {
	    				String fail = "Level solver aborted";
	    				System.out.println(fail);
    					setStatusText(fail);
	                    return;
	                }
	                abortDialog.setVisible(false);
					if (solution != null) { 
						// Sounds are muted while the solution is replayed and then restored to
						// their previous setting.
						boolean oldSoundActive = SoundController.getPlaySoundsActive();
						SoundController.setPlaySoundsActive(false);
						for (Character c : solution) {
							getPanel().getController().moveWorker(c);
							try {
								Thread.sleep(10);
								// The panel is painted directly because this loop runs on the
								// event thread, where queued repaint requests would not be handled
								// until the whole replay ends.
								Graphics g = getPanel().getGraphics();
								getPanel().paint(g);
								g.dispose();
							} catch (InterruptedException e) {
							}
						}
						SoundController.setPlaySoundsActive(oldSoundActive);
						try {
							// After a one-second pause, updateGameState sees the completed level
							// and runs the usual highscore and next-level steps.
							Thread.sleep(1000);
							updateGameState();
						} catch (InterruptedException e)
						{
							System.out.println(e.getMessage());
						}
					}
					else {
						String fail = "Cannot solve this level.";
						System.out.println(fail);
						setStatusText(fail);
					}
	            } 
	        }
	    });		
	    worker.execute();
		// Shown after execute, so the search is already running while the dialog is up.
		abortDialog.setVisible(true);
	}
	
	private void loadGame () {
		fc.setDialogTitle("Load saved game");
		
		int returnVal = fc.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			String fileName = fc.getSelectedFile().getAbsolutePath();
			try {
				try {
					// Controller.loadGame builds a new controller from the file, which replaces
					// the panel's controller; a missing level is reported here, and the panel is
					// still resized after it.
					getPanel().setController(Controller.loadGame(new File(fileName)));
					setStatusText("savegame loaded");
				}
				catch (NoSuchLevelException nsle) {
					setStatusText("the level does not exist");
					System.out.println(nsle.getMessage());
				}
				// The loaded game may use a level of a different size, so the panel is resized to
				// its preferred size and the window is repacked and centred.
				getPanel().setSize(getPanel().getPreferredSize());
				repaint();
				pack(); 
				centerWindow();
				
			} catch (IOException e) {
				System.out.println(e.getMessage());
			} catch (LevelFormatException e) {
				setStatusText("level format not correct");
				System.out.println(e.getMessage());
			} catch (HighscoreFormatException e) {
				setStatusText("highscore format not correct");
				System.out.println(e.getMessage());
			} catch (CommandReplayException e) {
				// Reported with the same text the undo handler uses for a CommandReplayException.
				setStatusText("the undo-stack is emtpy");
			} catch (SaveGameFormatException e) {
				setStatusText("savegame format not correct");
				System.out.println(e.getMessage());
			}
		}
	}
	
	/**
	 * 
	 * @return the sprites directory as a string
	 */
	public static String getSpritesDirectory() {
		return SPRITES_DIRECTORY;
	}
}
