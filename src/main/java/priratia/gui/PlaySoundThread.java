/*
 * Plays an audio file from res/sounds with the JLayer Player on its own low priority thread, so
 * the GUI is not blocked. Building the object starts the thread at once. run then opens, plays and
 * closes the file, and shows any failure in a GuiPopup.
 */
package priratia.gui;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.Player;

/**
 * PlaySoundThread, loest die GUI Interaktionen von der Musik frei.
 */
public class PlaySoundThread implements Runnable {
	String filePath = "";

	/**
	 * PlaySoundThread Konstruktor.
	 * 
	 * @param filePath
	 *            relativer Pfad zur entsprechenden Musikdatei.
	 */
	public PlaySoundThread(String filePath) {
		this.filePath = filePath;
		Thread t = new Thread(this, "SokoAudio");
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}

	/**
	 * Spielt die Musikdatei aus res/sounds ab.
	 */
	@Override
	public void run() {
		// The relative name from the constructor is resolved here; for example, "theme" becomes
		// res/sounds/theme with a slash separator.
		filePath = "res" + File.separator + "sounds" + File.separator + filePath;
		FileInputStream fIn = null;
		BufferedInputStream in = null;
		Player p = null;
		try {
			fIn = new FileInputStream(new File(filePath));
			in = new BufferedInputStream(fIn, 2048);
			p = new Player(in);
			// play blocks this thread until the whole file has been decoded and played.
			p.play();
		} catch (IOException ioe) {
			new GuiPopup("Fehler beim Abspielen einer Musikdatei!");
		} catch (JavaLayerException jle) {
			// java Bibliothek Fehler
			new GuiPopup(jle.getMessage());
		} catch (Exception e) {
			new GuiPopup(e.getMessage());
			// Any other exception shows its message and then ends the whole program.
			System.exit(0);
		} finally {
			try {
				if (p != null)
					p.close();
				if (in != null)
					in.close();
				if (fIn != null)
					fIn.close();
			} catch (IOException e) {
				new GuiPopup("Fehler beim Schliessen der Audio-Streams!");
			}
		}

		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			new GuiPopup(e.getMessage());
			System.exit(0);
		}
	}

}
