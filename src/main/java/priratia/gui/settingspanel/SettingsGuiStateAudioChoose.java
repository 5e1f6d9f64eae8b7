/*
 * Toggles the sound setting as soon as its row is entered, updates the label to the localized On
 * or Off text, and hands control straight back to the setting chooser.
 */
package priratia.gui.settingspanel;

import priratia.GameConfig;

import java.awt.event.KeyEvent;

public class SettingsGuiStateAudioChoose extends SettingsGuiState
{

	public SettingsGuiStateAudioChoose(SettingsGuiControl guiControl)
	{
		super(guiControl);
	}

	@Override
	protected void setActive(boolean active)
	{
		if(active)
		{
			// Trace for Enter on row 1: changeState(2) calls this with true, and the nested
			// changeState(0) reactivates the chooser before the outer call returns, so this state
			// never keeps the focus.
			sGuiControl.getSettings().setAudioState(!sGuiControl.getSettings().getAudioState());
			if(sGuiControl.getSettings().getAudioState())
				sGuiControl.spsetAudioLabel(GameConfig.language.getString("On"));
			else
				sGuiControl.spsetAudioLabel(GameConfig.language.getString("Off"));
			sGuiControl.changeState(0);
		}
	}

	@Override
	protected void processKey(KeyEvent key)	
	{
		switch(key.getKeyCode())
	    {
        	case KeyEvent.VK_ESCAPE:
        		this.sGuiControl.changeState(0);
        		break;
        }
	}

}
