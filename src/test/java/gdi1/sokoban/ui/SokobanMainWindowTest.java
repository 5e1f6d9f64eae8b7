/*
 * Builds the Sokoban main window on chosen levels and drives it as a user would: key presses go
 * straight to the window's keyPressed on the event thread, mouse presses go to mousePressed, and
 * menus and dialogs are worked through the SwingDriver helpers. Results are read back from the
 * panel's controller (player position, steps), from the status label and from the highscore and
 * save files. The level list, skin, sound switch and highscore path are static settings shared by
 * all tests, so setUp fixes them before each window is built and tearDown puts them back.
 */
package gdi1.sokoban.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testutil.SwingDriver.*;
import gdi1.sokoban.controller.HighScore;
import gdi1.sokoban.controller.LevelLoader;
import gdi1.sokoban.controller.Score;
import gdi1.sokoban.controller.SkinController;
import gdi1.sokoban.controller.SoundController;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives SokobanMainWindow as main() builds it, with the levels, sprites and sounds in run/gdi1.
 */
public class SokobanMainWindowTest {

	/**
	 * Holds the highscore file and any save or level file a test writes; JUnit deletes it after
	 * each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A new window is built by open() in each test and closed again by disposeAll in tearDown.
	 */
	private SokobanMainWindow wnd;

	@Before
	public void setUp() throws Exception {
		// Every test starts from the level files in levels/, so a test that narrows the list does
		// not leak into the next one.
		LevelLoader.setLevellist(LevelLoader.listLevelsInDirectory("levels/"));
		SkinController.setCurrentSkin("2d/standard");
		// Sounds stay off, so no sound device is needed; soundsCanBeSwitchedOnAndOff turns them on
		// itself.
		SoundController.setPlaySoundsActive(false);
		// Scores go to a fresh empty file, so the checks on its first line see only this test's
		// entries.
		HighScore.setPathToDB(tmp.newFile("highscore.txt").getPath());
	}

	@After
	public void tearDown() throws Exception {
		// Closes the main window and any dialog a test left open before the static settings are
		// reset.
		disposeAll();
		SoundController.setPlaySoundsActive(true);
		SkinController.setCurrentSkin("2d/standard");
		HighScore.setPathToDB("highscore.txt");
	}

	/** opens the window on level number index (0 = level_01) */
	private void open(int index) throws Exception {
		// The index is set before the constructor, because the window loads the level at the
		// current index while it is built.
		LevelLoader.setIndex(index);
		wnd = new SokobanMainWindow("Sokoban");
		wnd.setVisible(true);
		// the events the window queued while it was built are done before a test clicks on it
		onEdt(wnd::validate);
	}

	/**
	 * Sends one press with both key code and character; Backspace (undo), Enter (redo), N
	 * (restart) and cheat characters use it.
	 */
	private void key(int code, char c) throws Exception {
		onEdt(() -> wnd.keyPressed(new KeyEvent(wnd, KeyEvent.KEY_PRESSED, 0, 0, code, c)));
	}

	/** presses the arrow keys L, U, R, D of moves; call it on the event thread */
	private void arrows(String moves) {
		// Maps each letter to its offset from VK_LEFT, which is followed by VK_UP, VK_RIGHT and
		// VK_DOWN: 'R' has index 2, so 37 + 2 = 39, VK_RIGHT.
		for (char c : moves.toCharArray())
			wnd.keyPressed(new KeyEvent(wnd, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_LEFT + "LURD".indexOf(c),
					KeyEvent.CHAR_UNDEFINED));
	}

	private void keys(String moves) throws Exception {
		onEdt(() -> arrows(moves));
	}

	private void menu(String text) throws Exception {
		click(item(wnd.getJMenuBar(), text));
	}

	/**
	 * Reads the position through the current panel, so it still works after a skin change swaps
	 * the panel.
	 */
	private Point player() {
		return wnd.getPanel().getController().getLevel().findPlayer();
	}

	/**
	 * The status line is the first JLabel directly in the content pane, and its text is trimmed
	 * for exact comparison; with no label the result is null.
	 */
	private String status() {
		for (Component c : wnd.getContentPane().getComponents())
			if (c instanceof JLabel)
				return ((JLabel) c).getText().trim();
		return null;
	}

	@Test
	public void arrowKeysMoveAndShowStatus() throws Exception {
		open(0); // level_01: player (1,2), box (2,2), goal (4,2)
		// L runs into the wall left of the player, so only the status changes.
		keys("L");
		assertEquals("move not possible", status());
		assertEquals(new Point(1, 2), player());
		keys("D");
		assertEquals(new Point(1, 3), player());
		assertEquals("level: 1; moves: 1", status());
		// pushing the box up against the top wall, away from the goal
		keys("RU");
		assertEquals("Deadlock detected", status());
	}

	@Test
	public void pushToTheLeftIntoACornerShowsDeadlock() throws Exception {
		open(1); // level_02: the last push moves the box at (2,2) into the corner (1,2)
		keys("RRUL");
		assertEquals("Deadlock detected", status());
	}

	@Test
	public void clickWalksToTile() throws Exception {
		open(0);
		// Tile (4,3) with 32-pixel tiles starts at panel pixel (128, 96); the point (133, 101)
		// lies 5 pixels inside it and is converted to window coordinates, because the event goes
		// to the window.
		Point inPanel = SwingUtilities.convertPoint(wnd.getPanel(), 4 * 32 + 5, 3 * 32 + 5, wnd);
		wnd.mousePressed(new MouseEvent(wnd, MouseEvent.MOUSE_PRESSED, 0, 0, inPanel.x, inPanel.y, 1, false,
				MouseEvent.BUTTON1));
		// The position is checked right after the press, so the walk must be finished when
		// mousePressed returns.
		assertEquals(new Point(4, 3), player());
	}

	@Test
	public void undoRedoByKeysAndMenu() throws Exception {
		open(0);
		keys("D");
		key(KeyEvent.VK_BACK_SPACE, '\b');
		assertEquals(new Point(1, 2), player());
		key(KeyEvent.VK_ENTER, '\n');
		assertEquals(new Point(1, 3), player());
		menu("Undo");
		assertEquals(new Point(1, 2), player());
		menu("Redo");
		assertEquals(new Point(1, 3), player());
		menu("Undo");
		// After the Undo the stack is empty, so this Backspace leaves the player in place and only
		// reports it.
		key(KeyEvent.VK_BACK_SPACE, '\b');
		assertEquals("the undo-stack is emtpy", status());
		assertEquals(new Point(1, 2), player());
	}

	@Test
	public void restartAndNewGame() throws Exception {
		open(1); // level_02
		Point start = player();
		keys("U");
		assertFalse(start.equals(player()));
		key(KeyEvent.VK_N, 'n');
		assertEquals(start, player());
		// Restarting keeps the level index at 1, while New Game goes back to index 0 and
		// level_01's start at (1,2).
		assertEquals(1, LevelLoader.getIndex());
		menu("New Game");
		assertEquals(0, LevelLoader.getIndex());
		assertEquals(new Point(1, 2), player());
	}

	@Test
	public void levelDoneStoresHighscoreAndLoadsNextLevelAfterTheLastTheFirst() throws Exception {
		String first = LevelLoader.getLevelList()[0];
		// Two copies of level_01 make a two-level list, so the wrap from the last level to the
		// first shows after two wins.
		LevelLoader.setLevellist(new String[] { first, first });
		open(0);
		// RR pushes the box from (2,2) onto the goal at (4,2); the name dialog that opens on the
		// win is answered with OK and a name.
		runAndAnswer(() -> arrows("RR"), "OK:tester");
		assertEquals(1, LevelLoader.getIndex());
		// A score line is tab separated: the level number, the player name, the moves (2 here),
		// then one more field.
		assertTrue(new String(Files.readAllBytes(new File(HighScore.getPathToDB()).toPath())).startsWith("1\ttester\t2\t"));
		runAndAnswer(() -> arrows("RR"), "OK:tester");
		assertEquals(0, LevelLoader.getIndex());
		assertEquals(new Point(1, 2), player());
	}

	@Test
	public void cancelledNameDialogKeepsTheLastName() throws Exception {
		open(0);
		runAndAnswer(() -> arrows("RR"), "Cancel");
		// Even a cancelled dialog stores the score, under the fallback name the assertion expects.
		assertTrue(new String(Files.readAllBytes(new File(HighScore.getPathToDB()).toPath())).startsWith("1\tUnknownNewbe\t2\t"));
	}

	@Test
	public void saveAndLoadGameReplaysMoves() throws Exception {
		open(0);
		keys("DR");
		// The click is queued on the event thread so that this thread stays free to pick the file
		// in the chooser it opens.
		EventQueue.invokeLater(item(wnd.getJMenuBar(), "Save Game")::doClick);
		choose(new File(tmp.getRoot(), "game"));
		assertEquals("game saved", status());
		File saved = new File(tmp.getRoot(), "game.sok");
		// The window adds .sok to the chosen name and stores the moves as a comma-separated
		// Commands entry.
		assertTrue(new String(Files.readAllBytes(saved.toPath())).contains("Commands=D,R"));
		// U is played after saving, so the load must drop it: D and R leave the player at (2,3)
		// with 2 steps.
		keys("U");
		EventQueue.invokeLater(item(wnd.getJMenuBar(), "Load Game")::doClick);
		choose(saved);
		assertEquals("savegame loaded", status());
		assertEquals(new Point(2, 3), player());
		assertEquals(2, wnd.getPanel().getController().getScore().getSteps());
	}

	@Test
	public void solveLevelReplaysSolution() throws Exception {
		open(0);
		menu("Solve Level");
		// The solver's replay wins the level, and the name dialog is answered; the score then
		// heads level 1's list.
		answer("OK:solver");
		assertEquals(1, LevelLoader.getIndex());
		assertEquals("solver", HighScore.getScoresForLevel(1).getFirst().getPlayerName());
	}

	@Test
	public void cancelStopsTheSolver() throws Exception {
		// four boxes stuck in a square off the goals: the solver searches on and on
		File f = tmp.newFile("level_99.txt");
		// Eight boxes and eight goals on a 14-by-8 board.
		Files.write(f.toPath(), ("##############\n#@           #\n# $ $ $ $    #\n#     $$     #\n"
				+ "#     $$     #\n#  ........  #\n#            #\n##############\n").getBytes());
		LevelLoader.setLevellist(new String[] { f.getPath() });
		open(0);
		menu("Solve Level");
		answer("Cancel");
		// Polls at most 100 times at 50 ms, which gives the worker 5 seconds to leave its search
		// after Cancel.
		for (int i = 0; i < 100 && solverRuns(); i++)
			Thread.sleep(50);
		assertFalse("the solver still runs 5 s after Cancel", solverRuns());
	}

	/**
	 * Scans the stacks of all live threads for a doInBackground frame in SokobanMainWindow or one
	 * of its nested classes, whose names begin with the outer name.
	 */
	private static boolean solverRuns() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement e : stack)
				if (e.getClassName().startsWith(SokobanMainWindow.class.getName()) && e.getMethodName().equals("doInBackground"))
					return true;
		return false;
	}

	@Test
	public void highscoreWindowListsScores() throws Exception {
		open(0);
		HighScore.addScore(new Score("1\talice\t7\t3"));
		// The score is written to the file before the menu click, so the window shows it when it
		// reads the file.
		HighScore.writeToFile();
		menu("Highscore");
		JTable table = find(frame("Highscore"), JTable.class);
		assertEquals("alice", table.getValueAt(0, 1));
		// The moves column holds an Integer, so it matches 7 only as a boxed number.
		assertEquals(7, table.getValueAt(0, 2));
	}

	@Test
	public void aboutWindowOpensAndCloses() throws Exception {
		open(0);
		menu("About");
		click(findButton(frame("About Sokoban"), "OK"));
		assertEquals(0, showing("About Sokoban"));
	}

	@Test
	public void changeSkinTo3d() throws Exception {
		open(0);
		menu("Change Skin");
		java.awt.Frame csw = frame("Change Skin");
		JList<?> list = find(csw, JList.class);
		// The skin list holds three entries.
		assertEquals(3, list.getModel().getSize());
		// the skin window's buttons react to mouse clicks only
		Component ok = findButton(csw, "OK");
		onEdt(() -> {
			// Selecting and clicking in one event-thread task means the OK handler sees the new
			// selection.
			list.setSelectedValue("3d/standard", false);
			ok.dispatchEvent(new MouseEvent(ok, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		});
		// The 3d skin brings an isometric panel, but the level and the player's place (1,2) stay.
		assertTrue(wnd.getPanel() instanceof IsometricGamePanel);
		assertEquals(new Point(1, 2), player());
	}

	@Test
	public void soundsCanBeSwitchedOnAndOff() throws Exception {
		// The window is built with sounds on, so the menu first offers to deactivate them.
		SoundController.setPlaySoundsActive(true);
		open(0);
		menu("Deactivate Sounds");
		assertFalse(SoundController.getPlaySoundsActive());
		menu("Activate Sounds");
		assertTrue(SoundController.getPlaySoundsActive());
	}

	@Test
	public void cheatBeamsWorkerAndCanBeUndone() throws Exception {
		open(0);
		// VK_UNDEFINED means that only the characters count; this code puts the worker straight
		// onto (3,1) and marks a cheat.
		for (char c : "osj3,1#".toCharArray())
			key(KeyEvent.VK_UNDEFINED, c);
		assertEquals(new Point(3, 1), player());
		assertEquals("You are a cheater!", status());
		// The beam is a single undo step.
		key(KeyEvent.VK_BACK_SPACE, '\b');
		assertEquals(new Point(1, 2), player());
		// a wrong character throws the code away
		for (char c : "osx3,1#".toCharArray())
			key(KeyEvent.VK_UNDEFINED, c);
		assertEquals(new Point(1, 2), player());
	}
}
