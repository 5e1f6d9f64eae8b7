/*
 * Tests that call the KeyController and MouseController of a freshly built Sokoban game directly
 * with synthetic events, then check the board, the step history and the highscore through the
 * game's getters. setUp takes the first key listener of the game window and the first mouse
 * listener of the game panel and casts them to the controller types. The helpers press, cheat and
 * mouse invoke the listener methods on the test thread, so no event queue lies between an input
 * and the assertion after it. Coordinates are board tiles as (column, row), starting from the
 * layout noted in setUp.
 */
package controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import model.Item;
import model.Sokoban;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testutil.SwingDriver;
import view.GamePanel;

/**
 * Drives model.Sokoban as its main() builds it (run/model-sokoban): keys, mouse clicks, gestures,
 * cheats and the win and deadlock checks after each move.
 */
public class SokobanControlsTest {

	/**
	 * Each test gets its own directory, removed afterwards; only the last-level test writes a
	 * level file into it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Sokoban game;
	/**
	 * Both are taken from the first registered listener in setUp; if another listener came first,
	 * the cast would throw ClassCastException.
	 */
	private KeyController keys;
	private MouseController mouse;

	@Before
	public void setUp() {
		game = new Sokoban();
		game.init(); // level_01: player (1,2), crate (2,2), target (4,2)
		keys = (KeyController) game.getGameWindow().getKeyListeners()[0];
		mouse = (MouseController) game.getGameWindow().getGamePanel().getMouseListeners()[0];
	}

	@After
	public void tearDown() throws Exception {
		SwingDriver.disposeAll();
	}

	/**
	 * Each code becomes one KEY_PRESSED event on the game window with time and modifiers 0 and no
	 * key char; no KEY_RELEASED follows, so the controller must act on the press alone.
	 */
	private void press(int... codes) {
		for (int code : codes)
			keys.keyPressed(new KeyEvent(game.getGameWindow(), KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	/**
	 * A cheat is the keys O, S, J, then one key per character, then the number sign. Comma and
	 * space map to their VK constants, and any other character goes through
	 * getExtendedKeyCodeForChar, which gives VK_S for 'S'. For example, "3,1" is sent as O S J 3
	 * COMMA 1 NUMBER_SIGN.
	 */
	private void cheat(String code) {
		press(KeyEvent.VK_O, KeyEvent.VK_S, KeyEvent.VK_J);
		for (char c : code.toCharArray())
			press(c == ',' ? KeyEvent.VK_COMMA : c == ' ' ? KeyEvent.VK_SPACE : KeyEvent.getExtendedKeyCodeForChar(c));
		press(KeyEvent.VK_NUMBER_SIGN);
	}

	private Point player() throws Exception {
		return game.getBoard().getPlayerPosition();
	}

	/**
	 * Builds an event at panel pixel (x, y) with click count 1, no popup trigger and the given
	 * button, and routes it to the controller method that matches its id; any other id is dropped.
	 */
	private void mouse(int id, int button, int x, int y) {
		GamePanel panel = game.getGameWindow().getGamePanel();
		MouseEvent e = new MouseEvent(panel, id, 0, 0, x, y, 1, false, button);
		switch (id) {
		case MouseEvent.MOUSE_PRESSED: mouse.mousePressed(e); break;
		case MouseEvent.MOUSE_DRAGGED: mouse.mouseDragged(e); break;
		case MouseEvent.MOUSE_RELEASED: mouse.mouseReleased(e); break;
		}
	}

	@Test
	public void arrowKeysMoveAndPush() throws Exception {
		// The RIGHT press moves the player from (1,2) to (2,2) and pushes the crate to (3,2). The
		// first UP then reaches (2,1) and the other two hit the wall, so the step count goes from
		// 1 to 2.
		press(KeyEvent.VK_RIGHT);
		assertEquals(new Point(2, 2), player());
		assertEquals(Item.CRATE, game.getBoard().getItem(new Point(3, 2)));
		assertEquals(1, game.getHistory().countSteps());
		// a wall stops the player, no step is counted
		press(KeyEvent.VK_UP, KeyEvent.VK_UP, KeyEvent.VK_UP);
		assertEquals(new Point(2, 1), player());
		assertEquals(2, game.getHistory().countSteps());
	}

	@Test
	public void leftClickWalksThere() throws Exception {
		// Tile size is the panel width divided by the board width in tiles. The release lands 2
		// pixels inside tile (4,3). The loop polls up to 40 times 100 ms, because the walk need
		// not be finished when mouseReleased returns. The crate still at (2,2) shows that the path
		// went around it.
		int size = game.getGameWindow().getGamePanel().getWidth() / game.getBoard().getWidth();
		mouse(MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, 4 * size + 2, 3 * size + 2);
		for (int i = 0; i < 40 && !player().equals(new Point(4, 3)); i++)
			Thread.sleep(100);
		assertEquals(new Point(4, 3), player());
		assertEquals(Item.CRATE, game.getBoard().getItem(new Point(2, 2)));
	}

	/**
	 * The right-button stroke goes from (100,20) down to (100,100) in 10-pixel steps and then 15
	 * pixels to the right. It must be read as "down", which moves the player from (1,2) to (1,3).
	 */
	@Test
	public void gestureMovesThePlayer() throws Exception {
		// down: a vertical line with a tick to the right at its bottom
		mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, 100, 20);
		for (int y = 30; y <= 100; y += 10)
			mouse(MouseEvent.MOUSE_DRAGGED, MouseEvent.BUTTON3, 100, y);
		mouse(MouseEvent.MOUSE_DRAGGED, MouseEvent.BUTTON3, 115, 100);
		mouse(MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON3, 115, 100);
		assertEquals(new Point(1, 3), player());
	}

	@Test
	public void undoRedoByKeysAndBlockedAfterCheat() throws Exception {
		// RIGHT and DOWN reach (2,3). Two undos restore both the player and the crate, and Enter
		// redoes one step to (2,2). After the jump cheat to (3,1), DOWN reaches (3,2) and the
		// backspace leaves the player there, so undo does nothing once a cheat was used.
		press(KeyEvent.VK_RIGHT, KeyEvent.VK_DOWN);
		press(KeyEvent.VK_BACK_SPACE, KeyEvent.VK_BACK_SPACE);
		assertEquals(new Point(1, 2), player());
		assertEquals(Item.CRATE, game.getBoard().getItem(new Point(2, 2)));
		press(KeyEvent.VK_ENTER);
		assertEquals(new Point(2, 2), player());
		// undo past the start changes nothing
		press(KeyEvent.VK_BACK_SPACE, KeyEvent.VK_BACK_SPACE);
		assertEquals(new Point(1, 2), player());
		cheat("3,1");
		assertEquals(new Point(3, 1), player());
		assertTrue(game.hasCheated());
		press(KeyEvent.VK_DOWN, KeyEvent.VK_BACK_SPACE);
		assertEquals(new Point(3, 2), player());
	}

	@Test
	public void winStoresHighscoreAndLoadsNextLevel() throws Exception {
		// Two RIGHT presses push the crate from (2,2) onto the target at (4,2). The win adds
		// exactly one highscore entry, loads level_02.txt and empties the history.
		int entries = game.getHighscore().countEntries();
		press(KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT);
		assertEquals(entries + 1, game.getHighscore().countEntries());
		assertEquals("level_02.txt", game.getCurrentLevel());
		assertEquals(0, game.getHistory().countSteps());
	}

	@Test
	public void lastLevelWonAddsOneHighscoreOnly() throws Exception {
		// The only level in the new directory has the same layout as level_01, so after nextLevel
		// it is also the last level. The LEFT, A and B presses after the win must not add a second
		// entry.
		File dir = tmp.newFolder("levels");
		Files.write(new File(dir, "level_01.txt").toPath(), "######\n#    #\n#@$ .#\n#    #\n######\n".getBytes());
		game.getLevelLoader().setLevelDirectory(dir);
		game.nextLevel();
		int entries = game.getHighscore().countEntries();
		press(KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT);
		press(KeyEvent.VK_LEFT, KeyEvent.VK_A, KeyEvent.VK_B);
		assertEquals(entries + 1, game.getHighscore().countEntries());
		// the last level starts again
		assertEquals(new Point(1, 2), player());
	}

	@Test
	public void deadlockIsDetected() throws Exception {
		// DOWN, RIGHT and UP push the crate from (2,2) to (2,1). RIGHT and UP then bring the
		// player to (3,1) beside it, and no deadlock is flagged yet. LEFT pushes the crate to
		// (1,1), which sets the controller's m_isInDeadlock flag, and undoing that push clears it.
		press(KeyEvent.VK_DOWN, KeyEvent.VK_RIGHT, KeyEvent.VK_UP, KeyEvent.VK_RIGHT, KeyEvent.VK_UP);
		assertFalse(keys.m_isInDeadlock);
		// the crate goes into the upper left corner
		press(KeyEvent.VK_LEFT);
		assertEquals(Item.CRATE, game.getBoard().getItem(new Point(1, 1)));
		assertTrue(keys.m_isInDeadlock);
		press(KeyEvent.VK_BACK_SPACE);
		assertFalse(keys.m_isInDeadlock);
	}

	@Test
	public void cheatsChangeTheRules() throws Exception {
		cheat("SUPERSTARK");
		// without legality checks two crates in a row can be pushed
		game.getBoard().setItem(Item.CRATE, new Point(3, 2));
		press(KeyEvent.VK_RIGHT);
		assertEquals(new Point(2, 2), player());
		cheat("BACK TO THE RULES");
		assertFalse(game.hasCheated());
		assertEquals(new Point(1, 2), player());

		// walls can be pushed
		cheat("SUPERSUPERSTARK");
		game.getBoard().setItem(Item.WALL, new Point(2, 3));
		// From (1,2), DOWN reaches (1,3), and RIGHT pushes the new wall from (2,3) to (3,3).
		press(KeyEvent.VK_DOWN, KeyEvent.VK_RIGHT);
		assertEquals(new Point(2, 3), player());
		assertEquals(Item.WALL, game.getBoard().getItem(new Point(3, 3)));

		cheat("SIMSALABIM");
		assertEquals("level_02.txt", game.getCurrentLevel());
		cheat("BACK TO THE RULES");
	}

	@Test
	public void cheatNeedsItsPrefixAndNumbers() throws Exception {
		// A and B in place of the O, S, J prefix leave the cheat flag unset. The coordinate "A,1"
		// does not move the player, and a later DOWN still moves from (1,2) to (1,3).
		press(KeyEvent.VK_A, KeyEvent.VK_B);
		for (char c : "SUPERSTARK".toCharArray())
			press(KeyEvent.getExtendedKeyCodeForChar(c));
		press(KeyEvent.VK_NUMBER_SIGN);
		assertFalse(game.hasCheated());
		// a coordinate with a letter is no jump, and the keys after it still work
		cheat("A,1");
		press(KeyEvent.VK_DOWN);
		assertEquals(new Point(1, 3), player());
	}

	@Test
	public void smallGestureMovesThePlayer() throws Exception {
		// down, drawn smaller than the stored pattern
		mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, 100, 20);
		// The stroke spans only 3 pixels down and 1 to the right, but it must still be read as
		// "down".
		for (int y = 21; y <= 23; y++)
			mouse(MouseEvent.MOUSE_DRAGGED, MouseEvent.BUTTON3, 100, y);
		mouse(MouseEvent.MOUSE_DRAGGED, MouseEvent.BUTTON3, 101, 23);
		mouse(MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON3, 101, 23);
		assertEquals(new Point(1, 3), player());
	}
}
