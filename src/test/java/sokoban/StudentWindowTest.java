/*
 * Tests the StudentWindow program through its Sokoban game object and its window. start writes two
 * levels to a fresh temporary folder, builds the game on it and keeps the visible StudentWindow
 * the game opened. Tests send key events to the window or call the game directly, then compare the
 * text that board() builds from the current level's rows. Dialogs the game opens, such as the name
 * prompt on a solved level, are answered through SwingDriver.runAndAnswer.
 */
package sokoban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testutil.SwingDriver.onEdt;
import static testutil.SwingDriver.runAndAnswer;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import priratia.exceptions.InvalidHistoryStep;

/**
 * The StudentWindow program as its start joins it: the controller with its window, on levels
 * written to a temporary folder.
 */
public class StudentWindowTest {
	private File dir;
	private Sokoban game;
	private StudentWindow window;

	@Before
	public void start() throws Exception {
		dir = Files.createTempDirectory("student").toFile();
		write("level_01.txt", "#######\n#@ $ .#\n#######\n");
		write("level_02.txt", "#######\n#     #\n# $$  #\n#@ ..##\n#######\n");
		game = new Sokoban(dir, "Sokoban");
		for (Window w : Window.getWindows())
			if (w instanceof StudentWindow && w.isVisible())
				window = (StudentWindow) w;
	}

	@After
	public void close() {
		window.dispose();
	}

	private void write(String name, String text) throws Exception {
		Files.write(new File(dir, name).toPath(), text.getBytes());
	}

	private void key(int code, char c) {
		window.keyPressed(new KeyEvent(window, KeyEvent.KEY_PRESSED, 0, 0, code, c));
	}

	private String board() {
		StringBuilder s = new StringBuilder();
		for (char[] row : game.getCurrentLevel().getLvl())
			s.append(row).append('\n');
		return s.toString();
	}

	@Test
	public void arrowsMoveAndASolvedLevelWritesTheHighscore() throws Exception {
		// Level 1 is one row: player at column 1, crate at 3, goal at 5.
		key(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
		assertEquals("#######\n# @$ .#\n#######\n", board());
		key(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
		// The third step pushes the crate onto the goal; the name dialog that opens is answered OK
		// with Anna, stored with 3 steps.
		runAndAnswer(() -> key(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED), "OK:Anna");
		assertTrue(game.isCurrentLevelIsSolved());
		String[][] table = game.getHighscoreTableData(false);
		assertEquals("Anna", table[0][1]);
		assertEquals("3", table[0][2]);
		// A fourth right is blocked by the crate on the goal against the wall, so the board stays
		// "#   @*#".
		key(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
		assertEquals("#######\n#   @*#\n#######\n", board());
	}

	@Test
	public void undoAndRedoWalkTheHistory() throws Exception {
		String start = board();
		game.move('r');
		String moved = board();
		// Offset -1 steps back and +1 forward again; a second +1 past the newest step must throw
		// InvalidHistoryStep.
		game.goToHistoryOffset(-1);
		assertEquals(start, board());
		game.goToHistoryOffset(1);
		assertEquals(moved, board());
		try {
			game.goToHistoryOffset(1);
			assertTrue("redo past the end", false);
		} catch (InvalidHistoryStep expected) {
		}
	}

	@Test
	public void aClickWalksToTheField() throws Exception {
		game.loadLevelByOffset(1);
		// On level 2 the player starts at column 1, row 3; reaching (5,1) takes two ups and four
		// rights, while the wall at (0,0) gives an empty path.
		assertEquals("uurrrr", game.movePlayerToPos(5, 1));
		assertEquals("", game.movePlayerToPos(0, 0));
		// The moves run later, so the loop polls for up to 2 s until '@' stands at row 1, column
		// 5.
		game.delayedMove(1, game.movePlayerToPos(5, 1));
		for (int i = 0; i < 100 && game.getCurrentLevel().getLvl()[1][5] != '@'; i++)
			Thread.sleep(20);
		assertEquals('@', game.getCurrentLevel().getLvl()[1][5]);
	}

	@Test
	public void keysEAndWChangeTheLevelAndTheCheatTeleports() {
		// 'e' loads the next level (7 by 5), the cheat jumps to (5,1), and 'w' goes back to level
		// 1, 3 rows high.
		key(KeyEvent.VK_E, 'e');
		assertEquals(7, game.getCurrentLevel().getWidth());
		assertEquals(5, game.getCurrentLevel().getHeight());
		for (char c : "osj5,1#".toCharArray())
			key(KeyEvent.VK_UNDEFINED, c);
		assertEquals('@', game.getCurrentLevel().getLvl()[1][5]);
		key(KeyEvent.VK_W, 'w');
		assertEquals(3, game.getCurrentLevel().getHeight());
	}

	@Test
	public void pushingTwoBoxesAgainstTheWallIsADeadlock() throws Exception {
		// Right, up pushes the crate at (2,2) to (2,1), which is no deadlock yet; down, right, up
		// then pushes the crate at (3,2) to (3,1), two crates side by side against the wall.
		game.loadLevelByOffset(1);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The deadlock report is only visible as printed text, so stdout is captured and restored
		// in finally.
		System.setOut(new PrintStream(printed));
		try {
			for (char c : "rud".toCharArray())
				game.move(c);
			assertFalse(printed.toString().contains("Deadlock"));
			game.move('r');
			game.move('u');
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("Deadlock"));
	}

	@Test
	public void allThreeSolversFindASolution() throws Exception {
		game.loadLevelByOffset(1);
		// Each solver's answer is replayed on level 2 and must solve it; offset 0 reloads the
		// level for the next solver, and a limit of -1 yields null.
		for (String way : new String[] { game.solve(5), game.solveThreaded(5), game.solveDumb(5) }) {
			runAndAnswer(() -> {
				for (char c : way.toCharArray())
					game.move(c);
			}, "OK:Tester");
			assertTrue(game.getCurrentLevel().checkMapSolved());
			game.loadLevelByOffset(0);
		}
		assertNull(game.solve(-1));
	}

	@Test
	public void aSavedLevelLoadsWithItsMoves() throws Exception {
		game.move('r');
		File save = new File(dir, "save.sok");
		// The save keeps the move's history: after loading it, undo must change the board.
		game.saveLevel(save);
		String saved = board();
		game.loadLevelByOffset(1);
		game.loadSavedLevel(save);
		assertEquals(saved, board());
		game.goToHistoryOffset(-1);
		assertFalse(saved.equals(board()));
	}

	@Test
	public void aLevelOutsideTheListIsNeitherSavedNorReplayedOnTheOldOne() throws Exception {
		File save = new File(dir, "gone.sok");
		// The save names a level file that does not exist, followed by a move 'r'; loading it must
		// leave the current board untouched.
		write("gone.sok", new File(dir, "gone.txt").getPath() + "\nr\n");
		String before = board();
		game.loadSavedLevel(save);
		assertEquals(before, board());
		File other = Files.createTempFile("student", ".txt").toFile();
		Files.write(other.toPath(), "#####\n#@$.#\n#####\n".getBytes());
		game.loadLevel(other);
		// Saving while on a level from outside the folder must not throw.
		game.saveLevel(save);
		other.delete();
	}

	@Test
	public void aLongHighscoreFileIsReadWholeAndOnce() throws Exception {
		StringBuilder lines = new StringBuilder();
		// 40 levels with 10 entries each give 400 lines; the added line has the text Name where
		// the steps belong and is not counted, and reading the file again must not add entries.
		for (int level = 1; level <= 40; level++)
			for (int steps = 1; steps <= 10; steps++)
				lines.append(level).append("\tSpielerin Anna\t").append(steps).append("\t99\t\n");
		lines.append("1\tTab\tName\t5\n");
		write("highscore.txt", lines.toString());
		Highscore highscore = new Highscore(dir.getPath());
		assertEquals(400, highscore.getScoreboardCount());
		highscore.readHighscoreFile();
		assertEquals(400, highscore.getScoreboardCount());
	}

	@Test
	public void anotherLevelFolderAndThemeCanBeChosen() throws Exception {
		// A new folder with one 5-wide level; loadLevelDir switches to it, and the theme old,
		// loaded on the event thread, gives 40-pixel wall images.
		dir = Files.createTempDirectory("student").toFile();
		write("level_01.txt", "#####\n#@$.#\n#####\n");
		game.loadLevelDir(dir);
		game.loadLevel(game.getLevelArray().get(0));
		assertEquals(5, game.getCurrentLevel().getWidth());
		onEdt(() -> ((StudentPanel) window.getGamePanel()).loadTheme("old"));
		assertEquals(40, window.getGamePanel().getImages().get("#").getIconWidth());
	}
}
