/*
 * Lets the user preview skins with the left and right arrow keys and then either keep one with
 * Enter or drop the choice with Escape. The constructor indexes the skin map's folder keys and
 * finds the configured skin. nextPrefSkin moves the shown index and previews that skin. processKey
 * saves the shown folder or restores the saved skin, then changes to state 0.
 */
package priratia.gui.settingspanel;

import priratia.exceptions.InvalidSkinPathException;
import priratia.io.SkinIO;

import java.awt.event.KeyEvent;
import java.util.HashMap;

/**
 * This {@link SettingsGuiState} provides controls for changing the active
 * theme, used by the {@link SettingsGuiControl}.
 */
public class SettingsGuiStateSkinChoose extends SettingsGuiState {

	private HashMap<String, String> availableSkins = SkinIO
			.getAvailableSkins();
	/**
	 * Order follows the HashMap's key iteration, so index positions are not alphabetical.
	 */
	private String[] skinFoldersSorted = new String[availableSkins.size()];
	private int currentShownSkin;
	private int currentActivatedSkin;

	public SettingsGuiStateSkinChoose(SettingsGuiControl guiControl) {
		super(guiControl);

		int countme = 0;
		currentShownSkin = 0;
		currentActivatedSkin = 0;
		for (String folder : availableSkins.keySet()) {
			skinFoldersSorted[countme] = folder;
			// If the configured skin is absent, both indices stay 0.
			if (folder.equals(sGuiControl.getSettings().getSkin())) {
				currentShownSkin = countme;
				currentActivatedSkin = countme;
			}
			countme++;
		}

		// Previews the configured skin on entry; failures are reported with that skin's path and
		// message.
		try {
			sGuiControl.spchangeSkin(
					sGuiControl.getSettings().getSkin(),
					availableSkins.get(sGuiControl.getSettings()
							.getSkin()));
		} catch (InvalidSkinPathException e) {
			sGuiControl.spSkinError(availableSkins.get(sGuiControl
					.getSettings().getSkin())
					+ ": "
					+ e.getMessage());
		}
	}

	/**
	 * Only dir's sign counts; with three skins, index 0 and dir -1 gives 2. A dir of 0 keeps the
	 * index but still previews again.
	 */
	private void nextPrefSkin(int dir) {
		// cycle through the skins, wrapping around at both ends
		if (dir < 0 && currentShownSkin == 0)
			currentShownSkin = skinFoldersSorted.length - 1;
		else if (dir > 0 && currentShownSkin == skinFoldersSorted.length - 1)
			currentShownSkin = 0;
		else if (dir < 0)
			currentShownSkin--;
		else if (dir > 0)
			currentShownSkin++;

		try {
			sGuiControl.spchangeSkin(skinFoldersSorted[currentShownSkin],
					availableSkins.get(skinFoldersSorted[currentShownSkin]));
		} catch (InvalidSkinPathException e) {
			sGuiControl.spSkinError(availableSkins
					.get(skinFoldersSorted[currentShownSkin])
					+ ": " + e.getMessage());
		}
	}

	@Override
	protected void setActive(boolean active) {
	}

	@Override
	protected void processKey(KeyEvent key) {
		switch (key.getKeyCode()) {
		case KeyEvent.VK_ENTER:
			currentActivatedSkin = currentShownSkin;
			sGuiControl.getSettings()
					.changeSkin(skinFoldersSorted[currentActivatedSkin]);
			sGuiControl.changeState(0);
			break;
		case KeyEvent.VK_ESCAPE:
			// Drops the unsaved preview by reapplying the skin stored in the settings.
			currentShownSkin = currentActivatedSkin;
			try {
				sGuiControl.spchangeSkin(
						sGuiControl.getSettings().getSkin(),
						availableSkins.get(sGuiControl
								.getSettings().getSkin()));
			} catch (InvalidSkinPathException e) {
				sGuiControl.spSkinError(availableSkins.get(sGuiControl
						.getSettings().getSkin())
						+ ": "
						+ e.getMessage());
			}
			sGuiControl.changeState(0);
			break;
		case KeyEvent.VK_LEFT:
			nextPrefSkin(-1);
			break;
		case KeyEvent.VK_RIGHT:
			nextPrefSkin(1);
			break;
		}

	}

}
