package priratia;

import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Play: the credits sound res/sounds/credits.wav gets a realized JMF player
 * (needs a display, as under xvfb-run; no sound device needed).
 */
public class PlayTest {

	@Test(timeout = 60000)
	public void mainPlaysTheShippedCreditsSound() {
		try {
			Play.main(new String[0]);
		} catch (Exception e) {
			// NoPlayerException (no file), CannotRealizeException (not a sound JMF can open), IOException
			fail("Play can't find or open res/sounds/credits.wav: " + e);
		}
	}
}
