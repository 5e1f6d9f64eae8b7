package priratia.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import priratia.SokobanGame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * SokoGameGraphic as its main starts it (run/sokogamegraphic/res), driven by keys; its popups are
 * answered by a helper thread.
 */
public class SokoGameGraphicTest {

	static SokoGameGraphic sgg;
	static SokoWindow window;
	static final List<String> popups = new ArrayList<String>();
	static volatile String answer = null;

	@BeforeClass
	public static void start() {
		Thread closer = new Thread() {
			@Override
			public void run() {
				while (true) {
					for (Window w : Window.getWindows()) {
						if (w instanceof JDialog && w.isShowing()) {
							JOptionPane pane = find(w);
							if (pane != null) {
								synchronized (popups) {
									popups.add(String.valueOf(pane.getMessage()));
								}
								if (pane.getWantsInput())
									pane.setInputValue(answer);
							}
							w.dispose();
						}
					}
					try {
						Thread.sleep(30);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		closer.setDaemon(true);
		closer.start();
		sgg = new SokoGameGraphic();
		sgg.soundEnable(false);
		for (Frame f : Frame.getFrames())
			if (f instanceof SokoWindow)
				window = (SokoWindow) f;
	}

	@AfterClass
	public static void stop() {
		new File("res/levels/highscore.txt").delete();
	}

	static JOptionPane find(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof JOptionPane)
				return (JOptionPane) k;
			if (k instanceof Container) {
				JOptionPane p = find((Container) k);
				if (p != null)
					return p;
			}
		}
		return null;
	}

	static void key(int code) {
		window.keyPressed(new KeyEvent(window, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	static void type(String s) {
		for (char c : s.toCharArray())
			window.keyPressed(new KeyEvent(window, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UNDEFINED, c));
	}

	static SokobanGame game() {
		return sgg.getSokoGame();
	}

	@Before
	public void firstLevel() {
		while (game().getLevelNumber() != 1)
			sgg.loadNextLevel(1);
		sgg.restartLevel();
		synchronized (popups) {
			popups.clear();
		}
	}

	@Test
	public void arrowsUndoRedoRestart() {
		key(KeyEvent.VK_RIGHT);
		assertEquals("######\n#    #\n# @$.#\n#    #\n######\n", game().getLevelToString());
		key(KeyEvent.VK_BACK_SPACE);
		assertEquals("######\n#    #\n#@$ .#\n#    #\n######\n", game().getLevelToString());
		key(KeyEvent.VK_ENTER);
		assertEquals("######\n#    #\n# @$.#\n#    #\n######\n", game().getLevelToString());
		key(KeyEvent.VK_N);
		assertEquals(0, game().getSteps());
		assertEquals("######\n#    #\n#@$ .#\n#    #\n######\n", game().getLevelToString());
	}

	@Test
	public void winAsksNameWritesHighscoreAndLoadsNextLevel() throws Exception {
		sgg.highscoreEnable(true);
		answer = "Anna";
		key(KeyEvent.VK_RIGHT);
		key(KeyEvent.VK_RIGHT);
		assertEquals(2, game().getLevelNumber());
		assertTrue(new String(java.nio.file.Files.readAllBytes(new File("res/levels/highscore.txt").toPath())).contains("Anna"));
	}

	@Test
	public void deadlockWarning() {
		key(KeyEvent.VK_DOWN);
		key(KeyEvent.VK_RIGHT);
		key(KeyEvent.VK_UP);
		assertFalse(game().hasDeadlock());
		key(KeyEvent.VK_LEFT);
		key(KeyEvent.VK_UP);
		key(KeyEvent.VK_RIGHT);
		key(KeyEvent.VK_RIGHT);
		assertTrue(game().hasDeadlock());
		synchronized (popups) {
			assertTrue(popups.toString(), popups.toString().contains("Deadlock"));
		}
	}

	@Test
	public void teleportCheat() {
		// row 1, column 4
		type("osj1,4#");
		assertEquals("######\n#   @#\n# $ .#\n#    #\n######\n", game().getLevelToString());
	}
}
