/*
 * Runs the course test adapter on a temp folder: level_01 is written from LEVEL_1, and level_02 is
 * a copy of levels/level_03.txt, read relative to the working directory. setUp points the adapter
 * at the folder and calls startNextLevel once, so every test begins on LEVEL_1. HighScore is
 * static and shared by all tests, so tearDown sets its path back after each one.
 */
package gdi1.sokoban.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import gdi1.sokoban.controller.HighScore;
import gdi1.sokoban.exceptions.LevelFormatException;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the course test adapter the way the course's tests call it: level directory, next level,
 * moves, undo/redo, savegame, solver, highscore and the level checks.
 */
public class SokobanTestAdapterTest {

	/**
	 * 6 wide and 5 high, with worker (1,2), crate (2,2), goal (4,2); the walls are 6 + 6 in the
	 * outer rows plus 2 in each of the three inner rows, 18 in all.
	 */
	private static final String LEVEL_1 = "######\n#    #\n#@$ .#\n#    #\n######\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private SokobanTestAdapter adapter;

	@Before
	public void setUp() throws Exception {
		Files.write(new File(tmp.getRoot(), "level_01.txt").toPath(), LEVEL_1.getBytes());
		Files.copy(new File("levels/level_03.txt").toPath(), new File(tmp.getRoot(), "level_02.txt").toPath());
		adapter = new SokobanTestAdapter();
		adapter.setLevelDir(tmp.getRoot());
		adapter.startNextLevel();
	}

	@After
	public void tearDown() {
		HighScore.setPathToDB("highscore.txt");
	}

	@Test
	public void levelIsReadAsInTheFile() {
		assertEquals(6, adapter.getLevelWidth());
		assertEquals(5, adapter.getLevelHeight());
		assertEquals(18, adapter.getWallCount());
		assertEquals(1, adapter.getCrateCount());
		assertEquals(1, adapter.getGoalCount());
		assertEquals(1, adapter.getWorkerPositionX());
		assertEquals(2, adapter.getWorkerPositionY());
		assertTrue(adapter.isCrateAt(2, 2));
		assertTrue(adapter.isGoalAt(4, 2));
		assertTrue(adapter.isWallAt(0, 0));
		assertFalse(adapter.isWallAt(1, 1));
		assertEquals(LEVEL_1, adapter.currentLevelToString());
	}

	@Test
	public void movesUndoRedoAndSolvedLevelGivesHighscore() throws Exception {
		adapter.setPlayerName("ann");
		// The push moves the crate to (3,2) and the worker to (2,2), so the crate can go up to the
		// free (3,1) but not left into the worker.
		adapter.moveWorker('R');
		assertEquals(1, adapter.getStepsInCurrentLevel());
		assertTrue(adapter.isCrateAt(3, 2));
		assertTrue(adapter.canMoveCrate(3, 2, 'U'));
		assertFalse(adapter.canMoveCrate(3, 2, 'L'));
		adapter.undoLastMove();
		assertEquals(1, adapter.getWorkerPositionX());
		assertTrue(adapter.isCrateAt(2, 2));
		adapter.redoLastUndoneMove();
		assertEquals(2, adapter.getWorkerPositionX());
		// The list is emptied just before the solving push, so the single entry counted afterwards
		// comes from this solve.
		adapter.clearHighscoreList();
		adapter.moveWorker('R');
		assertTrue(adapter.isSolved());
		assertEquals(1, adapter.getHighscoreCount());
		assertEquals("ann", adapter.getBestPlayerName());
	}

	@Test
	public void savedGameIsReplayedOnLoad() throws Exception {
		// Down to (1,3), right to (2,3), then up pushes the crate from (2,2) to (2,1) and leaves
		// the worker at (2,2), three steps in all.
		adapter.moveWorkerSequence("DRU");
		File sok = new File(tmp.getRoot(), "game.sok");
		adapter.saveGame(sok);
		adapter.moveWorkerSequence("RR");
		// The later "RR" moves are dropped, and the loaded state is the one that was saved.
		adapter.loadGame(sok);
		assertEquals(2, adapter.getWorkerPositionX());
		assertEquals(2, adapter.getWorkerPositionY());
		assertTrue(adapter.isCrateAt(2, 1));
		assertEquals(3, adapter.getStepsInCurrentLevel());
	}

	@Test
	public void solverSolutionSolvesTheLevel() throws Exception {
		// A second startNextLevel moves on to level_02, the copy of level_03.
		adapter.startNextLevel();
		String solution = adapter.solveLevel(5000);
		assertNotNull(solution);
		adapter.moveWorkerSequence(solution);
		assertTrue(adapter.isSolved());
	}

	@Test
	public void highscoreFileKeepsEntries() {
		// Entry eve, with 12 and 5, beats bob, with 20 and 9.
		adapter.clearHighscoreList();
		assertTrue(adapter.createHighscoreEntry("bob", 1, 20, 9));
		assertTrue(adapter.createHighscoreEntry("eve", 1, 12, 5));
		adapter.writeHighScoreFile();
		adapter.clearHighscoreList();
		// Setting the folder again reads back the file that was just written, after the list in
		// memory was cleared.
		adapter.setLevelDir(tmp.getRoot());
		assertEquals(2, adapter.getHighscoreCount());
		assertEquals("eve", adapter.getBestPlayerName());
	}

	@Test
	public void deadlockAndBrokenLevels() throws Exception {
		// The same push as in the savegame test leaves the crate at (2,1), against the top wall.
		adapter.moveWorkerSequence("DRU");
		assertTrue(adapter.isDeadlock());
		assertTrue(adapter.checkWallBounding());

		File open = tmp.newFolder("open");
		// Row 1 ends in a space, so the level is open on its right side.
		Files.write(new File(open, "level_01.txt").toPath(), "######\n#@$ . \n######\n".getBytes());
		try {
			adapter.loadLevel(new File(open, "level_01.txt"));
			fail("a broken level must raise LevelFormatException");
		} catch (LevelFormatException e) {
		}
		// the broken level is refused and the old one stays
		assertEquals(5, adapter.getLevelHeight());
		adapter.setLevelDir(open);
		try {
			// Any exception from starting the open level is ignored; only the wall check that
			// follows is asserted.
			adapter.startNextLevel();
		} catch (Exception e) {
		}
		assertFalse(adapter.checkWallBounding());
	}

	@Test(expected = LevelFormatException.class)
	public void secondPlayerOutOfReachIsRefused() throws Exception {
		File two = tmp.newFile("two.txt");
		// The second worker, at (5,3), lies in a row closed off from the first worker's room.
		Files.write(two.toPath(), "#######\n#@$ .##\n#######\n#####@#\n#######\n".getBytes());
		adapter.loadLevel(two);
	}
}
