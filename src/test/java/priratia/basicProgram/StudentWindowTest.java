package priratia.basicProgram;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static priratia.template.ui.SwingHelper.answerDialog;
import static priratia.template.ui.SwingHelper.findAll;
import static priratia.template.ui.SwingHelper.onEdt;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of the 3D-Textdatei-Engine, started as its main does (run/studentwindow is the working
 * directory): keys and clicks go to the tiles of the template panel, as on screen.
 */
public class StudentWindowTest {

	private static final File HIGHSCORE = new File("levels/highscore.txt");

	private StudentWindow window;

	@Before
	public void open() throws Exception {
		HIGHSCORE.delete();
		List<Frame> before = new ArrayList<Frame>(java.util.Arrays.asList(Frame.getFrames()));
		StudentWindow.main(new String[0]);
		for (Frame f : Frame.getFrames()) {
			if (f instanceof StudentWindow && !before.contains(f)) {
				window = (StudentWindow) f;
			}
		}
		assertNotNull(window);
		onEdt(new Runnable() {
			public void run() {
			}
		});
	}

	@After
	public void close() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows()) {
					w.dispose();
				}
			}
		});
		HIGHSCORE.delete();
	}

	// ---------------------------------------------------------------- jobs

	@Test
	public void arrowKeyOnATileMovesThePlayerAndPushesTheBox() throws Exception {
		press(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED, 0);
		assertEquals("# @$.#", row(2));
		assertEquals("Schritte: 1", window.movesLabel.getText());
		// the tiles show the new board: the player on the third and the box on the fourth tile of row 2
		assertEquals(window.getGamePanel().getImages().get("player"), ((JLabel) tiles().get(14)).getIcon());
		assertEquals(window.getGamePanel().getImages().get("box"), ((JLabel) tiles().get(15)).getIcon());
	}

	@Test
	public void clickOnANeighbourStepsAndOnAFarTileWalksThere() throws Exception {
		click(1, 1);
		assertEquals(1, window.getWorkerPositionY());
		click(4, 3);
		for (int i = 0; i < 40 && window.getWorkerPositionY() != 3; i++) {
			Thread.sleep(100);
		}
		assertEquals(4, window.getWorkerPositionX());
		assertEquals(3, window.getWorkerPositionY());
		assertEquals("#@$ .#".replace('@', ' '), row(2));
	}

	@Test
	public void backspaceUndoesAndEnterRedoes() throws Exception {
		press(KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED, 0);
		assertEquals(3, window.getWorkerPositionY());
		press(KeyEvent.VK_BACK_SPACE, '\b', 0);
		assertEquals(2, window.getWorkerPositionY());
		press(KeyEvent.VK_ENTER, '\n', 0);
		assertEquals(3, window.getWorkerPositionY());
	}

	@Test
	public void undoPastTheStartChangesNothing() throws Exception {
		press(KeyEvent.VK_BACK_SPACE, '\b', 0);
		assertEquals(1, window.getWorkerPositionX());
		assertEquals("Schritte: 0", window.movesLabel.getText());
	}

	@Test
	public void nRestartsTheLevel() throws Exception {
		press(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED, 0);
		press(KeyEvent.VK_N, 'n', 0);
		assertEquals("#@$ .#", row(2));
		assertEquals("Schritte: 0", window.movesLabel.getText());
	}

	@Test
	public void f11AndF12GoToNextAndPreviousLevelAndNewGameStartsAtOne() throws Exception {
		press(KeyEvent.VK_F11, KeyEvent.CHAR_UNDEFINED, 0);
		assertEquals("2. Level", window.levelLabel.getText());
		assertEquals("#.  $ #", row(1));
		press(KeyEvent.VK_F12, KeyEvent.CHAR_UNDEFINED, 0);
		assertEquals("1. Level", window.levelLabel.getText());
		press(KeyEvent.VK_F11, KeyEvent.CHAR_UNDEFINED, 0);
		menu("menu_new_game");
		assertEquals("1. Level", window.levelLabel.getText());
		assertEquals("#@$ .#", row(2));
	}

	@Test
	public void solvingWritesAHighscoreRowAndLoadsTheNextLevel() throws Exception {
		press(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED, 0);
		press(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED, 0);
		assertEquals("2. Level", window.levelLabel.getText());
		String[][] rows = window.readHighscore();
		assertEquals(1, rows.length);
		assertEquals("1", rows[0][1]);
		assertEquals("Niemand", rows[0][2]);
		assertEquals("2", rows[0][3]);
	}

	@Test
	public void highscoreWindowListsTheRowsAndResetDeletesThem() throws Exception {
		press(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED, 0);
		press(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED, 0);
		menu("menu_highscore");
		JFrame highscore = frame("Highscore");
		JTable table = findAll(highscore, JTable.class).get(0);
		assertEquals(1, table.getRowCount());
		assertEquals("Niemand", table.getValueAt(0, 2));

		answerDialog(null, "OK", action("highscore_reset"));
		assertFalse(HIGHSCORE.exists());
		assertFalse(highscore.isDisplayable());
	}

	@Test
	public void changePlayerAsksForTheName() throws Exception {
		answerDialog("Anna", "OK", action("menu_change_player"));
		assertEquals("Anna", window.getPlayerName());
		assertEquals("Hallo Anna!!!", window.infoLabel.getText());
	}

	@Test
	public void savedGameIsLoadedByReplayingItsMoves() throws Exception {
		press(KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED, 0);
		press(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED, 0);
		File save = File.createTempFile("student", ".sok");
		save.deleteOnExit();
		onEdt(() -> window.saveGame(save.getPath()));
		press(KeyEvent.VK_N, 'n', 0);
		assertEquals(1, window.getWorkerPositionX());

		onEdt(() -> window.loadSavedGame(save.getPath()));
		assertEquals(2, window.getWorkerPositionX());
		assertEquals(3, window.getWorkerPositionY());
		assertEquals("Spielstand geladen.", window.infoLabel.getText());
		assertEquals(2, window.getStore().getCountMovement());
	}

	@Test
	public void savedGameLoadsUnderItsLevelNumber() throws Exception {
		press(KeyEvent.VK_F11, KeyEvent.CHAR_UNDEFINED, 0);
		File save = File.createTempFile("student", ".sok");
		save.deleteOnExit();
		onEdt(() -> window.saveGame(save.getPath()));
		menu("menu_new_game");
		onEdt(() -> window.loadSavedGame(save.getPath()));
		assertEquals("2. Level", window.levelLabel.getText());
	}

	@Test
	public void skinMenuShowsTheImagesOfThatSkin() throws Exception {
		menu("skin_epsilon");
		String wall = window.getGamePanel().getImages().get("wall").getDescription();
		assertTrue(wall, wall.endsWith("sprites" + File.separator + "epsilon" + File.separator + "wall.png"));
		assertEquals(window.getGamePanel().getImages().get("wall"), ((JLabel) tiles().get(0)).getIcon());
	}

	@Test
	public void masterModeEndsTheGameAtTheMoveLimitOfTheLevel() throws Exception {
		menu("modus_master");
		press(KeyEvent.VK_F11, KeyEvent.CHAR_UNDEFINED, 0);
		assertEquals("Schritte: 0 / 30", window.movesLabel.getText());
		for (int i = 0; i < 29; i++) {
			press(i % 2 == 0 ? KeyEvent.VK_LEFT : KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED, 0);
		}
		answerDialog(null, "OK", key(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED, 0));
		assertEquals("1. Level", window.levelLabel.getText());
	}

	@Test
	public void aboutOpensTheInfoWindow() throws Exception {
		menu("menu_about");
		assertTrue(frame("Info").isShowing());
	}

	@Test
	public void shiftSReplaysTypedMoves() throws Exception {
		answerDialog("RR", "OK", key(KeyEvent.VK_S, 'S', KeyEvent.SHIFT_DOWN_MASK));
		for (int i = 0; i < 30 && !"2. Level".equals(window.levelLabel.getText()); i++) {
			Thread.sleep(100);
		}
		assertEquals("2. Level", window.levelLabel.getText());
	}

	@Test
	public void shiftBSolvesTheLevel() throws Exception {
		press(KeyEvent.VK_B, 'B', KeyEvent.SHIFT_DOWN_MASK);
		assertEquals("2. Level", window.levelLabel.getText());
	}

	@Test
	public void shiftWChecksTheWalls() throws Exception {
		press(KeyEvent.VK_W, 'W', KeyEvent.SHIFT_DOWN_MASK);
		assertEquals("TRUE", window.infoLabel.getText());
	}

	// ---------------------------------------------------------------- level files and highscores

	@Test
	public void levelFileWithEmptyLinesAndLimitsIsRead() throws Exception {
		File level = File.createTempFile("level", ".txt");
		level.deleteOnExit();
		java.nio.file.Files.write(level.toPath(), "%T90\n\n####\n#@$.#\n\n#####\n%M12\n".getBytes());
		SpielfeldObject sp = FileWorker.readFile(level.getPath());
		assertEquals(3, sp.getTiefe());
		assertEquals(5, sp.getBreite());
		assertArrayEquals("#@$.#".toCharArray(), sp.getSpielfeld()[1]);
		assertEquals(90, sp.getMasterMaxTime());
		assertEquals(12, sp.getMasterMaxMoves());
	}

	@Test
	public void highscoreKeepsTheTenBestOfEachLevel() throws Exception {
		File file = File.createTempFile("highscore", ".txt");
		file.delete();
		file.deleteOnExit();
		FileWorker.addEntryToHighscore(file.getPath(), "2\tB\t5\t100\t7");
		for (int steps = 20; steps > 9; steps--) {
			FileWorker.addEntryToHighscore(file.getPath(), "1\tA\t" + steps + "\t100\t7");
		}
		List<String[]> rows = FileWorker.readHighscore(file.getPath());
		assertEquals(11, rows.size());
		assertEquals("10", rows.get(0)[2]);
		assertEquals("19", rows.get(9)[2]);
		assertEquals("2", rows.get(10)[0]);
	}

	// ---------------------------------------------------------------- helpers

	private String row(int y) {
		return new String(window.getStore().getSpielfeld()[y]);
	}

	private List<Component> tiles() {
		return new ArrayList<Component>(findAll(window.getGamePanel(), JLabel.class));
	}

	/** A key pressed while a tile holds the focus. */
	private void press(final int code, final char ch, final int modifiers) throws Exception {
		onEdt(key(code, ch, modifiers));
		onEdt(() -> window.validate());
	}

	private Runnable key(final int code, final char ch, final int modifiers) {
		return new Runnable() {
			public void run() {
				Component tile = tiles().get(0);
				KeyEvent e = new KeyEvent(tile, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, code, ch);
				for (KeyListener l : tile.getKeyListeners()) {
					l.keyPressed(e);
				}
			}
		};
	}

	/** A click in the middle of the tile at column x, row y. */
	private void click(final int x, final int y) throws Exception {
		onEdt(() -> window.validate());
		onEdt(new Runnable() {
			public void run() {
				List<Component> tiles = tiles();
				Component tile = tiles.get(y * window.getStore().getSpielfeldMaxBreite() + x);
				MouseEvent e = new MouseEvent(tile, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
						tile.getWidth() / 2, tile.getHeight() / 2, 1, false, MouseEvent.BUTTON1);
				for (MouseListener l : tile.getMouseListeners()) {
					l.mousePressed(e);
				}
			}
		});
		onEdt(() -> window.validate());
	}

	private void menu(final String command) throws Exception {
		onEdt(action(command));
	}

	private Runnable action(final String command) {
		return () -> window.actionPerformed(new ActionEvent(window, ActionEvent.ACTION_PERFORMED, command));
	}

	private JFrame frame(String title) {
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing() && f.getTitle().equals(title)) {
				return (JFrame) f;
			}
		}
		throw new AssertionError("no window " + title);
	}
}
