/*
 * JUnit tests for the controller pieces: LevelState moves and comparison, LevelSolver outcomes,
 * Pathfinder paths and speed, and the HighScore file round trip. Before each test the three levels
 * are loaded again from classpath resources, so changes such as setWorker on biglevel do not carry
 * over between tests. HighScore is static, so the highscore test clears the shared list and writes
 * it to whatever path is currently configured.
 */
package gdi1.sokoban.tests;

import gdi1.sokoban.controller.HighScore;
import gdi1.sokoban.controller.LevelLoader;
import gdi1.sokoban.controller.LevelSolver;
import gdi1.sokoban.controller.Pathfinder;
import gdi1.sokoban.controller.Score;
import gdi1.sokoban.exceptions.TargetNotReachableException;
import gdi1.sokoban.model.Direction;
import gdi1.sokoban.model.Level;
import gdi1.sokoban.model.LevelState;

import java.awt.Point;
import java.io.File;
import java.util.Collection;
import java.util.LinkedList;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ControllerTest {

	private Level biglevel;
	private Level deadlocklevel;
    private Level simplelevel;
	
	@Before
	public void loadLevel() throws Exception {
		// The resources are resolved through the system class loader; a missing file gives a null
		// URL and the setup fails.
		File biglevelfile = new File(ClassLoader.getSystemClassLoader().getResource("biglevel.txt").toURI());
		biglevel = LevelLoader.loadLevel(biglevelfile);
		File deadlocklevelfile = new File(ClassLoader.getSystemClassLoader().getResource("deadlock.txt").toURI());
		deadlocklevel = LevelLoader.loadLevel(deadlocklevelfile);
		File simplelevelfile = new File(ClassLoader.getSystemClassLoader().getResource("easy.txt").toURI());
		simplelevel = LevelLoader.loadLevel(simplelevelfile);
	}
    
    @Test
    public void levelStateTest(){
        LevelState l = new LevelState(simplelevel);
        Assert.assertEquals("Player not at expected position", new Point(2,3), l.getPlayerPosition());
        Assert.assertArrayEquals("Boxes not at expected position", new Point[] {new Point(1, 3), new Point(3,4)}, l.getBoxPositions(null));
        // moveBox returns a new state with the player on the crate's old cell, here (3,4).
        l = l.moveBox(new Point(3, 4), Direction.UP);
        Assert.assertEquals("Player not behind box after move",new Point(3,4), l.getPlayerPosition());
        Assert.assertArrayEquals("Boxes not at expected position after move", new Point[] {new Point(1, 3), new Point(3, 3)}, l.getBoxPositions(null));
        LevelState l2 = l.moveBox(new Point(3, 3), Direction.RIGHT);
        Assert.assertTrue("Different states not detected different", l.compareTo(l2) != 0);
        // Repeating the same move from l yields a state equal to l2, which shows that moveBox
        // leaves l itself unchanged.
        LevelState l3 = l.moveBox(new Point(3, 3), Direction.RIGHT);
        Assert.assertTrue("Same states not detected as same", l3.compareTo(l2) == 0);
        l3 = l.moveBox(new Point(1, 3), Direction.RIGHT);
        Assert.assertTrue("Different states not detected different", l3.compareTo(l2) != 0);
    }
    
    @Test
    public void levelSolverTest() throws Exception{
        LevelSolver solver = new LevelSolver(simplelevel);
        int solvable;
        while ((solvable = solver.searchStep()) == 0);
        Assert.assertTrue("easy.txt is solvable",solvable == 1);
        solver.printStatistics();
        for (Character l : solver.getSolution() ){
            System.out.println(l);
        }
        solver = new LevelSolver(deadlocklevel);
        while ((solvable = solver.searchStep()) == 0);
        Assert.assertTrue("deadlock.txt is not solvable",solvable == -1);
        solver.printStatistics();
        // Loaded by a relative path, so this depends on the working directory.
        Level level = LevelLoader.loadLevel("levels/level_18.txt");
        solver = new LevelSolver(level);
        while ((solvable = solver.searchStep()) == 0);
        Assert.assertTrue("level_18.txt is solvable",solvable == 1);
        // A minimum length of 50 guards against a trivially short result for this level.
        Assert.assertTrue("LevelSolver result suspicously short",solver.getSolution().size() > 50);
        solver.printStatistics();
    }
	
	
	@Test
	public void pathfinderFunction() throws TargetNotReachableException{
		// Placing the worker at (2,3) makes (1,3) one step to the left.
		setWorker(new Point(2,3));
		Pathfinder pather = new Pathfinder(biglevel);
		Collection<Character> path = pather.findPlayerPath(new Point(1,3));
		Assert.assertEquals("No direct move for 1 step path generated", Integer.valueOf(1), Integer.valueOf(path.size()));
		Assert.assertArrayEquals("Direct move in wrong direction", new Character[]{'L'}, path.toArray(new Character[0]));
		path = pather.findPlayerPath(new Point(2,8));
		// Trace: D to (2,4), L to (1,4), four D to (1,8), R to (2,8).
		Assert.assertArrayEquals("Wrong path generated",  new Character[]{'D', 'L', 'D', 'D', 'D', 'D', 'R'}, path.toArray(new Character[0]) );
	}
	
	/**
	 * JUnit fails the test if finding a path to (20,20) takes longer than one second.
	 */
	@Test (timeout = 1000)
	public void pathfinderPerformance1() throws TargetNotReachableException{
		setWorker(new Point(1,8));
		Pathfinder pather = new Pathfinder(biglevel);
		pather.findPlayerPath(new Point(20,20));
	}
	
	@Test (timeout = 5000)
	public void pathfinderPerformance2() throws TargetNotReachableException{
		long startTime = System.currentTimeMillis();
		setWorker(new Point(8,8));
		Pathfinder pather = new Pathfinder(biglevel);
		pather.findPlayerPath(new Point(1,1));
		// A stricter bound than the 5000 ms timeout, measured including setWorker.
		Assert.assertTrue("Pathfinder performance not acceptable", System.currentTimeMillis() - startTime < 500);
	}
	
	@Test
	public void highscore() throws Exception{
		Score[] scores = new Score[5];
        // Scores are parsed from tab-separated strings; the assertions below expect scores[0] as
        // best for level 1 and scores[4] for level 2.
        scores[0] = new Score("1\tplayer1\t123\t2");
        scores[1] = new Score("1\tnoob\t123\t1");
    	scores[2] = new Score("2\tnoob1\t123\t1");
    	scores[3] = new Score("2\tnoob2\t122\t1");
    	scores[4] = new Score("2\tnoob3\t30\t1");
        HighScore.getScoresFromDB().clear();
        for (Score s : scores){
        	HighScore.addScore(s);
        }
        // Cloned so that the snapshot survives the clear below and can be compared after reading
        // the file back.
        LinkedList<Score> listOfScores = (LinkedList<Score>) HighScore.getScoresFromDB().clone();
        HighScore.writeToFile();
        HighScore.getScoresFromDB().clear();
        Assert.assertTrue(HighScore.getScoresFromDB().size() == 0);
        HighScore.readScoresFromFile();
        Assert.assertTrue(listOfScores.size() == HighScore.getScoresFromDB().size());
        Assert.assertEquals(Integer.valueOf(2), Integer.valueOf(HighScore.getScoresForLevel(1).size()));
        Assert.assertEquals(scores[4].toString(), HighScore.getBestScoreForLevel(2).toString());
        Assert.assertEquals(scores[0].toString(), HighScore.getBestScoreForLevel(1).toString());
        
	}	
	
	private void setWorker(Point target){
		// moveDynamic places the worker directly, without searching for a path.
		Point current = biglevel.findPlayer();
		biglevel.moveDynamic(current, target);
	}
}
