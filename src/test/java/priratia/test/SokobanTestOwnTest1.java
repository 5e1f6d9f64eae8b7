/*
 * Drives a Sokoban engine through the SokobanTest interface, using level and save files found on
 * the test classpath. A class-level setup resolves every resource file and calls
 * SokobanTestAdapter.init() once, and each test then gets a fresh SokobanTestAdapter. The tests
 * cover parsing of valid and invalid levels, flags such as solved, deadlock and wall bounding,
 * undoing back to the start state, and a time-bounded solver whose answer is replayed. They also
 * pass out-of-range and null arguments, both before and after a second init().
 */
package priratia.test;

import java.io.File;
import java.net.URISyntaxException;
import java.util.Random;

import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SokobanTestOwnTest1 {

	// The test execution order is non-deterministic, so
	// initialize a new 'testee' before every test
	private SokobanTest testee = null;

	// file handles (nicer API than path names)
	private static File validLevel;
	private static File validLevel2;
	private static File validLevel3;
	private static File bigLevel;
	private static File invalidLevel1;
	private static File invalidLevel2;
	private static File invalidLevel3;
	private static File invalidLevel4;
	private static File invalidLevel5;
	private static File exploitLoad;
	private static String validLevelString = "####\n"+
												   "# .#\n"+
												   "#  ###\n"+
												   "#*@  #\n"+
												   "#  $ #\n"+
												   "#  ###\n"+
												   "####\n";
	private static File levelWithoutMan;
	private static File solvedLevel;
	private static File tobesolvedLevel;

	/**
	 * Runs once before any test. A missing resource makes getResource return null, so toURI throws
	 * a NullPointerException that the URISyntaxException handler does not catch, and the whole
	 * class fails.
	 */
	@BeforeClass
	public static void setUp() throws Exception {
		// load files for testing
		try {
			bigLevel = new File(ClassLoader.getSystemClassLoader()
					.getResource("BigLevel.txt").toURI());
			validLevel = new File(ClassLoader.getSystemClassLoader()
					.getResource("OwnValid.txt").toURI());
			validLevel2 = new File(ClassLoader.getSystemClassLoader()
					.getResource("OwnValid2.txt").toURI());
			validLevel3 = new File(ClassLoader.getSystemClassLoader()
					.getResource("OwnValid3.txt").toURI());
			invalidLevel1 = new File(ClassLoader.getSystemClassLoader()
					.getResource("OwnInvalid1.txt").toURI());
			invalidLevel2 = new File(ClassLoader.getSystemClassLoader()
					.getResource("OwnInvalid2.txt").toURI());
			invalidLevel3 = new File(ClassLoader.getSystemClassLoader()
					.getResource("OwnInvalid3.txt").toURI());
			invalidLevel4 = new File(ClassLoader.getSystemClassLoader()
					.getResource("OwnInvalid4.txt").toURI());
			invalidLevel5 = new File(ClassLoader.getSystemClassLoader()
					.getResource("OwnInvalid5.txt").toURI());
			tobesolvedLevel = new File(ClassLoader.getSystemClassLoader()
					.getResource("ToSolve.txt").toURI());
			exploitLoad = new File(ClassLoader.getSystemClassLoader()
					.getResource("iWillKillYouSaveGame.txt").toURI());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		SokobanTestAdapter.init();
	}

	/**
	 * A new adapter before every test means no test sees a level or moves left over from another.
	 */
	@Before
	public void before() {
		testee = new SokobanTestAdapter();
	}

	// --------------- TEST-CASES FOR SOKOBANTEST INTERFACE ---------------

	@Test
	public void loadValidLevelTest() {
		// The expected rendering of OwnValid.txt ends every row with a newline. Its one '*' (crate
		// on goal) and absence of '$' are why isSolved must be true.
		String validLevelString = "#####\n" + "#@  #\n" + "#  *#\n"
				+ "#####\n";

		// Exceptions are printed and fail this test. Assertion
		// failures are Errors, not Exceptions, and also fail it.
		try {
			testee.loadLevel(validLevel);
			Assert.assertEquals(validLevelString, testee.currentLevelToString());
			Assert.assertEquals(true, testee.isSolved());
			Assert.assertEquals(false, testee.isDeadlock());
			Assert.assertEquals(true, testee.checkWallBounding());
			testee.loadLevel(validLevel2);
			Assert.assertEquals(false, testee.isSolved());
			Assert.assertEquals(false, testee.isDeadlock());
			Assert.assertEquals(true, testee.checkWallBounding());
			Assert.assertEquals(1, testee.getGoalCount());
			Assert.assertEquals(1, testee.getCrateCount());
			testee.loadLevel(validLevel3);
			Assert.assertEquals(false, testee.isSolved());
			Assert.assertEquals(true, testee.isDeadlock());
			Assert.assertEquals(true, testee.checkWallBounding());
			Assert.assertEquals(4, testee.getGoalCount());
			Assert.assertEquals(4, testee.getCrateCount());

		} catch (Exception e) {
			e.printStackTrace();
			Assert.fail("Unexpected exception: " + e);
		}
	}

	/**
	 * With expected = Exception.class, any Exception subclass passes, and the test fails if
	 * loadLevel returns normally.
	 */
	@Test(expected = Exception.class)
	public void parseInvalidLevel1() throws Exception {
		testee.loadLevel(invalidLevel1);
	}

	@Test(expected = Exception.class)
	public void parseInvalidLevel2() throws Exception {
		testee.loadLevel(invalidLevel2);
	}

	@Test(expected = Exception.class)
	public void parseInvalidLevel3() throws Exception {
		testee.loadLevel(invalidLevel3);
	}

	@Test(expected = Exception.class)
	public void parseInvalidLevel4() throws Exception {
		testee.loadLevel(invalidLevel4);
	}
	
	@Test(expected = Exception.class)
	public void parseInvalidLevel5() throws Exception {
		testee.loadLevel(invalidLevel5);
	}

	@Test
	public void undoRedoDeathTest() {
		try {
			testee.loadLevel(bigLevel);
			// This snapshot of the start state is what the rendering must match again once every
			// counted step is undone.
			String levelString = testee.currentLevelToString();
			Assert.assertEquals(0, testee.getStepsInCurrentLevel());
			// do some random moves
			int numberOfRandomMoves = 100;
			char[] directions = new char[] { 'U', 'D', 'L', 'R' };
			Random random = new Random();
			for (int i = 0; i < numberOfRandomMoves; i++) {
				// Random directions give every run a different path, so the assertion after the
				// loop only requires at least one counted step.
				testee.moveWorker(directions[random.nextInt(4)]);
			}
			Assert.assertEquals(true, testee.getStepsInCurrentLevel() > 0);
			// undo all moves; an undo with no move left is refused with an exception
			for (int i = 0; i < numberOfRandomMoves && testee.getStepsInCurrentLevel() > 0; i++) {
				testee.undoLastMove();
			}
			Assert.assertEquals(0, testee.getStepsInCurrentLevel());
			// Equal renderings show that the undos restored crate and worker positions, not just
			// the step counter.
			Assert.assertEquals(levelString, testee.currentLevelToString());
		} catch (Exception e) {
			e.printStackTrace();
			Assert.fail("Unexpected exception: " + e);
		}
	}

	@Test
	public void bruteForceTest() {
		int maxTime = 10;
		try {
			testee.loadLevel(tobesolvedLevel);
		} catch (Exception e) {
			// Fails the test at once with this message if loading throws.
			Assert.assertEquals("Could not load level", true, false);
		}
		long startTime = System.currentTimeMillis();
		String solution = testee.solveLevel(maxTime);
		long endTime = System.currentTimeMillis();
		long timeDiff = endTime - startTime;
		long timeFairValue = 1000;
		// The elapsed wall-clock time must stay under maxTime + timeFairValue milliseconds, here
		// 10 + 1000 = 1010 ms.
		Assert.assertEquals(true, timeDiff < maxTime + timeFairValue);
		// Replaying the returned move string must leave the level solved.
		testee.moveWorkerSequence(solution);
		Assert.assertEquals(true, testee.isSolved());

	}
	
	@Test
	public void ExploitTest() {
		// Load errors are only printed, so the assertions below run on whatever state the two
		// loads left.
		try {
			testee.loadGame(exploitLoad);
			testee.loadLevel(tobesolvedLevel);
		} catch (Exception e) {
			System.out.println("Strike: " + e.getMessage());
		}
		
		// Off-grid coordinates (-1 or 100) and a character that is not a direction must be refused
		// with false rather than a thrown exception.
		Assert.assertFalse(testee.canMoveCrate(0, 0, '#'));
		Assert.assertFalse(testee.canMoveCrate(-1, 0, 'U'));
		Assert.assertFalse(testee.canMoveCrate(0, 100, 'U'));
		Assert.assertTrue(testee.checkWallBounding());
		// A negative second or third argument must be rejected with false.
		Assert.assertFalse(testee.createHighscoreEntry("Dem", -1, 1, 1));
		Assert.assertFalse(testee.createHighscoreEntry("Seine Oma", 1, -5, 1));
		testee.clearHighscoreList();
		
		// The assertions after this call expect init() to clear the level this same testee sees.
		SokobanTestAdapter.init();
		
		Assert.assertEquals(null, testee.currentLevelToString());
		testee.getBestPlayerName();
		testee.getCrateCount();
		testee.getGoalCount();
		testee.getLevelHeight();
		testee.getLevelWidth();
		testee.getStepsInCurrentLevel();
		// These moves and sequences, including null and an unparsable string, are issued with no
		// level loaded and must not throw.
		testee.moveWorker('U');
		testee.moveWorkerSequence("blub");
		testee.moveWorkerSequence(null);
		testee.moveWorker('#');
		
		Assert.assertFalse(testee.isSolved());
		Assert.assertFalse(testee.isDeadlock());
		Assert.assertFalse(testee.isCrateAt(-1, 10));
		Assert.assertFalse(testee.isGoalAt(-1, 100));
		Assert.assertFalse(testee.isWallAt(100, -2));
		
		Assert.assertEquals(0, testee.getCrateCount());
		Assert.assertEquals(0, testee.getWallCount());
		Assert.assertEquals(0, testee.getStepsInCurrentLevel());
		Assert.assertEquals(null, testee.currentLevelToString());
		
		Assert.assertFalse(testee.createHighscoreEntry(null, 1, 1, 1));
		
		// Unlike the cases above, a negative fourth argument with a non-null name is expected to
		// be accepted.
		Assert.assertTrue(testee.createHighscoreEntry("Hans", 1, 10, -1));
	}

}
