package priratia;

import org.junit.Test;

/**
 * Play: the credits sound res/sounds/credits.wav gets a realized JMF player
 * (needs a display, as under xvfb-run; no sound device needed).
 */
public class PlayTest {

	@Test
	public void mainPlaysTheShippedCreditsSound() throws Exception {
		// throws NoPlayerException / CannotRealizeException if JMF can't play the file
		Play.main(new String[0]);
	}
}
