/*
 * Plays Sokoban through the SokobanTest adapter on level files written into a JUnit temporary
 * folder. Each test gets a fresh adapter, made after SokobanTestAdapter.init() and pointed at a
 * "pack" folder that holds two levels. It then moves, undoes, saves, solves or scores through that
 * adapter and checks the board and the files. Some tests reach past the adapter to
 * SokobanUtil.getController(), so the adapter and SokobanUtil work on one controller. The
 * renumbering test works in levels/TestPack under the working directory rather than the temporary
 * folder, and deletes that folder again.
 */
package priratia.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import priratia.exceptions.InvalidLevelException;
import priratia.resources.SokobanUtil;
import priratia.test.official.SokobanTest;

/**
 * Drives the SokobanController program through its course test adapter, on levels written to a
 * temp dir.
 */
public class SokobanTestAdapterTest {

	/**
	 * The worker is at (4,1) between crates at (2,1) and (6,1), with goals at (1,1) and (7,1); the
	 * level is 9 by 4 with 22 walls: two full rows of 9 plus 2 side walls in each inner row.
	 */
	private static final String LEVEL_1 = "#########\n#.$ @ $.#\n#       #\n#########\n";
	/**
	 * The worker is at (1,2), the crate at (2,2) and the goal at (4,2), so two pushes right solve
	 * it.
	 */
	private static final String LEVEL_2 = "######\n#    #\n#@$ .#\n#    #\n######\n";
	/**
	 * The worker is at (3,2), the crate at (2,2) and the goal at (1,3).
	 */
	private static final String DEADLOCK = "######\n#    #\n# $@ #\n#.   #\n######\n";

	/**
	 * Each test gets a new folder, deleted after it, so highscore and save files from one test
	 * never reach another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private SokobanTest test;
	private File dir;

	@Before
	public void setUp() throws IOException {
		dir = tmp.newFolder("pack");
		write(new File(dir, "level_01.txt"), LEVEL_1);
		write(new File(dir, "level_02.txt"), LEVEL_2);
		// init() comes before each new adapter, here and again before the second adapter in
		// savedGameLoadsWithItsMoves.
		SokobanTestAdapter.init();
		test = new SokobanTestAdapter();
		test.setLevelDir(dir);
		test.setPlayerName("Tester");
	}

	@After
	public void tearDown() {
		// SokobanUtil keeps its level path in the class, so each test ends by setting it back to
		// levels/Standard/ for whatever runs next.
		SokobanUtil.setPathToLevels("levels/Standard/");
	}

	private static void write(File f, String s) throws IOException {
		// The levels are plain ASCII, so the default charset of getBytes writes them unchanged.
		Files.write(f.toPath(), s.getBytes());
	}

	@Test
	public void playsThePackAndRecordsOneHighscorePerSolve() throws Exception {
		test.startNextLevel();
		assertEquals(LEVEL_1, test.currentLevelToString());
		assertEquals(9, test.getLevelWidth());
		assertEquals(4, test.getLevelHeight());
		assertEquals(22, test.getWallCount());
		assertEquals(2, test.getCrateCount());
		assertEquals(2, test.getGoalCount());
		assertTrue(test.isCrateAt(2, 1));
		assertTrue(test.isGoalAt(7, 1));
		assertTrue(test.isWallAt(0, 0));
		assertEquals(4, test.getWorkerPositionX());
		assertEquals(1, test.getWorkerPositionY());
		// Left of the crate at (2,1) is the goal (1,1), so that push is allowed; above it is the
		// wall at (2,0).
		assertTrue(test.canMoveCrate(2, 1, 'L'));
		assertFalse(test.canMoveCrate(2, 1, 'U'));

		// Trace: L goes to (3,1), and the next L pushes the crate onto (1,1), leaving the worker
		// at (2,1). Three R walk to (5,1), and the last R pushes the crate from (6,1) onto (7,1):
		// six steps.
		for (char c : "LLRRRR".toCharArray()) {
			test.moveWorker(c);
		}
		assertTrue(test.isSolved());
		assertEquals(6, test.getStepsInCurrentLevel());
		assertEquals(1, test.getHighscoreCount());
		assertEquals("Tester", test.getBestPlayerName());
		// The file line starts with level number, player name and steps, tab-separated; the rest
		// is not checked.
		assertTrue(Files.readString(new File(dir, "highscore.txt").toPath()).startsWith("1\tTester\t6\t"));

		// a solved level takes no more moves and gives no second highscore
		test.moveWorker('L');
		assertEquals(6, test.getStepsInCurrentLevel());
		assertEquals(1, test.getHighscoreCount());

		test.startNextLevel();
		assertEquals(LEVEL_2, test.currentLevelToString());
	}

	@Test
	public void blockedMovesDoNotCount() throws Exception {
		test.loadLevel(new File(dir, "level_02.txt"));
		test.moveWorker('L');
		test.moveWorker('U');
		test.moveWorker('U');
		// From (1,2), L hits the wall (0,2), U goes to (1,1) and the second U hits the wall (1,0),
		// so one step counts.
		assertEquals(1, test.getStepsInCurrentLevel());
		assertEquals(1, test.getWorkerPositionX());
		assertEquals(1, test.getWorkerPositionY());
	}

	@Test
	public void undoAndRedoStopAtTheEnds() throws Exception {
		test.loadLevel(new File(dir, "level_02.txt"));
		// The worker at (1,2) pushes the crate from (2,2) to (3,2) and stands on (2,2).
		test.moveWorker('R');
		assertTrue(test.isCrateAt(3, 2));
		test.undoLastMove();
		assertTrue(test.isCrateAt(2, 2));
		assertEquals(0, test.getStepsInCurrentLevel());
		try {
			test.undoLastMove();
			fail("undo past the start");
		} catch (Exception expected) {
		}
		test.redoLastUndoneMove();
		assertTrue(test.isCrateAt(3, 2));
		assertEquals(2, test.getWorkerPositionX());
		try {
			test.redoLastUndoneMove();
			fail("redo with nothing undone");
		} catch (Exception expected) {
		}
	}

	@Test
	public void cheatJumpAfterUndoLeavesNothingToRedo() throws Exception {
		test.loadLevel(new File(dir, "level_02.txt"));
		test.moveWorker('R');
		test.undoLastMove();
		// The jump goes through the controller's level directly, not the adapter, and has to leave
		// nothing to redo.
		SokobanUtil.getController().getCurrentLevel().cheatToPosition(1, 1);
		try {
			test.redoLastUndoneMove();
			fail("redo after a cheat jump");
		} catch (Exception expected) {
		}
		assertEquals(1, test.getWorkerPositionX());
		assertEquals(1, test.getWorkerPositionY());
		assertTrue(test.isCrateAt(2, 2));
	}

	@Test
	public void savedGameLoadsWithItsMoves() throws Exception {
		test.startNextLevel();
		// L goes to (3,1) and D to (3,2): two steps that the loaded game has to report again.
		test.moveWorker('L');
		test.moveWorker('D');
		String board = test.currentLevelToString();
		File save = new File(dir, "game.sok");
		test.saveGame(save);

		SokobanTestAdapter.init();
		SokobanTest other = new SokobanTestAdapter();
		other.setLevelDir(dir);
		other.loadGame(save);
		assertEquals(board, other.currentLevelToString());
		assertEquals(2, other.getStepsInCurrentLevel());
	}

	@Test
	public void fileWithoutFieldsIsNoSavegame() throws Exception {
		test.loadLevel(new File(dir, "level_02.txt"));
		File save = new File(dir, "broken.sok");
		write(save, "not a savegame\n");
		// loadGame is called outside a try, so a file without savegame fields may not throw, and
		// the loaded level has to stay as it was.
		test.loadGame(save);
		assertEquals(LEVEL_2, test.currentLevelToString());
	}

	@Test
	public void boxInACornerIsADeadlock() throws Exception {
		File level = new File(dir, "deadlock.txt");
		write(level, DEADLOCK);
		test.loadLevel(level);
		assertFalse(test.isDeadlock());
		test.moveWorker('L');
		test.moveWorker('D');
		test.moveWorker('L');
		assertFalse(test.isDeadlock());
		// the box goes from (1,2) up into the corner at (1,1)
		test.moveWorker('U');
		assertTrue(test.isDeadlock());
	}

	@Test
	public void brokenLevelsAreRejected() throws Exception {
		// In order: a second row open at its right end, two workers, no crate or goal, and two
		// crates for one goal; each overwrites the same broken.txt.
		String[] broken = { "#####\n#@$. \n#####\n", "#####\n#@$.#\n#@  #\n#####\n",
				"#####\n#@  #\n#####\n", "######\n#@$$.#\n######\n" };
		for (String level : broken) {
			File f = new File(dir, "broken.txt");
			write(f, level);
			try {
				test.loadLevel(f);
				fail("loaded " + level);
			} catch (InvalidLevelException expected) {
			}
		}
	}

	@Test
	public void highscoreListKeepsTenPerLevelAndReadsLinesWithoutTime() throws Exception {
		// The second line has no time field; it still counts as an entry, and its time, at index 1
		// of level 1's list, reads as 0.
		write(new File(dir, "highscore.txt"), "1\tA\t10\t50\n1\tB\t12\n");
		test.setLevelDir(dir);
		assertEquals(2, test.getHighscoreCount());
		assertEquals(0, SokobanUtil.getController().getHighscoreController().getHighscores(1).get(1).getTime());

		// Ten entries for level 2 with 20 to 29 steps fill that level's list, and P0 has the
		// fewest steps.
		for (int i = 0; i < 10; i++) {
			test.createHighscoreEntry("P" + i, 2, 20 + i, 5);
		}
		assertEquals(12, test.getHighscoreCount());
		assertEquals("P0", test.getBestPlayerName());
		// 99 steps is worse than all ten and is refused; 3 steps is taken and one entry leaves, so
		// the total stays 12.
		assertFalse(test.createHighscoreEntry("Slow", 2, 99, 5));
		assertTrue(test.createHighscoreEntry("Fast", 2, 3, 5));
		assertEquals(12, test.getHighscoreCount());
		assertEquals("Fast", test.getBestPlayerName());

		test.clearHighscoreList();
		// Clearing leaves the file in place with no content.
		assertEquals("", Files.readString(new File(dir, "highscore.txt").toPath()));
	}

	@Test
	public void moveSequenceMakesEachMove() throws Exception {
		test.loadLevel(new File(dir, "level_02.txt"));
		test.moveWorkerSequence("RR");
		assertEquals(2, test.getStepsInCurrentLevel());
		assertTrue(test.isSolved());
	}

	@Test
	public void solverFindsMovesThatSolveTheLevel() throws Exception {
		test.startNextLevel();
		// The solver returns the moves as a string and leaves the board as it was, so replaying
		// them from the start has to solve it.
		String solution = test.solveLevel(10);
		assertNotNull(solution);
		assertEquals(LEVEL_1, test.currentLevelToString());
		for (char c : solution.toCharArray()) {
			test.moveWorker(c);
		}
		assertTrue(test.isSolved());
	}

	@Test
	public void clearedListCountsNoneAndTakesNewEntries() throws Exception {
		test.createHighscoreEntry("A", 1, 10, 5);
		test.clearHighscoreList();
		assertEquals(0, test.getHighscoreCount());
		// An emptied list has no best player and gives null.
		assertEquals(null, test.getBestPlayerName());
		assertTrue(test.createHighscoreEntry("B", 1, 12, 5));
		assertEquals(1, test.getHighscoreCount());
	}

	@Test
	public void levelNumbersOfAPackAreMadeConsecutive() throws Exception {
		// The path is relative to the working directory; the finally block removes every file and
		// the folder even when an assertion fails.
		File pack = new File("levels/TestPack");
		pack.mkdirs();
		try {
			write(new File(pack, "level_03.txt"), LEVEL_1);
			write(new File(pack, "level_07.txt"), LEVEL_2);
			write(new File(pack, "highscore.txt"), "");
			// level_03 and level_07 become level_01 and level_02 in the same order; with
			// highscore.txt, three files remain.
			SokobanUtil.correctLevelNumbers("TestPack");
			assertEquals(LEVEL_1, Files.readString(new File(pack, "level_01.txt").toPath()));
			assertEquals(LEVEL_2, Files.readString(new File(pack, "level_02.txt").toPath()));
			assertEquals(3, pack.list().length);
		} finally {
			for (File f : pack.listFiles()) {
				f.delete();
			}
			pack.delete();
		}
	}
}
