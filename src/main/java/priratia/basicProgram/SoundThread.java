package priratia.basicProgram;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.Player;

/**
 * This Class is able to play a sound. Given a path to a file.
 * 
 */
public class SoundThread extends Thread {

	private String filename;

	/**
	 * This constructor needs the name of the song as a string, to be played.
	 * 
	 * @param filename
	 */
	public SoundThread(String filename) {
		this.filename = filename;
	}

	/**
	 * implements run()-Method required by Threads.
	 */
	public void run() {
		// Every failure is only printed to standard error. The thread then ends without
		// rethrowing, so the starter gets no signal.
		try (FileInputStream playFile = new FileInputStream(filename)) {
			Player p = new Player(playFile);
			// play() blocks until the whole file has played, so the stream is closed only after
			// playback ends.
			p.play();
			playFile.close();
		} catch (FileNotFoundException e) {
			System.err.println("Fehler bei der Soundausgabe: Datei nicht gefunden.");
		} catch (JavaLayerException e) {
			System.err.println("Fehler bei der Soundausgabe: JavaLayerException.");
		} catch (IOException e) {
			System.err.println("Fehler bei der Soundausgabe: Fehler beim Lesen der Datei.");
		}
	}
}
