package priratia;

import java.io.File;
import java.io.IOException;

import javax.media.CannotRealizeException;
import javax.media.ControllerErrorEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.NoPlayerException;
import javax.media.Player;

/**
 * SoundMaster, spielt Sounddateien aus res/sounds ueber JMF ab.
 */
public class SoundMaster {

	/**
	 * Spielt den Abspann-Sound res/sounds/credits.wav ab (kehrt sofort zurueck).
	 * 
	 * @throws NoPlayerException
	 *             JMF findet keinen Player fuer die Datei (auch ohne Display).
	 * @throws CannotRealizeException
	 *             der Player kann nicht realisiert werden.
	 * @throws IOException
	 *             die Datei kann nicht gelesen werden.
	 */
	public static void playCredits() throws NoPlayerException, CannotRealizeException, IOException {
		File file = new File("res" + File.separator + "sounds" + File.separator + "credits.wav");
		final Player player = Manager.createRealizedPlayer(new MediaLocator(file.toURI().toURL()));
		player.addControllerListener(new ControllerListener() {
			@Override
			public void controllerUpdate(ControllerEvent event) {
				// am Ende (oder ohne Soundkarte) den Player wieder freigeben
				if (event instanceof EndOfMediaEvent || event instanceof ControllerErrorEvent) {
					player.close();
				}
			}
		});
		player.start();
	}

}
