/*
 * Tests a ScoreFrame game window end to end, together with the board frame it opens. setUp builds
 * a frame, turns sound off and clicks the start button, so every test begins on level 1. Most
 * steps then go through one of three routes: key events handed straight to frame.keyPressed, menu
 * items looked up by their text, or dialogs answered through the static SwingDriver helpers. The
 * only state shared between tests is a save file named by SAVE under the relative levels folder,
 * which tearDown deletes.
 */
package game.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static testutil.SwingDriver.*;
import game.board.BoardFrame;
import game.board.Level;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives game.score.ScoreFrame as its main() opens it (run/game-scoreframe), with the board frame
 * a game opens.
 */
public class ScoreFrameTest {

	/**
	 * Base name of the save file, which ends up as levels/scoreframetest.sok relative to the
	 * working directory; load() also picks it from the dialog list by this name.
	 */
	private static final String SAVE = "scoreframetest";

	/**
	 * Gives each test fresh folders for level packages and highscore data, deleted after the test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ScoreFrame frame;

	@Before
	public void setUp() throws Exception {
		frame = new ScoreFrame();
		// Sound stays off in every test except the few lines in skinsAndMuteButton that turn it
		// on.
		frame.setSound(false);
		click(frame.getScorePanel().getStartGameButton()); // level_01: worker (1,2), box (2,2), goal (4,2)
		// the events the board queued while it was built are done before a test looks at it
		onEdt(() -> board().validate());
	}

	@After
	public void tearDown() throws Exception {
		disposeAll();
		// The save file is removed whether or not the test wrote one; File.delete just returns
		// false when it is absent.
		new File("levels", SAVE + ".sok").delete();
	}

	private BoardFrame board() {
		return frame.getBoardFrame();
	}

	private Level level() {
		return board().getLevel();
	}

	private Point worker() {
		// Column x and row y of the worker, read through getXOld/getYOld; every position assertion
		// in this class compares against this Point.
		return new Point(level().getXOld(), level().getYOld());
	}

	private void press(int code, int modifiers) {
		// Called directly on the test thread with the board as source, not posted to the event
		// queue, so the assertions after press run once keyPressed has returned.
		frame.keyPressed(new KeyEvent(board(), KeyEvent.KEY_PRESSED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED));
	}

	private void keys(int... codes) {
		for (int code : codes)
			press(code, 0);
	}

	private JMenuItem menu(String text) {
		// Items are found by their visible text, so renaming a menu entry breaks the lookup.
		return item(frame.getScoreMenuBar(), text);
	}

	private void save() throws Exception {
		clickAndAnswer(menu("Save Game"), "OK:" + SAVE);
	}

	/** Load Game, the test's save chosen in the list once the dialog is up */
	private void load() throws Exception {
		// Posted with invokeLater so that this thread is free to find the dialog while the menu
		// action runs.
		EventQueue.invokeLater(menu("Load Game")::doClick);
		JComboBox<?> names = find(dialog(), JComboBox.class);
		// The list is searched on the event thread; startsWith allows text after the file name,
		// and if several items match, the last one is selected.
		onEdt(() -> {
			for (int i = 0; i < names.getItemCount(); i++)
				if (names.getItemAt(i).toString().startsWith(SAVE + ".sok"))
					names.setSelectedIndex(i);
		});
		answer("OK");
	}

	/** waits at most 5 s for done */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 50 rounds of 100 ms make the 5 s limit; on timeout it returns quietly and the caller's
		// assertion reports the failure.
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++)
			Thread.sleep(100);
	}

	@Test
	public void startNewGameOpensLevelOne() throws Exception {
		assertTrue(board().isShowing());
		assertEquals("Level 1", board().getTitle());
		assertEquals(6, level().getSetupWidth());
		// 6 columns at 32 px each need at least 192 px, the same tile size clickWalksThere uses to
		// aim its click.
		assertTrue(board().getBoardPanel().getWidth() >= 6 * 32);
		// a second start replaces the board
		click(menu("Start New Game"));
		assertEquals("Level 1", board().getTitle());
	}

	@Test
	public void keysMoveUndoRedoRestart() throws Exception {
		// From (1,2): down to (1,3), right to (2,3), two steps; undo returns to (1,3), redo to
		// (2,3); N resets to the start with 0 steps.
		keys(KeyEvent.VK_DOWN, KeyEvent.VK_RIGHT);
		assertEquals(new Point(2, 3), worker());
		assertEquals("2", frame.getScorePanel().getStepNoLabel().getText());
		keys(KeyEvent.VK_BACK_SPACE);
		assertEquals(new Point(1, 3), worker());
		keys(KeyEvent.VK_ENTER);
		assertEquals(new Point(2, 3), worker());
		keys(KeyEvent.VK_N);
		assertEquals(new Point(1, 2), worker());
		assertEquals(0, level().getNoSteps());
		keys(KeyEvent.VK_RIGHT);
		click(menu("Restart Game"));
		assertEquals(new Point(1, 2), worker());
	}

	@Test
	public void clickWalksThere() throws Exception {
		Component panel = board().getBoardPanel();
		// Pixel (133,101) lies in tile (4,3) at 32 px per tile; the worker walks there, so the
		// result is awaited rather than read at once.
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, 4 * 32 + 5, 3 * 32 + 5, 1, false,
				MouseEvent.BUTTON1));
		waitFor(() -> worker().equals(new Point(4, 3)));
		assertEquals(new Point(4, 3), worker());
		// The box is still at (2,2), so the walk went around it instead of pushing it.
		assertEquals('$', level().getSetup()[2][2]);
	}

	@Test
	public void solvedLevelGoesToHighscoreAndNextLevel() throws Exception {
		frame.getScorePanel().setPlayerName("ann");
		// The first right pushes the box from (2,2) to (3,2), and the second pushes it onto the
		// goal at (4,2), which solves level 1.
		keys(KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT);
		assertEquals("Level 2", board().getTitle());
		assertEquals("ann", frame.getHighscore().getBestPlayerName());
		click(menu("Highscore"));
		JTable table = find(frame("Highscores"), JTable.class);
		boolean listed = false;
		for (int row = 0; row < table.getRowCount(); row++)
			listed |= "ann".equals(table.getValueAt(row, 1));
		assertTrue(listed);
		click(findButton(frame("Highscores"), "Clear Highscore"));
		assertEquals(0, frame.getHighscore().getCount());
	}

	@Test
	public void saveAndLoadGame() throws Exception {
		// (1,2) down to (1,3), right to (2,3), right to (3,3), then one undo back to (2,3): two
		// steps are kept and one is left to redo.
		keys(KeyEvent.VK_DOWN, KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT, KeyEvent.VK_BACK_SPACE);
		save();
		assertTrue(new File("levels", SAVE + ".sok").exists());
		keys(KeyEvent.VK_N);
		load();
		assertEquals(new Point(2, 3), worker());
		assertEquals(2, level().getNoSteps());
		// the undone step can be redone
		keys(KeyEvent.VK_ENTER);
		// The redo works only if loading restored the undone step as well as the done ones.
		assertEquals(new Point(3, 3), worker());
	}

	@Test
	public void loadedGameSavedAgainKeepsItsUndo() throws Exception {
		keys(KeyEvent.VK_DOWN, KeyEvent.VK_RIGHT, KeyEvent.VK_BACK_SPACE);
		File sok = new File("levels", SAVE + ".sok");
		save();
		// The first save is kept as text and compared with a save made after loading it; deleting
		// the file in between makes the second read see only the new save.
		String saved = new String(Files.readAllBytes(sok.toPath()));
		load();
		sok.delete();
		save();
		assertEquals(saved, new String(Files.readAllBytes(sok.toPath())));
	}

	@Test
	public void nextLevelShowsNoSteps() {
		keys(KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT);
		assertEquals("Level 2", board().getTitle());
		// The step counter starts again at 0 on the new level.
		assertEquals("0", frame.getScorePanel().getStepNoLabel().getText());
	}

	@Test
	public void skinsAndMuteButton() throws Exception {
		click(menu("Wall E"));
		// The menu text "Wall E" selects the skin named "walle".
		assertEquals("walle", frame.getSkinName());
		frame.setSound(true);
		// The high-volume button mutes the sound and shows the mute button, and clicking that
		// button turns the sound on again.
		click(frame.getScorePanel().getSoundHighButton());
		assertFalse(frame.isSound());
		assertTrue(frame.getScorePanel().getSoundMuteButton().isVisible());
		click(frame.getScorePanel().getSoundMuteButton());
		assertTrue(frame.isSound());
		frame.setSound(false);
	}

	@Test
	public void timerCountsSeconds() throws Exception {
		waitFor(() -> !"00:00:00".equals(frame.getScorePanel().getTimerLabel().getText()));
		assertNotEquals("00:00:00", frame.getScorePanel().getTimerLabel().getText());
	}

	@Test
	public void deadlockIsReported() {
		// (1,2) down to (1,3), right to (2,3), then up pushes the box from (2,2) to (2,1); the
		// console must end with the deadlock message.
		keys(KeyEvent.VK_DOWN, KeyEvent.VK_RIGHT, KeyEvent.VK_UP);
		assertTrue(frame.getScorePanel().getConsoleTextArea().getText().endsWith("You are deadlocked!"));
	}

	@Test
	public void cheats() throws Exception {
		int ctrlAlt = InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK;
		// the solver plays level 1 to its end
		press(KeyEvent.VK_W, ctrlAlt);
		waitFor(() -> "Level 2".equals(board().getTitle()));
		assertEquals("Level 2", board().getTitle());
		press(KeyEvent.VK_S, ctrlAlt);
		assertEquals("Level 3", board().getTitle());
		// Ctrl+Alt+P opens a dialog, which is answered with 3,1; the worker is then placed there
		// directly.
		runAndAnswer(() -> press(KeyEvent.VK_P, ctrlAlt), "OK:3,1");
		assertEquals(new Point(3, 1), worker());
		// Ctrl+Alt+B switches to the package named bonus and starts at its first level.
		press(KeyEvent.VK_B, ctrlAlt);
		assertEquals("bonus", level().getLevelPackage().getName());
		assertEquals("Level 1", board().getTitle());
	}

	@Test
	public void aboutWindowCanBeClosed() throws Exception {
		click(menu("About"));
		Window about = frame("About");
		onEdt(() -> about.dispatchEvent(new WindowEvent(about, WindowEvent.WINDOW_CLOSING)));
		// Not being displayable after the closing event means the window was disposed, not just
		// hidden.
		assertFalse(about.isDisplayable());
	}

	@Test
	public void secondJumpIsUndoneToItsOwnStart() throws Exception {
		int ctrlAlt = InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK;
		runAndAnswer(() -> press(KeyEvent.VK_P, ctrlAlt), "OK:3,1");
		keys(KeyEvent.VK_BACK_SPACE);
		assertEquals(new Point(1, 2), worker());
		keys(KeyEvent.VK_DOWN);
		runAndAnswer(() -> press(KeyEvent.VK_P, ctrlAlt), "OK:3,1");
		assertEquals(new Point(3, 1), worker());
		keys(KeyEvent.VK_BACK_SPACE);
		assertEquals(new Point(1, 3), worker());
	}

	@Test
	public void deadlockedLastLevelIsSkippedOnce() throws Exception {
		File pack = tmp.newFolder("pack");
		// A package whose only level has its box at (1,1), in the top-left corner between two
		// walls.
		Files.write(new File(pack, "level_01.txt").toPath(), "######\n#$   #\n# @ .#\n######\n".getBytes());
		level().loadLevelPackage(pack);
		// Ctrl+Alt+S is pressed on the package's last level; the console must report the deadlock
		// instead.
		press(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK);
		assertTrue(frame.getScorePanel().getConsoleTextArea().getText().contains("Level contains a deadlock!"));
	}

	@Test
	public void tenthEntryOfALevelIsKept() throws Exception {
		// An empty folder becomes the level package, so the nine entries below are the only ones
		// for level 1.
		level().loadLevelPackage(tmp.newFolder("scores"));
		for (int i = 0; i < 9; i++) {
			// Nine entries for level 1, with 10 to 18 steps and time 5, each written out at once.
			frame.getHighscore().save(1, "p" + i, 10 + i, 5);
			frame.getHighscore().writeFile();
		}
		// as many steps as the best entry, in less time
		assertTrue(frame.getHighscore().save(1, "new", 10, 3));
		// Accepting the tenth entry brings the count to exactly 10.
		assertEquals(10, frame.getHighscore().getCount());
	}
}
