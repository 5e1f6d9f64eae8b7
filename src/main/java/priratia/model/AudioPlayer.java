package priratia.model;

import priratia.exceptions.InternalFailureException;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.Player;

/**
 * Plays an mp3 file once each time run() or play() is called.
 */
public class AudioPlayer implements Runnable {

	private String pathToMp3File;
	private Player player = null;

	public AudioPlayer(String pathToMp3File) {
		this.pathToMp3File = pathToMp3File;
	}

	@Override
	public void run() {
		play();
	}

	/**
	 * Plays the file from the start and returns when it has ended or was stopped. A file that
	 * can not be played ends the calling thread with an InternalFailureException, so the loop of
	 * BackgroundPlayer does not spin.
	 */
	public void play() {
		FileInputStream in = null;
		try {
			in = new FileInputStream(pathToMp3File);
			player = new Player(new BufferedInputStream(in));
			player.play();
		} catch (FileNotFoundException e) {
			throw new InternalFailureException(e);
		} catch (JavaLayerException e) {
			throw new InternalFailureException(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// the stream is no longer needed
				}
			}
		}
	}

	/**
	 * Ends the playback that is running.
	 */
	public void stopPlaying() {
		if (player != null) {
			player.close();
		}
	}
}
