package priratia;

import priratia.datastructures.SettingsStruct;
import priratia.debug.Debug;
import priratia.exceptions.InvalidSkinPathException;
import priratia.game.HighscoreManager;
import priratia.game.LevelManager;
import priratia.gui.PanelManager;
import priratia.gui.manager.Game;
import priratia.gui.manager.Highscore;
import priratia.gui.manager.LoadSave;
import priratia.gui.manager.Menu;
import priratia.gui.manager.Message;
import priratia.gui.manager.Settings;
import priratia.io.INIHandler;
import priratia.io.SettingsIO;

import javax.swing.JFrame;

/**
 * Controller of the game window: loads the stored settings, builds the screens (Menu, Game,
 * LoadSave, Message, Settings, Highscore) and swaps them in the one frame.
 */
public class Sokoban {

	private SettingsStruct userSettings;
	private HighscoreManager highscoreManager;
	private LevelManager levelManager;
	private JFrame frame;

	private Menu menu;
	private Game game;
	private LoadSave loadSave;
	private Message message;
	private Settings settings;
	private Highscore highscore;

	/**
	 * The screen shown at the moment, null before the first one.
	 */
	private PanelManager activeManager;
	private boolean gameActive = false;

	/**
	 * Loads and applies the settings, creates the managers, the frame and the screens, then shows
	 * the menu.
	 */
	public Sokoban() {
		Debug.printDebugMessage("Sokoban constructor called.", 59);

		// 1. gespeicherte Einstellungen
		userSettings = SettingsIO.loadPreferences(GameConfig.SettingsPath);
		// without a settings file the struct names the sprites folder itself: that is the default skin ""
		if (GameConfig.SpritesPath.equals(userSettings.skinPath))
			userSettings.skinPath = "";

		// 2. Sprache und Sound; every screen reads its texts in its constructor
		try {
			GameConfig.language = new INIHandler(userSettings.languagePath);
		} catch (Exception e) {
			Debug.printDebugMessage("Cannot read language file " + userSettings.languagePath, 1);
			try {
				GameConfig.language = new INIHandler(GameConfig.DefaultLanguagePath);
			} catch (Exception e2) {
				Debug.printDebugMessage("Error with Language-File.", 1);
				System.exit(1);
			}
		}
		GameConfig.SoundActive = userSettings.soundOn;

		// 3. und 4. Highscores und Level
		highscoreManager = new HighscoreManager(GameConfig.HighscorePath);
		levelManager = new LevelManager(GameConfig.LevelsPath, highscoreManager);
		levelManager.setPlayername(userSettings.playerName);

		// 5. das Fenster; the key listeners of the screens sit on it
		frame = new JFrame(GameConfig.ProgramTitle);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setResizable(false);
		frame.setFocusable(true);
		frame.getContentPane().setBackground(GameConfig.BackgroundColor);

		// 6. und 7. die Bildschirme
		game = new Game(this, frame, levelManager);
		try {
			game.getGameManagerPanel().getGamePanel().changeSkin(userSettings.skinPath);
		} catch (InvalidSkinPathException e) {
			Debug.printDebugMessage("Skin " + userSettings.skinPath + " not usable, default skin stays.", 25);
		}
		settings = new Settings(this, frame, game);
		menu = new Menu(this, frame, levelManager);
		loadSave = new LoadSave(this, frame, levelManager);
		message = new Message(this, frame);
		highscore = new Highscore(this, frame, highscoreManager);

		// 8. Menue zeigen
		loadMenuToFrame();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
		frame.requestFocus();
	}

	/**
	 * Suspends the active screen, marks next as active and then resumes it (its resume may switch
	 * on again).
	 */
	private void switchTo(PanelManager next) {
		if (activeManager != null)
			activeManager.suspendWindow();
		activeManager = next;
		next.resumeWindow();
		frame.requestFocus();
	}

	public void loadMenuToFrame() {
		switchTo(menu);
	}

	public void loadGameToFrame() {
		switchTo(game);
	}

	public void loadLoadSaveToFrame() {
		switchTo(loadSave);
	}

	public void loadSettingsToFrame() {
		switchTo(settings);
	}

	public void loadHighscoreToFrame() {
		switchTo(highscore);
	}

	/**
	 * Shows a message; Esc/Enter/Space on it go back to the game (returnToGame) or to the menu.
	 */
	public void loadMessageToFrame(String msg, boolean returnToGame) {
		if (activeManager != null)
			activeManager.suspendWindow();
		activeManager = message;
		message.setMessage(msg);
		message.setReturnToGame(returnToGame);
		message.resumeWindow();
		frame.requestFocus();
	}

	public void exitGame() {
		Debug.printDebugMessage("Sokoban.exitGame() called.", 59);
		frame.dispose();
		System.exit(0);
	}

	/**
	 * Back to the running game, or exit if there is none.
	 */
	public void exitOrReturnToGame() {
		if (gameActive)
			loadGameToFrame();
		else
			exitGame();
	}

	public void setGameActive(boolean active) {
		gameActive = active;
	}

	public boolean getGameActive() {
		return gameActive;
	}

	public SettingsStruct getUserSettings() {
		return userSettings;
	}

	public void saveUserSettings() {
		SettingsIO.savePreferences(userSettings, GameConfig.SettingsPath);
	}

	public LevelManager getLevelManager() {
		return levelManager;
	}

	/**
	 * Normal startup of the MainWindow game (priratia.gui.MainWindow): settings, config file,
	 * language, look and feel, sounds, main window, skin, first level (or the autosave) and
	 * background music. The constructor above does not run it.
	 */
	public static void init() {
		priratia.gui.Settings.registerSettings();
		priratia.registry.Registry.load();
		priratia.language.Language.load((String) priratia.registry.Registry.get("Language"));
		try {
			javax.swing.UIManager.setLookAndFeel((String) priratia.registry.Registry.get("LookAndFeel"));
		} catch (Exception e) {
			priratia.gui.Console.println("LookAndFeel not supportet", priratia.gui.MessageTypes.ERROR);
		}
		priratia.sound.SoundTheme.LoadTheme((String) priratia.registry.Registry.get("SoundTheme"));
		// as in Settings.ApplySettings: 0 mutes, else the range 0 to 100 is scaled to 0 to 40
		int effectVolume = (Integer) priratia.registry.Registry.get("EffectVolume");
		if (effectVolume > 0) {
			priratia.sound.SoundControl.setVolume(effectVolume * 40 / 100);
		} else {
			priratia.sound.SoundControl.setMute(true);
		}
		priratia.sound.MusicPlayer.setMute(!(Boolean) priratia.registry.Registry.get("BackgroundEnabled"));
		priratia.gui.MainWindow.getInstance();
		priratia.gui.Skin.loadSkin((String) priratia.registry.Registry.get("Skin"));
		priratia.flowcontrol.FlowControl.startDefaultFlow();
		priratia.gui.MainWindow.getInstance().setVisible(true);
		priratia.sound.MusicDirScanner.scanDirectory();
		try {
			priratia.sound.MusicPlayer.playMusic(priratia.sound.MusicDirScanner.getFileList());
		} catch (java.io.FileNotFoundException e) {
			priratia.gui.Console.println("No background music found", priratia.gui.MessageTypes.WARNING);
		} catch (javazoom.jl.decoder.JavaLayerException e) {
			priratia.gui.Console.println("Background music could not be played", priratia.gui.MessageTypes.WARNING);
		}
	}

	/**
	 * Starts the MainWindow game.
	 */
	public static void main(String[] args) {
		init();
	}
}
