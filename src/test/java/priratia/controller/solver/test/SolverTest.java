package priratia.controller.solver.test;

import priratia.controller.ControllerGameInterface;
import priratia.controller.FileUtility;
import priratia.controller.level.LevelManager;
import priratia.controller.level.LevelManagerInterface;
import priratia.controller.solver.SolverInterface;
import priratia.controller.test.DummyController;
import priratia.game.EnumDirection;
import priratia.game.GameInterface;

import java.io.File;
import java.util.Random;

import org.apache.log4j.PropertyConfigurator;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * This is an abstract class for testing a Solver implementation. 
 * It includes a collection of tests a Solver needs to pass.
 * 
 * Implementing classes only need to provide a getSolverInstance Method
 * 
 *
 */
public abstract class SolverTest {

    // We need this to access the solver
    SolverInterface solver = null;

    // To access the map information
    final LevelManagerInterface level = new LevelManager();

    /**
     * Initialize the solver and the Logger. 
     */
    @Before
    public void init() {
        // The path is resolved against the working directory, so the tests must run from the
        // project root.
        PropertyConfigurator.configure("priratia/config/logging.properties");
        // A new solver for each test keeps state from one search out of the next test.
        solver = getSolverInstance();
    }

    /**
     * Return an instance of the class to be tested.
     * 
     * Implementing Methods should be empty except for statements starting with return.
     * 
     * @return A Solver instance, must not be null
     */
    protected abstract SolverInterface getSolverInstance();

    /**
     * Returns a fresh GameInterface Instance with all Members 
     * 
     * @return A GameInterface Instance loaded after testlevel2.txt
     * @throws Exception
     */
    private GameInterface getSimpleTestGame() throws Exception {
        // The level is loaded through the system class loader, so testlevel2.txt must sit at the
        // classpath root. If it is missing, getResource returns null and toURI throws.
        final File f = new File(ClassLoader.getSystemClassLoader().getResource("testlevel2.txt").toURI());
        ControllerGameInterface controller = new DummyController();

        // This loads straight from the file, while the other two helpers read the text first and
        // pass it to load.
        GameInterface game = level.loadLevel(f, controller);
        // Every helper starts the game before handing it to a test.
        game.startGame();
        
        return game;
    }

    /**
     * Returns a fresh GameInterface Instance with all Members 
     * 
     * @return A GameInterface Instance loaded after testlevel1.txt
     * @throws Exception
     */
    private GameInterface getHardTestGame() throws Exception {
        GameInterface game = level.load(FileUtility.readFile(new File(ClassLoader.getSystemClassLoader()
                .getResource("testlevel1.txt").toURI())), new DummyController());
        game.startGame();
        return game;
    }

    /**
     * Returns a fresh GameInterface Instance with all Members 
     * 
     * @return A GameInterface Instance loaded after deadlock.txt
     * @throws Exception
     */
    private GameInterface getDeadlockTestGame() throws Exception {
        GameInterface game =
                level.load(FileUtility.readFile(new File(ClassLoader.getSystemClassLoader()
                        .getResource("deadlock.txt").toURI())), new DummyController());
        game.startGame();
        return game;

    }

    /**
     * Test whether the solveOnCopy actually leaves the original game unchanged.
     */
    @Test
    public void checkCopy() throws Exception {
        GameInterface game = getSimpleTestGame();
        // The board is turned into level text before and after the search, so any change to the
        // original shows as a string mismatch.
        String pre = level.saveBoardAsLevel(game.getGameBoard());
        solver.solveOnCopy(game, 100000);
        Assert.assertEquals(pre, level.saveBoardAsLevel(game.getGameBoard()));
    }
    
    /**
     * Checks if a solver really puts the box to the goal.
     * 
     * We do not know exactly how much steps need a solver. So let him search up to 10s.
     * 
     * If a solver implementation need longer that this test is very likely to fail...
     * 
     * @throws Exception
     */
    @Test
    public void checkSimpleSolvingTask() throws Exception {
        GameInterface game = getSimpleTestGame();
        
        // A null result means the 10000 ms limit ran out. The moves are then replayed on the
        // original game, which solveOnCopy must have left untouched.
        EnumDirection solution[] = solver.solveOnCopy(game, 10000);
        
        if (solution == null){
            Assert.fail("Search too slow");
        }
        
        for (EnumDirection e : solution) {
            game.move(e);
        }

        // Check if the game was as expected
        Assert.assertTrue(game.getData().isWon());
    }

    /**
     * Checks if a solver really puts the box to the goal.
     * 
     * This time we call solve not solveOnCopy, but anyway the game should be won.
     * 
     * @throws Exception
     */
    @Test
    public void checkSimpleSolvingTaskDirect() throws Exception {
        GameInterface game = getSimpleTestGame();
        
        // solve works on the game itself, so no moves are replayed here. The game must already be
        // won when it returns.
        EnumDirection solution[] = solver.solve(game, 10000);
        
        if (solution == null){
            Assert.fail("Search too slow");
        }
        
        // Check if the game was as expected
        Assert.assertTrue(game.getData().isWon());
    }

    /**
     * The testlevel1 will need far more than 1s, so it is very likely that the solver does
     * not find an solution. 
     * 
     * @throws Exception
     */
    @Test(timeout = 10000)
    public void checkAbortReturn() throws Exception {
        // The hard level with a 1000 ms limit must give null. The 10 s JUnit timeout fails the
        // test if the solver ignores the limit.
        GameInterface game = getHardTestGame();
        EnumDirection solution[] = solver.solveOnCopy(game, 1000);
        Assert.assertNull(solution);
    }

    /**
     * 
     * This test is different as testlevel1 as deadlock.txt has no solution while existing after some steps of search.
     * So we test if a solver can detect that there cannot be a winning strategy before it
     * 
     * Distupting fact: This does certainly depend on the solver implmentation (smart or dumb)
     * So the result is not quiet sure. Leave it as it is, for now.
     * 
     * @throws Exception
     */
    @Test
    public void checkUnsolveableReturn() throws Exception {
        GameInterface game = getDeadlockTestGame();
        EnumDirection solution[] = solver.solveOnCopy(game, 1000);

        // An unsolvable level must give an empty array, not null. A null here fails with a
        // NullPointerException rather than an assertion.
        Assert.assertEquals(Integer.valueOf(0), Integer.valueOf(solution.length));

    }

    /**
     * Tests whether a solver is giving up soon enough.
     * 
     * As the solver may take some time for copying, the running time may differ from the limit by less than 500ms.
     * 
     * @throws Exception
     */
    @Test(timeout = 40000)
    public void testTimeLimit() throws Exception {
        Random generator = new Random();
        // nextInt(29) gives 0 to 28, so the limit is 1000 to 29000 ms. The 40 s timeout leaves
        // room above the largest limit.
        long limit = (1 + generator.nextInt(29)) * 1000;
        
        GameInterface game = getHardTestGame();
        
        long start = System.currentTimeMillis();
        solver.solveOnCopy(game, limit);
        long end = System.currentTimeMillis();
        long actualTimeMs = end - start;
        
        // The measured time may be early or late by under 500 ms. For example, a limit of 5000
        // passes for 4501 to 5499 ms.
        long limitMs = limit;
        // Here we allow a waiting and copying time of 500ms
        Assert.assertTrue("Limit " + limit + " not followed", Math.abs(actualTimeMs - limitMs) < 500 );
    }
}
