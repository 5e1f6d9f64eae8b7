/*
 * Tests Level against text levels written in the character format: loading a file and an inline
 * level, rejecting a board whose outer wall has a gap, and saving a loaded board back to identical
 * text. Each test gets a new Level from init. The loading tests check board size and which
 * elements sit at listed (x, y) points, where x is the column and y the line.
 */
package priratia.controller.level.test;

import priratia.controller.FileUtility;
import priratia.controller.level.Level;
import priratia.controller.test.DummyController;
import priratia.exceptions.InvalidLevelDataException;
import priratia.game.GameBoard;
import priratia.game.GameBoardInterface;
import priratia.game.GameInterface;
import priratia.game.Point;
import priratia.game.elements.Crate;
import priratia.game.elements.Empty;
import priratia.game.elements.GameElement;
import priratia.game.elements.Goal;
import priratia.game.elements.Nirvana;
import priratia.game.elements.Player;
import priratia.game.elements.Wall;

import java.io.File;
import java.util.LinkedList;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class LevelTest {
	
	private Level level = null;
	
	@Before
	public void init() {
		this.level = new Level();
	}
	
	@Test
	public void testLineSkipping() {
		try {
			// If the resource is absent, getResource yields null and toURI throws, which the catch
			// turns into a failed test.
			GameInterface game = this.level.load(FileUtility.readFile(new File(ClassLoader.getSystemClassLoader().getResource("testlevel1.txt").toURI())), new DummyController());
			Assert.assertEquals(17, game.getGameBoard().getHeight());
		} catch(Exception e) {
			e.printStackTrace();
			Assert.fail("Exception occured" + e);
		}
	}
	
	@Test(expected=InvalidLevelDataException.class)
	public void simpleWallBoundingTest() throws InvalidLevelDataException {
		int width = 20;
		int height = 20;
		
		GameBoardInterface board = new GameBoard(width, height);
		for(int i = 0; i < width; ++i) {
			for(int j = 0; j < height; ++j) {
				LinkedList<GameElement> elements = new LinkedList<>();
				// Cells on the outer ring become walls and every inner cell is empty.
				if(i == 0 || j == 0 || i == width - 1 || j == height - 1) {
					elements.add(new Wall());
				} else {
					elements.add(new Empty());
				}
				board.setElements(i, j, elements);
			}		
		}
		LinkedList<GameElement> e = new LinkedList<>();
		e.add(new Empty());
		// Replacing the wall at (0, 1) with an empty cell opens a gap in the left edge.
		board.setElements(0, 1, e);
		e = new LinkedList<>();
		e.add(new Player());
		board.setElements(10, 10, e);	
		// The test passes only if checkWallBounding throws InvalidLevelDataException for the open
		// board.
		this.level.checkWallBounding(board);
	}
	
	
	@Test
	public void testLoadLevel1() {
		GameInterface game = null;
		try {
			game = this.level.load(this.testLevel1, new DummyController());
		} catch (InvalidLevelDataException e) {
			e.printStackTrace();
			Assert.fail("Level1 is a valid level data");
		}
		GameBoardInterface board = game.getGameBoard();
		// Width comes from the longest line, "#  ###" with 6 characters, and height from the 7
		// lines.
		Assert.assertEquals("Width is not correct", 6, board.getWidth());
		Assert.assertEquals("Height is not correct", 7, board.getHeight());
		
		testForPositions(board, this.level1Players, new Player());
		testForPositions(board, this.level1Crates, new Crate());
		testForPositions(board, this.level1Goals, new Goal());
		testForPositions(board, this.level1Empties, new Empty());
		// Shorter lines such as "####" leave columns 4 and 5 as Nirvana, each holding nothing
		// else.
		testForOnlyPositions(board, this.level1Nirvanas, new Nirvana());
		testForOnlyPositions(board, this.level1Walls, new Wall());
	}
	
	/**
	 * The same level saved with CR LF line ends loads as the same board.
	 */
	@Test
	public void testLoadLevel1WithCrLf() throws InvalidLevelDataException {
		// Turning every line end into CR LF must still give width 6, so the carriage return does
		// not count as a column.
		GameBoardInterface board = this.level.load(this.testLevel1.replace("\n", "\r\n"), new DummyController()).getGameBoard();
		Assert.assertEquals("Width is not correct", 6, board.getWidth());
		Assert.assertEquals("Height is not correct", 7, board.getHeight());
		testForPositions(board, this.level1Players, new Player());
		testForOnlyPositions(board, this.level1Walls, new Wall());
	}
	
	@Test
	public void testSaveLevel1() {
		GameInterface game = null;
		try {
			game = this.level.load(this.testLevel1, new DummyController());
		} catch (InvalidLevelDataException e) {
			e.printStackTrace();
			Assert.fail("Level1 is a valid level data");
		}
		
		String result = "";
		try {
			result = this.level.saveBoardAsLevel(game.getGameBoard());
		} catch (InvalidLevelDataException e) {
			e.printStackTrace();
			Assert.fail("Level1 has to be valid level data");
		}
		// Exact equality means the saved text keeps the trailing newline and writes nothing for
		// the Nirvana cells at short line ends.
		Assert.assertEquals(this.testLevel1, result);
	}
	
	/**
	 * contains relies on GameElement's equals, so a fresh instance stands in for the element
	 * expected at each point.
	 */
	private void testForPositions(GameBoardInterface board, Point[] pos, GameElement e) {
		for (Point p: pos) {
			Assert.assertTrue(e.getClass().getName() + "is not on position: (" + p.getX() + ", " + p.getY() + "), instead there is: " + board.getElements(p).toString(), 
					board.getElements(p).contains(e));
		}
	}
	
	/**
	 * Also requires the cell to hold exactly one element.
	 */
	private void testForOnlyPositions(GameBoardInterface board, Point[] pos, GameElement e) {
		for (Point p: pos) {
			Assert.assertTrue("Wall is not on position: (" + p.getX() + ", " + p.getY() + "), instead there is: " + board.getElements(p).toString(), 
					board.getElements(p).contains(e));
			Assert.assertEquals("Wall is not the only element on that position", 1, board.getElements(p).size());
		}
	}
	
	
	private final String testLevel1 = "####\n" + 
				  "# .#\n" +
				  "#  ###\n" +
				  "#*@  #\n" +
				  "#  $ #\n" +
				  "#  ###\n" +
				  "####\n";
	
	private final Point[] level1Players = new Point[] {
			new Point(2, 3)
	};
	
	private final Point[] level1Goals = new Point[] {
			new Point(2, 1),
			new Point(1, 3)
	};
	
	/**
	 * (1, 3) comes from '*', a crate on a goal, so the same point is listed under goals as well.
	 */
	private final Point[] level1Crates = new Point[] {
			new Point(1, 3),
			new Point(3, 4)
	};
	
	private final Point[] level1Empties = new Point[] {
			new Point(1, 1),
			new Point(1, 2),
			new Point(2, 2),
			new Point(2, 3),
			new Point(3, 3),
			new Point(4, 3),
			new Point(1, 4),
			new Point(2, 4),
			new Point(3, 4),
			new Point(4, 4),
			new Point(1, 5),
			new Point(2, 5)
	};
	
	private final Point[] level1Nirvanas = new Point[] {
			new Point(4, 0),
			new Point(5, 0),
			new Point(4, 1),
			new Point(5, 1),
			new Point(4, 6),
			new Point(5, 6)
	};
	
	private final Point[] level1Walls = new Point[] {
			new Point(0, 0),
			new Point(1, 0),
			new Point(2, 0),
			new Point(3, 0),
			new Point(0, 1),
			new Point(3, 1),
			new Point(0, 2),
			new Point(3, 2),
			new Point(4, 2),
			new Point(5, 2),
			new Point(0, 3),
			new Point(5, 3),
			new Point(0, 4),
			new Point(5, 4),
			new Point(0, 5),
			new Point(3, 5),
			new Point(4, 5),
			new Point(5, 5),
			new Point(0, 6),
			new Point(1, 6),
			new Point(2, 6),
			new Point(3, 6)
	};
}
