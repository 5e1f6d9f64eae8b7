/*
 * Moves a wrapping selection over numberOfEntries rows with Up and Down, opens the chosen row's
 * editing state on Enter, and passes Escape and Q on to the settings manager.
 */
package priratia.gui.settingspanel;

import java.awt.event.KeyEvent;

public class SettingsGuiStateChooseSetting extends SettingsGuiState
{
	//The selected label
	private int activeLabel;
	private int numberOfEntries;

	public SettingsGuiStateChooseSetting(SettingsGuiControl guiControl, int numberOfEntries)
	{
		super(guiControl);
		this.numberOfEntries = numberOfEntries;
	}

	@Override
	protected void processKey(KeyEvent key)
	{
		switch (key.getKeyCode())
		{
		case KeyEvent.VK_UP:
			this.moveLabel(1);
			break;
		case KeyEvent.VK_DOWN:
			this.moveLabel(-1);
			break;
		case KeyEvent.VK_ENTER:
			// Row n opens state n+1, because state 0 is this chooser: row 0 opens the player name
			// state and row 3 the language state.
			this.sGuiControl.changeState(activeLabel+1);
			break;
		case KeyEvent.VK_ESCAPE:
			this.sGuiControl.getSettings().jumpToMenu();
			break;
		case KeyEvent.VK_Q:
			sGuiControl.getSettings().exitGame();
			break;
		}
	}
	
	
	private void moveLabel(int direction)
	{
		// Up passes 1 and lowers the index, while Down raises it; with 4 entries, Up on row 0
		// wraps to 3 and Down on row 3 wraps to 0.
		if(activeLabel == 0 && direction > 0)
		{
			activeLabel = this.numberOfEntries-1;
		} else if(activeLabel == this.numberOfEntries-1 && direction < 0) //Funktioniert mit aktueller: Label-Id
		{
			activeLabel = 0; 
		} else{
			if(direction > 0) {
				activeLabel--;
			}
			if(direction < 0) {
				activeLabel++;
			}
		}
			
		sGuiControl.spsetActiveLabel(activeLabel);
	}

	@Override
	protected void setActive(boolean active)
	{
		if(active)
		{
			this.sGuiControl.spsetActiveLabel(activeLabel);
		}
	}
}
