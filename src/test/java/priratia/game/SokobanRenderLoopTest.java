package priratia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import priratia.entities.Avatar;
import priratia.helper.FileHandler;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of priratia.game.Sokoban, run from its main (menu window, render loop, observe loop)
 * with user.home in target/ and the levels and themes of run/game-sokoban.
 */
public class SokobanRenderLoopTest {

	private static Sokoban sokoban;
	private static File root;

	@BeforeClass
	public static void startGame() throws Exception {
		new File(System.getProperty("user.home")).mkdirs();
		Thread main = new Thread(() -> Sokoban.main(new String[0]));
		main.setDaemon(true);
		main.start();
		sokoban = Sokoban.getInstance();
		waitFor("render loop", () -> sokoban.getRenderer() != null);
		root = Sokoban.gameRootFolder;
	}

	@Before
	public void levelOne() throws Exception {
		SwingUtilities.invokeAndWait(() -> levelCombo().setSelectedIndex(0));
	}

	private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(20);
		}
	}

	private static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static JComboBox<Object> levelCombo() {
		for (Component child : sokoban.getContentPane().getComponents()) {
			for (Component c : ((Container) child).getComponents())
				if (c instanceof JComboBox && c != Sokoban.playerComboBox)
					return (JComboBox<Object>) c;
		}
		throw new AssertionError("no level box");
	}

	/** Presses a menu button and waits for the new game field. */
	private GameField press(String button) throws Exception {
		List<GameField> before = sokoban.getGameFields().isEmpty() ? null : Arrays.asList(sokoban.getGameFields().get(0));
		SwingUtilities.invokeAndWait(() -> find(sokoban.getContentPane(), AbstractButton.class, button).doClick());
		waitFor("a new game field", () -> !sokoban.getGameFields().isEmpty()
				&& (before == null || sokoban.getGameFields().get(0) != before.get(0))
				&& sokoban.getGameFields().get(0).getAvatar() != null);
		return sokoban.getGameFields().get(0);
	}

	private void key(int code) throws Exception {
		Component canvas = (Component) sokoban.getRenderer();
		SwingUtilities.invokeAndWait(() -> {
			KeyEvent e = new KeyEvent(canvas, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED);
			for (KeyListener l : canvas.getKeyListeners())
				l.keyPressed(e);
			KeyEvent r = new KeyEvent(canvas, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED);
			for (KeyListener l : canvas.getKeyListeners())
				l.keyReleased(r);
		});
	}

	private void waitAt(GameField field, int x, int y) throws Exception {
		waitFor("avatar at " + x + "," + y, () -> {
			Avatar a = field.getAvatar();
			return a != null && a.getFieldX() == x && a.getFieldY() == y && field.isReadyForKeyAction();
		});
		Thread.sleep(200); // the field finishes the move after the avatar arrives
	}

	/** Clicks the centre of cell (x, y) of the one field: 40 px cells, the 7x5 level 1 starts at (10, 50). */
	private void click(int x, int y) throws Exception {
		Component canvas = (Component) sokoban.getRenderer();
		MouseEvent e = new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
				10 + 40 * x + 20, 50 + 40 * y + 20, 1, false);
		SwingUtilities.invokeAndWait(() -> {
			for (MouseListener l : canvas.getMouseListeners())
				l.mouseClicked(e);
		});
	}

	private static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void winRecordsTopTenHighscoreAndLoadsNextLevel() throws Exception {
		StringBuilder old = new StringBuilder();
		for (int i = 0; i < 10; i++)
			old.append("1\tOld").append(i).append("\t").append(20 + i).append("\t100\n");
		File hsc = new File(root, "highScores/level_01.hsc");
		Files.write(hsc.toPath(), old.toString().getBytes(StandardCharsets.UTF_8));

		GameField field = press("New SinglePlayerGame");
		key(KeyEvent.VK_RIGHT);
		waitFor("level 2", () -> levelCombo().getSelectedIndex() == 1 && !sokoban.getGameFields().isEmpty()
				&& sokoban.getGameFields().get(0) != field);
		assertEquals(6, sokoban.getGameFields().get(0).sizeX());

		String[] lines = read(hsc).trim().split("\n");
		assertEquals(10, lines.length);
		assertTrue(lines[0].startsWith("1\tTester\t1\t"));
		assertFalse(read(hsc).contains("Old9"));
	}

	@Test
	public void undoRedoAndRestart() throws Exception {
		GameField field = press("New SinglePlayerGame");
		key(KeyEvent.VK_UP);
		waitAt(field, 2, 1);
		key(KeyEvent.VK_BACK_SPACE);
		waitAt(field, 2, 2);
		key(KeyEvent.VK_ENTER);
		waitAt(field, 2, 1);

		key(KeyEvent.VK_N);
		waitFor("a restarted field", () -> !sokoban.getGameFields().isEmpty() && sokoban.getGameFields().get(0) != field
				&& sokoban.getGameFields().get(0).getAvatar() != null);
		GameField restarted = sokoban.getGameFields().get(0);
		waitAt(restarted, 2, 2);
		assertEquals(0, restarted.hudStepsMove());
	}

	@Test
	public void clickWalksAndClickOnABoxPushesIt() throws Exception {
		GameField field = press("New SinglePlayerGame");
		click(1, 3);
		waitAt(field, 1, 3);
		click(2, 2);
		waitAt(field, 2, 2);
		click(3, 2); // the box right of the avatar
		waitAt(field, 3, 2);
		waitFor("level 2", () -> levelCombo().getSelectedIndex() == 1);
	}

	@Test
	public void deadlockIsDetected() throws Exception {
		GameField field = press("New SinglePlayerGame");
		assertFalse(field.isDeadLock);
		// round the box, then push it left into the wall and up into the corner
		int[][] steps = { { KeyEvent.VK_UP, 2, 1 }, { KeyEvent.VK_RIGHT, 3, 1 }, { KeyEvent.VK_RIGHT, 4, 1 },
				{ KeyEvent.VK_DOWN, 4, 2 }, { KeyEvent.VK_LEFT, 3, 2 }, { KeyEvent.VK_LEFT, 2, 2 },
				{ KeyEvent.VK_DOWN, 2, 3 }, { KeyEvent.VK_LEFT, 1, 3 }, { KeyEvent.VK_UP, 1, 2 } };
		for (int[] step : steps) {
			key(step[0]);
			waitAt(field, step[1], step[2]);
		}
		waitFor("deadlock", () -> field.isDeadLock);
	}

	@Test
	public void cheatKeysPutTheAvatarOnAField() throws Exception {
		GameField field = press("New SinglePlayerGame");
		for (int k : new int[] { KeyEvent.VK_O, KeyEvent.VK_S, KeyEvent.VK_J, KeyEvent.VK_5, KeyEvent.VK_COMMA,
				KeyEvent.VK_3, KeyEvent.VK_BACK_SLASH })
			key(k);
		waitAt(field, 5, 3);
	}

	@Test
	public void saveGameAfterUndoAndLoadItBack() throws Exception {
		GameField field = press("New SinglePlayerGame");
		key(KeyEvent.VK_UP);
		waitAt(field, 2, 1);
		key(KeyEvent.VK_BACK_SPACE);
		waitAt(field, 2, 2);
		key(KeyEvent.VK_LEFT); // a new move after an undo cuts the history
		waitAt(field, 1, 2);

		File[] before = FileHandler.savedGamesDir.listFiles();
		SwingUtilities.invokeAndWait(() -> sokoban.saveGameButtonActionPerformed(null));
		File sok = newSavegame(before);

		FileHandler fh = FileHandler.getInstance(root);
		String[] info = fh.loadGamePlayerInfo(sok);
		assertEquals("Tester", info[1]);
		assertEquals(String.valueOf(field.hudStepsMove()), info[3]);
		assertTrue(fh.loadLevel(sok).get(2).contains("@"));
		History history = fh.loadHistory(sok);
		assertNotNull(history);
		assertEquals(field.getHistory().getPath(), history.getPath());
	}

	@Test
	public void closingTheGameWindowSavesTheGame() throws Exception {
		GameField field = press("New SinglePlayerGame");
		key(KeyEvent.VK_DOWN);
		waitAt(field, 2, 3);
		File[] before = FileHandler.savedGamesDir.listFiles();
		JFrame window = (JFrame) SwingUtilities.getWindowAncestor((Component) sokoban.getRenderer());
		SwingUtilities.invokeAndWait(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
		newSavegame(before);
		waitFor("the game to end", () -> sokoban.getGameFields().isEmpty());
	}

	private File newSavegame(File[] before) throws InterruptedException {
		List<File> old = Arrays.asList(before);
		File[] found = new File[1];
		waitFor("a savegame", () -> {
			for (File f : FileHandler.savedGamesDir.listFiles())
				if (f.getName().endsWith(".sok") && !old.contains(f))
					found[0] = f;
			return found[0] != null;
		});
		return found[0];
	}

	@Test
	public void solveLevelPlaysTheLevelToTheEnd() throws Exception {
		// the last level, so that the solver does not go on with a next one
		SwingUtilities.invokeAndWait(() -> levelCombo().setSelectedIndex(2));
		GameField field = press("Solve Level");
		waitFor("the solver to finish level 3", () -> field.isSolved());
		Thread.sleep(1500); // the solved field reports half a second later
		assertTrue(field.hudStepsMove() >= 5);
		SwingUtilities.invokeAndWait(() -> sokoban.requestClearGameState());
		waitFor("the game to end", () -> sokoban.getGameFields().isEmpty());
	}

	private static <T extends java.awt.Window> T window(Class<T> type) throws InterruptedException {
		Object[] found = new Object[1];
		waitFor(type.getSimpleName(), () -> {
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (type.isInstance(w) && w.isVisible())
					found[0] = w;
			return found[0] != null;
		});
		return type.cast(found[0]);
	}

	@Test
	public void preferencesAreSavedAndApplied() throws Exception {
		SwingUtilities.invokeAndWait(() -> find(sokoban.getContentPane(), AbstractButton.class, "Preferences").doClick());
		priratia.gui.Properties props = window(priratia.gui.Properties.class);
		SwingUtilities.invokeAndWait(() -> {
			find(props.getContentPane(), AbstractButton.class, "Off").doClick();
			find(props.getContentPane(), AbstractButton.class, "Save Config").doClick();
		});
		assertFalse(FileHandler.getInstance(root).getConfiguration().isSound());
		assertFalse(Sokoban.activecConfiguration.isSound());

		SwingUtilities.invokeAndWait(() -> find(sokoban.getContentPane(), AbstractButton.class, "Preferences").doClick());
		priratia.gui.Properties again = window(priratia.gui.Properties.class);
		SwingUtilities.invokeAndWait(() -> {
			find(again.getContentPane(), AbstractButton.class, "On").doClick();
			find(again.getContentPane(), AbstractButton.class, "Save Config").doClick();
		});
		assertTrue(FileHandler.getInstance(root).getConfiguration().isSound());
	}

	@Test
	public void quitKeyCanBeSetInPreferences() throws Exception {
		SwingUtilities.invokeAndWait(() -> find(sokoban.getContentPane(), AbstractButton.class, "Preferences").doClick());
		priratia.gui.Properties props = window(priratia.gui.Properties.class);
		javax.swing.JTextField quit = (javax.swing.JTextField) props.getContentPane().getComponentAt(380, 300);
		SwingUtilities.invokeAndWait(() -> {
			for (java.awt.event.FocusListener l : quit.getFocusListeners())
				l.focusGained(new java.awt.event.FocusEvent(quit, java.awt.event.FocusEvent.FOCUS_GAINED));
			for (KeyListener l : quit.getKeyListeners())
				l.keyPressed(new KeyEvent(quit, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_X, 'x'));
		});
		SwingUtilities.invokeAndWait(() -> props.dispose());
		assertEquals("X", quit.getText());
	}

	@Test
	public void addedPlayerIsStoredAndOffered() throws Exception {
		String name = "Tim" + (System.currentTimeMillis() % 100000);
		SwingUtilities.invokeAndWait(() -> find(sokoban.getContentPane(), AbstractButton.class, "+").doClick());
		priratia.gui.NewPlayerDialog dialog = window(priratia.gui.NewPlayerDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			find(dialog.getContentPane(), javax.swing.JTextField.class, null).setText(name);
			find(dialog.getContentPane(), AbstractButton.class, "Create!").doClick();
		});
		assertTrue(Arrays.asList(read(FileHandler.playerFile).split("\\s+")).contains(name));
		boolean offered = false;
		for (int i = 0; i < Sokoban.playerComboBox.getItemCount(); i++)
			offered |= name.equals(String.valueOf(Sokoban.playerComboBox.getItemAt(i)));
		assertTrue(offered);
	}

	/** starts Player vs. Player on level 1; returns the fields of player 1 and player 2 */
	private GameField[] playerVersusPlayer() throws Exception {
		if (Sokoban.players.size() < 2)
			addedPlayerIsStoredAndOffered();
		SwingUtilities.invokeLater(() -> find(sokoban.getContentPane(), AbstractButton.class, "Player vs. Player").doClick());
		javax.swing.JDialog choose = window(javax.swing.JDialog.class);
		SwingUtilities.invokeAndWait(() -> find(choose.getContentPane(), AbstractButton.class, "OK").doClick());
		waitFor("two fields", () -> sokoban.getGameFields().size() == 2
				&& sokoban.getGameFields().get(1).getAvatar() != null);
		GameField one = sokoban.getGameFields().get(0).getPlayer() == sokoban.getActivePlayer1()
				? sokoban.getGameFields().get(0) : sokoban.getGameFields().get(1);
		return new GameField[] { one, one == sokoban.getGameFields().get(0) ? sokoban.getGameFields().get(1) : sokoban.getGameFields().get(0) };
	}

	@Test
	public void playerVersusPlayerGivesEachAFieldAndPlayerTwoUsesWasd() throws Exception {
		GameField[] fields = playerVersusPlayer();
		GameField one = fields[0], two = fields[1];
		assertTrue(one.isSwap() != two.isSwap());

		// a transposed field turns the keys with it: down on the screen is right on the field
		key(two.isSwap() ? KeyEvent.VK_S : KeyEvent.VK_D);
		waitFor("player 2 to solve", () -> two.isSolved());
		assertFalse(one.isSolved());
		assertEquals(2, one.getAvatar().getFieldX());
		Thread.sleep(1500); // the solved field reports half a second later
		SwingUtilities.invokeAndWait(() -> sokoban.requestClearGameState());
		waitFor("the game to end", () -> sokoban.getGameFields().isEmpty());
	}

	@Test
	public void playerOnePlaysOnAfterPlayerTwoSolvedThenBothGetTheNextLevel() throws Exception {
		GameField[] fields = playerVersusPlayer();
		key(fields[1].isSwap() ? KeyEvent.VK_S : KeyEvent.VK_D);
		waitFor("player 2 to solve", () -> fields[1].isSolved());
		Thread.sleep(1500); // the solved field reports half a second later
		key(fields[0].isSwap() ? KeyEvent.VK_DOWN : KeyEvent.VK_RIGHT);
		waitFor("player 1 to solve", () -> fields[0].isSolved());
		waitFor("level 2 for both", () -> levelCombo().getSelectedIndex() == 1 && sokoban.getGameFields().size() == 2
				&& !sokoban.getGameFields().contains(fields[0]) && !sokoban.getGameFields().contains(fields[1]));
		SwingUtilities.invokeAndWait(() -> sokoban.requestClearGameState());
		waitFor("the game to end", () -> sokoban.getGameFields().isEmpty());
	}
}
