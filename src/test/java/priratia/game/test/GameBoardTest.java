/*
 * Unit tests for GameBoard, the grid that keeps a list of game elements for each cell. Before each
 * test, init builds a fresh 20 by 30 board framed by walls, with an empty element in every inner
 * cell. The tests read and write cells against that layout through getElements, setElements and
 * addElement. Coordinates are (x, y), with x below the width and y below the height. testClone
 * swaps in a smaller handmade board from generateTestBoard and checks that the clone carries its
 * own player object.
 */
package priratia.game.test;

import priratia.game.GameBoard;
import priratia.game.GameBoardElement;
import priratia.game.Point;
import priratia.game.elements.Crate;
import priratia.game.elements.Empty;
import priratia.game.elements.GameElement;
import priratia.game.elements.Goal;
import priratia.game.elements.Nirvana;
import priratia.game.elements.Player;
import priratia.game.elements.Wall;

import java.util.LinkedList;
import java.util.Random;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class GameBoardTest {
	/** The game board */
	private GameBoard board = null;
	
	/** The logger */
	private Logger log = Logger.getLogger(GameBoardTest.class);
	
	/** The default width */
	private static final int WIDTH = 20;
	
	/** The default height */
	private static final int HEIGHT = 30;
	
	/**
	 * Runs before every test, so each test starts from a newly built board and changes made by
	 * earlier tests do not carry over.
	 */
	@Before
	public void init() {
		// The path is resolved against the working directory, so the tests must run from the
		// folder that contains priratia.
		PropertyConfigurator.configure("priratia/config/logging.properties");
		
		// Generate the board
		this.board = new GameBoard(WIDTH, HEIGHT);
		
		// Fill out
		for (int i=0; i<WIDTH; i++) {
			// A cell is on the frame when x is 0 or 19 or y is 0 or 29, which gives a wall border
			// one cell thick; for example (0, 5) and (7, 29) get walls while (1, 1) gets an empty
			// element.
			for (int j=0; j<HEIGHT; j++) {
				// A fresh list is built for each cell rather than one list reused across cells.
				LinkedList<GameElement> elements = new LinkedList<GameElement>();
				if (i == 0 || j == 0 || i == (WIDTH-1) || j == (HEIGHT-1)) {
					elements.add(new Wall());
				} else {
					elements.add(new Empty());
				}
				board.setElements(i, j, elements);
			}
		}
		
	}
	
	/**
	 * Test invalid setter and getter
	 */
	@SuppressWarnings("unused")
	@Test(expected = IllegalArgumentException.class)
	public void testInvalidCoordinates() {
		// Every call but the last must throw IllegalArgumentException on its own; the last call
		// must throw it for JUnit to pass the test.
		LinkedList<GameElement> list;
		
		// Test invalid getter values
		try { list = this.board.getElements(-1, -1); Assert.fail(); } catch (IllegalArgumentException ex) { }
		try { list = this.board.getElements(new Point(-1, -1)); Assert.fail(); } catch (IllegalArgumentException ex) { }
		// This asks for (20, 35), and both coordinates lie past the last valid indices 19 and 29.
		try { list = this.board.getElements(this.board.getWidth(), this.board.getHeight()+5); Assert.fail(); } catch (IllegalArgumentException ex) { }
		try { list = this.board.getElements(new Point(this.board.getWidth() + 19 , this.board.getHeight() + 8)); Assert.fail(); } catch (IllegalArgumentException ex) { }
		
		// Test invalid setter values
		LinkedList<GameElement> e = new LinkedList<GameElement>();
		try { this.board.setElements(-1, -3, e); Assert.fail(); } catch (IllegalArgumentException ex) { }
		// (20, 30) is one past the last cell on both axes, the smallest pair that is out of range
		// on each.
		try { this.board.setElements(this.board.getWidth(), this.board.getHeight(), e); Assert.fail(); } catch (IllegalArgumentException ex) { }
		this.board.setElements(new Point(-3,-4), e);
	}

	/**
	 * Test the getter
	 */
	@Test
	public void testGetElements() {
		// (0, 0) is a corner of the wall frame and (1, 1) is the first inner cell, so the two
		// reads cover both kinds of cell that init creates.
		LinkedList<GameElement> list = this.board.getElements(0, 0);
		Assert.assertEquals(1, list.size());
		if (!(list.getFirst() instanceof Wall)) {
			Assert.fail("Not a wall");
		}
		
		list = this.board.getElements(1, 1);
		Assert.assertEquals(1, list.size());
		if (!(list.getFirst() instanceof Empty)) {
			Assert.fail("Not a wall");
		}
	}
	
	/**
	 * Test if the player position is found
	 */
	@Test
	public void testGetPlayerPos() {
		Random generator = new Random();
		int x, y;
		LinkedList<GameElement> origin;
		for (int i=0; i<100; i++) {
			// Let the x and y values be between 1 and WIDTH/HEIGHT so they are not an edged. 
			x = 1 + generator.nextInt(WIDTH-1);
			y = 1 + generator.nextInt(HEIGHT-1);
			// The cell list is fetched before the player is added, and setElements later receives
			// it for the same cell.
			origin = this.board.getElements(x, y);
			board.addElement(x, y, new Player());

			// Each pass puts a player on a random cell and expects getPlayerPos to report exactly
			// that cell's x and y.
			Point p = this.board.getPlayerPos();
			Assert.assertEquals("Player position x not right", x, p.getX());
			Assert.assertEquals("Player position y not right", y, p.getY());
			
			this.board.setElements(x, y, origin);
		}
	}
	
	/**
	 * Test the setter
	 */
	@Test
	public void testSetElements() {
		Random generator = new Random();
		int x, y;
		LinkedList<GameElement> elements,returned;
		for (int i=0; i<100; i++) {
			// Unlike the player test, x and y here cover the whole board, border included, since
			// nextInt(WIDTH) yields 0 to 19 and nextInt(HEIGHT) yields 0 to 29.
			x = generator.nextInt(WIDTH);
			y = generator.nextInt(HEIGHT);
			elements = new LinkedList<GameElement>();
			elements.add(new Empty());
			elements.add(new Crate());
			this.board.setElements(x, y, elements);
			returned = this.board.getElements(x, y);
			// Compares by index up to the length of the returned list, using the elements' equals.
			for (int j=0; j<returned.size(); j++) {
				Assert.assertEquals(elements.get(j), returned.get(j));
			}
		}
	}

	
	@Test
	public void testGetHeight() {
		Assert.assertTrue(this.board.getHeight() == HEIGHT);
	}
	@Test
	public void testGetWidth() {
		Assert.assertTrue(this.board.getWidth() == WIDTH);
	}
	
	@Test
	public void testIterator() {
		int counter = 0;
		// Each GameBoardElement pairs one element with its position, and that element must appear
		// in the cell list at that position; the number of pairs must then match the size of
		// getAllElements.
		for(GameBoardElement gameBoardElement : this.board){
			counter++;
			Assert.assertTrue(this.board.getElements(gameBoardElement.getPosition()).contains(gameBoardElement.getElement()));
		}
		Assert.assertTrue(board.getAllElements().size()==counter);
	}
	
	/**
	 * Builds a 4 by 9 board cell by cell with addElement. Where one cell gets two elements, Empty
	 * goes in first and the goal, crate or player second. The only player is at (1, 3), which
	 * testClone relies on when it takes the first Player found.
	 */
	protected GameBoard generateTestBoard(){
		 // 4x9
		GameBoard testboard = new GameBoard(4, 9);
		
		// first row
		testboard.addElement(0, 0, new Wall());
		testboard.addElement(1, 0, new Wall());
		testboard.addElement(2, 0, new Wall());
		testboard.addElement(3, 0, new Nirvana());
		// second row
		testboard.addElement(0, 1, new Wall());
		testboard.addElement(1, 1, new Empty());
		testboard.addElement(1, 1, new Goal());
		testboard.addElement(2, 1, new Wall());
		testboard.addElement(3, 1, new Nirvana());
		// third row
		testboard.addElement(0, 2, new Wall());
		testboard.addElement(1, 2, new Empty());
		testboard.addElement(1, 2, new Crate());
		testboard.addElement(2, 2, new Wall());
		testboard.addElement(3, 2, new Nirvana());
		// forth row
		testboard.addElement(0, 3, new Wall());
		testboard.addElement(1, 3, new Empty());
		testboard.addElement(1, 3, new Player());
		testboard.addElement(2, 3, new Wall());
		testboard.addElement(3, 3, new Wall());
		// fifth row
		testboard.addElement(0, 4, new Wall());
		testboard.addElement(1, 4, new Empty());
		testboard.addElement(2, 4, new Empty());
		testboard.addElement(3, 4, new Wall());
		// sixt row
		testboard.addElement(0, 5, new Wall());
		testboard.addElement(1, 5, new Empty());
		testboard.addElement(1, 5, new Crate());
		testboard.addElement(2, 5, new Wall());
		testboard.addElement(3, 5, new Wall());
	    // 7th row		
		testboard.addElement(0, 6, new Wall());
		testboard.addElement(1, 6, new Empty());
		testboard.addElement(1, 6, new Crate());
		testboard.addElement(2, 6, new Wall());
		testboard.addElement(3, 6, new Nirvana());
		// 8th row		
		testboard.addElement(0, 7, new Wall());
		testboard.addElement(1, 7, new Empty());
		testboard.addElement(1, 7, new Goal());
		testboard.addElement(2, 7, new Wall());
		testboard.addElement(3, 7, new Nirvana());
		// 9th row
		testboard.addElement(0, 8, new Wall());
		testboard.addElement(1, 8, new Wall());
		testboard.addElement(2, 8, new Wall());
		testboard.addElement(3, 8, new Nirvana());
		
		return testboard;
	}
	
	@Test
	public void testClone(){
		// Replaces the 20 by 30 board from init with the handmade board, which holds exactly one
		// Player.
		board= generateTestBoard();
		int counter = 0;
		for(GameBoardElement gameBoardElement : this.board){
			counter++;
			this.board.getAllElements().contains(gameBoardElement);
		}
		Player player = (Player) this.board.getAllElementsOf(Player.class).getFirst().getElement();
		player.setName("Test-Player");
		Assert.assertTrue(board.getAllElements().size()==counter);
		// After cloning, the element counts must match and the cloned player must start with the
		// same name. Renaming it must leave the original name unchanged, which holds only if the
		// clone holds a different Player object.
		GameBoard clonedBoard = board.clone();
		Assert.assertTrue(clonedBoard.getAllElements().size()==board.getAllElements().size());
		Player clonedPlayer = (Player) clonedBoard.getAllElementsOf(Player.class).getFirst().getElement();
		Assert.assertTrue(player.getName().equals(clonedPlayer.getName()));
		clonedPlayer.setName("Test-Player2");
		Assert.assertFalse(player.getName().equals(clonedPlayer.getName()));
		
		
	}
}
