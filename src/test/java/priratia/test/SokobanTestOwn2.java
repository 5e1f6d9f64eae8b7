/*
 * Checks the Sokoban test adapter against concrete levels, mostly those in ./test/ownTestcases2,
 * whose level_01 is loaded before each test. Tests load or advance levels, move the worker, and
 * compare renderings, counts, coordinates, step counts, highscore results and save files with
 * fixed values. Static fields carry state between tests: level is assigned in
 * testCurrentLevelToString and read by other tests, and saveGames is filled by testSaveGame. Many
 * asserts use assertFalse(x == false) to require x to be true.
 */
package priratia.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SokobanTestOwn2 {
	private static File l1;
	private static SokobanTestAdapter testee;
	/**
	 * Rendering of level_01; testSetLevelDir and testRedoLastUndoneMove compare against it, so
	 * they need testCurrentLevelToString to have assigned it first, or they compare with null.
	 */
	private static String level;
	/**
	 * One rendering per save file index 0 to 9, written by testSaveGame and read back by
	 * testLoadGame.
	 */
	private static String[] saveGames;

	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
		l1 = new File("./test/ownTestcases2/level_01.txt");
		saveGames = new String[10];
		SokobanTestAdapter.init();

	}

	@Before
	public void setUp() throws Exception {
		testee = new SokobanTestAdapter();

		try {
			testee.loadLevel(l1);
		} catch (Exception e) {

		}

	}

	@Test
	public void testCurrentLevelToString() {
		// '#' is wall, '@' the worker, '$' a crate, '.' a goal and '*' a crate on a goal, as
		// testIsCrateAt and testIsGoalAt confirm for (column, row) (2,1), (3,1), (2,2) and (4,2).
		level = "#########\n" + "# **    #\n" + "# *.$   ###\n" + "######## @#\n" + "###########\n";

		try {
			testee.loadLevel(l1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		assertEquals(level, testee.currentLevelToString());
	}

	@Test(expected = Exception.class)
	public void testLoadLevel() throws Exception {
		testee.loadLevel(new File(".src/highscore.txt"));

	}

	@Test
	public void testIsSolved() throws Exception {
		assertFalse(testee.isSolved());
		testee.setLevelDir(new File("./test/ownTestcases2/"));
		// Two calls in this directory reach the one-crate level "#@$.#", where a single push right
		// puts the crate on its goal.
		testee.startNextLevel();
		testee.startNextLevel();
		assertFalse(testee.isSolved());
		testee.moveWorker('R');

		assertFalse(testee.isSolved() == false);

	}

	@Test
	public void testMoveWorker() {

		// Only L, R, L, R move the worker, since from (9,3) the other directions hit walls. So 4
		// steps are counted and the worker ends where it started, leaving the rendering equal to
		// the one before the moves.
		String start = testee.currentLevelToString();
		testee.moveWorkerSequence("LOUOLRRLUOLR");
		assertEquals(start, testee.currentLevelToString());

	}

	@Test
	public void testSetLevelDir() throws Exception {
		testee.setLevelDir(new File("./src/levels/"));
		testee.startNextLevel();
		testee.setLevelDir(new File("./test/ownTestcases2/"));
		testee.startNextLevel();

		assertEquals(level, testee.currentLevelToString());
	}

	@Test
	public void testStartNextLevel() throws Exception {
		testee.startNextLevel();
		assertEquals("#####\n" + "#@$.#\n" + "#####\n", testee.currentLevelToString());

	}

	@Test
	public void testGetStepsInCurrentLevel() {
		assertEquals(0, testee.getStepsInCurrentLevel());
		testee.moveWorkerSequence("LOUOLRRLUOLR");
		assertEquals(4, testee.getStepsInCurrentLevel());

	}

	@Test
	public void testWriteHighScoreFile() throws Exception {

	}

	@Test
	public void testSetPlayerName() throws Exception {
		// Deleting any old file first makes the entry written below the first line read back.
		File hs = new File("./test/ownTestcases2/highscore.txt");
		if (hs.exists())
			hs.delete();
		testee.setLevelDir(new File("./test/ownTestcases2/"));
		testee.startNextLevel();
		testee.startNextLevel();
		testee.setPlayerName("blubber");
		testee.moveWorker('R');
		testee.writeHighScoreFile();

		BufferedReader br = new BufferedReader(new FileReader(hs));
		String line = br.readLine();
		br.close();

		assertEquals("blubber", line.split("\t")[1]);

	}

	@Test
	public void testRedoLastUndoneMove() throws Exception {
		testee.moveWorkerSequence("LOUOLRRLUOLR");
		// The moves that take effect are L, R, L, R; four undos return to the start, and two redos
		// replay L then R, ending at the start again, so the rendering equals level.
		for (int i = 0; i < 4; i++) {
			testee.undoLastMove();
		}
		for (int i = 0; i < 2; i++)
			testee.redoLastUndoneMove();
		assertEquals(level, testee.currentLevelToString());
		testee.loadLevel(new File("./test/ownTestcases2/level_02.txt"));
		testee.moveWorker('R');
		testee.undoLastMove();
		assertFalse(testee.isSolved());
		testee.redoLastUndoneMove();
		assertFalse(testee.isSolved() == false);

	}

	@Test
	public void testUndoLastMove() {

	}

	@Test
	public void testSaveGame() throws Exception {
		testee.setLevelDir(new File("./src/levels"));
		Random rand = new Random();
		char[] direction = { 'U', 'D', 'L', 'R' };

		for (int i = 0; i < 10; i++) {
			testee.startNextLevel();
			// The bound is drawn anew at each check, so each level gets at least 50 and at most
			// 100 moves: below 50 every draw from 50 to 100 exceeds j, and at 100 none does.
			for (int j = 0; j < (rand.nextInt(51) + 50); j++) {

				testee.moveWorker(direction[rand.nextInt(4)]);
			}
			saveGames[i] = testee.currentLevelToString();
			testee.saveGame(new File("./test/ownTestcases2/saveGame" + i + ".txt"));

		}

	}

	@Test
	public void testLoadGame() throws Exception {
		// Running testSaveGame first writes the files and fills saveGames, so this test does not
		// depend on test order.
		testSaveGame();
		for (int i = 0; i < 10; i++) {
			testee.loadGame(new File("./test/ownTestcases2/saveGame" + i + ".txt"));
			assertEquals(saveGames[i], testee.currentLevelToString());
		}

	}

	@Test
	public void testIsDeadlock() throws Exception {

		assertFalse(testee.isDeadlock());
		testee.startNextLevel();
		assertFalse(testee.isDeadlock());
		testee.loadLevel(new File("./src/levels/level_09.txt"));

		assertFalse(testee.isDeadlock() == false);

	}

	@Test
	public void testCanMoveCrate() {
		System.err.println(testee.isCrateAt(2, 1));
		System.err.println(testee.canMoveCrate(3, 1, 'L'));
		// From the level rendering: (3,1) left is blocked by the crate at (2,1); (3,2) holds only
		// a goal, so there is no crate to move; (3,1) down lands on the free goal at (3,2); (4,2)
		// right lands on the space at (5,2).
		assertFalse(testee.canMoveCrate(3, 1, 'L'));
		assertFalse(testee.canMoveCrate(3, 2, 'D'));
		assertFalse(testee.canMoveCrate(3, 1, 'D') == false);
		assertFalse(testee.canMoveCrate(4, 2, 'R') == false);
	}

	@Test
	public void testCreateHighscoreEntry() {
		File hs = new File("./test/ownTestcases2/highscore.txt");
		if (hs.exists())
			hs.delete();
		testee.setLevelDir(new File("./test/ownTestcases2/"));
		for (int i = 1; i < 11; i++)
			assertFalse(testee.createHighscoreEntry("player" + String.valueOf(i), 2, 4, 5) == false);

		// With ten entries of (2, 4, 5) stored, "tester" is refused with third value 4 or 26 and
		// accepted with 3; a repeated (2, 3, 5) is refused, the count stays 10, and tester becomes
		// best.
		assertFalse(testee.createHighscoreEntry("tester", 2, 4, 5));
		assertFalse(testee.createHighscoreEntry("tester", 2, 26, 5));
		assertFalse(testee.createHighscoreEntry("tester", 2, 3, 5) == false);
		assertFalse(testee.createHighscoreEntry("tester", 2, 3, 5));
		assertEquals(10, testee.getHighscoreCount());
		assertEquals("tester", testee.getBestPlayerName());
		testee.writeHighScoreFile();
		testee.createHighscoreEntry("a", 7, 4, 5);
		testee.createHighscoreEntry("b", 2345, 2, 0);
		testee.createHighscoreEntry("c", 1, 1, 2135136);
		testee.createHighscoreEntry("a", 1, 2, 1);
		assertEquals("c", testee.getBestPlayerName());
		testee.clearHighscoreList();
		assertEquals("", testee.getBestPlayerName());
		assertEquals(0, testee.getHighscoreCount());

	}

	@Test
	public void testGetBestPlayerName() {

	}

	@Test
	public void testGetCrateCount() throws Exception {
		testee.setLevelDir(new File("./test/ownTestcases2/"));
		testee.startNextLevel();
		// The first level has four crates ('$' or '*') and four goals ('.' or '*'); the second has
		// one of each.
		assertEquals(4, testee.getCrateCount());
		testee.startNextLevel();
		assertEquals(1, testee.getCrateCount());
	}

	@Test
	public void testGetGoalCount() throws Exception {
		testee.setLevelDir(new File("./test/ownTestcases2/"));
		testee.startNextLevel();
		assertEquals(4, testee.getGoalCount());
		testee.startNextLevel();
		assertEquals(1, testee.getGoalCount());
	}

	@Test
	public void testGetHighscoreCount() {

	}

	@Test
	public void testGetLevelHeight() throws Exception {
		testee.setLevelDir(new File("./test/ownTestcases2/"));
		testee.startNextLevel();
		// Height counts the five rows; width is the longest row, "# *.$   ###" with 11 characters,
		// though the top row has only 9.
		assertEquals(5, testee.getLevelHeight());
		testee.startNextLevel();
		assertEquals(3, testee.getLevelHeight());
	}

	@Test
	public void testGetLevelWidth() throws Exception {
		testee.setLevelDir(new File("./test/ownTestcases2/"));
		testee.startNextLevel();
		assertEquals(11, testee.getLevelWidth());
		testee.startNextLevel();
		assertEquals(5, testee.getLevelWidth());
	}

	@Test
	public void testGetWallCount() throws Exception {
		testee.setLevelDir(new File("./test/ownTestcases2/"));
		testee.startNextLevel();
		// Counting '#' per row of level gives 9 + 2 + 4 + 9 + 11 = 35; the second level gives 5 +
		// 2 + 5 = 12.
		assertEquals(35, testee.getWallCount());
		testee.startNextLevel();
		assertEquals(12, testee.getWallCount());
	}

	@Test
	public void testGetWorkerPositionX() throws Exception {
		testee.setLevelDir(new File("./test/ownTestcases2/"));
		testee.startNextLevel();
		// The '@' sits at column 9 of row 3, "######## @#".
		assertEquals(9, testee.getWorkerPositionX());
		assertEquals(3, testee.getWorkerPositionY());
		testee.startNextLevel();
		assertEquals(1, testee.getWorkerPositionX());
		assertEquals(1, testee.getWorkerPositionY());
	}

	@Test
	public void testGetWorkerPositionY() {

	}

	@Test
	public void testIsCrateAt() {
		assertFalse(testee.isCrateAt(1, 1));
		assertFalse(testee.isCrateAt(2, 0));
		assertFalse(testee.isCrateAt(1234523, 1));
		assertFalse(testee.isCrateAt(-2, 0));
		assertFalse(testee.isCrateAt(3, 1) == false);
		assertFalse(testee.isCrateAt(2, 1) == false);
		assertFalse(testee.isCrateAt(2, 2) == false);
		assertFalse(testee.isCrateAt(4, 2) == false);
	}

	@Test
	public void testIsGoalAt() {
		assertFalse(testee.isGoalAt(1, 1));
		assertFalse(testee.isGoalAt(2, 0));
		assertFalse(testee.isGoalAt(4, 2));
		assertFalse(testee.isGoalAt(2, -5));
		assertFalse(testee.isGoalAt(432643241, 2));
		assertFalse(testee.isGoalAt(3, 1) == false);
		assertFalse(testee.isGoalAt(2, 1) == false);
		assertFalse(testee.isGoalAt(2, 2) == false);
		assertFalse(testee.isGoalAt(3, 2) == false);
	}

	@Test
	public void testIsWallAt() {
		// (0, 6) lies below the five rows and is expected to report no wall rather than throw.
		assertFalse(testee.isWallAt(0, 6));
		assertFalse(testee.isWallAt(3, 0) == false);
		assertFalse(testee.isWallAt(3, 4) == false);
		assertFalse(testee.isWallAt(4, 3) == false);
		assertFalse(testee.isWallAt(8, 1) == false);
		assertFalse(testee.isWallAt(1, 1));
		assertFalse(testee.isWallAt(6, 2));
		assertFalse(testee.isWallAt(4, 2));

	}

	@Test
	public void testClearHighscoreList() {

	}

	@Test
	public void testMoveWorkerSequence() {

	}

	@Test
	public void testCheckWallBounding() throws Exception {
		assertFalse(testee.checkWallBounding() == false);
		testee.loadLevel(new File("./test/ownTestcases2/level_02.txt"));
		assertFalse(testee.checkWallBounding() == false);

	}

	@Test
	public void testSolveLevel() throws Exception {
		// No solution is expected for level_01 even with argument 100000, while level_02 yields
		// the single push "R" with argument 1.
		assertEquals(null, testee.solveLevel(100000));
		testee.loadLevel(new File("./test/ownTestcases2/level_02.txt"));
		assertEquals("R", testee.solveLevel(1));
	}

	@Test
	public void testLoadLevelOpenInTheLastColumnOrRow() throws Exception {
		File dir = Files.createTempDirectory("open").toFile();
		// the goal has a gap to the outside in the last column, then in the last row
		String[] open = { "#####\n#@$##\n######.\n#####\n", "####\n#@$#\n####\n##.\n" };
		// Both texts use the same file name, so each overwrites the last; fail raises an
		// AssertionError, which catch (Exception) does not catch, so a level that loads still
		// fails the test.
		for (String text : open) {
			File f = new File(dir, "level_1.txt");
			Files.write(f.toPath(), text.getBytes());
			try {
				testee.loadLevel(f);
				fail("open level loaded: " + text);
			} catch (Exception e) {
			}
		}
	}

	@Test
	public void testStartNextLevelReachesLevelTen() throws Exception {
		testee.loadLevel(new File("./test/ownTestcases2/level_02.txt"));
		String levelTen = testee.currentLevelToString();
		File dir = Files.createTempDirectory("levels").toFile();
		// Levels 1 to 9 are copies of level_01 and level 10 is a copy of level_02, so only the
		// tenth call shows the rendering taken above.
		for (int i = 1; i <= 10; i++)
			Files.copy(new File("./test/ownTestcases2/level_0" + (i < 10 ? 1 : 2) + ".txt").toPath(),
					new File(dir, "level_" + i + ".txt").toPath());
		try {
			testee.setLevelDir(dir);
			for (int i = 1; i <= 10; i++)
				testee.startNextLevel();
			assertEquals(levelTen, testee.currentLevelToString());
		} finally {
			// init runs even when the assertion fails, after the adapter was pointed at the
			// temporary directory.
			SokobanTestAdapter.init();
		}
	}

	@Test
	public void testUndoAfterMovesInADeadlock() throws Exception {
		// the 7th move pushes the crate into the lower left corner, two moves follow
		testee.loadLevel(new File("./levels/level_01.txt"));
		for (char c : "URDRDLLU".toCharArray())
			testee.moveWorker(c);
		String afterEight = testee.currentLevelToString();
		testee.moveWorker('R');
		testee.undoLastMove();
		assertEquals(afterEight, testee.currentLevelToString());
		// All eight moves count as steps; the undo brings the count back to 8 and the redo raises
		// it to 9.
		assertEquals(8, testee.getStepsInCurrentLevel());
		testee.redoLastUndoneMove();
		assertEquals(9, testee.getStepsInCurrentLevel());
	}

}
