/*
 * Forwards key presses and typed characters unchanged to the settings controller returned by
 * getSGuiControl, which is looked up again on each event; key releases are ignored.
 */
package priratia.gui.listener;

import priratia.debug.Debug;
import priratia.gui.manager.Settings;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class SettingsKeyListener implements KeyListener{

	private final Settings settings;

	public SettingsKeyListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public void keyPressed(KeyEvent key) {
		Debug.printDebugMessage("Key fetched.", 99);
		settings.getSGuiControl().processKeyPress(key);
	}

	@Override
	public void keyReleased(KeyEvent e) {	}

	@Override
	public void keyTyped(KeyEvent e) {
		settings.getSGuiControl().processKeyTyped(e);
	}
}
