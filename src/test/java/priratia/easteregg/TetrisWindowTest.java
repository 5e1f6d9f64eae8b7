package priratia.easteregg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static priratia.game.SokobanWindowTest.onEdt;
import static priratia.game.SokobanWindowTest.waitFor;

import java.awt.event.KeyEvent;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the Tetris window that the cheat "easteregg" opens.
 */
public class TetrisWindowTest {

	private TetrisWindow tetris;

	@Before
	public void openWindow() throws Exception {
		onEdt(() -> tetris = new TetrisWindow("Tetris"));
		waitFor(() -> tetris.panel.gameHandling.currentObject != null);
	}

	@After
	public void closeWindow() throws Exception {
		tetris.panel.gameThread.interrupt = true;
		onEdt(tetris::dispose);
	}

	private void key(int code) throws Exception {
		onEdt(() -> tetris.keyPressed(new KeyEvent(tetris, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
	}

	/** Leftmost column holding a block above the floor row. */
	private int leftmost() {
		String[][] area = tetris.panel.gameHandling.gameArea;
		for (int column = 0; column < 10; column++)
			for (int row = 0; row < 15; row++)
				if (!area[row][column].equals(" "))
					return column;
		return -1;
	}

	@Test
	public void arrowsMoveThePieceAndNStartsANewGame() throws Exception {
		int column = leftmost();
		key(KeyEvent.VK_LEFT);
		waitFor(() -> leftmost() == column - 1);
		key(KeyEvent.VK_RIGHT);
		key(KeyEvent.VK_RIGHT);
		waitFor(() -> leftmost() == column + 1);

		TetrisGameHandling old = tetris.panel.gameHandling;
		key(KeyEvent.VK_N);
		assertNotSame(old, tetris.panel.gameHandling);
		assertEquals(0, tetris.panel.gameHandling.userPoints);
		waitFor(() -> tetris.panel.gameHandling.currentObject != null);
	}

	@Test
	public void nAfterGameOverStartsAGameThatFalls() throws Exception {
		// a block in the top row beside the piece ends the game on the next tick
		tetris.panel.gameHandling.gameArea[0][0] = "L";
		TetrisThread ended = tetris.panel.gameThread;
		ended.join(3000);
		assertFalse(ended.isAlive());
		key(KeyEvent.VK_N);
		// the new piece appears in row 0 and then falls out of it
		waitFor(() -> tetris.panel.gameHandling.currentObject != null
				&& leftmost() >= 0 && Arrays.stream(tetris.panel.gameHandling.gameArea[0]).allMatch(" "::equals));
		assertFalse(tetris.panel.gameThread.interrupt);
		int column = leftmost();
		key(KeyEvent.VK_LEFT);
		waitFor(() -> leftmost() == column - 1);
	}

	@Test
	public void fullRowIsRemovedForPoints() throws Exception {
		tetris.panel.gameThread.interrupt = true;
		tetris.panel.gameThread.join(2000);
		String[][] area = tetris.panel.gameHandling.gameArea;
		for (int column = 0; column < 10; column++)
			area[14][column] = "L";
		area[13][0] = "J";
		key(KeyEvent.VK_DOWN);
		assertEquals(400, tetris.panel.gameHandling.userPoints);
		assertEquals("J", area[14][0]);
		assertEquals(" ", area[14][1]);
	}

	/** A game without window whose falling piece is the given shape, moved down by that many ticks. */
	private static TetrisGameHandling pieceAt(int type, int orientation, int ticks) {
		TetrisGameHandling game = new TetrisGameHandling(null);
		game.getGameArea();
		game.createNewElement();
		game.currentObject = new TetrisObjects(type, orientation);
		game.placeObject();
		for (int i = 0; i < ticks; i++)
			game.ticker();
		return game;
	}

	@Test
	public void sideMovesKeepLandedBlocksAndThePiece() throws Exception {
		// O piece at rows 4-5, pushed to columns 0-1
		TetrisGameHandling game = pieceAt(2, 1, 4);
		for (int i = 0; i < 5; i++)
			game.moveObjectLeft();
		String[][] area = game.gameArea;
		area[5][2] = "X";
		game.moveObjectRight();
		game.moveObjectLeft();
		assertEquals("X", area[5][2]);
		assertEquals("O", area[5][0]);

		// a side move onto a block: the piece stays drawn and lands there on the next tick
		area[5][2] = " ";
		area[6][2] = "X";
		game.moveObjectRight();
		assertEquals("O", area[4][1]);
		assertEquals("O", area[5][2]);
		game.ticker();
		assertEquals("O", area[4][1]);
		assertEquals("O", area[5][2]);
		assertEquals(" ", area[6][1]);
		assertEquals("X", area[6][2]);
	}

	@Test
	public void turningALineNearTheFloorKeepsItFlat() throws Exception {
		// horizontal I piece at row 12, columns 0-3: standing up it would reach into the floor row
		TetrisGameHandling game = pieceAt(0, 1, 12);
		for (int i = 0; i < 5; i++)
			game.moveObjectLeft();
		game.rotateObject();
		assertEquals(1, game.currentObject.getElement().length);
		game.ticker();
		game.ticker();
		for (int column = 0; column < 4; column++)
			assertEquals("I", game.gameArea[14][column]);
	}
}
