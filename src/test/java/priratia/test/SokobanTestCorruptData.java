/*
 * Feeds the Sokoban test adapter empty, nonexistent, null, negative and very large arguments. A
 * new adapter is built and given a level before each test. Except testLoadLevel, which requires an
 * exception, each test has no assertion and passes as long as every call returns without throwing.
 */
package priratia.test;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SokobanTestCorruptData {
	private SokobanTestAdapter test = null;

	@BeforeClass
	public static void init() {
		SokobanTestAdapter.init();
	}

	@Before
	public void setUP() {
		test = new SokobanTestAdapter();
		// A failed level load is ignored, so each test still runs against whatever state the new
		// adapter holds.
		try {
			test.loadLevel(new File("./src/levels/level_01.txt"));
		} catch (Exception e) {

		}
	}

	/**
	 * The test passes as soon as any call throws; later calls run only if the earlier ones return
	 * normally.
	 */
	@Test(expected = Exception.class)
	public void testLoadLevel() throws Exception {
		test.loadLevel(new File(""));
		test.loadLevel(new File("346ztewh"));
		test.loadLevel(null);
	}

	@Test
	public void testSetLevelDir() {
		test.setLevelDir(new File(""));// empty
		test.setLevelDir(new File("346ztewh"));// not existing
		test.setLevelDir(null);

		// TODO: not a directory
	}

	@Test
	public void testSetPlayerName() {
		test.setPlayerName("");
		test.setPlayerName(null);
	}

	@Test
	public void testLoadGame() {
		test.loadGame(new File(""));// empty
		test.loadGame(new File("23zgde"));
		test.loadGame(null);

		// TODO: not a gamefile

	}

	@Test
	public void testSaveGame() {
		test.saveGame(new File(""));// empty
		test.saveGame(new File("23zgde"));
		test.saveGame(null);

		// TODO: write protected
	}

	@Test
	public void testCanMoveCrate() {
		// Testing negative
		test.canMoveCrate(2, -3, 'U');
		test.canMoveCrate(22346, -32345, 'w');
		// Testing big
		test.canMoveCrate(223464334, -2343, '0');
		test.canMoveCrate(2, -3, ' ');
	}

	@Test
	public void testCreateHighscoreEntry() {
		test.createHighscoreEntry("bla", 24, 1235, 231235);
		test.createHighscoreEntry("", 24, 1235, 231235);
		test.createHighscoreEntry(null, 24, 1235, 231235);

		// negative
		test.createHighscoreEntry("bla", -24, -1235, 231235);
		// 0
		test.createHighscoreEntry("bla", 0, 1235, -231235);
		// empty
		test.createHighscoreEntry("bla", 124, 0, 0);
	}

	@Test
	public void testIsCrateAt() {
		test.isCrateAt(5, 2);
		test.isCrateAt(0, 0);
		test.isCrateAt(-5, 2);
		test.isCrateAt(5, -2);
		test.isCrateAt(5, 223463246);
		test.isCrateAt(52347326, 2);
	}

	@Test
	public void testIsGoalAt() {
		test.isGoalAt(5, 2);
		test.isGoalAt(0, 0);
		test.isGoalAt(-5, 2);
		test.isGoalAt(5, -2);
		test.isGoalAt(5, 223463246);
		test.isGoalAt(52347326, 2);
	}

	@Test
	public void testIsWallAt() {
		test.isWallAt(5, 2);
		test.isWallAt(0, 0);
		test.isWallAt(-5, 2);
		test.isWallAt(5, -2);
		test.isWallAt(5, 223463246);
		test.isWallAt(52347326, 2);
	}

	@Test
	public void testMoveWorkerSequence() {
		// Spaces around the letters, a lone space, an empty string and null must each be taken
		// without an exception.
		test.moveWorkerSequence("RRRULD");
		test.moveWorkerSequence("RLDU ");
		test.moveWorkerSequence(" RLDU");
		test.moveWorkerSequence(" ");
		test.moveWorkerSequence("");
		test.moveWorkerSequence(null);
	}

	@Test
	public void testSolveLevel() {
		test.solveLevel(0);
		test.solveLevel(50);
		test.solveLevel(-23340);
		test.solveLevel(246432);
	}

}
