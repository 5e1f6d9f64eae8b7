package priratia.easteregg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static priratia.game.SokobanWindowTest.onEdt;
import static priratia.game.SokobanWindowTest.waitFor;

import java.awt.event.KeyEvent;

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
}
