package game.score;

import game.about.AboutFrame;
import game.board.BoardFrame;
import game.board.SokobanFileFilter;
import game.exceptions.InternalFailureException;
import game.exceptions.InvalidOperationException;
import game.exceptions.LevelIsNotValidException;
import game.highscore.Highscore;
import game.highscore.HighscoreFrame;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.Player;

/**
 * JFrame that contains the section to display the scores and sound options. As well as the Frame, that hosts the different KeyListener and the playSound()-method.
 * 
 * 
 */
public class ScoreFrame extends JFrame implements ActionListener, KeyListener{
	private static final long serialVersionUID = -6710463025768156740L;

	/**
	 * The skin name also picks the sound directory used by playSound.
	 */
	private String skinName = "sokoban";
	private boolean sound = true;
	
	private ScoreMenuBar scoreMenuBar;
	private ScorePanel scorePanel;
	private BoardFrame boardFrame;
	private Highscore highscore;
	private JTextArea console;

	/**
	 * Constructor to create the {@link ScoreFrame} that contains the ScorePanel and the menu.
	 */
	public ScoreFrame() {
		super ("Sokoban");
		
		this.scoreMenuBar = new ScoreMenuBar(this);
		setJMenuBar (this.scoreMenuBar);
		this.scorePanel = new ScorePanel(this);
		add(scorePanel);
		// Highscore reads the console through getScorePanel, so the panel must exist first.
		this.highscore = new Highscore(this);
		this.console = scorePanel.getConsoleTextArea();
		
		setDefaultCloseOperation (JFrame.EXIT_ON_CLOSE);
		pack ();
		setResizable (false);
		setVisible (true);	
	}
	
	/**
	 * Method to apply the characters selected in the {@link ScoreMenuBar}
	 * 
	 * @param skinName Name of the skin (sokoban/shaun/walle)
	 */
	public void applySkin (String skinName) {
		this.skinName = skinName;
		this.scorePanel.applySkin(skinName);
		// boardFrame is null until a game is started or loaded.
		if (boardFrame != null) this.boardFrame.applySkin(skinName);
	}
	
	/**
	 * Plays the given soundfile
	 * 
	 * @param audiofile
	 *            The Soundfile that should be played
	 */
	public void playSound(final String audiofile) {
		// Checked only when a sound starts; muting later does not stop one already playing.
		if (isSound()) {
			// Playback blocks until the file ends, so it runs off the event thread.
			Thread thread = new Thread(new Runnable(){		// Plays the sound in its own thread
				public void run() {
					Player sound = null;
					InputStream neu = null;
					try {
						// The path is relative to the working directory: sounds/<skin>/<name>.mp3.
						neu = new BufferedInputStream(new FileInputStream("sounds/" + skinName + "/" + audiofile + ".mp3"));
					} catch (IOException e1) {
						scorePanel.getConsoleTextArea().setText(scorePanel.getConsoleTextArea().getText() + "\nSoundfile does not exist!");
						return;
					}
					try {
						sound = new Player(neu);						
						sound.play();						// Play mp3
					} catch (JavaLayerException e1) {
						scorePanel.getConsoleTextArea().setText(scorePanel.getConsoleTextArea().getText() + "\nAudio-Error (JavaLayerException)!");
					} finally {
						try {
							neu.close();
						} catch (IOException e2) {
						}
					}
				}
			});
			thread.start();
		}
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		// If the game was started new in the current session
		if (actionEvent.getActionCommand() == "startGame") {
			try {
				// If getInstance fails, boardFrame keeps its previous value.
				boardFrame = BoardFrame.getInstance(this);
			} catch (InternalFailureException e) {
				this.console.setText(this.console.getText() + "\nBad internal Error: " + e.getMessage());
			}
		}

		// If the option choose previous game is selected
		if (actionEvent.getActionCommand() == "loadGame") {
			try {
				boardFrame = BoardFrame.getInstance(this);
			} catch (InternalFailureException e1) {
				this.console.setText(this.console.getText() + "\nBad internal Error: " + e1.getMessage());
			}
			SokobanFileFilter sok = new SokobanFileFilter("sok");
			// Lists the saved games of the current level package with their modification time,
			// shown as "name  -  date".
			File[] files = boardFrame.getLevel().getLevelPackage().listFiles(sok);
			String[]names = new String[files.length];
			int index = 0;
			for(int i = 0; i < files.length; i++){
				names[index] = files[i].getName();
				names[index] += "  -  ";
				Date date = new Date(files[i].lastModified());
				names[index] += date.toString();
				index++;
			}
			// Gets the filename of the saved game and loads it.
			String filename = (String) JOptionPane.showInputDialog(boardFrame, "W\u2030hle den Spielstand!", "Spiel laden", JOptionPane.QUESTION_MESSAGE, null, names, null);
			if(filename != null){
				// The shown text is cut back at ".sok" to recover the file name.
				filename = filename.substring(0, filename.indexOf(".sok"));
				try {
					boardFrame.getLevel().loadGame(new File(boardFrame.getLevel().getLevelPackage(), filename + ".sok"));
				} catch (IOException e) {
					this.console.setText(this.console.getText() + "\nCould not load game!");
				} catch (HeadlessException e) {
					this.console.setText(this.console.getText() + "\nCould not load game!");
				} catch (LevelIsNotValidException e) {
					this.console.setText(this.console.getText() + "\nCould not load game! Level is not valid!");
				} catch (InvalidOperationException e) {
					this.console.setText(this.console.getText() + "\nCould not load game!");
				} catch (NullPointerException e) {
					this.console.setText(this.console.getText() + "\nCould not load game!");
				}
			}
		}

		// If the option save current game is selected.
		if (actionEvent.getActionCommand() == "saveGame" && this.boardFrame != null) {
			// Gets the filename with which the game should be saved.
			String filename = JOptionPane.showInputDialog("Name f\u00b8r den Spielstand eingeben:");
			try {
				// Refuses a cancelled or empty name and never overwrites an existing save.
				if (filename != null && !(new File(boardFrame.getLevel().getLevelPackage(), filename + ".sok").exists()) && filename.length() >= 1) {
					boardFrame.getLevel().saveGame(new File(boardFrame.getLevel().getLevelPackage(), filename + ".sok"));
				} else {
					JOptionPane.showConfirmDialog(boardFrame, "Fehler! Level nicht gespeichert!", "Fehler", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
				}
			} catch (IOException e) {
				JOptionPane.showConfirmDialog(boardFrame, "Fehler! Level nicht gespeichert!", "Fehler", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
			}
		}

		// Restarts the current level
		if(actionEvent.getActionCommand() == "restartLevel" && this.boardFrame != null && this.boardFrame.getLevel() != null){
			this.boardFrame.getLevel().restartLevel();
		}

		if (actionEvent.getActionCommand() == "showHighscore") {
			new HighscoreFrame(this);
		} 
		if (actionEvent.getActionCommand() == "exitGame") {
			System.exit(0);
		}
		
		if (actionEvent.getActionCommand() == "sokobanSkin") {
			this.applySkin("sokoban");
		}
		if (actionEvent.getActionCommand() == "shaunSkin") {
			this.applySkin("shaun");
			this.playSound("start");
		}
		if (actionEvent.getActionCommand() == "walleSkin") {
			this.applySkin("walle");
			this.playSound("start");
		}
		if (actionEvent.getActionCommand() == "mute") {
			this.setSound(false);
		}
		if (actionEvent.getActionCommand() == "unmute") {
			this.setSound(true);
		}
		if (actionEvent.getActionCommand() == "about") {
			new AboutFrame(this);
		}
	}

	@Override
	public void keyPressed(KeyEvent keyEvent) {
		// Ctrl+Alt shortcuts are checked first; the key-code switch below still runs for the same
		// event.
		KeyStroke myKeyStroke = KeyStroke.getKeyStrokeForEvent(keyEvent);

		// Starts the bonus levels when Ctrl + Alt + B is pressed.
		if (myKeyStroke.equals(KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK)) && this.boardFrame.getLevel() != null) {
			// Switches to the bonus package, then starts its next level.
			this.boardFrame.getLevel().loadLevelPackage(new File("levels/bonus/"));
			this.boardFrame.getLevel().startNextLevel(true);
		}

		// Skips current level and starts the next level when Ctrl + Alt + S is pressed.
		if (myKeyStroke.equals(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK)) && this.boardFrame.getLevel() != null) {
			this.boardFrame.getLevel().startNextLevel(true);
		}

		// Starts or stops solving the current level when Ctrl + Alt + W is pressed.
		if(myKeyStroke.equals(KeyStroke.getKeyStroke(KeyEvent.VK_W, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK)) && this.boardFrame.getLevel() != null){
			// solver is reset to null after stopping, so the next press starts it again.
			if(this.boardFrame.getLevel().solver == null){
				this.boardFrame.getLevel().solve();
			}
			else {
				this.boardFrame.getLevel().solver.stop();
				this.boardFrame.getLevel().solver = null;
			}
		}

		// Lets the worker jump to the entered coordinates when Ctrl + Alt + P is pressed.
		if(myKeyStroke.equals(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK)) && this.boardFrame.getLevel() != null ){
			String jump = JOptionPane.showInputDialog("Koordinaten mit Komma getrennt eingeben (z.B. 2,6)");
			// Cancel gives no parts, and anything but two parts is ignored. "2,6" jumps to 2 and
			// 6.
			String[] j_array = jump == null ? new String[0] : jump.split(",");
			try{
			if (j_array.length == 2) {
				this.boardFrame.getLevel().jumpTo(Integer.parseInt(j_array[0]), Integer.parseInt(j_array[1]), true);
	  		}
			} 
			catch(ArrayIndexOutOfBoundsException e){
				// Only jumpTo can throw this here, since the array length is checked above.
				this.getScorePanel().getConsoleTextArea().setText(this.scorePanel.getConsoleTextArea().getText() + "\nThis move is not allowed!");
			} catch (NumberFormatException e) {
				this.getScorePanel().getConsoleTextArea().setText(this.scorePanel.getConsoleTextArea().getText() + "\nWrong input format!");
			}
		}

		// Handles the single keys.
		switch (keyEvent.getKeyCode()) {
		// Undoes the move when BACKSPACE is pressed.
		case KeyEvent.VK_BACK_SPACE:
			if (this.boardFrame.getLevel() != null){
				try {
					this.boardFrame.getLevel().undo();
				} catch (InvalidOperationException e) {
					this.getScorePanel().getConsoleTextArea().setText(this.scorePanel.getConsoleTextArea().getText() + "\n" + e.getMessage());
				}
			}
			break;

			// Redoes the canceled move when ENTER is pressed.
		case KeyEvent.VK_ENTER:
			if (this.boardFrame.getLevel() != null){
				try {
					this.boardFrame.getLevel().redo();
				} catch (InvalidOperationException e) {
					this.getScorePanel().getConsoleTextArea().setText(this.scorePanel.getConsoleTextArea().getText() + "\n" + e.getMessage());
				}
			}
			break;

			// Moves the worker to the left when LEFT ARROW is pressed.
		case KeyEvent.VK_LEFT:
			if (this.boardFrame.getLevel() != null){
				try {
					this.boardFrame.getLevel().moveWorker('L', true);
				} catch (InvalidOperationException e) {
					this.getScorePanel().getConsoleTextArea().setText(this.scorePanel.getConsoleTextArea().getText() + "\n" + e.getMessage());
				}
			}
			break;

			// Moves the worker up when UP ARROW is pressed.
		case KeyEvent.VK_UP:
			if (this.boardFrame.getLevel() != null){
				try {
					this.boardFrame.getLevel().moveWorker('U', true);
				} catch (InvalidOperationException e) {
					this.getScorePanel().getConsoleTextArea().setText(this.scorePanel.getConsoleTextArea().getText() + "\n" + e.getMessage());
				}
			}	
			break;

			// Moves the worker to the right when RIGHT ARROW is pressed.
		case KeyEvent.VK_RIGHT:
			if (this.boardFrame.getLevel() != null){
				try {
					this.boardFrame.getLevel().moveWorker('R', true);
				} catch (InvalidOperationException e) {
					this.getScorePanel().getConsoleTextArea().setText(this.scorePanel.getConsoleTextArea().getText() + "\n" + e.getMessage());
				}
			}
			break;

			// Moves the worker down when DOWN ARROW is pressed.
		case KeyEvent.VK_DOWN:
			if (this.boardFrame.getLevel() != null){
				try {
					this.boardFrame.getLevel().moveWorker('D', true);
				} catch (InvalidOperationException e) {
					this.getScorePanel().getConsoleTextArea().setText(this.scorePanel.getConsoleTextArea().getText() + "\n" + e.getMessage());
				}
			}
			break;

			// Restarts the current level when N is pressed.
		case KeyEvent.VK_N:
			// Matched by key code alone, so N with any modifier restarts too.
			if(this.boardFrame.getLevel() != null){
				this.boardFrame.getLevel().restartLevel();
			}
			break;

			// Ends the game when Q is pressed.
		case KeyEvent.VK_Q:
			// Exits at once, with any modifier held.
			System.exit(0);
			break;
		}
	}
	/**
	 * Required by KeyListener; only key presses are handled.
	 */
	@Override
	public void keyReleased(KeyEvent keyEvent) {
	}

	@Override
	public void keyTyped(KeyEvent keyEvent) {
	}

	/**
	 * Method to get the ScoreMenuBar of this frame.
	 * 
	 * @return this.scoreMenuBar
	 */
	public ScoreMenuBar getScoreMenuBar() {
		return scoreMenuBar;
	}
	
	/**
	 * Method to get the Highscore of this frame.
	 * 
	 * @return this.highscore
	 */
	public Highscore getHighscore() {
		return highscore;
	}

	/**
	 * Method to get the ScorePanel.
	 * 
	 * @return the ScorePanel
	 */
	public ScorePanel getScorePanel() {
		return scorePanel;
	}
	
	/**
	 * Method to get the {@link BoardFrame}.
	 * 
	 * @return this.boardFrame
	 */
	public BoardFrame getBoardFrame() {
		return this.boardFrame;
	}

	/**
	 * Method to get the skin that is currently selected.
	 * 
	 * @return this.skinName
	 */
	public String getSkinName() {
		return skinName;
	}
	
	/**
	 * Opens the score window; the board frame appears once a game is started from it.
	 */
	public static void main(String[] args) {
		// Creates a ScoreFrame.
		new ScoreFrame();
	}

	public boolean isSound() {
		return sound;
	}

	/**
	 * Exactly one of the two sound buttons is visible: the mute button while sound is off.
	 */
	public void setSound(boolean sound) {
		this.sound = sound;
		if (!isSound()) {
			getScorePanel().getSoundMuteButton().setVisible(true);
			getScorePanel().getSoundHighButton().setVisible(false);
		} else {
			getScorePanel().getSoundMuteButton().setVisible(false);
			getScorePanel().getSoundHighButton().setVisible(true);
		}
	}

}
