/*
 * Plays the MainWindow game through SokobanTestAdapter with a real window, on four small levels
 * written once for the class to a temporary folder. Adapter and window are shared, so each test
 * first resets the player name and highscore list and reloads the simple level. Besides adapter
 * calls, tests click menu items and tile buttons, type through the window's key listeners, or
 * reach private Registry, Highscore and GameCheats members by reflection.
 */
package priratia.test.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static testutil.SwingDriver.click;
import static testutil.SwingDriver.onEdt;

import priratia.gamearea.LevelParser;
import priratia.gamecontrol.GameCheats;
import priratia.gui.Highscore;
import priratia.gui.MainWindow;
import priratia.highscores.HighscoreList;
import priratia.registry.Registry;

import java.awt.Color;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.ListModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testutil.SwingDriver;

/**
 * Drives the MainWindow game through the host adapter (real window, started by
 * priratia.Sokoban.init, needs a display). Levels are written to a temp folder.
 */
public class SokobanTestAdapterTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	// worker (1,2), crate (2,2), goal (4,2); "RR" solves it
	static final String SIMPLE = "######\n#    #\n#@$ .#\n#    #\n######\n";
	// "RULLDLU" solves it
	static final String TURN = "#######\n#.    #\n#  $  #\n#  @  #\n#######\n";
	// two crates
	static final String TWO = "########\n#   .  #\n# $ $ .#\n#@     #\n########\n";
	// the worker can walk out on the right
	static final String OPEN = "#####\n#@$ .\n#####\n";

	static File levelDir, simple, turn, two, open;
	static SokobanTestAdapter game;

	@BeforeClass
	public static void start() throws IOException {
		levelDir = tmp.newFolder("levels");
		simple = write(levelDir, "a_simple.txt", SIMPLE);
		turn = write(levelDir, "b_turn.txt", TURN);
		two = write(levelDir, "c_two.txt", TWO);
		// open.txt goes to the root, outside levelDir, so it is never among the levels
		// startNextLevel walks.
		open = write(tmp.getRoot(), "open.txt", OPEN);
		SokobanTestAdapter.init();
		game = new SokobanTestAdapter();
	}

	static File write(File dir, String name, String text) throws IOException {
		return Files.write(new File(dir, name).toPath(), text.getBytes()).toFile();
	}

	@Before
	public void fresh() throws Exception {
		Registry.setData("PlayerName", "tester");
		game.clearHighscoreList();
		game.loadLevel(simple);
	}

	@Test
	public void loadLevelReadsTheBoard() {
		assertEquals(6, game.getLevelWidth());
		assertEquals(5, game.getLevelHeight());
		assertEquals(1, game.getCrateCount());
		assertEquals(1, game.getGoalCount());
		// Walls: 6 in each of the top and bottom rows plus 2 in each of the three rows between,
		// 18; the 6 by 5 board likewise gives the 30 tile buttons counted below.
		assertEquals(18, game.getWallCount());
		assertEquals(1, game.getWorkerPositionX());
		assertEquals(2, game.getWorkerPositionY());
		assertTrue(game.isCrateAt(2, 2));
		assertTrue(game.isGoalAt(4, 2));
		assertTrue(game.isWallAt(0, 0));
		assertFalse(game.isWallAt(1, 1));
		assertEquals(SIMPLE, game.currentLevelToString());
		// the window shows one tile button per cell
		assertEquals(30, MainWindow.getInstance().getGamePanel().getComponentCount());
	}

	@Test
	public void blockedMovesAreDropped() throws Exception {
		// Moving left runs into the wall at (0,2), so neither position nor steps change.
		game.moveWorker('L');
		assertEquals(1, game.getWorkerPositionX());
		assertEquals(0, game.getStepsInCurrentLevel());
		assertTrue(game.canMoveCrate(2, 2, 'R'));
		assertFalse(game.canMoveCrate(2, 2, 'L'));
		game.loadLevel(two);
		// U goes to (1,2), the first R pushes the crate at (2,2) to (3,2), and the second R is
		// refused because (4,2) holds the other crate.
		game.moveWorkerSequence("URR");
		// a crate behind the crate blocks the push
		assertEquals(2, game.getWorkerPositionX());
		assertEquals(2, game.getStepsInCurrentLevel());
	}

	@Test
	public void undoAndRedo() throws Exception {
		game.moveWorker('R');
		assertTrue(game.isCrateAt(3, 2));
		game.undoLastMove();
		assertTrue(game.isCrateAt(2, 2));
		assertEquals(1, game.getWorkerPositionX());
		assertEquals(0, game.getStepsInCurrentLevel());
		game.redoLastUndoneMove();
		assertTrue(game.isCrateAt(3, 2));
		assertEquals(1, game.getStepsInCurrentLevel());
		// Back at the start, so the next undo must throw.
		game.undoLastMove();
		try {
			game.undoLastMove();
			fail("undo past the start");
		} catch (Exception e) {
		}
		assertEquals(0, game.getStepsInCurrentLevel());
	}

	@Test
	public void saveAndLoadRoundTrip() throws Exception {
		File save = new File(tmp.getRoot(), "game.sok");
		// D then R leaves the worker at (2,3) after 2 steps; the moves made after saving are
		// dropped by the load.
		game.moveWorkerSequence("DR");
		game.saveGame(save);
		game.moveWorkerSequence("UU");
		game.loadGame(save);
		assertEquals(2, game.getWorkerPositionX());
		assertEquals(3, game.getWorkerPositionY());
		assertEquals(2, game.getStepsInCurrentLevel());
		assertTrue(game.isCrateAt(2, 2));
		// a folder that is not there cannot be written: the message list says so
		File unwritable = new File(tmp.getRoot(), "missing/game.sok");
		game.saveGame(unwritable);
		ListModel<?> messages = SwingDriver.find(MainWindow.getInstance().getContentPane(), JList.class).getModel();
		assertEquals("Could not write savegame " + unwritable.getAbsolutePath(),
				messages.getElementAt(messages.getSize() - 1));
		// The level writer reports the same folder as an IOException rather than a message.
		assertThrows(IOException.class, () -> LevelParser.saveLevel(unwritable.getPath()));
	}

	@Test
	public void highscoreList() throws Exception {
		// After the name come level 0, steps and a fourth value; the entry text shows level 0 as
		// 1.
		assertTrue(game.createHighscoreEntry("Bob", 0, 20, 30));
		assertTrue(game.createHighscoreEntry("Ann", 0, 12, 40));
		assertFalse("duplicate", game.createHighscoreEntry("Ann", 0, 12, 40));
		assertFalse("over 240 steps", game.createHighscoreEntry("Cid", 0, 241, 40));
		assertEquals(2, game.getHighscoreCount());
		// The entry with 12 steps ranks best, though added second.
		assertEquals("Ann", game.getBestPlayerName());
		Object[] entries = HighscoreList.toArray();
		assertEquals(2, entries.length);
		// The array and the written file keep the order of adding, not of rank.
		assertEquals("1\tBob\t20\t30", entries[0].toString());
		game.writeHighScoreFile();
		String written = new String(Files.readAllBytes(new File(levelDir, "highscore.txt").toPath()));
		assertEquals("1\tBob\t20\t30\n1\tAnn\t12\t40\n", written);
	}

	@Test
	public void closedHighscoreWindowIsNoLongerOpen() throws Exception {
		// Registry's private static data map is edited directly; the finally puts the flag back so
		// the other tests stay in test mode.
		Field data = Registry.class.getDeclaredField("data");
		data.setAccessible(true);
		// without the test flag the window is built as a user opens it (Ctrl+H)
		Object testRun = ((Map<?, ?>) data.get(null)).remove("testRun");
		try {
			click(MainWindow.getInstance().getMenuItem("highscore"));
		} finally {
			Registry.setData("testRun", testRun);
		}
		// Both Highscore methods are private static, so they are called by reflection with a null
		// target.
		Method isOpened = Highscore.class.getDeclaredMethod("isOpened");
		Method getInstance = Highscore.class.getDeclaredMethod("getInstance");
		isOpened.setAccessible(true);
		getInstance.setAccessible(true);
		assertTrue((Boolean) isOpened.invoke(null));
		Window w = (Window) getInstance.invoke(null);
		onEdt(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
		assertFalse((Boolean) isOpened.invoke(null));
		assertFalse(w.isDisplayable());
	}

	@Test
	public void playersWithEqualScoresAreAllListed() {
		assertTrue(game.createHighscoreEntry("Bob", 0, 12, 40));
		assertTrue(game.createHighscoreEntry("Ann", 0, 12, 40));
		// Equal steps and time put both names among the best scores and among the entries of level
		// 0.
		assertEquals(2, HighscoreList.getBestPlayerScores().length);
		assertEquals(2, HighscoreList.getEntriesForLevel(0).length);
	}

	@Test
	public void brokenFilesAreSkippedNotThrown() throws Exception {
		// a blank line in the highscore file
		File dir = tmp.newFolder("blank");
		write(dir, "a_simple.txt", SIMPLE);
		write(dir, "highscore.txt", "1\tAnn\t12\t40\n\n1\tBob\t20\t30\n");
		game.setLevelDir(dir);
		// The blank line between the two entries is skipped.
		assertEquals(2, game.getHighscoreCount());
		// a number that does not parse in the config
		File cfg = write(tmp.getRoot(), "broken.cfg",
				"EffectVolume : class java.lang.Integer : loud\nPlayerName : class java.lang.String : Zed\n");
		Registry.load(cfg.getPath());
		// The value loud does not parse as an Integer, yet the next line is still read.
		assertEquals("Zed", Registry.get("PlayerName"));
		// a savegame cut after the moves
		game.loadGame(write(tmp.getRoot(), "cut.sok", TWO + "---------------3"));
		assertEquals(TWO, game.currentLevelToString());
	}

	@Test
	public void winAddsHighscoreAndStaysInTestMode() throws Exception {
		game.setPlayerName("Winner");
		game.moveWorkerSequence("R");
		// The first R moves the crate to (3,2), the second onto the goal at (4,2).
		assertFalse(game.isSolved());
		game.moveWorkerSequence("R");
		assertTrue(game.isSolved());
		assertEquals(2, game.getStepsInCurrentLevel());
		assertEquals(1, game.getHighscoreCount());
		assertEquals("Winner", game.getBestPlayerName());
		// The file line starts with level 1, the name and 2 steps.
		assertTrue(new String(Files.readAllBytes(new File(levelDir, "highscore.txt").toPath()))
				.contains("1\tWinner\t2\t"));
	}

	@Test
	public void deadlock() {
		// D, R, U push the crate from (2,2) up to (2,1); L, U, R push it on to (3,1), along the
		// top wall only.
		game.moveWorkerSequence("DRULUR");
		assertFalse(game.isDeadlock());
		// This push takes it to (4,1), the corner of the top and right walls.
		game.moveWorkerSequence("R");
		assertTrue(game.isDeadlock());
	}

	@Test
	public void wallBounding() throws Exception {
		assertTrue(game.checkWallBounding());
		game.loadLevel(open);
		// Row 1 of OPEN ends in the goal with no wall after it.
		assertFalse(game.checkWallBounding());
	}

	@Test
	public void nextLevelFromTheLevelDir() throws Exception {
		game.setLevelDir(levelDir);
		// The expected order follows the file names a_simple, b_turn, c_two.
		game.startNextLevel();
		assertEquals(SIMPLE, game.currentLevelToString());
		game.startNextLevel();
		assertEquals(TURN, game.currentLevelToString());
		game.startNextLevel();
		game.startNextLevel();
		// wraps around after the last level
		assertEquals(SIMPLE, game.currentLevelToString());
	}

	@Test
	public void solverFindsASolutionWithinItsLimit() throws Exception {
		game.loadLevel(two);
		// A limit of 0 yields no solution; 10 is enough for this level.
		assertNull(game.solveLevel(0));
		String solution = game.solveLevel(10);
		assertNotNull(solution);
		// the search leaves the board as it was and records no highscore
		assertEquals(TWO, game.currentLevelToString());
		assertEquals(0, game.getHighscoreCount());
		game.moveWorkerSequence(solution);
		assertTrue(game.isSolved());
	}

	@Test
	public void windowMenuAndTiles() throws Exception {
		// Tile buttons run row by row, index row * 6 + column: 2 * 6 + 2 below is the crate at
		// (2,2), so the single step pushes it, and 3 * 6 + 4 is (4,3).
		MainWindow wnd = MainWindow.getInstance();
		// click the tile right of the worker: one step
		click((JButton) wnd.getGamePanel().getComponent(2 * 6 + 2));
		assertEquals(2, game.getWorkerPositionX());
		// restart (N)
		click(wnd.getMenuItem("restart"));
		assertEquals(1, game.getWorkerPositionX());
		assertEquals(0, game.getStepsInCurrentLevel());
		// click a far tile: the worker walks there step by step
		click((JButton) wnd.getGamePanel().getComponent(3 * 6 + 4));
		// The walk is animated, so the position is polled every 50 ms, at most 50 times.
		for (int i = 0; i < 50 && game.getWorkerPositionX() != 4; i++)
			Thread.sleep(50);
		assertEquals(4, game.getWorkerPositionX());
		assertEquals(3, game.getWorkerPositionY());
		// next level (Ctrl+N)
		click(wnd.getMenuItem("loadNextLevel"));
		assertEquals(TURN, game.currentLevelToString());
	}

	@Test
	public void cheatBeamsOnTheNextLevel() throws Exception {
		game.checkWallBounding(); // as the start does for its level
		MainWindow wnd = MainWindow.getInstance();
		click(wnd.getMenuItem("loadNextLevel"));
		onEdt(() -> {
			// Each character goes as a KEY_TYPED event to every key listener of the window.
			for (char c : "osj5,1#".toCharArray())
				for (KeyListener l : wnd.getKeyListeners())
					l.keyTyped(new KeyEvent(wnd, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
		});
		java.lang.reflect.Field used = GameCheats.class.getDeclaredField("cheatsBeenUsed");
		used.setAccessible(true);
		used.set(null, false); // a cheat keeps wins out of the highscore for the session
		// (5,1) is floor in row 1 of TURN.
		assertEquals(5, game.getWorkerPositionX());
		assertEquals(1, game.getWorkerPositionY());
	}

	/** Ctrl+L, answered with f once the chooser is up. */
	static void chooseLevel(File f) throws Exception {
		// Posted so the modal chooser does not block this thread; SwingDriver.choose then answers
		// it with f.
		EventQueue.invokeLater(() -> MainWindow.getInstance().getMenuItem("loadLevel").doClick());
		SwingDriver.choose(f);
	}

	@Test
	public void folderChosenWithCtrlLStartsAtItsFirstLevel() throws Exception {
		chooseLevel(turn);
		assertEquals(TURN, game.currentLevelToString());
		// Choosing levelDir brings back SIMPLE, from a_simple.txt.
		chooseLevel(levelDir);
		assertEquals(SIMPLE, game.currentLevelToString());
	}

	@Test
	public void chosenBackgroundColourShows() throws Exception {
		MainWindow wnd = MainWindow.getInstance();
		Object red = Registry.get("BackgroundColorRed");
		Registry.setOption("BackgroundColorRed", 200); // as Settings stores the chosen colour
		onEdt(() -> wnd.settingsChanged());
		// The old red is put back before painting, so the colour the pixel shows must already have
		// been taken up by settingsChanged.
		Registry.setOption("BackgroundColorRed", red);
		Container pane = wnd.getContentPane();
		// The pane is painted into an off-screen image of its own size, and one pixel is read
		// back.
		BufferedImage img = new BufferedImage(pane.getWidth(), pane.getHeight(), BufferedImage.TYPE_INT_RGB);
		onEdt(() -> pane.paint(img.getGraphics()));
		// left of the arrow buttons
		assertEquals(pane, pane.getComponentAt(2, pane.getHeight() / 2));
		assertEquals(new Color(200, Registry.get("BackgroundColorGreen"), Registry.get("BackgroundColorBlue")).getRGB(),
				img.getRGB(2, pane.getHeight() / 2));
	}
}
