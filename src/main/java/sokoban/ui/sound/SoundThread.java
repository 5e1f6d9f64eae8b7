package sokoban.ui.sound;

import java.io.InputStream;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.Player;

/**
 * Plays one mp3 stream on its own thread; kill() stops it early.
 */
public class SoundThread extends Thread {
	private final InputStream in;
	private Player player;
	private boolean killed;

	public SoundThread(InputStream in) {
		this.in = in;
	}

	@Override
	public void run() {
		try {
			synchronized (this) {
				player = new Player(in);
				if (killed) {
					player.close();
					return;
				}
			}
			player.play();
		} catch (JavaLayerException e) {
			e.printStackTrace();
		}
	}

	/** Stops playing and closes the stream. */
	public synchronized void kill() {
		killed = true;
		if (player != null) {
			player.close();
		}
	}
}
