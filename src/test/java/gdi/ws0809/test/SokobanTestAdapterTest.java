/*
 * Checks SokobanTestAdapter through the SokobanTest interface on three small level files written
 * to a temp folder. Each test gets a new adapter and covers one area: level data and counts,
 * moves, the ends of undo/redo, savegames, deadlock and wall checks, the solver, rejection of an
 * open level, and the highscore. Positions are x column and y row, and moves are given as
 * lower-case letters.
 */
package gdi.ws0809.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import priratia.test.official.SokobanTest;

/**
 * Drives dalsarix' game through the course test adapter, on levels written to a temp dir.
 */
public class SokobanTestAdapterTest {

	/**
	 * Row 1 holds goals at x 1 and 7, crates at 2 and 6, and the worker at 4; the walls are 9 + 9
	 * in rows 0 and 3 plus 2 in each inner row, 22 in all.
	 */
	private static final String LEVEL_1 = "#########\n#.$ @ $.#\n#       #\n#########\n";
	/**
	 * Worker (1,2), crate (2,2) and goal (4,2), so "rr" solves it.
	 */
	private static final String LEVEL_2 = "######\n#    #\n#@$ .#\n#    #\n######\n";
	/**
	 * Worker (3,2), crate (2,2) and goal (1,3).
	 */
	private static final String DEADLOCK = "######\n#    #\n# $@ #\n#.   #\n######\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private SokobanTest test;
	private File dir;

	@Before
	public void setUp() throws IOException {
		dir = tmp.newFolder("set");
		write(new File(dir, "level_01.txt"), LEVEL_1);
		write(new File(dir, "level_02.txt"), LEVEL_2);
		write(new File(dir, "deadlock.txt"), DEADLOCK);
		test = new SokobanTestAdapter();
	}

	private static void write(File f, String s) throws IOException {
		Files.write(f.toPath(), s.getBytes());
	}

	@Test
	public void playsALevelSetToTheNextLevelAndRecordsTheScore() throws Exception {
		test.loadLevel(new File(dir, "level_01.txt"));
		assertEquals(LEVEL_1, test.currentLevelToString());
		assertEquals(9, test.getLevelWidth());
		assertEquals(4, test.getLevelHeight());
		assertEquals(22, test.getWallCount());
		assertEquals(2, test.getCrateCount());
		assertEquals(2, test.getGoalCount());
		assertTrue(test.isCrateAt(2, 1));
		assertTrue(test.isGoalAt(1, 1));
		assertTrue(test.isWallAt(0, 1));
		// Left moves the crate onto the goal at (1,1); up would hit the wall at (2,0).
		assertTrue(test.canMoveCrate(2, 1, 'L'));
		assertFalse(test.canMoveCrate(2, 1, 'U'));

		test.setPlayerName("Tester");
		// l to (3,1), l pushes crate 2 to x 1, then r r r to x 5 and r pushes crate 6 onto goal 7:
		// six steps, both crates on goals.
		for (char c : "llrrrr".toCharArray()) {
			test.moveWorker(c);
		}
		assertTrue(test.isSolved());
		assertEquals(6, test.getStepsInCurrentLevel());
		assertEquals(1, test.getHighscoreCount());
		assertEquals("Tester", test.getBestPlayerName());

		// The next level in the folder is level_02.txt, so the map must equal LEVEL_2.
		test.startNextLevel();
		assertEquals(LEVEL_2, test.currentLevelToString());
		test.moveWorkerSequence("rr");
		assertTrue(test.isSolved());
	}

	@Test
	public void wallAndBlockedMovesDoNothing() throws Exception {
		test.loadLevel(new File(dir, "level_02.txt"));
		// Left from (1,2) hits the wall at x 0, up goes to (1,1), and up again hits row 0: only
		// one step counts.
		test.moveWorker('l');
		test.moveWorker('u');
		test.moveWorker('u');
		assertEquals(1, test.getStepsInCurrentLevel());
		assertEquals(1, test.getWorkerPositionX());
		assertEquals(1, test.getWorkerPositionY());
	}

	@Test
	public void undoAndRedoStopAtTheEnds() throws Exception {
		test.loadLevel(new File(dir, "level_02.txt"));
		// The push moves the crate to (3,2); undo must restore both the crate and the worker.
		test.moveWorker('r');
		assertTrue(test.isCrateAt(3, 2));
		test.undoLastMove();
		assertTrue(test.isCrateAt(2, 2));
		assertEquals(1, test.getWorkerPositionX());
		try {
			// A second undo has nothing left and must throw; the same holds for the second redo
			// below.
			test.undoLastMove();
			fail("undo past the start");
		} catch (Exception expected) {
		}
		test.redoLastUndoneMove();
		assertEquals(2, test.getWorkerPositionX());
		assertTrue(test.isCrateAt(3, 2));
		try {
			test.redoLastUndoneMove();
			fail("redo with nothing undone");
		} catch (Exception expected) {
		}
	}

	@Test
	public void savedGameLoadsWithItsMoves() throws Exception {
		test.loadLevel(new File(dir, "level_01.txt"));
		test.setPlayerName("Saver");
		// From (4,1): left to (3,1), then down to (3,2); the second adapter must rebuild that from
		// the file alone.
		test.moveWorker('l');
		test.moveWorker('d');
		File save = new File(dir, "game.sok");
		test.saveGame(save);

		SokobanTest other = new SokobanTestAdapter();
		other.loadGame(save);
		assertEquals(test.currentLevelToString(), other.currentLevelToString());
		assertEquals(2, other.getStepsInCurrentLevel());
		assertEquals(3, other.getWorkerPositionX());
		assertEquals(2, other.getWorkerPositionY());
	}

	@Test
	public void brokenSavegameLeavesTheLevel() throws Exception {
		test.loadLevel(new File(dir, "level_02.txt"));
		File save = new File(dir, "broken.sok");
		// A savegame that has only a moves line.
		write(save, "STEPS: rr\n");
		// Loading it does not throw, and the map stays LEVEL_2.
		test.loadGame(save);
		assertEquals(LEVEL_2, test.currentLevelToString());
	}

	@Test
	public void boxAgainstTheTopWallIsADeadlock() throws Exception {
		test.loadLevel(new File(dir, "deadlock.txt"));
		assertFalse(test.isDeadlock());
		// The deadlock level is closed by walls, so the wall check passes.
		assertTrue(test.checkWallBounding());
		// Down to (3,3), left to (2,3), then up pushes the crate from (2,2) to (2,1), against the
		// top wall and away from the goal at (1,3).
		test.moveWorkerSequence("dlu");
		assertTrue(test.isCrateAt(2, 1));
		assertTrue(test.isDeadlock());
	}

	@Test
	public void solverHandsBackTheMoves() throws Exception {
		test.loadLevel(new File(dir, "level_02.txt"));
		String solution = test.solveLevel(10);
		assertNotNull(solution);
		// Solving hands back a move string but leaves the level as it was, so replaying the string
		// must solve it.
		assertEquals(LEVEL_2, test.currentLevelToString());
		test.moveWorkerSequence(solution);
		assertTrue(test.isSolved());
	}

	@Test
	public void levelWithAHoleInTheWallIsRejected() throws Exception {
		File open = new File(dir, "open.txt");
		// Row 1 ends in a space, not a wall, so the room is open to the outside.
		write(open, "#####\n#@$. \n#####\n");
		try {
			test.loadLevel(open);
			fail("open level loaded");
		} catch (Exception expected) {
		}
	}

	@Test
	public void highscoreListIsWrittenClearedAndKeptPerDirectory() throws Exception {
		test.setLevelDir(dir);
		// The first entry ranks best through its lower third value, 10, even though its fourth
		// value, 20, is higher than the second entry's 5.
		assertTrue(test.createHighscoreEntry("Best", 1, 10, 20));
		assertTrue(test.createHighscoreEntry("Second", 1, 12, 5));
		assertEquals(2, test.getHighscoreCount());
		assertEquals("Best", test.getBestPlayerName());

		// switching to another directory writes this list to its own file and reads the other's
		File other = tmp.newFolder("other");
		// The other folder's file holds one tab-separated entry.
		write(new File(other, "highscore.txt"), "1\tOther\t30\t40\n");
		test.setLevelDir(other);
		assertEquals(1, test.getHighscoreCount());
		assertEquals("Other", test.getBestPlayerName());
		// Switching folders has written the first list to dir/highscore.txt.
		assertTrue(Files.readString(new File(dir, "highscore.txt").toPath()).contains("Best"));

		test.clearHighscoreList();
		assertEquals(0, test.getHighscoreCount());
		test.writeHighScoreFile();
		// Writing an empty list leaves the file empty.
		assertEquals("", Files.readString(new File(other, "highscore.txt").toPath()));
	}

	@Test(timeout = 10000)
	public void highscoreKeepsTenEntriesPerLevel() throws Exception {
		test.setLevelDir(dir);
		// the same entry twice counts once
		assertTrue(test.createHighscoreEntry("Same", 1, 10, 20));
		// The identical second entry is still accepted but does not add to the count.
		assertTrue(test.createHighscoreEntry("Same", 1, 10, 20));
		for (int i = 1; i <= 9; i++)
			assertTrue(test.createHighscoreEntry("P" + i, 1, 10 + i, 20));
		assertEquals(10, test.getHighscoreCount());
		// a standalone level (number -1) is trimmed to ten as well
		for (int i = 0; i < 11; i++)
			test.createHighscoreEntry("S" + i, -1, 10 + i, 20);
		assertEquals(20, test.getHighscoreCount());
	}
}
