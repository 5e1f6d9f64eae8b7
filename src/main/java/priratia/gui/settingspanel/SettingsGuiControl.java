package priratia.gui.settingspanel;

import priratia.debug.Debug;
import priratia.exceptions.InvalidSkinPathException;
import priratia.gui.manager.Settings;
import priratia.gui.panel.SettingsPanel;

import java.awt.event.KeyEvent;

/**
 * Diese Klasse ist für die Steuerung der Eingaben im Panel zuständig. Über mehrere, im Konstruktor definierte States, welche für die Steuerung in den jeweiligen Labels selbst verantwortlich sind,
 * wird hier durch Änderung des {@link SettingsGuiState}, also eines Labels, eine andere Logik (für das "andere" Label) verwendet.
 */
public class SettingsGuiControl
{
	/**
	 * Index 0 is row selection. Indices 1 to 4 edit panel rows 0 to 3, so row n belongs to state
	 * n+1.
	 */
	private SettingsGuiState[] availableStates;
	private SettingsGuiState activeState;
	
	private Settings settings;
	private SettingsPanel sPanel;
	
	public SettingsGuiControl(Settings settings, SettingsPanel sPanel)
	{
		this.settings = settings;
		this.sPanel = sPanel;
		
		availableStates = new SettingsGuiState[5];
		// 4 is the panel's row count. Row selection wraps between 0 and 3.
		availableStates[0] = new SettingsGuiStateChooseSetting(this, 4);
		
		availableStates[1] = new SettingsGuiStatePlayerName(this);
		
		availableStates[2] = new SettingsGuiStateAudioChoose(this);
		
		availableStates[3] = new SettingsGuiStateSkinChoose(this);
		
		availableStates[4] = new SettingsGuiStateLangChoose(this);
		
		activeState = availableStates[0];
	}
	
	
	public void processKeyPress(KeyEvent key)
	{
		processKey(key);
	}

	/**
	 * Typed events are ignored. All input arrives through key presses.
	 */
	public void processKeyTyped(KeyEvent key)
	{
		
	}
	
	protected void processKey(KeyEvent key)
	{
		Debug.printDebugMessage("SettingsGuiControl.processKey()", 150);
		activeState.processKey(key);
	}

	/**
	 * The old state is told first, then the new one. setActive(true) may call changeState(0)
	 * again, as the audio state does, so activeState must already point to the new state. stateid
	 * must be 0 to 4.
	 */
	protected void changeState(int stateid)
	{
		activeState.setActive(false);
		activeState = availableStates[stateid];
		activeState.setActive(true);
	}

	/**
	 * Clears all rows before highlighting one, so exactly one row is highlighted.
	 */
	protected void spsetActiveLabel(int label)
	{
		sPanel.deactivateAllLabels();
		sPanel.activateLabel(label);
	}

	protected void spsetPlayerName(String name)
	{
		sPanel.setPlayerName(name);
		
	}

	protected void spsetAudioLabel(String text)
	{
		sPanel.setAudioLabel(text);
		
	}

	protected void spchangeSkin(String skinDir, String skinName) throws InvalidSkinPathException
	{
		sPanel.changeSkin(skinDir, skinName);
		
	}

	protected void spSkinError(String message)
	{
		sPanel.displaySkinError(message);
		
	}

	protected void spLangLabel(String language)
	{
		sPanel.setLanguageLabel(language);
		
	}

	protected Settings getSettings()
	{
		return this.settings;
	}

}
