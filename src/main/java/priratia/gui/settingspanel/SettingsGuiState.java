package priratia.gui.settingspanel;

import java.awt.event.KeyEvent;

/**
 * Ist für das "Beherbergen" von KeyListener und allem "Unnötigen" zuständig. Für jede Eingabeart wird ein separater State mit separater Logik benötigt.
 * 
 * Für jeden State in der {@link SettingsGuiControl}-Liste wird eine neue Klasse benötigt, welche dann den Großteil der Logik regelt.
 */
public abstract class SettingsGuiState
{
	/**
	 * Control that routes key presses here and receives state changes and panel updates.
	 */
	protected SettingsGuiControl sGuiControl;
	
	public SettingsGuiState(SettingsGuiControl sGuiControl)
	{
		this.sGuiControl = sGuiControl;
	}
	
	/**
	 * changeState calls this with false on the leaving state and with true on the entering one.
	 */
	protected abstract void setActive(boolean active);
	
	protected abstract void processKey(KeyEvent key);
}
