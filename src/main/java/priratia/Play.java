/*
 * Entry point whose only action is starting the credits sound via SoundMaster.
 */
package priratia;

import java.io.IOException;

import javax.media.CannotRealizeException;
import javax.media.NoPlayerException;


public class Play {

	public static void main(String[] args) throws NoPlayerException, CannotRealizeException, IOException {
		SoundMaster.playCredits();
	}

}
