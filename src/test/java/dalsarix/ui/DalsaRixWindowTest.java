/*
 * GUI tests that build and show a DalsaRixWindow and play it through its keyPressed and
 * keyReleased methods, menu items found by text, tile clicks, file choosers and the editor
 * toolbar. The SwingDriver helpers press dialog buttons by their text. Key actions run on the
 * event dispatch thread through onEdt. When an action is expected to open a dialog, runAndAnswer
 * or clickAndAnswer is used with the buttons to press. All positions are (column, row) on the
 * START board.
 */
package dalsarix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testutil.SwingDriver.answer;
import static testutil.SwingDriver.choose;
import static testutil.SwingDriver.click;
import static testutil.SwingDriver.clickAndAnswer;
import static testutil.SwingDriver.dialog;
import static testutil.SwingDriver.disposeAll;
import static testutil.SwingDriver.find;
import static testutil.SwingDriver.labelTexts;
import static testutil.SwingDriver.onEdt;
import static testutil.SwingDriver.runAndAnswer;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

import dalsarix.game.Game;
import dalsarix.game.LevelDeadlockChecker;
import priratia.template.ui.GamePanel;
import testutil.SwingDriver;

/**
 * Opens the Box Pusher window as its main does (in run/dalsarix) and plays it through keys, tile
 * clicks, menus and the editor toolbar. Dialogs are answered by pressing their buttons.
 */
public class DalsaRixWindowTest {

	/**
	 * The toString text of the first level: the target at (1,2), the player at (2,2) and the box
	 * at (3,2), with each row ending in a newline.
	 */
	private static final String START = "  #####\n###   #\n#.@$  #\n###   #\n  #####\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A dialog that no helper answers fails the test after 60 seconds instead of blocking the
	 * whole run.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	private DalsaRixWindow window;
	private Game game;

	@Before
	public void start() throws Exception {
		window = new DalsaRixWindow();
		window.setVisible(true);
		game = window.getGame();
	}

	@After
	public void stop() throws Exception {
		// The highscore files written during play in the data folders are deleted.
		// checkDeadPosition is a static flag, so it is set back to true here; otherwise a test
		// that turned it off would change later tests.
		disposeAll();
		new File("data/levels/highscore.txt").delete();
		new File("data/levelsets/GdI Lab/highscore.txt").delete();
		new File("data/levelsets/Small Set/highscore.txt").delete();
		LevelDeadlockChecker.checkDeadPosition = true;
	}

	@Test
	public void arrowsMoveUndoAndRedo() throws Exception {
		assertEquals(START, level());
		// RIGHT pushes the box to (4,2). DOWN reaches (3,3), and the second DOWN hits a wall. Two
		// undos give START again, and Enter redoes the push. Once every step is undone, one more
		// backspace shows a message, which is answered with OK.
		key(KeyEvent.VK_RIGHT);
		assertEquals(new Point(3, 2), game.getLevel().getPlayerPosition());
		assertEquals(1, game.getLevel().getPlayerMoves());
		key(KeyEvent.VK_DOWN);
		// a wall: no move
		key(KeyEvent.VK_DOWN);
		assertEquals(new Point(3, 3), game.getLevel().getPlayerPosition());
		key(KeyEvent.VK_BACK_SPACE);
		assertEquals(new Point(3, 2), game.getLevel().getPlayerPosition());
		key(KeyEvent.VK_BACK_SPACE);
		assertEquals(START, level());
		key(KeyEvent.VK_ENTER);
		assertEquals(new Point(3, 2), game.getLevel().getPlayerPosition());
		key(KeyEvent.VK_BACK_SPACE);
		// nothing left to undo: a message
		runAndAnswer(keyAction(KeyEvent.VK_BACK_SPACE), "OK");
		assertEquals(START, level());
	}

	@Test
	public void newGameStartsTheLevelAgain() throws Exception {
		// Both the N key and the New Game item bring back START, and the move count returns to 0.
		key(KeyEvent.VK_RIGHT);
		key(KeyEvent.VK_N);
		assertEquals(START, level());
		key(KeyEvent.VK_RIGHT);
		click(item("New Game"));
		assertEquals(START, level());
		assertEquals(0, game.getLevel().getPlayerMoves());
	}

	@Test
	public void clickStepsOrWalksThePath() throws Exception {
		// A small move speed keeps the walk short. Tile (3,2) is next to the player and holds the
		// box, so the click pushes it. The second click starts a walk, and the loop waits up to 5
		// s for it to reach (5,3).
		game.setMoveSpeed(10);
		GamePanel panel = window.getGamePanel();
		// next to the player: one step, here a push
		SwingDriver.clickTile(panel, panel.layoutWidth, 3, 2);
		assertEquals(new Point(3, 2), game.getLevel().getPlayerPosition());
		SwingDriver.clickTile(panel, panel.layoutWidth, 5, 3);
		long end = System.currentTimeMillis() + 5000;
		while (!new Point(5, 3).equals(game.getLevel().getPlayerPosition()) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertEquals(new Point(5, 3), game.getLevel().getPlayerPosition());
	}

	@Test
	public void solvedLevelsAskTheNameKeepTheScoreAndGoOn() throws Exception {
		// In the GdI Lab set, the last RIGHT solves the level and opens two dialogs, answered in
		// turn. The next level has the START layout.
		click(item("GdI Lab"));
		key(KeyEvent.VK_LEFT);
		key(KeyEvent.VK_LEFT);
		for (int i = 0; i < 3; i++) {
			key(KeyEvent.VK_RIGHT);
		}
		runAndAnswer(keyAction(KeyEvent.VK_RIGHT), "OK:Tester", "OK");
		assertEquals(START, level());
		assertEquals(1, game.getHighscore().length());

		// The letters map to key codes through VK_LEFT plus their index in "lurd". This works
		// because VK_LEFT, VK_UP, VK_RIGHT and VK_DOWN are consecutive, so 'r' at index 2 gives
		// VK_RIGHT. The final LEFT solves the second level.
		for (char c : "rurrdll".toCharArray()) {
			key(KeyEvent.VK_LEFT + "lurd".indexOf(c));
		}
		runAndAnswer(keyAction(KeyEvent.VK_LEFT), "OK", "OK");
		assertEquals(2, game.getHighscore().length());
		assertEquals("Tester", game.getHighscore().getEntryPosition(0).getPlayerName());
	}

	@Test
	public void highscoreListShowsAndClears() throws Exception {
		// The entry is added directly. OK leaves the list as it is, and the clear button empties
		// it.
		game.getHighscore().add(1, "Best", 5, 10);
		clickAndAnswer(item("Show Highscorelist"), "OK");
		assertEquals(1, game.getHighscore().length());
		clickAndAnswer(item("Show Highscorelist"), "Clear HighscoreList");
		assertEquals(0, game.getHighscore().length());
	}

	@Test
	public void aHighscoreFileThatCannotBeWrittenKeepsTheEntries() throws Exception {
		// A directory named highscore.txt cannot be used as the highscore file. The entry added in
		// memory still counts after the failed load.
		File dir = tmp.newFolder();
		new File(dir, "highscore.txt").mkdir();
		game.getHighscore().setHighscoreFilePath(dir.getPath());
		game.getHighscore().add(1, "Best", 5, 10);
		game.getHighscore().load();
		assertEquals(1, game.getHighscore().length());
	}

	@Test
	public void playerNameIsSetFromTheMenu() throws Exception {
		clickAndAnswer(item("Set Player Name"), "OK:Alice");
		assertEquals("Alice", game.getPlayerName());
	}

	@Test
	public void savedGameLoadsAgain() throws Exception {
		// RIGHT and UP are recorded in the saved file as "Ru". After N resets the board, loading
		// the file must restore both the board and the count of 2 moves. waitFor lets the load
		// finish later than the chooser returns.
		key(KeyEvent.VK_RIGHT);
		key(KeyEvent.VK_UP);
		String board = level();
		File save = new File(tmp.getRoot(), "game.sok");
		clickAndAnswer(item("Save..."));
		choose(save);
		assertTrue(Files.readString(save.toPath()).contains("STEPS: Ru"));

		key(KeyEvent.VK_N);
		clickAndAnswer(item("Load a level..."));
		choose(save);
		waitFor(board);
		assertEquals(2, game.getLevel().getPlayerMoves());
	}

	@Test
	public void afterTheLastLevelOneMessageAndNewGameStartsItAgain() throws Exception {
		// END solves the current level. On the last level of Small Set it shows exactly one
		// message. Neither the redraw after the skin change nor the N key opens another dialog,
		// and N restarts that same last level.
		click(item("Small Set"));
		key(KeyEvent.VK_END);
		String last = level();
		runAndAnswer(keyAction(KeyEvent.VK_END), "OK");
		// a redraw (skin change) of the solved last level
		clickAndAnswer(item("Dark"));
		assertEquals(0, dialogs());
		runAndAnswer(keyAction(KeyEvent.VK_N));
		assertEquals(0, dialogs());
		assertEquals(last, level());
	}

	@Test
	public void rejectedLevelFileLeavesTheGameAsItWas() throws Exception {
		// The loader rejects the file and shows a message. The next RIGHT acts on the old level
		// and only pushes its box, so the level stays unsolved. N then restores START without a
		// dialog.
		File bad = tmp.newFile("bad.txt");
		Files.write(bad.toPath(), "#####\n#@x$.#\n#####\n".getBytes());
		clickAndAnswer(item("Load a level..."));
		choose(bad);
		answer("OK");
		runAndAnswer(keyAction(KeyEvent.VK_RIGHT));
		assertFalse(game.getLevel().isSolved());
		runAndAnswer(keyAction(KeyEvent.VK_N));
		assertEquals(0, dialogs());
		assertEquals(START, level());
	}

	@Test
	public void levelSetAndSkinMenus() throws Exception {
		click(item("Small Set"));
		assertEquals("######\n#    #\n#@$ .#\n#    #\n######\n", level());
		click(item("Dark"));
		assertTrue(window.getPathToSkinDir().endsWith("Dark"));
		assertTrue(window.getGamePanel().getImages().get("wall").getDescription().contains("Dark"));
	}

	@Test
	public void extrasDeadlockChecksSolverAndMoveSpeed() throws Exception {
		// Each click on the item flips the static flag. Pushing the box from (3,2) to (4,2) and
		// then to (5,2), against the wall at column 6, raises exactly one warning.
		click(item("Dead Position"));
		assertFalse(LevelDeadlockChecker.checkDeadPosition);
		click(item("Dead Position"));
		assertTrue(LevelDeadlockChecker.checkDeadPosition);

		clickAndAnswer(item("Try to solve"), "OK:10");
		assertEquals("Level is solvable", dialog().getTitle());
		answer("OK");

		click(item("walking (1000ms)"));
		assertEquals(1000, game.getMoveSpeed());

		// the box pushed against the right wall is a deadlock: one warning
		key(KeyEvent.VK_RIGHT);
		runAndAnswer(keyAction(KeyEvent.VK_RIGHT), "OK");
	}

	@Test
	public void levelEditorPlacesTilesResizesChecksAndSaves() throws Exception {
		// The first toolbar button selects the wall tile. The field is indexed [row][column], so
		// the wall clicked at (1,2) appears in field[2][1]. Resizing to 8 and 6 gives 8 columns
		// and 6 rows. The file chosen as "mine" is written as mine.txt, and its row 2 begins
		// "##@$" because the new wall joins the border wall.
		click(item("show Leveleditor"));
		assertTrue(window.isLevelEditorMode());
		JToolBar toolbar = find(window.getContentPane(), JToolBar.class);
		JButton wall = (JButton) toolbar.getComponent(0);
		GamePanel panel = window.getGamePanel();
		click(wall);
		SwingDriver.clickTile(panel, panel.layoutWidth, 1, 2);
		assertTrue(game.getLevel().getField()[2][1].isWall());

		clickAndAnswer(SwingDriver.findButton(toolbar, "S"), "OK");
		clickAndAnswer(SwingDriver.findButton(toolbar, "R"), "OK:8", "OK:6");
		assertEquals(8, game.getLevel().getField()[0].length);
		assertEquals(6, game.getLevel().getField().length);

		File saved = new File(tmp.getRoot(), "mine");
		clickAndAnswer(item("save your creation"));
		choose(saved);
		String text = Files.readString(new File(tmp.getRoot(), "mine.txt").toPath());
		assertTrue(text, text.contains("##@$"));
		assertEquals(text, 6, text.split("\n").length);
	}

	@Test
	public void cheatsSolveAndSetThePlayer() throws Exception {
		// Lowercase characters are sent with their key char, and '#' ends the cheat. The player
		// jumps to the free tile (4,1). A cheated solve adds no highscore entry.
		type("osj4,1");
		key(KeyEvent.VK_NUMBER_SIGN, '#');
		assertEquals(new Point(4, 1), game.getLevel().getPlayerPosition());
		key(KeyEvent.VK_END);
		assertTrue(game.getLevel().isSolved());
		// cheated: no highscore
		assertEquals(0, game.getHighscore().length());
	}

	@Test
	public void aboutShowsTheAuthors() throws Exception {
		clickAndAnswer(item("About"));
		assertTrue(labelTexts(dialog()).contains("Anna Beispiel"));
		answer("OK");
	}

	private String level() {
		return game.getLevel().toString();
	}

	/**
	 * Counts every JDialog on screen across all windows; the tests use it to prove that no message
	 * stayed open.
	 */
	private static int dialogs() {
		int n = 0;
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Polls for up to 5 s and then asserts, so a timeout reports the expected board next to the
	 * actual one.
	 */
	private void waitFor(String board) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!board.equals(level()) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertEquals(board, level());
	}

	private Runnable keyAction(int code) {
		return keyAction(code, KeyEvent.CHAR_UNDEFINED);
	}

	/**
	 * A press and a release are sent to the window together in one Runnable, so both run in the
	 * same place, whether on the event dispatch thread or inside runAndAnswer.
	 */
	private Runnable keyAction(int code, char c) {
		return () -> {
			window.keyPressed(new KeyEvent(window, KeyEvent.KEY_PRESSED, 0, 0, code, c));
			window.keyReleased(new KeyEvent(window, KeyEvent.KEY_RELEASED, 0, 0, code, c));
		};
	}

	private void key(int code) throws Exception {
		onEdt(keyAction(code));
	}

	private void key(int code, char c) throws Exception {
		onEdt(keyAction(code, c));
	}

	/**
	 * Unlike the controller test, the character itself is passed as the key char along with its
	 * code.
	 */
	private void type(String text) throws Exception {
		for (char c : text.toCharArray()) {
			key(KeyEvent.getExtendedKeyCodeForChar(c), c);
		}
	}

	/**
	 * Looks up the menu item by its text anywhere in the window's menu bar.
	 */
	private JMenuItem item(String text) {
		return SwingDriver.item(window.getJMenuBar(), text);
	}
}
