package sokoban.ui;

import java.io.File;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;

/**
 * Plays the game's sound effects. A sound "name" is the file name.wav in the folder of the
 * current skin (skins/&lt;skin&gt;/), so changing the skin changes the sounds as well.
 */
public class Sounds {

	/**
	 * Plays the sound in its own thread, so the caller does not wait. A missing file or a machine
	 * without a sound device gives no sound and no error.
	 * 
	 * @param name
	 *            The name of the sound, e.g. "walk"
	 */
	public static void playSound(String name) {
		final File file = new File(new File(GameWindow.aFileOperator.getSkinPath(),
				GameWindow.aFileOperator.getCurrentSkin()), name + ".wav");
		if (!file.isFile()) {
			return;
		}
		Thread player = new Thread(new Runnable() {

			@Override
			public void run() {
				try (AudioInputStream stream = AudioSystem.getAudioInputStream(file)) {
					final Clip clip = AudioSystem.getClip();
					clip.addLineListener(event -> {
						if (event.getType() == LineEvent.Type.STOP) {
							clip.close();
						}
					});
					clip.open(stream);
					clip.start();
				} catch (Exception e) {
					// no sound device or unreadable file: stay silent
				}
			}
		}, "Sound " + name);
		player.setDaemon(true);
		player.start();
	}
}
