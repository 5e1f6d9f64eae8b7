package priratia.game;

import priratia.easteregg.TetrisWindow;
import priratia.exceptions.InternalFailureException;
import priratia.exceptions.InvalidLevelException;
import priratia.exceptions.InvalidUndoOrRedoAction;
import priratia.exceptions.ParameterOutOfRangeException;
import priratia.filehandling.SokobanFileHandler;
import priratia.filehandling.SokobanSavegame;
import priratia.gamehandling.SokobanActions;
import priratia.gamehandling.SokobanLevelCheck;
import priratia.highscore.HighscoreList;
import priratia.template.ui.GameWindow;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The SokobanWindow class holds all the essential parts of the game, such as 
 * the UI, the sokobanPanel, the fileHandler, etc.
 *
 */
public class SokobanWindow extends GameWindow {
	
	/**
	 * UID for serialization
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Defines which audio file is currently played (if any)
	 */
	public SokobanAudio currentAudioThread;
	
	/**
	 * Defines if the GUI or command line method for entering cheats and usernames is used
	 */
	private static boolean guiStart;
	
	
	/**
	 * Defines the file handler which is responsible for all file operations
	 */
	private SokobanFileHandler fileHandler;
	
	/**
	 * Defines the savegame handler which is responsible for all savegame operations
	 */
	private SokobanSavegame savegameHandler;

	
	/**
	 * defines the current highscore, dependent on the currently loaded level and skin
	 */
	private HighscoreList highScore;
	
	/**
	 * Defines the game actions which are responsible for the game actions
	 */
	private SokobanActions gameActions;
	
	/**
	 * Defines the currently set ("active") panel in the window
	 */
	private SokobanPanel panel;
	
	/**
	 * Defines the currently set user interface
	 */
	private SokobanUserInterface windowGUI;
	
	/**
	 * Defines the currently used level check (tests if levels have valid size and content)
	 */
	private SokobanLevelCheck levelCheck;
	
	/**
	 * Defines the currently set language. Default: English
	 */
	private String currentLang = "English";
	
	/**
	 * Defines the current player
	 */
	private String currentPlayerName;
	
	
	/**
	 * stores all chars pressed, for cheat detection
	 */
	private String cheatCode;
	
	/**
	 * Constructor for creating a SokobanWindow
	 * 
	 * @param windowTitle The window title to set
	 * @param guiStart if GUI is used or commandline
	 * @throws InternalFailureException if the window couldn't be created
	 */
	public SokobanWindow(String windowTitle, boolean guiStart) throws InternalFailureException {
		// The user interface is given this window, so it is built only after super returns; its
		// menu uses the current language, which starts as English.
		super(windowTitle);
		this.windowGUI = new SokobanUserInterface(this);
		this.windowGUI.createMenu(this.currentLang);
		
		// as long as the panel is not loaded, the menu bar is disabled
		this.windowGUI.getMenuBar().setVisible(false);
		
		// add the key listener
		this.addKeyListener(this);

		// add the window listener
		this.addWindowListener(new WindowAdapter() {
			/**
			 * Handling of what to do when the sokoban window is closing.
			 * This is important in order to close audio streams when switching the field size.
			 * 
			 * @param we A window event
			 */
			@Override
            public void windowClosing(WindowEvent we) { 
				// end current audio thread
				if(currentAudioThread != null && currentAudioThread.currentThread.player != null) {
					currentAudioThread.currentThread.player.close();
					currentAudioThread.currentThread.interrupt();
				// whe currentThread.player is not closed, it would be blocked 
				// when changing the fieldSize while the audio is running
				
				}
			}
		});
		
		// guiStart is static, so all windows share it and the last constructed window sets it for
		// every one, including the window restartGame builds.
		SokobanWindow.guiStart = guiStart;
		
		// set frame icon defined as png
		URL iconUrl = this.getClass().getClassLoader().getResource("sprites/icon.png");
		Image img = this.getToolkit().getImage(iconUrl);
		MediaTracker mt = new MediaTracker(this);
		mt.addImage(img, 0);
		this.setIconImage(img);
		
		// The template's GameWindow does not draw its panel when it is built: the first draw
		// loads the first level and gives the window its size.
		getPanel().redraw();
	}
	
	/**
	 * Calls the method to notify the panel to redraw the board (defined in GameWindow interface => GamePanel)
	 * 
	 * @param callerMethod The name of the parent method calling for redraw
	 */
	public void refreshGamePanel(String callerMethod) {
		try {
			// Redraw failures are printed, not thrown, so the key handlers calling this keep
			// running; callerMethod only names the caller in that output.
			getPanel().redraw();
		} catch (InternalFailureException e) {
			System.out.println("InternalFailureException in SokobanWindow refreshGamePanel(): " + e.getMessage());
			System.out.println("Method called by " + callerMethod);
		}
		
	}
	
	/**
	 * Calls the method to restart the game completely if new field size form is introduced
	 */
	public void restartGame() {
		// The old window is hidden, disabled and emptied before the replacement is built, so input
		// only reaches the new window.
		this.setVisible(false);
		this.setEnabled(false);
		this.removeAll();
		// we need to start a complete new window when the field size is changed
		// because of the width and height of the panel is set dynamically in the 
		// game window class
		//
		// -> When changing from smaller to larger level the panel width and height will be wrong
		SokobanWindow wnd;
		try {
			// The replacement reuses the shared guiStart value and the same title and position
			// that main uses.
			wnd = new SokobanWindow("Sokoban", guiStart);
			wnd.setVisible(true);
			wnd.setLocation(50, 50);
		} catch (InternalFailureException e) {
			System.out.println("InternalFailureException in SokobanWindow refreshGamePanel(): " + e.getMessage());
		}
	}
	
	/**
	 * The main method of the game
	 * 
	 * @param args The arguments the game is called with
	 * @throws InternalFailureException if the windows couldn't be created
	 * @throws ParameterOutOfRangeException if the calculated sokoban window size is out of range of int data type
	 */
	public static void main(String[] args) throws InternalFailureException, ParameterOutOfRangeException {
		// Set before construction, so anything reading the static flag while the window is being
		// built already sees true.
		guiStart = true;
		SokobanWindow wnd = new SokobanWindow("Sokoban", true);

		wnd.setVisible(true);
		wnd.setLocation(50, 50);
	}
	
	//override methods (from GameWindow)
	@Override
	protected SokobanPanel createGamePanel() {
		// ask user for his/her name
		
		currentPlayerName = "Player1";
		
		// The setup form is what appears first; the game panel returned below is added to the
		// window only when Play! is pressed.
		final JPanel gameSetupPanel = new JPanel(new FlowLayout());
		JLabel labelPlayerName = new JLabel("Player-Name");
		gameSetupPanel.add(labelPlayerName);
		
		final JTextField textPlayerName = new JTextField(currentPlayerName);
		textPlayerName.setColumns(10);
		gameSetupPanel.add(textPlayerName);
		
		JButton savePlayerName = new JButton("Play!");
		
		savePlayerName.addActionListener(new ActionListener() {
			// The chosen skin is applied before the panel is added and drawn, so the first paint
			// already uses it.
			@Override
			public void actionPerformed(ActionEvent event) {
				// if a new skin is chosen, we have to set the new skin 
				getPanel().changeSkin(fileHandler.getSkinpath(), fileHandler.getSkinname(), fileHandler.getskinImageSize());
				
				// Trimming comes before truncation, so surrounding blanks don't count toward the
				// limit; a 20-character name keeps its first 15 characters.
				currentPlayerName = textPlayerName.getText().trim();
				
				// limit the chars of the player name to 15 chars
				if(currentPlayerName.length() > 15) {
					currentPlayerName = currentPlayerName.substring(0, 15);
				}
				
				// add the panel to the window, show it and show the menu bar
				getSokobanWindow().add(getSokobanWindow().getPanel());
				getSokobanWindow().getWindowGUI().getMenuBar().setVisible(true);
				// add a start notice to the game panel
				getSokobanWindow().getPanel().addGameNotice("New game started");
				// add the player name to the game panel
				getSokobanWindow().getPanel().addGameNotice("Playername: " + currentPlayerName);
				
				// Failures while building the initial game area are only printed, so the sound,
				// the panel switch and the status thread below still run.
				try {
					// create initial game area and paint it on the game panel
					getSokobanWindow().notifyLevelLoaded(getSokobanWindow().getPanel().layoutWidth, getSokobanWindow().getPanel().layoutHeight);
				} catch (InternalFailureException e) {
					System.out.println("InternalFailureException in SokobanWindow createGamePanel(): " + e.getMessage());
				} catch (ParameterOutOfRangeException e) {
					System.out.println("ParameterOutOfRangeException in SokobanWindow createGamePanel(): " + e.getMessage());
				}
				
				// play the start sound
				if(getSokobanWindow().getPlayAudio()) {
					// The field holds only the latest audio object; each new sound replaces the
					// reference that windowClosing acts on.
					getSokobanWindow().currentAudioThread = new SokobanAudio();
					// The path relies on the skin path starting and ending with a separator, e.g.
					// "sounds" + "/x/" + "tada.mp3" gives "sounds/x/tada.mp3".
					getSokobanWindow().currentAudioThread.playAudioFile("sounds" + getSokobanWindow().getFileHandler().getSkinpath() + "tada.mp3");
				}
				
				// hide the game setup panel
				gameSetupPanel.setVisible(false);
				getSokobanWindow().getPanel().setVisible(true);
				
				// Started once per Play! press; hiding the setup panel above removes the button,
				// so it cannot fire again.
				new SokobanStatusThread(getSokobanWindow());
			}
		});
		gameSetupPanel.add(savePlayerName);
		
		// The setup panel is added before the game panel is created, so it is what the window
		// shows first.
		this.add(gameSetupPanel);
		
		// The same instance is stored and returned, so getPanel() and the panel GameWindow
		// receives are one object.
		this.panel = new SokobanPanel(getSokobanWindow());
		
		return this.panel;
		
	}

	@Override
	protected void keyDownPressed() {
		// While gameState is 4 the move is skipped but the panel is still redrawn; all four
		// direction keys follow this rule.
		if(getGameActions().gameState != 4) {
			// move the worker down
			getGameActions().moveWorker('D', true);
		}
		// refresh graphics
		refreshGamePanel("keyDownPressed()");
	}

	@Override
	protected void keyLeftPressed() {
		if(getGameActions().gameState != 4) {
			// move the worker left
			getGameActions().moveWorker('L', true);
		}
		// refresh graphics
		refreshGamePanel("keyLeftPressed()");
	}

	@Override
	protected void keyRightPressed() {
		if(getGameActions().gameState != 4) {
			// move the worker right
			getGameActions().moveWorker('R', true);
		}
		// refresh graphics
		refreshGamePanel("keyRightPressed()");
	}

	@Override
	protected void keyUpPressed() {
		if(getGameActions().gameState != 4) {
			// move the worker up
			getGameActions().moveWorker('U', true);
		}
		// refresh graphics
		refreshGamePanel("keyUpPressed()");
	}
	
	@Override
	protected void keyNewGamePressed() {
		// The level is reset first, so notifyLevelLoaded draws the restored state at the panel's
		// layout size.
		getGameActions().restartLevel();
		try {
			// create initial game area and paint it on the game panel
			notifyLevelLoaded(panel.layoutWidth, panel.layoutHeight);
		} catch (InternalFailureException e) {
			System.out.println("InternalFailureException in SokobanWindow keyNewGamePressed(): " + e.getMessage());
		} catch (ParameterOutOfRangeException e) {
			System.out.println("ParameterOutOfRangeException in SokobanWindow keyNewGamePressed(): " + e.getMessage());
		}
	}
	
	/**
	 * Every key char is appended, and matches() needs the whole buffer to equal a code, ignoring
	 * case; a stray key typed before a code blocks it until keyResetCheat clears the buffer.
	 */
	@Override
	protected void keyOtherPressed(KeyEvent key) {
		// check if initial cheat anchor parameter is set, otherwise set to empty string
		if(cheatCode == null) {
			cheatCode = "";
		}
		
		// cheatCode is extended with the last key pressed
		cheatCode += key.getKeyChar();
		
		// whenever the collected keys match a defined cheat pattern, start the action:
		if(cheatCode.matches("(?i)ritterguido")) {
			// create the ritter guido skin
			getPanel().changeSkin(System.getProperty("file.separator") + "ritterguido" + System.getProperty("file.separator"), "Ritter Gudio", 45);
			// Redrawing at the current layout size makes the newly set skin visible at once.
			try {
				notifyLevelLoaded(getPanel().layoutWidth, getPanel().layoutHeight);
			} catch (InternalFailureException e) {
				System.out.println("InternalFailureException in SokobanWindow keyOtherPressed(): " + e.getMessage());
			} catch (ParameterOutOfRangeException e) {
				System.out.println("ParameterOutOfRangeException in SokobanWindow keyOtherPressed(): " + e.getMessage());
			}
			// add info text to the game panel
			getPanel().addGameNotice("Changed skin: Ritter Guido");
			
			// play an audio
			if(getPlayAudio()) {
				currentAudioThread = new SokobanAudio();
				currentAudioThread.playAudioFile("sounds" + getFileHandler().getSkinpath() + "tada.mp3");
			}
			// reset cheat details
			cheatCode = "";
		} else if(cheatCode.matches("(?i)god")) {
			// perform step to next level
			try {
				// The buffer is cleared below even when loading the next level fails.
				getGameActions().loadNextLevel();
			} catch (InvalidLevelException e) {
				System.out.println("InternalFailureException in SokobanWindow keyOtherPressed(): " + e.getMessage());
			} catch (IOException e) {
				System.out.println("IOException in SokobanWindow keyOtherPressed(): " + e.getMessage());
			}
			
			// reset cheat details
			cheatCode = "";
		} else if(cheatCode.matches("(?i)boss")) {
			// minimize the window
			setState(Frame.ICONIFIED);
			// reset cheat details
			cheatCode = "";
		} else if(cheatCode.matches("(?i)easteregg")) {
			// EASTER EGG: open a Tetris window
			try {
				// No reference to the Tetris window is kept here.
				new TetrisWindow("Tetris");
			} catch (InternalFailureException e) {
				System.out.println("InternalFailureException in SokobanWindow keyResetCheat() (opening Tetris): " + e.getMessage());
			}
			// reset cheat details
			cheatCode = "";
		}
	}
	
	@Override
	protected void keyResetCheat() {
		// reset cheat details
		cheatCode = "";
	}

	@Override
	protected void keyUndoPressed() {
		// try to undo last action
		try {
			// The redraw and the sound below run whether or not the undo succeeded; redo behaves
			// the same way.
			getGameActions().undoAction();
		} catch (InvalidUndoOrRedoAction e) {
			System.out.println("InvalidUndoOrRedoAction in SokobanWindow keyUndoPressed(): " + e.getMessage());
		}
		// refresh graphics
		refreshGamePanel("keyUndoPressed()");
		
		// play an audio for undo undoAction
		if(getPlayAudio()) {
			currentAudioThread = new SokobanAudio();
			currentAudioThread.playAudioFile("sounds" + getFileHandler().getSkinpath() + "undo.mp3");
		}
	}

	@Override
	protected void keyRedoPressed() {
		// try to redo last action
		try {
			getGameActions().redoAction();
		} catch (InvalidUndoOrRedoAction e) {
			System.out.println("InvalidUndoOrRedoAction in SokobanWindow keyRedoPressed(): " + e.getMessage());
		}
		// refresh graphics
		refreshGamePanel("keyRedoPressed()");
		
		// play an audio for redo action
		if(getPlayAudio()) {
			currentAudioThread = new SokobanAudio();
			currentAudioThread.playAudioFile("sounds" + getFileHandler().getSkinpath() + "redo.mp3");
		}
	}
	
	@Override
	protected void keyPausePressed() {
		// pause the current level
		getGameActions().pauseThisGame();
	}
	
	//getter and setter methods
	
	/**
	 * Getter method for the current game panel
	 * 
	 * @return SokobanPanel
	 */
	public SokobanPanel getPanel() {
		return this.panel;
	}
	
	/**
	 * Getter method for the current set language
	 * 
	 * @return The set language (String)
	 */
	public String getCurrentLang() {
		return this.currentLang;
	}

	/**
	 * Set the current set language of the game
	 * 
	 * @param currentLang The language to set
	 */
	public void setCurrentLang(String currentLang) {
		this.currentLang = currentLang;
	}
	
	
	/**
	 * Getter method for the currently loaded level name
	 * 
	 * @return The current level name (String)
	 */
	public String getCurrentLevelName() {
		// Reads the field directly, so getGameActions() must have created it first; the step and
		// time accessors below depend on it in the same way.
		return this.gameActions.currentLevelName;
	}
	
	/**
	 * Getter method for the current player's name
	 * 
	 * @return The player name (String)
	 */
	public String getCurrentPlayerName() {
		return this.currentPlayerName;
	}
	
	/**
	 * Setter method for the current player's name
	 * 
	 * @param currentPlayerName The player name to set
	 */
	public void setCurrentPlayerName(String currentPlayerName) {
		this.currentPlayerName = currentPlayerName;
	}

	/**
	 * @return the windowGUI
	 */
	public SokobanUserInterface getWindowGUI() {
		return this.windowGUI;
	}
	
	/**
	 * Get the game area as string with a line break added after each row
	 *  
	 * @param finalOutput if the output is for the final game output (if true, trailing 
	 * spaces at the end of each row are removed)
	 * @return The game area with line breaks
	 */
	public String getCurrentGameAreaString(boolean finalOutput) {
		// output the game area to stdout
		String gameAreaString = "";
		// Rows go top to bottom and cells left to right; with finalOutput a row "# @  " becomes "#
		// @" plus the line break, keeping inner spaces.
		for (int y = 0; y < getGameActions().currentGameArea.length; y++) {
			for (int x = 0; x < getGameActions().currentGameArea[y].length; x++) {
				gameAreaString += getGameActions().currentGameArea[y][x];
			}
			if(finalOutput) {
				// trim all spaces at the line end to not make it to big
				while(gameAreaString.charAt((gameAreaString.length()-1)) == ' ') {

					// delete the last char
					gameAreaString = gameAreaString.substring(0, (gameAreaString.length()-1));
				}
				gameAreaString += "\n";
			} else {
				gameAreaString += "\n";
			}
		}
		return gameAreaString;
	}

	/**
	 * Turn on/off the audio
	 * 
	 * @param playAudio if audio is played
	 */
	public void setPlayAudio(boolean playAudio) {
		try {
			// Stored as the text "true" or "false" under the key playaudio; getPlayAudio reads the
			// setting back through the file handler.
			getFileHandler().setConfig("playaudio", "" + playAudio);
		} catch (FileNotFoundException e) {
			System.out.println("FileNotFoundException in SokobanWindow setPlayAudio(): " + e.getMessage());
		}
	}
	

	/**
	 * Returns if audio is played
	 * 
	 * @return if the audio is played
	 */
	public boolean getPlayAudio() {
		return getFileHandler().getPlayAudio();
	}

	/**
	 * Getter for the current sokoban window (like this)
	 * 
	 * @return the sokobanWindow
	 */
	public SokobanWindow getSokobanWindow() {
		return this;
	}

	/**
	 * Getter method for the current user steps in the sokoban game
	 * 
	 * @return the userSteps
	 */
	public int getUserSteps() {
		return this.gameActions.currentPlayerSteps;
	}

	/**
	 * Setter method for the current user steps in the game
	 * 
	 * @param userSteps the userSteps to set
	 */
	public void setUserSteps(int userSteps) {
		this.gameActions.currentPlayerSteps = userSteps;
	}

	/**
	 * Getter method for the user time in the game in seconds (divide by 1000 from miliseconds)
	 * 
	 * @return the userTime
	 */
	public long getUserTime() {
		// Integer division truncates, e.g. a stored 61500 gives 61; setUserTime stores its
		// argument into that millisecond field unchanged.
		return (this.gameActions.currentPlayerTime/1000);
	}

	/**
	 * Setter method for the user time in the game
	 * 
	 * @param userTime the userTime to set
	 */
	public void setUserTime(long userTime) {
		this.gameActions.currentPlayerTime = userTime;
	}

	/**
	 * Getter for the game actions class
	 * 
	 * @return the SokobanActions
	 */
	public SokobanActions getGameActions() {
		// Created on first use with the static guiStart, then the same instance is returned on
		// every later call.
		if(this.gameActions == null) {
			this.gameActions = new SokobanActions(this, guiStart);
		}
		return this.gameActions;
	}
	
	/**
	 * Getter for the filehandler class
	 * 
	 * @return The fileHandler, of not set, a new one is created
	 */
	public SokobanFileHandler getFileHandler() {
		if(this.fileHandler == null) {
			this.fileHandler = new SokobanFileHandler(this);
		}
		return this.fileHandler;
	}
	
	/**
	 * Getter for the savegamehandler
	 * 
	 * @return The savegameHandler
	 */
	public SokobanSavegame getSavegameHandler() {
		if(this.savegameHandler == null) {
			this.savegameHandler = new SokobanSavegame(this);
		}
		return this.savegameHandler;
	}
	
	/**
	 * Method for loading the highscore list through the file handler
	 */
	public void loadHighScore() {
		// Always reloads and replaces the cached list; on IOException the previous list stays in
		// place.
		try {
			this.highScore = new HighscoreList(getFileHandler().loadHighscorelist());
		} catch (IOException e) {
			System.out.println("IOException in SokobanWindow getHighScore(): " + e.getMessage());
		}
	}
	
	/**
	 * Getter method for the current highscore list in the current sokoban window
	 * 
	 * @return the highScore, if not set, highscore is loaded
	 */
	public HighscoreList getHighScore() {
		// If loading fails the field stays null, so this can return null and the next call tries
		// again.
		if(this.highScore == null) {
			try {
				this.highScore = new HighscoreList(getFileHandler().loadHighscorelist());
			} catch (IOException e) {
				System.out.println("IOException in SokobanWindow getHighScore(): " + e.getMessage());
			}
		}
		return this.highScore;
	}

	
	/**
	 * Getter method for the levelcheck object
	 * 
	 * @return the levelCheck
	 */
	public SokobanLevelCheck getLevelCheck() {
		if(this.levelCheck == null) {
			this.levelCheck =  new SokobanLevelCheck();
		}
		return this.levelCheck;
	}
}
