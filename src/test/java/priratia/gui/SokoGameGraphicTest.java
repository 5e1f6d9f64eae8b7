package priratia.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import priratia.SokobanGame;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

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
		for (Frame f : Frame.getFrames())
			if (f instanceof SokoWindow)
				window = (SokoWindow) f;
	}

	@AfterClass
	public static void stop() {
		new File("res/levels/highscore.txt").delete();
	}

	static FutureTask<Void> later(Runnable action) {
		FutureTask<Void> task = new FutureTask<Void>(action, null);
		EventQueue.invokeLater(task);
		return task;
	}

	/** waits (at most 10 s) for the end of an action on the event thread */
	static void await(FutureTask<Void> task) throws Exception {
		try {
			task.get(10, TimeUnit.SECONDS);
		} catch (TimeoutException e) {
			throw new AssertionError("the event thread is still busy after 10 s (a popup left open?)");
		}
	}

	static void onEdt(Runnable action) throws Exception {
		await(later(action));
	}

	/**
	 * Runs the action on the event thread; once its popup is up, gives the answer (again until the
	 * popup has closed, at most 10 s) and returns the popup's message.
	 */
	static String answered(Runnable action, final String answer) throws Exception {
		FutureTask<Void> task = later(action);
		JDialog dialog = null;
		for (long end = System.currentTimeMillis() + 10000; dialog == null && System.currentTimeMillis() < end;) {
			Thread.sleep(25);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && find(w) != null)
					dialog = (JDialog) w;
		}
		assertNotNull("no popup", dialog);
		final JOptionPane pane = find(dialog);
		for (int i = 0; i < 200 && dialog.isShowing(); i++) {
			if (i % 20 == 0)
				EventQueue.invokeLater(() -> {
					if (pane.getWantsInput())
						pane.setInputValue(answer);
					pane.setValue(JOptionPane.OK_OPTION);
				});
			Thread.sleep(50);
		}
		assertFalse("the popup did not close", dialog.isShowing());
		await(task);
		return String.valueOf(pane.getMessage());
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

	static Runnable key(final int code, final char c) {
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
			for (int i = 0; i < 10 && game().getLevelNumber() != 1; i++)
				sgg.loadNextLevel(1);
			sgg.restartLevel();
		});
		assertEquals(1, game().getLevelNumber());
	}

	@Test
	public void arrowsUndoRedoRestart() throws Exception {
		keys(KeyEvent.VK_RIGHT);
		assertEquals("######\n#    #\n# @$.#\n#    #\n######\n", game().getLevelToString());
		keys(KeyEvent.VK_BACK_SPACE);
		assertEquals("######\n#    #\n#@$ .#\n#    #\n######\n", game().getLevelToString());
		keys(KeyEvent.VK_ENTER);
		assertEquals("######\n#    #\n# @$.#\n#    #\n######\n", game().getLevelToString());
		keys(KeyEvent.VK_N);
		assertEquals(0, game().getSteps());
		assertEquals("######\n#    #\n#@$ .#\n#    #\n######\n", game().getLevelToString());
	}

	@Test
	public void winAsksNameWritesHighscoreAndLoadsNextLevel() throws Exception {
		sgg.highscoreEnable(true);
		keys(KeyEvent.VK_RIGHT);
		answered(key(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED), "Anna");
		assertEquals(2, game().getLevelNumber());
		assertTrue(new String(java.nio.file.Files.readAllBytes(new File("res/levels/highscore.txt").toPath())).contains("Anna"));
	}

	@Test
	public void deadlockWarning() throws Exception {
		keys(KeyEvent.VK_DOWN, KeyEvent.VK_RIGHT, KeyEvent.VK_UP);
		assertFalse(game().hasDeadlock());
		keys(KeyEvent.VK_LEFT, KeyEvent.VK_UP, KeyEvent.VK_RIGHT);
		String popup = answered(key(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED), null);
		assertTrue(game().hasDeadlock());
		assertTrue(popup, popup.contains("Deadlock"));
	}

	@Test
	public void teleportCheat() throws Exception {
		// row 1, column 4
		type("osj1,4#");
		assertEquals("######\n#   @#\n# $ .#\n#    #\n######\n", game().getLevelToString());
	}
}
