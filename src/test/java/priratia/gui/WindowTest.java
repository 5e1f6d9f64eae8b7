/*
 * Builds a Game on two small levels written to a fresh temporary folder, puts the Window on it and
 * plays through key presses, menu action commands and direct Game calls, then reads back
 * positions, step counts, highscores and savegames. Points are (column, row), while the playground
 * char array is indexed [row][column]. All windows are disposed after each test.
 */
package priratia.gui;

import priratia.exceptions.NoMoreLevelsException;
import priratia.exceptions.NoMovesAvailableToUnOrReDo;
import priratia.exceptions.NotSyntacticalLevelException;
import priratia.exceptions.SavegameAlreadyExistsException;
import priratia.game.Game;
import priratia.game.HighScoreEntry;
import priratia.game.HighScores;
import testutil.SwingDriver;

import java.awt.event.ActionEvent;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * SOKOBOB as its start makes it (a Game on a level directory and the Window on it), with two
 * small levels in a temporary directory; the skins come from run/sokobob.
 */
public class WindowTest {

	/**
	 * Worker at (2,2), box at (3,2), goal at (5,2): two pushes right solve it.
	 */
	private static final String LEVEL_1 = "#######\n#     #\n# @$ .#\n#     #\n#######\n";
	/**
	 * Two boxes and two goals; the worker starts at (3,3) with a box to its right at (4,3).
	 */
	private static final String LEVEL_2 = "########\n#  .   #\n#  $   #\n#  @$ .#\n#      #\n########\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File levels;
	private Game game;
	private Window window;

	@Before
	public void setUp() throws Exception {
		levels = tmp.newFolder("levels");
		Files.write(new File(levels, "level_01.txt").toPath(), LEVEL_1.getBytes());
		Files.write(new File(levels, "level_02.txt").toPath(), LEVEL_2.getBytes());
		game = new Game(levels);
		window = new Window(game);
		game.setAnimationListener(window.animateListener);
		window.setVisible(true);
		// Validated on the event thread so the panel is laid out before tiles are clicked.
		SwingDriver.onEdt(() -> window.validate());
	}

	@After
	public void tearDown() throws Exception {
		SwingDriver.disposeAll();
	}

	private void press(final int code, final char c) throws Exception {
		SwingDriver.onEdt(() -> window.keyPressed(new KeyEvent(window, KeyEvent.KEY_PRESSED, 0, 0, code, c)));
	}

	/** Opens the level list of the window and loads its entry at the index. */
	private static void pick(Window w, int index) throws Exception {
		SwingDriver.onEdt(() -> {
			// The menu is bypassed by sending its action command to the listener; the list then
			// opens as a frame titled Load Level.
			w.listener.actionPerformed(new ActionEvent(w, 0, "Load Level"));
			LevelLoader list = (LevelLoader) SwingDriver.frame("Load Level");
			list.list.setSelectedIndex(index);
			SwingDriver.findButton(list, "Select").doClick();
			list.dispose();
		});
	}

	private Point player() {
		return game.getPlayground().getPlayer().getPosition();
	}

	@Test
	public void arrowsUndoRedoAndRestart() throws Exception {
		press(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
		// The push moves the worker from (2,2) to (3,2) and the box to row 2, column 4.
		Assert.assertEquals(new Point(3, 2), player());
		Assert.assertEquals('$', game.getPlayground().toCharArray()[2][4]);
		press(KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED);
		// The first undo takes back only the step up; the second takes back the push, box
		// included.
		press(KeyEvent.VK_BACK_SPACE, '\b');
		Assert.assertEquals(new Point(3, 2), player());
		press(KeyEvent.VK_BACK_SPACE, '\b');
		Assert.assertEquals(new Point(2, 2), player());
		Assert.assertEquals('$', game.getPlayground().toCharArray()[2][3]);
		press(KeyEvent.VK_ENTER, '\n');
		Assert.assertEquals(new Point(3, 2), player());
		// The redo replays the push and the counter shows 1, so undo here lowers the step count.
		Assert.assertEquals(1, game.getStepCounter());

		press(KeyEvent.VK_N, 'n');
		Assert.assertEquals(new Point(2, 2), player());
		Assert.assertEquals(0, game.getStepCounter());
		try {
			game.undo();
			Assert.fail("undo past the start");
		} catch (NoMovesAvailableToUnOrReDo e) {
			// nothing to undo
		}
	}

	@Test
	public void clickWalksAndCheatJumps() throws Exception {
		// Clicks the floor tile at column 5, row 3.
		SwingDriver.clickTile(window.getGamePanel(), 7, 5, 3);
		Assert.assertEquals(new Point(5, 3), player());

		for (char c : "osj1,1#".toCharArray()) {
			press(KeyEvent.getExtendedKeyCodeForChar(c), c);
		}
		Assert.assertEquals(new Point(1, 1), player());
	}

	@Test
	public void cheatTooShortOrWithoutDigitsIsIgnored() throws Exception {
		// Only the last sequence carries two numbers; the worker ends at (1,1), where it sends it,
		// after the two shorter ones.
		for (char c : "osj#osjx,1#osj1,1#".toCharArray()) {
			press(KeyEvent.getExtendedKeyCodeForChar(c), c);
		}
		Assert.assertEquals(new Point(1, 1), player());
	}

	@Test
	public void closingThePlayerNameWindowKeepsTheGame() throws Exception {
		SwingDriver.onEdt(() -> window.listener.actionPerformed(new ActionEvent(window, 0, "Set Playername")));
		final Frame names = SwingDriver.frame("Playername");
		SwingDriver.onEdt(() -> names.dispatchEvent(new WindowEvent(names, WindowEvent.WINDOW_CLOSING)));
		Assert.assertFalse(names.isDisplayable());
		Assert.assertTrue(window.isShowing());
	}

	@Test
	public void winEntersHighscoreAndLoadsTheNextLevel() throws Exception {
		game.setPlayerName("Ann");
		press(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
		press(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
		// Two pushes put the box on the goal at (5,2), which loads level_02 and enters 2 steps.
		Assert.assertTrue(game.getLevel().getLevelFile().getName().equals("level_02.txt"));
		HighScoreEntry entry = game.getHighScores().getGlobalHighScores().getFirst();
		Assert.assertEquals("Ann", entry.playername);
		Assert.assertEquals(2, entry.steps);
		Assert.assertTrue(Files.readString(new File(levels, "highscore.txt").toPath()).contains("Ann"));
		try {
			game.loadNextLevel();
			Assert.fail("no level after the last");
		} catch (NoMoreLevelsException e) {
			// level_02 is the last
		}
	}

	@Test
	public void highscoreNameWithSpaceIsReadBack() throws Exception {
		game.setPlayerName("Ann Lee");
		press(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
		press(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
		// A new HighScores reads the file afresh, so the name with its space must come back whole
		// from the written text.
		HighScoreEntry entry = new HighScores(levels).getGlobalHighScores().getFirst();
		Assert.assertEquals("Ann Lee", entry.playername);
		Assert.assertEquals(1, entry.levelNr);
		Assert.assertEquals(2, entry.steps);
	}

	@Test
	public void loadLevelsFromTheListAndFiles() throws Exception {
		// Index 1 of the list is level_02: 8 wide, worker at (3,3).
		pick(window, 1);
		Assert.assertEquals(8, game.getLevel().getWidth());
		Assert.assertEquals(new Point(3, 3), player());
		game.loadLevel(new File(levels, "level_01.txt"));
		Assert.assertEquals(new Point(2, 2), player());

		File broken = new File(tmp.getRoot(), "broken.txt");
		Files.write(broken.toPath(), "#####\n#@x.#\n#####\n".getBytes());
		try {
			// The unknown tile x makes the load fail, and the assertion in the catch shows
			// level_01 is still in play.
			game.loadLevel(broken);
			Assert.fail("invalid character");
		} catch (NotSyntacticalLevelException e) {
			Assert.assertEquals(new Point(2, 2), player());
		}
	}

	@Test
	public void chooseFromFileLoadsAFolder() throws Exception {
		File other = tmp.newFolder("other");
		Files.write(new File(other, "level_01.txt").toPath(), LEVEL_2.getBytes());
		SwingDriver.onEdt(() -> window.listener.actionPerformed(new ActionEvent(window, 0, "Load Level")));
		// The click opens a chooser that typePath answers with the folder; its only level holds
		// LEVEL_2, hence width 8.
		SwingDriver.runAndAnswer(() -> SwingDriver.findButton(SwingDriver.frame("Load Level"), "Choose from file").doClick());
		SwingDriver.typePath(other);
		Assert.assertEquals(8, game.getLevel().getWidth());
	}

	@Test
	public void everyLevelOfTheListIsShippedAndSolvable() throws Exception {
		// Reads the levels folder of the working directory; this window is never made visible.
		final Window shipped = new Window(new Game(new File("levels")));
		for (int i = 0; i < 28; i++) {
			pick(shipped, i);
			// Index i of the list must be the file level_(i+1) with two digits, e.g. index 0 is
			// level_01.txt.
			Assert.assertEquals(String.format("level_%02d.txt", i + 1), shipped.game.getLevel().getLevelFile().getName());
			Assert.assertTrue(shipped.game.getLevel().getLevelFile().getName(), shipped.game.autoSolve());
		}
	}

	@Test
	public void savegamesAreListedLoadedAndOverwrittenOnlyWhenAsked() throws Exception {
		// Down moves the worker from (2,2) to (2,3); setWorkerTo then counts as a second, undoable
		// step.
		game.moveWorker(priratia.game.utils.Direction.DOWN);
		game.setWorkerTo(new Point(5, 1));
		game.saveSavegame("one", false);
		try {
			game.saveSavegame("one", false);
			Assert.fail("exists");
		} catch (SavegameAlreadyExistsException e) {
			// Saving again under the same name only works with the overwrite flag; the listing
			// still holds one file.
			game.saveSavegame("one", true);
		}
		Assert.assertEquals(Arrays.asList("one.sok"), game.listSavegameFiles());

		game.restart();
		game.loadSavegame("one.sok");
		Assert.assertEquals(new Point(5, 1), player());
		Assert.assertEquals(2, game.getStepCounter());
		// One undo after loading returns to (2,3), so the loaded savegame keeps its move history.
		game.undo();
		Assert.assertEquals(new Point(2, 3), player());
	}

	@Test
	public void autoSolveShowsTheSolutionStepByStep() throws Exception {
		Assert.assertTrue(game.autoSolve());
		long end = System.currentTimeMillis() + 10000;
		// The solution is played out over time, so the board is polled every 50 ms for up to 10 s.
		while (!game.getPlayground().finished() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		Assert.assertTrue(game.getPlayground().finished());
	}

	@Test
	public void skinCanBeChanged() throws Exception {
		PlaygroundPanel panel = (PlaygroundPanel) window.getGamePanel();
		panel.setSkin("Lava");
		Assert.assertTrue(panel.getImages().get("#").getDescription().replace('\\', '/').endsWith("Lava/wall.png"));
		panel.swapSkin();
		Assert.assertTrue(panel.getImages().get("#").getDescription().replace('\\', '/').endsWith("Ice/wall.png"));
	}
}
