/*
 * Starts the game with sound off and plays it by handing synthetic key events straight to the
 * window's key handler on the event thread. Game and window are static and shared by all tests, so
 * each test first returns to level 1 and restarts it.
 */
package priratia.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testutil.SwingDriver.onEdt;

import priratia.SokobanGame;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JOptionPane;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import testutil.SwingDriver;

/**
 * SokoGameGraphic as its main starts it (run/sokogamegraphic/res), driven by keys on the event thread;
 * its popups are answered once they are up.
 */
public class SokoGameGraphicTest {

	static SokoGameGraphic sgg;
	static SokoWindow window;

	@BeforeClass
	public static void start() throws Exception {
		onEdt(() -> {
			sgg = new SokoGameGraphic();
			sgg.soundEnable(false);
		});
		// The constructor hands back no window, so it is found among the open frames.
		for (Frame f : Frame.getFrames())
			if (f instanceof SokoWindow)
				window = (SokoWindow) f;
	}

	@AfterClass
	public static void stop() {
		new File("res/levels/highscore.txt").delete();
	}

	static Runnable key(final int code, final char c) {
		// keyPressed is called directly rather than the event being posted, so keyboard focus
		// plays no part.
		return () -> window.keyPressed(new KeyEvent(window, KeyEvent.KEY_PRESSED, 0, 0, code, c));
	}

	static void keys(int... codes) throws Exception {
		for (int code : codes)
			onEdt(key(code, KeyEvent.CHAR_UNDEFINED));
	}

	static void type(String s) throws Exception {
		for (char c : s.toCharArray())
			onEdt(key(KeyEvent.VK_UNDEFINED, c));
	}

	static SokobanGame game() {
		return sgg.getSokoGame();
	}

	@Before
	public void firstLevel() throws Exception {
		onEdt(() -> {
			// Capped at ten calls, so a level set that never returns to 1 ends in the failing
			// assertion instead of an endless loop.
			for (int i = 0; i < 10 && game().getLevelNumber() != 1; i++)
				sgg.loadNextLevel(1);
			sgg.restartLevel();
		});
		assertEquals(1, game().getLevelNumber());
	}

	@Test
	public void arrowsUndoRedoRestart() throws Exception {
		// In moved the worker is at column 2 and the box at 3, beside the goal at 4.
		String start = game().getLevelToString(), moved = "######\n#    #\n# @$.#\n#    #\n######\n";
		keys(KeyEvent.VK_RIGHT);
		assertEquals(moved, game().getLevelToString());
		keys(KeyEvent.VK_BACK_SPACE);
		assertEquals(start, game().getLevelToString());
		// an undo costs two steps: 1 - 1 + 2
		assertEquals(2, game().getSteps());
		keys(KeyEvent.VK_ENTER);
		assertEquals(moved, game().getLevelToString());
		keys(KeyEvent.VK_N);
		assertEquals(0, game().getSteps());
		assertEquals(start, game().getLevelToString());
	}

	@Test
	public void winAsksNameWritesHighscoreAndLoadsNextLevel() throws Exception {
		sgg.highscoreEnable(true);
		keys(KeyEvent.VK_RIGHT);
		// The second push puts the box on the goal; the name dialog that follows is answered with
		// OK and a name.
		SwingDriver.runAndAnswer(key(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED), "OK:Anna");
		assertEquals(2, game().getLevelNumber());
		assertTrue(new String(java.nio.file.Files.readAllBytes(new File("res/levels/highscore.txt").toPath())).contains("Anna"));
	}

	@Test
	public void deadlockWarning() throws Exception {
		// From (1,2) these push the box up from (2,2) to (2,1), along the top wall but not in a
		// corner.
		keys(KeyEvent.VK_DOWN, KeyEvent.VK_RIGHT, KeyEvent.VK_UP);
		assertFalse(game().hasDeadlock());
		// Left, up, right push it on to (3,1); the next right is posted rather than run with
		// onEdt, because the modal dialog holds up the handler, and it moves the box into the
		// corner (4,1).
		keys(KeyEvent.VK_LEFT, KeyEvent.VK_UP, KeyEvent.VK_RIGHT);
		// the popup is answered once it is up
		EventQueue.invokeLater(key(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));
		String popup = String.valueOf(SwingDriver.find(SwingDriver.dialog(), JOptionPane.class).getMessage());
		SwingDriver.answer("OK");
		assertTrue(game().hasDeadlock());
		assertTrue(popup, popup.contains("Deadlock"));
	}

	@Test
	public void teleportCheat() throws Exception {
		// row 1, column 4
		type("osj1,4#");
		assertEquals("######\n#   @#\n# $ .#\n#    #\n######\n", game().getLevelToString());
	}

	@Test
	public void cheatWithoutColumnIsIgnored() throws Exception {
		String start = game().getLevelToString();
		type("osj1,#");
		assertEquals(start, game().getLevelToString());
	}
}
