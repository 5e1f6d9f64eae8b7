/*
 * Edits the player name in place. Activation loads the name from the settings and shows it with a
 * trailing underscore as a cursor. Each key then edits a working copy; Enter saves it and Escape
 * discards it, and both return to the chooser.
 */
package priratia.gui.settingspanel;

import priratia.debug.Debug;

import java.awt.event.KeyEvent;

public class SettingsGuiStatePlayerName extends SettingsGuiState
{
	private String playerName;
	
	public SettingsGuiStatePlayerName(SettingsGuiControl guiControl)
	{
		super(guiControl);
		this.getNameFromGame();
	}
	
	//Die Adäquaten beiden Methoden, welche schreiben und lesen
	
	//Return value is set to private String
	private void getNameFromGame()
	{
		this.playerName = sGuiControl.getSettings().getPlayerName();
	}
	
	private void setNameToGame()
	{
		sGuiControl.getSettings().setPlayerName(this.playerName);
	}

	private void setNameToLabel()
	{
		sGuiControl.spsetPlayerName(this.playerName);
	}

	
	
	@Override
	protected void setActive(boolean active)
	{
		if(active)
		{
			this.getNameFromGame();
			this.playerName = this.playerName.concat("_");
			this.setNameToLabel();
		}
	}

	/**
	 * Every call first strips the last character, on the assumption that it is the cursor added by
	 * setActive. For example, "Bob_" with the key x becomes "Bob", then "Bobx", then "Bobx_".
	 */
	@Override
	protected void processKey(KeyEvent key)
	{
		//_ entfernen
		this.playerName = this.playerName.substring(0, this.playerName.length()-1);
		
		int code = key.getKeyCode();
		Debug.printDebugMessage("Keycode fetched: ".concat(String.valueOf(code)), 150);
		
		if(code == KeyEvent.VK_ESCAPE)
		{
			// Reloads the stored name and shows it without the cursor, which drops the edits.
			sGuiControl.changeState(0);
			this.getNameFromGame();
			this.setNameToLabel();
			return;
		}else if(code == KeyEvent.VK_ENTER)
		{
			this.setNameToGame();
			this.setNameToLabel();
			sGuiControl.changeState(0);
			return;
		}
		
		// Backspace on an empty name changes nothing; other keys are appended only if their
		// character matches the pattern of ASCII letters, digits and a few listed extra
		// characters.
		if(code == KeyEvent.VK_BACK_SPACE && this.playerName.length() >= 1)
		{
			this.playerName = playerName.substring(0, this.playerName.length()-1);
		}
		else if(Character.valueOf(key.getKeyChar()).toString().matches("[a-zA-Z0-9\u221a\u00a7\u221a\u2202\u221a\u00ba\u221a\u00d1\u221a\u00f1\u221a\u00fa]"))
		{
			this.playerName = this.playerName.concat(String.valueOf(key.getKeyChar()));
		}
		this.playerName = this.playerName.concat("_");
		this.setNameToLabel();
	}
}
