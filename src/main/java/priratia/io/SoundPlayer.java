package priratia.io;

import priratia.GameConfig;
import priratia.debug.Debug;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

import javazoom.jl.player.Player;

/**
 * Plays the mp3 sounds of ./sounds/ in their own thread.
 */
public class SoundPlayer implements Runnable {

	private final String file;

	private SoundPlayer(String file) {
		this.file = file;
	}

	/**
	 * Plays GameConfig.SoundsPath + name, only if sound is on; returns at once.
	 * 
	 * @param name file name of the sound, e.g. "finish.mp3"
	 */
	public static void playSound(String name) {
		if (!GameConfig.SoundActive)
			return;
		new Thread(new SoundPlayer(GameConfig.SoundsPath + name)).start();
	}

	public void run() {
		try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(file))) {
			Player player = new Player(in);
			player.play();
			player.close();
		} catch (Exception e) {
			Debug.printDebugMessage("SoundPlayer: cannot play " + file + ": " + e.getMessage(), 25);
		}
	}
}
