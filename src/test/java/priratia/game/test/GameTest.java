/*
 * Tests game rules by extending Game itself, so each test calls move, moveTo, teleport, unDo,
 * reDo, pauseGame and startGame directly on the test instance. Before each test, setUp loads a
 * small level from text through Level and installs its data with setData followed by resetState.
 * testHasWon and testStepHistory repeat that pair with a handmade 5 by 3 board. Positions are (x,
 * y), with x the column and y the row counted downward, so the player in the level starts at (1,
 * 3). Most tests move the player, then check the player position and the number of elements in
 * nearby cells.
 */
package priratia.game.test;

import priratia.controller.EnumGameActions;
import priratia.controller.level.Level;
import priratia.controller.level.LevelInterface;
import priratia.controller.test.DummyController;
import priratia.exceptions.InvalidLevelDataException;
import priratia.exceptions.NoLastStepException;
import priratia.game.EnumDirection;
import priratia.game.EnumGameState;
import priratia.game.Game;
import priratia.game.GameData;
import priratia.game.GameDataInterface;
import priratia.game.GameInterface;
import priratia.game.GameUtility;
import priratia.game.Point;
import priratia.game.StepManager;
import priratia.game.elements.Crate;
import priratia.game.elements.Empty;
import priratia.game.elements.GameElement;
import priratia.game.elements.Goal;
import priratia.game.elements.Player;
import priratia.game.elements.Wall;

import java.util.LinkedList;
import java.util.Vector;

import org.apache.log4j.PropertyConfigurator;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class GameTest extends Game {

	private static final long serialVersionUID = -3290149504437073226L;
	
	protected StepManager testboard = null;
	
	/**
	 * Game's constructor needs a controller and game data. The data given here is replaced in
	 * setUp before any test runs.
	 */
	public GameTest() {
		super(new DummyController(), new GameData(0,0));
	}

	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
		PropertyConfigurator.configure("priratia/config/logging.properties");
	}

	@Before
	public void setUp() throws Exception {
		// setData installs the loaded board and resetState follows it. Tests that build their own
		// board call the same two methods in the same order.
		setData(generateTestBoard());
		resetState();
	}

	/**
	 * Generate a test board from a level string
	 */
	protected GameDataInterface generateTestBoard(){
		 // The level uses the common Sokoban text notation: # is a wall, . a goal, $ a crate, @
		 // the player and a space is floor. Read row by row, the player sits at (1, 3), crates at
		 // (1, 2), (2, 2), (1, 5) and (1, 6), and goals at (1, 1), (3, 5), (3, 6) and (3, 7).
		 String data =  "####\n" +
				        "#. #\n" +
				        "#$$#\n" +
				       	"#@ ##\n" +
				    	"#   #\n" +
				    	"#$ .#\n" +
				    	"#$ .#\n" +
				    	"#  .#\n" +
				        "#####\n";
		 
		LevelInterface lvl = new Level();
		try {
			// Only the board data of the loaded game is kept; this test instance acts as the game
			// that uses it.
			GameInterface game = lvl.load(data, new DummyController());
			return game.getData();
		} catch (InvalidLevelDataException e) {
			// Assert.fail throws, but the method still needs the return statement after it.
			Assert.fail();
			return null;
		}
		 

	}

	
	@Test
	public void aStar(){
		// From (1, 3) the target (2, 4) is two steps away, and the test expects the path DOWN
		// through (1, 4) and then RIGHT. The second call aims at y = 10, beyond the nine rows, and
		// must return an empty vector.
		Vector<EnumDirection> dirs = GameUtility.findShortestPath(getGameBoard().getPlayerPos(), new Point(2,4), getGameBoard());
		Assert.assertEquals(2, dirs.size());
		Assert.assertTrue(EnumDirection.DOWN==dirs.get(0));
		Assert.assertTrue(EnumDirection.RIGHT==dirs.get(1));

		dirs = GameUtility.findShortestPath(getGameBoard().getPlayerPos(), new Point(1,10), getGameBoard());
		Assert.assertEquals(0, dirs.size());
	}
	

	@Test
	public void testStartGame() {
		Assert.assertTrue(startGame());
	}
	
	@Test
	public void testPauseGame() {
		// Two pauses in a row must both return true, and startGame must return true after them.
		Assert.assertTrue(pauseGame());
		Assert.assertTrue(pauseGame());
		Assert.assertTrue(startGame());
	}

	@Test
	public void testGetTime() {
		try {
			// The 10 ms sleeps let the game clock advance so that both strict comparisons can
			// hold; time2 must exceed time1 across a pause and restart.
			Thread.sleep(10);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		long time1 = this.getData().getTime();
		Assert.assertTrue(time1>0);
		Assert.assertTrue(pauseGame());
		Assert.assertTrue(startGame());
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		long time2 = this.getData().getTime();
		Assert.assertTrue(time2>time1);
	}
	

	@Test
	public void testGetGameState() {
		Assert.assertEquals(EnumGameState.RUNNING, this.getData().getState());
		Assert.assertTrue(pauseGame());
		Assert.assertEquals(EnumGameState.PAUSED, this.getData().getState());
		Assert.assertTrue(startGame());
		Assert.assertEquals(EnumGameState.RUNNING, this.getData().getState());
	}

	@Test
	public void testHasWon() {
		// The middle row of this 5 by 3 board reads wall, player, crate, goal, wall, with floor
		// added to the three inner cells before the player, crate and goal. One RIGHT pushes the
		// crate from (2, 1) onto the goal at (3, 1), after which isSolved must hold and the state
		// must be WON.
		GameDataInterface myBoard = new GameData(5, 3);
		// Header row
		myBoard.addElement(0, 0, new Wall());
		myBoard.addElement(1, 0, new Wall());
		myBoard.addElement(2, 0, new Wall());
		myBoard.addElement(3, 0, new Wall());
		myBoard.addElement(4, 0, new Wall());
		// second row
		myBoard.addElement(0, 1, new Wall());
		myBoard.addElement(4, 1, new Wall());
		// last row
		myBoard.addElement(0, 2, new Wall());
		myBoard.addElement(1, 2, new Wall());
		myBoard.addElement(2, 2, new Wall());
		myBoard.addElement(3, 2, new Wall());
		myBoard.addElement(4, 2, new Wall());
		
		myBoard.addElement(1, 1, new Empty());
		myBoard.addElement(2, 1, new Empty());
		myBoard.addElement(3, 1, new Empty());
		
		myBoard.addElement(1, 1, new Player());
		myBoard.addElement(2, 1, new Crate());
		myBoard.addElement(3, 1, new Goal());
		
		setData(myBoard);
		resetState();
		move(EnumDirection.RIGHT);
		Assert.assertTrue(isSolved());
		Assert.assertEquals(EnumGameState.WON, this.getData().getState());
	}

	@Test
	public void testIsPaused() {
		Assert.assertFalse(this.getData().isPaused());
		Assert.assertTrue(pauseGame());
		Assert.assertTrue(this.getData().isPaused());
	}

	@Test
	public void testIsDeadlock() {
		// RIGHT takes the player to (2, 3). UP then pushes the crate at (2, 2) to (2, 1), which
		// has walls above at (2, 0) and to the right at (3, 1) and no goal, and the test expects
		// isDeadlock to report it.
		move(EnumDirection.RIGHT);
		move(EnumDirection.UP);
		Assert.assertTrue(this.getData().isDeadlock());
	}

	@Test
	public void testGetElementFromElementList() {
		LinkedList<GameElement> emptyList = new LinkedList<GameElement>();
		// An empty list gives null. With a crate and a player, the player must be found even
		// though it is not first in the list.
		Assert.assertNull(GameUtility.getElementFromList(emptyList, Wall.class));

		LinkedList<GameElement> listWithOneElement = new LinkedList<GameElement>();
		Wall wall = new Wall();
		listWithOneElement.add(wall);
		Assert.assertEquals(wall, GameUtility.getElementFromList(listWithOneElement, Wall.class));
		
		LinkedList<GameElement> listWithTwoElements = new LinkedList<GameElement>();
		Crate crate = new Crate();
		Player player = new Player();
		listWithTwoElements.add(crate);
		listWithTwoElements.add(player);
		Assert.assertEquals(player, GameUtility.getElementFromList(listWithTwoElements, Player.class));
	}

	@Test
	public void testGetPositionInDirection() {
		// Each direction changes one coordinate by one, and UP lowers y, so y grows downward.
		Assert.assertEquals(new Point(0,1), GameUtility.getNextPosition(new Point(1, 1), EnumDirection.LEFT));
		Assert.assertEquals(new Point(2,1), GameUtility.getNextPosition(new Point(1, 1), EnumDirection.RIGHT));
		Assert.assertEquals(new Point(1,0), GameUtility.getNextPosition(new Point(1, 1), EnumDirection.UP));
		Assert.assertEquals(new Point(1,2), GameUtility.getNextPosition(new Point(1, 1), EnumDirection.DOWN));
	}

	@Test
	public void testMove() {
		Assert.assertEquals(new Point(1,3), getGameBoard().getPlayerPos());
		
		move(EnumDirection.DOWN);
		Assert.assertEquals(new Point(1,4), getGameBoard().getPlayerPos());
		move(EnumDirection.RIGHT);
		Assert.assertEquals(new Point(2,4), getGameBoard().getPlayerPos());
		move(EnumDirection.LEFT);
		Assert.assertEquals(new Point(1,4), getGameBoard().getPlayerPos());

		// Test the crate movement
		LinkedList<GameElement> elementListBefore1 = getGameBoard().getElements(new Point(1, 4));
		LinkedList<GameElement> elementListBefore2 = getGameBoard().getElements(new Point(1, 5));
		LinkedList<GameElement> elementListBefore3 = getGameBoard().getElements(new Point(1, 6));
		// Below (1, 4) are crates at (1, 5) and (1, 6) in a line, so this push is blocked. The
		// player stays, and the three cell lists must equal the ones read before the move.
		move(EnumDirection.DOWN);
		// Player should not move
		Assert.assertEquals(new Point(1,4), getGameBoard().getPlayerPos());
		// Crates should not be moved as well
		Assert.assertEquals(elementListBefore1, getGameBoard().getElements(new Point(1, 4)));
		Assert.assertEquals(elementListBefore2, getGameBoard().getElements(new Point(1, 5)));
		Assert.assertEquals(elementListBefore3, getGameBoard().getElements(new Point(1, 6)));


		move(EnumDirection.UP);
		Assert.assertEquals(new Point(1,3), getGameBoard().getPlayerPos());
		// LEFT from (1, 3) runs into the wall at (0, 3) and leaves the player in place.
		move(EnumDirection.LEFT);
		Assert.assertEquals(new Point(1,3), getGameBoard().getPlayerPos());
		// UP pushes the crate at (1, 2) onto the goal at (1, 1). Afterwards (1, 1) and (1, 2) must
		// hold two elements each and the vacated (1, 3) must hold one.
		move(EnumDirection.UP);
		Assert.assertEquals(new Point(1,2), getGameBoard().getPlayerPos());
		
		LinkedList<GameElement> elements13 = getGameBoard().getElements(new Point(1, 3));
		LinkedList<GameElement> elements12 = getGameBoard().getElements(new Point(1, 2));
		LinkedList<GameElement> elements11 = getGameBoard().getElements(new Point(1, 1));
		Assert.assertEquals(2, elements11.size());
		Assert.assertEquals(2, elements12.size());
		Assert.assertEquals(1, elements13.size());

	}

	@Test
	public void testMoveTo() {
		moveTo(2, 4);
		Assert.assertEquals(new Point(2,4), getGameBoard().getPlayerPos());
		// (0, 0) is a wall, so this moveTo must leave the player at (2, 4).
		moveTo(0, 0);
		Assert.assertEquals(new Point(2,4), getGameBoard().getPlayerPos());
	}

	@Test
	public void testTeleport() {
		Assert.assertEquals(new Point(1,3), getGameBoard().getPlayerPos());
		// (1, 1) already holds a goal, so after the teleport that cell must list two elements,
		// with the player placed there.
		teleport(1, 1);
		Assert.assertEquals(2, getGameBoard().getElements(new Point(1,1)).size());
		Assert.assertEquals(new Point(1,1), getGameBoard().getPlayerPos());
	}

	@Test
	public void testReDo() {
		move(EnumDirection.UP);
		Assert.assertEquals(new Point(1,2), getGameBoard().getPlayerPos());

		LinkedList<GameElement> elements13 = getGameBoard().getElements(new Point(1, 3));
		LinkedList<GameElement> elements12 = getGameBoard().getElements(new Point(1, 2));
		LinkedList<GameElement> elements11 = getGameBoard().getElements(new Point(1, 1));
		Assert.assertEquals(2, elements11.size());
		Assert.assertEquals(2, elements12.size());
		Assert.assertEquals(1, elements13.size());

		// Here a NoLastStepException fails the test at once, because a step was just made and undo
		// must succeed.
		try {
			// unDo must put the crate back at (1, 2) and the player at (1, 3), which changes the
			// sizes at (1, 1), (1, 2) and (1, 3) to 1, 2 and 2.
			unDo();
		} catch (NoLastStepException e) {
			Assert.fail();
		}
		
		Assert.assertEquals(new Point(1,3), getGameBoard().getPlayerPos());

		LinkedList<GameElement> elements13b = getGameBoard().getElements(new Point(1, 3));
		LinkedList<GameElement> elements12b = getGameBoard().getElements(new Point(1, 2));
		LinkedList<GameElement> elements11b = getGameBoard().getElements(new Point(1, 1));
		
		
		Assert.assertEquals(1, elements11b.size());
		Assert.assertEquals(2, elements12b.size());
		Assert.assertEquals(2, elements13b.size());

		
		try {
			// reDo must replay the same push and restore the counts that were checked right after
			// the move.
			reDo();
		} catch (NoLastStepException e) {
			Assert.fail();
		}
		
		Assert.assertEquals(new Point(1,2), getGameBoard().getPlayerPos());

		LinkedList<GameElement> elements13c = getGameBoard().getElements(new Point(1, 3));
		LinkedList<GameElement> elements12c = getGameBoard().getElements(new Point(1, 2));
		LinkedList<GameElement> elements11c = getGameBoard().getElements(new Point(1, 1));
		Assert.assertEquals(2, elements11c.size());
		Assert.assertEquals(2, elements12c.size());
		Assert.assertEquals(1, elements13c.size());
		
	}

	@Test
	public void testUnDo() {
		move(EnumDirection.UP);
		Assert.assertEquals(new Point(1,2), getGameBoard().getPlayerPos());

		LinkedList<GameElement> elements13 = getGameBoard().getElements(new Point(1, 3));
		LinkedList<GameElement> elements12 = getGameBoard().getElements(new Point(1, 2));
		LinkedList<GameElement> elements11 = getGameBoard().getElements(new Point(1, 1));
		Assert.assertEquals(2, elements11.size());
		Assert.assertEquals(2, elements12.size());
		Assert.assertEquals(1, elements13.size());
		
		// A NoLastStepException is only printed here, and the assertions below then decide the
		// outcome.
		try {
			unDo();
		} catch (NoLastStepException e) {
			e.printStackTrace();
		}
		
		Assert.assertEquals(new Point(1,3), getGameBoard().getPlayerPos());

		LinkedList<GameElement> elements13b = getGameBoard().getElements(new Point(1, 3));
		LinkedList<GameElement> elements12b = getGameBoard().getElements(new Point(1, 2));
		LinkedList<GameElement> elements11b = getGameBoard().getElements(new Point(1, 1));

		Assert.assertEquals(1, elements11b.size());
		Assert.assertEquals(2, elements12b.size());
		Assert.assertEquals(2, elements13b.size());
	}
	
	@Test 
	public void testStepHistory(){
		GameDataInterface myBoard = new GameData(5, 3);
		// Header row
		myBoard.addElement(0, 0, new Wall());
		myBoard.addElement(1, 0, new Wall());
		myBoard.addElement(2, 0, new Wall());
		myBoard.addElement(3, 0, new Wall());
		myBoard.addElement(4, 0, new Wall());
		// second row
		myBoard.addElement(0, 1, new Wall());
		myBoard.addElement(4, 1, new Wall());
		// last row
		myBoard.addElement(0, 2, new Wall());
		myBoard.addElement(1, 2, new Wall());
		myBoard.addElement(2, 2, new Wall());
		myBoard.addElement(3, 2, new Wall());
		myBoard.addElement(4, 2, new Wall());
		
		myBoard.addElement(1, 1, new Empty());
		myBoard.addElement(2, 1, new Empty());
		myBoard.addElement(3, 1, new Empty());
		
		myBoard.addElement(1, 1, new Player());
		myBoard.addElement(2, 1, new Crate());
		myBoard.addElement(3, 1, new Goal());
		
		setData(myBoard);
		resetState();
		
		// This is the same board as in testHasWon, so RIGHT already puts the crate on the goal
		// before LEFT and UP run. The test asserts only that getStepHistory returns a non-null
		// list.
		move(EnumDirection.RIGHT);
		move(EnumDirection.LEFT);
		move(EnumDirection.UP);
		LinkedList<EnumGameActions> history = getStepHistory();
	
		Assert.assertNotNull(history);
	}

}
