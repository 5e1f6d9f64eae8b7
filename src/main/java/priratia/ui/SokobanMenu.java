/*
 * Builds the main window's menu bar and its three status labels: the time and steps line, the
 * player name and the current level. Most menu items use the shared controller from
 * SokobanUtil.getController() as their ActionListener, and the controller tells them apart by
 * action command. Items without an explicit command send their label text, such as "New Game" or
 * "About". Save, load and highscores are handled locally with file choosers and a SokobanHighscore
 * window. The label fields are set only by the create methods, so those must run before
 * setBottomNotes, setLevelPanel or a name change. The cheat level selector exists only after
 * cheatLevelMenu, and refreshLevelSelector rebuilds it from then on.
 */
package priratia.ui;

import priratia.resources.SokobanUtil;

import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.filechooser.FileFilter;

public class SokobanMenu {

	private JLabel bottomNotes;
	private JLabel levelLabel;
	private SokobanHighscore theHighscoreFrame;
	private JMenu fileMenu, editMenu, helpMenu;
	private JLabel playerNameNote;
	private JMenu levelSelector;
	/**
	 * Set by cheatLevelMenu and never reset, so refreshLevelSelector keeps rebuilding the selector
	 * once it has been unlocked.
	 */
	private boolean cheatLevelEnabled = false;

	/**
	 * Erstellt ein neues Menu.
	 * 
	 * @param theParentWindow
	 *            Das Elternfenster (ein Objekt der Klasse SokobanWindow), diese
	 *            Variable wird nicht verwendet.
	 */
	public SokobanMenu(SokobanWindow theParentWindow) {
	}

	/**
	 * Erstellt unser Menu mit Menueleisten und Menueitems.
	 * 
	 * @return Wenn alles geklappt hat wird das Menue wieder zurueckgegeben.
	 */
	public JMenuBar createMenuBar() {

		// Erstelle die Menuebar
		JMenuBar menuBar = new JMenuBar();
		
		Font menuFont = new Font("SansSerif", Font.PLAIN, 11);
		  
		// These UIManager defaults are read when a menu component is created, so they must be set
		// before the JMenus below exist to give them the 11-point font.
		UIManager.put("Menu.font", menuFont);
		UIManager.put("MenuBar.font", menuFont);
		UIManager.put("MenuItem.font", menuFont);

		// Erstelle die Menues
		fileMenu = new JMenu("Game");
		editMenu = new JMenu("Edit");
		helpMenu = new JMenu("?");

		// NewGame
		JMenuItem newGame = new JMenuItem("New Game");
		newGame.addActionListener(SokobanUtil.getController());
		fileMenu.add(newGame);

		// Restart Level
		JMenuItem restartLevel = new JMenuItem("Restart Level");
		restartLevel.addActionListener(SokobanUtil.getController());
		// No modifier mask, so a bare N key press restarts the level.
		restartLevel.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, 0));
		fileMenu.add(restartLevel);

		// Seperator
		fileMenu.addSeparator();

		// Save Game
		JMenuItem saveGame = new JMenuItem("Save Game");
		saveGame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// Erstelle einen neuen FileChooser
				JFileChooser fc = new JFileChooser(SokobanUtil.getPathToLevels());

				// Nur .sok Dateien zulassen
				fc.setFileFilter(new FileFilter() {
					public boolean accept(File f) {
						// Directories must pass the filter, or the user could not navigate into
						// subfolders.
						if (f.getName().toLowerCase().endsWith(".sok") || f.isDirectory())
							return true;
						return false;
					}

					public String getDescription() {
						return "Sokoban-Savegames (*.sok)";
					}
				});

				// Zeige den FileChooserDialog
				int returnVal = fc.showSaveDialog(fc);

				File file;

				// Wenn weder Cancel noch Close geklickt wurde, ausfuehren

				if (returnVal == JFileChooser.APPROVE_OPTION) {

					file = fc.getSelectedFile();
					// When the chosen file exists, it is overwritten under its exact name, and no
					// extension is appended.
					if (file.exists()) {

						int overwriteDialog = JOptionPane.showConfirmDialog(fc, "File already exists. Do you want to overwrite?", "File already exists", JOptionPane.OK_CANCEL_OPTION);
						
						// On Cancel nothing is saved.
						if (overwriteDialog == JOptionPane.OK_OPTION){
							SokobanUtil.getController().saveGame(file);
						}

					} else {

						String dir = fc.getSelectedFile().getPath();

						// The lowercase check keeps "game.SOK" as it is and turns "game" into
						// "game.sok".
						if (!dir.toLowerCase().endsWith(".sok"))
							dir += ".sok";

						file = new File(dir);

						SokobanUtil.getController().saveGame(file);

					}

				}

			}
		});

		fileMenu.add(saveGame);

		// Load Game
		JMenuItem loadGame = new JMenuItem("Load Game");
		loadGame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				JFileChooser fc = new JFileChooser(SokobanUtil.getPathToLevels());

				// Nur .sok Dateien koennen geladen werden
				fc.setFileFilter(new FileFilter() {
					public boolean accept(File f) {

						if (f.getName().toLowerCase().endsWith(".sok") || f.isDirectory())
							return true;
						return false;
					}

					public String getDescription() {
						return "Sokoban-Savegames (*.sok)";
					}
				});

				// Zeige File-Dialog zum Oeffnen
				int returnVal = fc.showOpenDialog(fc);

				// Wenn weder Cancel noch Close geklickt wurde, ausfuehren
				if (returnVal == JFileChooser.APPROVE_OPTION) {

					File file = fc.getSelectedFile();

					SokobanUtil.getController().loadGame(file);
				}

			}
		});

		fileMenu.add(loadGame);
		
		JMenuItem highscore = new JMenuItem("Highscores");
		highscore.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, ActionEvent.CTRL_MASK));
		
		
		highscore.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			
				// Each request opens a new window for the level currently being played, and the
				// field keeps only the most recent one.
				theHighscoreFrame = new SokobanHighscore((SokobanUtil.getController().getCurrentLevel()).getLevelName());
				theHighscoreFrame.showHighscores();
				
			}
		});
		
		fileMenu.add(highscore);

		// Seperator
		fileMenu.addSeparator();

		// Exit Game
		JMenuItem exitGame = new JMenuItem("Exit Game");
		exitGame.addActionListener(SokobanUtil.getController());
		// getKeyStroke(char) describes a typed character, so the shortcut matches an uppercase
		// 'Q'.
		exitGame.setAccelerator(KeyStroke.getKeyStroke('Q'));
		fileMenu.add(exitGame);

		// Undo
		JMenuItem undoMenu = new JMenuItem("Undo");
		undoMenu.setActionCommand("doUndo");
		undoMenu.addActionListener(SokobanUtil.getController());
		undoMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK));
		editMenu.add(undoMenu);

		// Redo
		JMenuItem redoMenu = new JMenuItem("Redo");
		redoMenu.setActionCommand("doRedo");
		redoMenu.addActionListener(SokobanUtil.getController());
		redoMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, ActionEvent.CTRL_MASK));
		editMenu.add(redoMenu);

		editMenu.addSeparator();

		// changeUsername
		JMenuItem changeUsername = new JMenuItem("Change Name");
		changeUsername.setActionCommand("changeUsername");
		changeUsername.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				
				JDialog usernameDialog = new JDialog(SokobanUtil.getWindow(), true);
				
				String usernameOption = JOptionPane.showInputDialog(null, "Please enter your name:", "", JOptionPane.INFORMATION_MESSAGE);
				
				// A cancelled dialog gives null and is rejected together with names shorter than
				// three characters. "Al" is refused with only a console message, while "Ada" is
				// accepted.
				if ((usernameOption == null) || (usernameOption.length() < 3)){
					
					System.out.println("your name has to be at least 3 signs.");
				
				}else{
					
					SokobanUtil.getController().setPlayerName(usernameOption);
					// The label shows the name as read back from the controller rather than the
					// raw input, so it reflects whatever the controller stored.
					playerNameNote.setText(SokobanUtil.getController().getPlayerName());
					
				}
	
				usernameDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				
			}
		});
		editMenu.add(changeUsername);
		
		// Skins auslesen
		JMenu themeMenu = new JMenu("Themes");
		editMenu.add(themeMenu);
		
		// One menu entry per subdirectory of the skins directory, and each skin's player.png
		// serves as its icon.
		ArrayList<String> themeList = SokobanUtil.listDirsInDirectory(SokobanUtil.getPathToSkins());
		
		JMenuItem theme = null;
		
		for(String themeName: themeList){
		
			// Icons erzeugen
			ImageIcon themeIcon = new ImageIcon(SokobanUtil.getPathToSkins()+themeName+"/player.png");
			// Scaled to 20 by 20 pixels so the icons fit the menu row height.
			Image themeIconScaled = (themeIcon.getImage().getScaledInstance(20, 20, 0));
			
			theme = new JMenuItem(themeName, new ImageIcon(themeIconScaled));
			theme.addActionListener(SokobanUtil.getController());
			// A skin directory named "dark" sends "theme_dark", and the controller selects the
			// skin by that prefix and suffix.
			theme.setActionCommand("theme_"+themeName);
			themeMenu.add(theme);
			
		}
		
		// Levelpacks auslesen
		JMenu levelPackMenu = new JMenu("Levelpacks");
		editMenu.add(levelPackMenu);
		
		ArrayList<String> levelPackList = SokobanUtil.listDirsInDirectory(SokobanUtil.getPathToLevelPacks());
		JMenuItem levelPack = null;
		
		for(String levelPackName: levelPackList){
		
			levelPack = new JMenuItem(levelPackName);
			levelPack.addActionListener(SokobanUtil.getController());
			// A level pack directory "extra" sends "levelPack_extra" to the controller.
			levelPack.setActionCommand("levelPack_"+levelPackName);
			levelPackMenu.add(levelPack);
			
		}

		// About
		JMenuItem about = new JMenuItem("About");
		about.addActionListener(SokobanUtil.getController());

		// add About
		helpMenu.add(about);

		// Toggle-Sound
		JMenuItem toggleSound = new JMenuItem("Toggle Sound");
		// The command differs from the label, so the controller matches "Toggle Sound On/Off"
		// rather than "Toggle Sound".
		toggleSound.setActionCommand("Toggle Sound On/Off");
		toggleSound.addActionListener(SokobanUtil.getController());
		editMenu.add(toggleSound);
		
		// Leveleditor
		JMenuItem levelEditor = new JMenuItem("Leveleditor");
		levelEditor.setActionCommand("Leveleditor");
		levelEditor.addActionListener(SokobanUtil.getController());
		editMenu.add(levelEditor);

		menuBar.add(fileMenu);
		menuBar.add(editMenu);
		menuBar.add(helpMenu);

		return menuBar;

	}
	
	// Menue wird nur mit dem Cheat levelcheat aktiviert
	public void cheatLevelMenu(){
		
		// The old selector is removed first so a rebuild does not add a second "Select Level" menu
		// to Edit.
		if(levelSelector != null){
			editMenu.remove(levelSelector);
		}
		
		levelSelector = new JMenu("Select Level");
		cheatLevelEnabled = true;
		
		// The level list comes from the controller, so after a level pack switch a rebuild shows
		// that pack's levels.
		ArrayList<String> levelList = SokobanUtil.getController().getLevelList();
		
		for(String levelName : levelList){
			
			JMenuItem theLevel = new JMenuItem("Level " + SokobanUtil.getLevelNumber(levelName));
			// The command carries the full level name after "selectLevel_" so the controller can
			// load that exact level.
			theLevel.setActionCommand("selectLevel_"+levelName);
			theLevel.addActionListener(SokobanUtil.getController());
			levelSelector.add(theLevel);
			
		}
		
		editMenu.add(levelSelector);
		
	}
	
	
	public void refreshLevelSelector(){
		
		// Does nothing until the cheat has unlocked the selector, so ordinary play never shows it.
		if(cheatLevelEnabled){
		
			cheatLevelMenu();
		
		}
		
	}

	// Erzeugt eine Statusleiste am unteren Fensterrand
	public JLabel createBottomNotes() {

		Border border = LineBorder.createGrayLineBorder();

		// The field keeps this label so setBottomNotes can update the text later. Before this
		// method runs, the field is null.
		bottomNotes = new JLabel();
		bottomNotes.setBorder(border);
		bottomNotes.setOpaque(true);
		bottomNotes.setHorizontalAlignment(SwingConstants.CENTER);
		bottomNotes.setFont(new Font("Helvetica,Arial,Sans", Font.PLAIN, 11));
		return bottomNotes;

	}


	// Anzeige des Playernames
	public JLabel createPlayerNameNotes() {

		// The initial text is the controller's player name at creation time, and changeUsername
		// updates it afterwards.
		playerNameNote = new JLabel(SokobanUtil.getController().getPlayerName());

		playerNameNote.setOpaque(true);
		playerNameNote.setHorizontalAlignment(SwingConstants.CENTER);
		playerNameNote.setFont(new Font("Helvetica,Arial,Sans", Font.PLAIN, 11));
		return playerNameNote;

	}

	// Wird von außen aus verändert
	// Setzt den StatusText in der Statusleiste
	public void setBottomNotes(int seconds, int moves) {
		// seconds is the time and moves the step count, e.g. 42 and 17 give "Time: 42s Steps: 17".
		bottomNotes.setText("Time: " + seconds + "s " + "Steps: " + moves);
	}
		
		/**
		 * Returns null if createBottomNotes has not run yet.
		 */
		public JLabel getBottomNotes() {

			return bottomNotes;

		}

		// Erzeuge die Statusleiste die unter dem Spielfeld das aktuelle
		// Level anzeigt
		public JLabel createLevelPanel(){
			
			// The text starts at level 1. With the pack "Original", it reads "Level 1 (Original)".
			levelLabel = new JLabel("Level 1"+" (" +SokobanUtil.getCurrentLevelPack()+")");
			levelLabel.setOpaque(true);
			levelLabel.setHorizontalAlignment(SwingConstants.CENTER);
			levelLabel.setFont(new Font("Helvetica,Arial,Sans", Font.BOLD, 11));
		
			return levelLabel;
		}
		
		public void setLevelPanel(String currentLevel){
			
			// The level pack is read again on each call. setLevelPanel("5") with the pack
			// "Original" gives "Level 5 (Original)".
			levelLabel.setText("Level "+currentLevel+" ("+SokobanUtil.getCurrentLevelPack()+")");
			
		}
		


	}
