/*
 * Draws the parent window's game playground as images and forwards clicks to the game. A Skin
 * supplies image files for seven map characters, which are registered as image keys.
 * setGamePanelContents then places one entity per character of the playground sequence, using that
 * character as the key. Changing the skin releases the old keys before registering the new files.
 */
package priratia.gui;

import priratia.exceptions.ParameterOutOfRangeException;
import priratia.game.Game;
import priratia.template.ui.GamePanel;
import priratia.template.ui.GameWindow;

import java.awt.Point;

public class PlaygroundPanel extends GamePanel {

	private static final long serialVersionUID = 1L;

	Skin skin;
	
	public PlaygroundPanel(GameWindow theParentWindow) {
		super(theParentWindow);
		skin = new Skin();
		registerSkin(skin);
		this.setAutosize(true);
	}

	@Override
	protected void entityClicked(int positionX, int positionY) {
		// The clicked cell goes to the game as the worker's target, then the parent Window is
		// refreshed so the new state is shown.
		Point p = new Point(positionX, positionY);
		myGame().moveWorkerTo(p);
		((Window) this.getParentWindow()).refresh();
	}

	@Override
	protected void panelResized() {
	}

	@Override
	protected void setGamePanelContents() {
		if (myGame() != null) {
			try {
				for (char c : myGame().getPlayground().toSequence())
					placeEntity(Character.toString(c));
			} catch (ParameterOutOfRangeException e) {
				// An unplaceable character ends the loop, so any characters after it are not
				// placed.
				System.err.println("Fehler beim Darstellen eines Elementes, scheinbar gibts ein ung\u00d4\u00f8\u03a9ltiges Zeichen");
			}
		}
	}

	private void registerSkin(Skin skin) {
		// A failure here skips the remaining keys, leaving them unregistered.
		try {
			registerImage("#", skin.getWall().getAbsolutePath());
			registerImage(" ", skin.getFloor().getAbsolutePath());
			registerImage("$", skin.getBox().getAbsolutePath());
			registerImage(".", skin.getGoal().getAbsolutePath());
			registerImage("*", skin.getBoxOnGoal().getAbsolutePath());
			registerImage("@", skin.getPlayer().getAbsolutePath());
			registerImage("+", skin.getPlayerOnGoal().getAbsolutePath());
		} catch (Exception e) {
			System.err.println("There is something wrong registering the Skin " + skin.getName());
			System.err.println("\tError: " + e.getMessage());
		}
	}
	
	private void unregisterSkin() {
		try {
			unregisterImage("#");
			unregisterImage(" ");
			unregisterImage("$");
			unregisterImage(".");
			unregisterImage("*");
			unregisterImage("@");
			unregisterImage("+");
		} catch (Exception e) {
			System.err.println("There is something wrong unregistering the Skin");
			System.err.println("\tError: " + e.getMessage());
		}
	}
	
	private Game myGame() {
		// Konkretes Spiel aus dem Elternfenster holen
		return ((Window) this.getParentWindow()).getGame();
	}

	public void swapSkin() {
		unregisterSkin();
		
		// Get actual Skin Number
		String[] skinlist = Skin.getAvailableSkinList();
		int num = -1;
		// If the name appears more than once, the last index wins; if it is missing, num stays -1.
		for (int i=0; i<skinlist.length; i++) {
			if (skinlist[i].equals(skin.getName())) {
				num = i;
			}
		}
		
		// Next skin, wrapping around to the first
		
		num++;
		// Example: with three skins and the current one at index 2, num becomes 3 and wraps to 0;
		// a missing name gives 0, the first skin.
		if (num>=skinlist.length) {
			num = 0;
		}
		
		skin.setSkin(skinlist[num]);
		
		registerSkin(skin);
	}
	
	public void setSkin(String skinName) {
		unregisterSkin();
		skin.setSkin(skinName);
		registerSkin(skin);
	}
}
