package priratia.gui.manager;

import priratia.GameConfig;
import priratia.Sokoban;
import priratia.debug.Debug;
import priratia.exceptions.InvalidSkinPathException;
import priratia.game.LevelManager;
import priratia.gui.PanelManager;
import priratia.gui.listener.SettingsKeyListener;
import priratia.gui.panel.SettingsPanel;
import priratia.gui.settingspanel.SettingsGuiControl;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Settings-Manager wrapping Settings-Panel.
 * 
 * 
 */
public class Settings extends PanelManager {
	/**
	 * This is the source of the game panel whose skin is read and changed here.
	 */
	private final Game game;
	private SettingsGuiControl sGuiControl;

	public Settings(Sokoban sokoban, JFrame rootframe, Game game) {
		// The hint text is resolved once, so a later language change does not update it.
		super(sokoban, rootframe, new SettingsPanel(GameConfig.language.getString("SettingsKeyAdvisor")));
		Debug.printDebugMessage("Settings() called", 150);
		this.game = game;
		this.listener = new SettingsKeyListener(this);
		// This is created after super has set myPanel, because it needs the SettingsPanel
		// instance.
		this.sGuiControl = new SettingsGuiControl(this, (SettingsPanel) myPanel);
		((SettingsPanel) super.myPanel).setPlayerName(getPlayerName());
		// Only the off state changes the label. When sound is on, the panel keeps its initial
		// label.
		if (getAudioState() == false)
			((SettingsPanel) super.myPanel).setAudioLabel(GameConfig.language.getString("Off"));
	}

	/**
	 * Get the settings gui control to alert panel and gui logic at once.
	 * 
	 * @return The settings gui control.
	 */
	public SettingsGuiControl getSGuiControl() {
		return this.sGuiControl;
	}

	/**
	 * Change the path of the skin.
	 * 
	 * @param dir
	 *            New path of the skin.
	 */
	public void changeSkin(String dir) {
		Debug.printDebugMessage("Settings.changeSkin() called", 150);
		// The skin is applied to the panel first. If it throws InvalidSkinPathException, the
		// stored skin path is neither changed nor saved, so it keeps the last accepted value.
		try {
			game.getGameManagerPanel().getGamePanel().changeSkin(dir);
			sokoban.getUserSettings().skinPath = dir;
			sokoban.saveUserSettings();
		} catch (InvalidSkinPathException e) {
			JOptionPane.showMessageDialog(rootframe, e.getMessage());
		}
	}

	/**
	 * Get the active skin.
	 * 
	 * @return Returns path of the active skin.
	 */
	public String getSkin() {
		return game.getGameManagerPanel().getGamePanel().getSkin();
	}

	/**
	 * Get the name of the current player.
	 * 
	 * @return Returns name of the current player.
	 */
	public String getPlayerName() {
		LevelManager lvl = sokoban.getLevelManager();
		return lvl.getPlayername();
	}

	/**
	 * Change the name of the player and store it in the user settings.
	 * 
	 * @param name
	 *            New Player name.
	 */
	public void setPlayerName(String name) {
		LevelManager lvl = sokoban.getLevelManager();
		lvl.setPlayername(name);
		// Each setter updates the runtime state and the stored settings, then saves at once.
		sokoban.getUserSettings().playerName = name;
		sokoban.saveUserSettings();
	}

	/**
	 * Get the on/off state of the audiosystem.
	 * 
	 * @return boolean; true for ON, false for OFF
	 */
	public boolean getAudioState() {
		return GameConfig.SoundActive;
	}

	/**
	 * Set the new state of the audiosystem
	 * 
	 * @param state
	 *            new state
	 */
	public void setAudioState(boolean state) {
		// GameConfig.SoundActive is static, so the change applies to the whole process.
		GameConfig.SoundActive = state;
		sokoban.getUserSettings().soundOn = state;
		sokoban.saveUserSettings();
	}

	public String getActiveLanguagePath() {
		return sokoban.getUserSettings().languagePath;
	}

	public void setActiveLanguagePath(String newPath) {
		// Only the stored path changes and is saved. GameConfig.language is not touched here.
		sokoban.getUserSettings().languagePath = newPath;
		sokoban.saveUserSettings();
	}

	public void notifySwingBox(String message, String title) {
		// This dialog is modal and parented to rootframe.
		JOptionPane.showMessageDialog(rootframe, message, title, JOptionPane.INFORMATION_MESSAGE);
	}

}
