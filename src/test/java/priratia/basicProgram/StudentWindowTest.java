/*
 * Drives the box-pushing window by calling its keyPressed and actionPerformed handlers with built
 * events on the Swing event thread, then reads back board rows, labels, worker position and the
 * highscore file. Each test starts the program through main, takes the displayable StudentWindow
 * frame it opened, and removes levels/highscore.txt before and after, so no row carries over
 * between tests. Dialogs that an event opens are answered through runAndAnswer, and walks or
 * replays that run over time are polled with short sleeps. The last two tests call FileWorker
 * directly on temporary files to check level parsing and highscore trimming.
 */
package priratia.basicProgram;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testutil.SwingDriver.disposeAll;
import static testutil.SwingDriver.find;
import static testutil.SwingDriver.frame;
import static testutil.SwingDriver.onEdt;
import static testutil.SwingDriver.runAndAnswer;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import testutil.SwingDriver;

/**
 * The jobs of the 3D-Textdatei-Engine, started as its main does (run/studentwindow is the working
 * directory): keys and clicks go to the template panel, as on screen.
 */
public class StudentWindowTest {

	/**
	 * A relative path, so it resolves against the working directory; solving a level appends rows
	 * to this file.
	 */
	private static final File HIGHSCORE = new File("levels/highscore.txt");

	private StudentWindow window;

	@Before
	public void open() throws Exception {
		// Clearing the file first keeps a row left by an earlier run from changing the row counts
		// checked below.
		HIGHSCORE.delete();
		StudentWindow.main(new String[0]);
		// getFrames also returns the disposed frames of earlier tests, so only a displayable one
		// is taken; if several match, the last one wins.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof StudentWindow && f.isDisplayable()) {
				window = (StudentWindow) f;
			}
		}
		assertNotNull(window);
		SwingDriver.sync();
	}

	@After
	public void close() throws Exception {
		// Closing every window, dialogs included, keeps the next open() from finding an old frame
		// or an unanswered dialog.
		disposeAll();
		HIGHSCORE.delete();
	}

	@Test
	public void arrowKeyMovesThePlayerAndPushesTheBox() throws Exception {
		// Row 2 of level 1 starts as "#@$ .#"; RIGHT moves the worker from x 1 to 2 and the box
		// from 2 to 3. With six tiles per row and the labels in row order, those cells are labels
		// 2*6+2 = 14 and 2*6+3 = 15.
		press(KeyEvent.VK_RIGHT);
		assertEquals("# @$.#", row(2));
		assertEquals("Schritte: 1", window.movesLabel.getText());
		assertEquals(window.getGamePanel().getImages().get("player"), tile(14).getIcon());
		assertEquals(window.getGamePanel().getImages().get("box"), tile(15).getIcon());
	}

	@Test
	public void clickOnANeighbourStepsAndOnAFarTileWalksThere() throws Exception {
		// The worker starts at (1, 2), so (1, 1) is the neighbour above and one click is one step.
		click(1, 1);
		assertEquals(1, window.getWorkerPositionY());
		click(4, 3);
		// The walk to a far tile runs over time, so the test waits up to 40 x 100 ms for it to
		// arrive; row 2 keeps the box where it was because the path goes round it.
		for (int i = 0; i < 40 && window.getWorkerPositionY() != 3; i++) {
			Thread.sleep(100);
		}
		assertEquals(4, window.getWorkerPositionX());
		assertEquals(3, window.getWorkerPositionY());
		assertEquals("# $ .#", row(2));
	}

	@Test
	public void backspaceUndoesAndEnterRedoes() throws Exception {
		// Undo with no history leaves the step counter at zero.
		press(KeyEvent.VK_BACK_SPACE);
		assertEquals("Schritte: 0", window.movesLabel.getText());
		// DOWN takes the worker from y 2 to 3, Backspace brings it back to 2, and Enter repeats
		// the undone step.
		press(KeyEvent.VK_DOWN);
		press(KeyEvent.VK_BACK_SPACE);
		assertEquals(2, window.getWorkerPositionY());
		press(KeyEvent.VK_ENTER);
		assertEquals(3, window.getWorkerPositionY());
	}

	@Test
	public void redoAfterANewMoveIsRefused() throws Exception {
		// DOWN and RIGHT lead to (2, 3), two undos return to (1, 2), and UP is a new move to (1,
		// 1); Enter then finds no redo left, so the worker stays at (1, 1).
		press(KeyEvent.VK_DOWN);
		press(KeyEvent.VK_RIGHT);
		press(KeyEvent.VK_BACK_SPACE);
		press(KeyEvent.VK_BACK_SPACE);
		press(KeyEvent.VK_UP);
		press(KeyEvent.VK_ENTER);
		assertEquals(1, window.getWorkerPositionX());
		assertEquals(1, window.getWorkerPositionY());
	}

	@Test
	public void nRestartsTheLevel() throws Exception {
		press(KeyEvent.VK_RIGHT);
		// N reloads the level from its start, so the pushed box is back at x 2 and the counter
		// reads zero.
		press(KeyEvent.VK_N);
		assertEquals("#@$ .#", row(2));
		assertEquals("Schritte: 0", window.movesLabel.getText());
	}

	@Test
	public void f11AndF12GoToNextAndPreviousLevelAndNewGameStartsAtOne() throws Exception {
		press(KeyEvent.VK_F11);
		assertEquals("2. Level", window.levelLabel.getText());
		assertEquals("#.  $ #", row(1));
		press(KeyEvent.VK_F12);
		assertEquals("1. Level", window.levelLabel.getText());
		// One level ahead again, so the new-game action is seen to jump back to level 1 rather
		// than stay put.
		press(KeyEvent.VK_F11);
		onEdt(action("menu_new_game"));
		assertEquals("1. Level", window.levelLabel.getText());
		assertEquals("#@$ .#", row(2));
	}

	@Test
	public void solvingWritesAHighscoreRowShownInTheListThatResetDeletes() throws Exception {
		// The first RIGHT pushes the box to x 3 and the second onto the target at x 4, which
		// solves level 1 and loads level 2.
		press(KeyEvent.VK_RIGHT);
		press(KeyEvent.VK_RIGHT);
		assertEquals("2. Level", window.levelLabel.getText());
		onEdt(action("menu_highscore"));
		Frame highscore = frame("Highscore");
		JTable table = find(highscore, JTable.class);
		// One row: column 1 holds the level, column 2 the default player name and column 3 the two
		// steps.
		assertEquals(1, table.getRowCount());
		assertEquals("1", table.getValueAt(0, 1));
		assertEquals("Niemand", table.getValueAt(0, 2));
		assertEquals("2", table.getValueAt(0, 3));

		// The reset asks for confirmation; answering OK removes the file and closes the list
		// window.
		runAndAnswer(action("highscore_reset"), "OK");
		assertFalse(HIGHSCORE.exists());
		assertFalse(highscore.isDisplayable());
	}

	@Test
	public void changePlayerAsksForTheName() throws Exception {
		// The name prompt is answered with Anna, and the greeting label then shows the new name.
		runAndAnswer(action("menu_change_player"), "OK:Anna");
		assertEquals("Anna", window.getPlayerName());
		assertEquals("Hallo Anna!!!", window.infoLabel.getText());
	}

	@Test
	public void savedGameLoadsUnderItsLevelNumber() throws Exception {
		press(KeyEvent.VK_F11);
		press(KeyEvent.VK_DOWN);
		// The game is saved on level 2 after one DOWN; the new game between save and load makes
		// sure the load, not leftover state, restores level 2, y 3 and one move.
		File save = File.createTempFile("student", ".sok");
		save.deleteOnExit();
		onEdt(() -> window.saveGame(save.getPath()));
		onEdt(action("menu_new_game"));
		onEdt(() -> window.loadSavedGame(save.getPath()));
		assertEquals("2. Level", window.levelLabel.getText());
		assertEquals(3, window.getWorkerPositionY());
		assertEquals(1, window.getStore().getCountMovement());
		assertEquals("Spielstand geladen.", window.infoLabel.getText());
	}

	@Test
	public void savedGameOfAMissingLevelLeavesTheBoardAlone() throws Exception {
		File save = File.createTempFile("student", ".sok");
		save.deleteOnExit();
		// The save names level_09.txt, which the level set does not hold; loading must report the
		// broken level, keep level 1 on the board and not solve anything, so no highscore file
		// appears.
		Files.write(save.toPath(), "Anna\nlevel_09.txt\nRR\n2\n5\n0\ndefault\n".getBytes());
		onEdt(() -> window.loadSavedGame(save.getPath()));
		assertEquals("Level kaputt", window.infoLabel.getText());
		assertEquals("#@$ .#", row(2));
		assertFalse(HIGHSCORE.exists());
	}

	@Test
	public void solvingTheLastLevelByMovesWritesOneHighscoreRowWithItsPoints() throws Exception {
		press(KeyEvent.VK_F11);
		press(KeyEvent.VK_F11);
		assertEquals("3. Level", window.levelLabel.getText());
		// 2005 steps in about 18 minutes: 100000000 / (ms * steps * 2) gives 0 points
		window.getStore().setCountMovement(2000);
		// 1085000 ms is about 18 minutes; with 2005 steps the divisor is 1085000 * 2005 * 2 =
		// 4350850000, far above 100000000, so integer division yields 0.
		window.levelStartTime = System.currentTimeMillis() - 1085000;
		// All five moves run in one event-thread task, so the solve and its highscore write are
		// finished before the file is read. Level 3 is the last, so exactly one row must appear.
		onEdt(() -> {
			for (char c : "ULDDR".toCharArray()) {
				window.moveWorker(c);
			}
		});
		List<String[]> rows = FileWorker.readHighscore(HIGHSCORE.getPath());
		assertEquals(1, rows.size());
		// Field 0 is the level, field 2 the steps (2000 set above plus the 5 moves) and field 4
		// the points.
		assertEquals("3", rows.get(0)[0]);
		assertEquals("2005", rows.get(0)[2]);
		assertEquals("0", rows.get(0)[4]);
	}

	@Test
	public void skinMenuShowsTheImagesOfThatSkin() throws Exception {
		onEdt(action("skin_epsilon"));
		String wall = window.getGamePanel().getImages().get("wall").getDescription();
		// The expected path is built with File.separator, so the check holds on any file system;
		// tile 0, the top-left cell, is a wall.
		assertTrue(wall, wall.endsWith("sprites" + File.separator + "epsilon" + File.separator + "wall.png"));
		assertEquals(window.getGamePanel().getImages().get("wall"), tile(0).getIcon());
	}

	@Test
	public void masterModeEndsTheGameAtTheMoveLimitOfTheLevel() throws Exception {
		onEdt(action("modus_master"));
		press(KeyEvent.VK_F11);
		assertEquals("Schritte: 0 / 30", window.movesLabel.getText());
		// 29 alternating LEFT and RIGHT steps stay under the limit of 30. The 30th step reaches
		// it, which opens a dialog and, once the dialog is answered, puts the game back on level
		// 1.
		for (int i = 0; i < 29; i++) {
			press(i % 2 == 0 ? KeyEvent.VK_LEFT : KeyEvent.VK_RIGHT);
		}
		runAndAnswer(key(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED, 0), "OK");
		assertEquals("1. Level", window.levelLabel.getText());
	}

	@Test
	public void aboutOpensTheInfoWindow() throws Exception {
		onEdt(action("menu_about"));
		assertTrue(frame("Info").isShowing());
	}

	@Test
	public void shiftSReplaysTypedMoves() throws Exception {
		// Shift+S asks for a move string; RR is the two-step solve of level 1 and is replayed over
		// time, so the level label is polled for up to 3 s.
		runAndAnswer(key(KeyEvent.VK_S, 'S', KeyEvent.SHIFT_DOWN_MASK), "OK:RR");
		for (int i = 0; i < 30 && !"2. Level".equals(window.levelLabel.getText()); i++) {
			Thread.sleep(100);
		}
		assertEquals("2. Level", window.levelLabel.getText());
	}

	@Test
	public void shiftBSolvesTheLevel() throws Exception {
		// The level label already reads 2 when the event task returns, so the solve finishes
		// within that task.
		onEdt(key(KeyEvent.VK_B, 'B', KeyEvent.SHIFT_DOWN_MASK));
		assertEquals("2. Level", window.levelLabel.getText());
		// On level 2 the player starts away from both boxes, so the solver walks before it pushes.
		onEdt(key(KeyEvent.VK_B, 'B', KeyEvent.SHIFT_DOWN_MASK));
		assertEquals("3. Level", window.levelLabel.getText());
	}

	@Test
	public void shiftWChecksTheWalls() throws Exception {
		onEdt(key(KeyEvent.VK_W, 'W', KeyEvent.SHIFT_DOWN_MASK));
		assertEquals("TRUE", window.infoLabel.getText());
	}

	@Test
	public void levelFileWithEmptyLinesAndLimitsIsRead() throws Exception {
		File level = File.createTempFile("level", ".txt");
		level.deleteOnExit();
		// The %T and %M lines set the master time and move limits, and blank lines are skipped.
		// The three board rows give a depth of 3, and the widest row gives a width of 5.
		Files.write(level.toPath(), "%T90\n\n####\n#@$.#\n\n#####\n%M12\n".getBytes());
		SpielfeldObject sp = FileWorker.readFile(level.getPath());
		assertEquals(3, sp.getTiefe());
		assertEquals(5, sp.getBreite());
		assertArrayEquals("#@$.#".toCharArray(), sp.getSpielfeld()[1]);
		assertEquals(90, sp.getMasterMaxTime());
		assertEquals(12, sp.getMasterMaxMoves());
	}

	@Test
	public void highscoreKeepsTheTenBestOfEachLevel() throws Exception {
		File file = File.createTempFile("highscore", ".txt");
		// The temp file is deleted at once, so the first add starts without a file.
		file.delete();
		file.deleteOnExit();
		// Rows are tab-separated, starting with the level, the name and the steps; this single
		// level 2 row is kept apart from the level 1 rows.
		FileWorker.addEntryToHighscore(file.getPath(), "2\tB\t5\t100\t7");
		// Eleven level 1 rows are added, with 20 down to 10 steps. Only the ten with the fewest
		// steps (10 to 19) stay, so 20 is dropped. That leaves 10 + 1 = 11 rows, with level 1
		// sorted by steps ahead of level 2.
		for (int steps = 20; steps > 9; steps--) {
			FileWorker.addEntryToHighscore(file.getPath(), "1\tA\t" + steps + "\t100\t7");
		}
		List<String[]> rows = FileWorker.readHighscore(file.getPath());
		assertEquals(11, rows.size());
		assertEquals("10", rows.get(0)[2]);
		assertEquals("19", rows.get(9)[2]);
		assertEquals("2", rows.get(10)[0]);
	}

	private String row(int y) {
		return new String(window.getStore().getSpielfeld()[y]);
	}

	private JLabel tile(int i) {
		// Tile labels are the panel's children in row order, so the index is y * row width + x.
		return (JLabel) window.getGamePanel().getComponent(i);
	}

	private void press(int code) throws Exception {
		// A KEY_PRESSED event with no key character and no modifiers, run on the event thread.
		onEdt(key(code, KeyEvent.CHAR_UNDEFINED, 0));
	}

	private Runnable key(int code, char ch, int modifiers) {
		// It is returned as a Runnable, so the same event can go through onEdt or, when it opens a
		// dialog, through runAndAnswer.
		return () -> window.keyPressed(new KeyEvent(window, KeyEvent.KEY_PRESSED, 0, modifiers, code, ch));
	}

	private void click(int x, int y) throws Exception {
		// layoutWidth lets the driver turn grid x, y into a pixel point on the panel.
		SwingDriver.clickTile(window.getGamePanel(), window.getGamePanel().layoutWidth, x, y);
	}

	private Runnable action(String command) {
		// The command string is the one the matching menu item would send.
		return () -> window.actionPerformed(new ActionEvent(window, ActionEvent.ACTION_PERFORMED, command));
	}
}
