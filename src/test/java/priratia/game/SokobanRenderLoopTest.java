/*
 * Starts priratia.game.Sokoban's main once for the whole class on a daemon thread and waits for
 * its renderer. It then drives the menu window's buttons and the render canvas's key and mouse
 * listeners directly. Moves, level changes and saves finish on the game's own threads, so checks
 * poll through waitFor instead of asserting right after an action. Each test starts on level 1,
 * which the tests treat as 7 by 5 with the avatar at (2,2), one push right of solving it.
 * Highscores, savegames, players and configuration are read back from files under
 * Sokoban.gameRootFolder and FileHandler's folders.
 */
package priratia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testutil.SwingDriver.click;
import static testutil.SwingDriver.clickAndAnswer;
import static testutil.SwingDriver.onEdt;

import priratia.entities.Avatar;
import priratia.gui.Properties;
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
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import testutil.SwingDriver;

/**
 * The jobs of priratia.game.Sokoban, run from its main (menu window, render loop, observe loop)
 * with user.home in target/ and the levels and themes of run/game-sokoban.
 */
public class SokobanRenderLoopTest {

	/**
	 * These fields are static because the one running game serves every test.
	 */
	private static Sokoban sokoban;
	private static File root;

	@BeforeClass
	public static void startGame() throws Exception {
		// The game writes below user.home, which has to exist before main runs.
		new File(System.getProperty("user.home")).mkdirs();
		Thread main = new Thread(() -> Sokoban.main(new String[0]));
		// The thread is a daemon, so the running game does not keep the JVM alive after the tests.
		main.setDaemon(true);
		main.start();
		// The instance is taken at once; only its renderer is waited for before the tests use the
		// window.
		sokoban = Sokoban.getInstance();
		waitFor("render loop", () -> sokoban.getRenderer() != null);
		// This folder holds the highscore files that the tests write and read.
		root = Sokoban.gameRootFolder;
	}

	@Before
	public void levelOne() throws Exception {
		// Every test starts from level 1, whatever level the previous test left selected.
		onEdt(() -> levelCombo().setSelectedIndex(0));
	}

	private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// Polls every 20 ms and fails with the named condition after 15 seconds.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(20);
		}
	}

	/** The button or radio button with the text. */
	private static AbstractButton button(Container c, String text) {
		// Searches depth-first through nested containers and returns the first button whose text
		// matches exactly; it returns null if none does.
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			AbstractButton found = child instanceof Container ? button((Container) child, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	private static AbstractButton button(String text) {
		return button(sokoban.getContentPane(), text);
	}

	@SuppressWarnings("unchecked")
	private static JComboBox<Object> levelCombo() {
		// Looks only at the children of the content pane's direct children, and skips
		// Sokoban.playerComboBox, the other combo box there.
		for (Component child : sokoban.getContentPane().getComponents()) {
			for (Component c : ((Container) child).getComponents())
				if (c instanceof JComboBox && c != Sokoban.playerComboBox)
					return (JComboBox<Object>) c;
		}
		throw new AssertionError("no level box");
	}

	/** Presses a menu button and waits for the new game field. */
	private GameField press(String text) throws Exception {
		// Remembers the current first field, so fieldAfter can tell when the click has replaced
		// it.
		GameField before = sokoban.getGameFields().isEmpty() ? null : sokoban.getGameFields().get(0);
		click(button(text));
		return fieldAfter(before);
	}

	/** Waits for a field that replaced the one before and has its player (a field is listed before its player is set). */
	private GameField fieldAfter(GameField before) throws InterruptedException {
		waitFor("a new game field", () -> !sokoban.getGameFields().isEmpty()
				&& sokoban.getGameFields().get(0) != before && sokoban.getGameFields().get(0).getPlayer() != null);
		return sokoban.getGameFields().get(0);
	}

	private void key(int code) throws Exception {
		Component canvas = (Component) sokoban.getRenderer();
		onEdt(() -> {
			for (KeyListener l : canvas.getKeyListeners()) {
				// Each listener gets a press and then a release, as a real key stroke gives.
				l.keyPressed(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
				l.keyReleased(new KeyEvent(canvas, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
			}
		});
	}

	private void waitAt(GameField field, int x, int y) throws Exception {
		waitFor("avatar at " + x + "," + y, () -> {
			Avatar a = field.getAvatar();
			// Arriving is not enough: the field also has to take keys again before the next one is
			// sent.
			return a != null && a.getFieldX() == x && a.getFieldY() == y && field.isReadyForKeyAction();
		});
		Thread.sleep(200); // the field finishes the move after the avatar arrives
	}

	/** Clicks the centre of cell (x, y) of the one field: 40 px cells, the 7x5 level 1 starts at (10, 50). */
	private void clickCell(int x, int y) throws Exception {
		Component canvas = (Component) sokoban.getRenderer();
		// For cell (1,3), the click lands at (10+40+20, 50+120+20) = (70, 190).
		MouseEvent e = new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
				10 + 40 * x + 20, 50 + 40 * y + 20, 1, false);
		onEdt(() -> {
			for (MouseListener l : canvas.getMouseListeners())
				l.mouseClicked(e);
		});
	}

	private static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	private void endGame() throws Exception {
		// Ends the running game on the event thread and waits until its fields are gone, so the
		// next test starts from the menu.
		onEdt(() -> sokoban.requestClearGameState());
		waitFor("the game to end", () -> sokoban.getGameFields().isEmpty());
	}

	@Test
	public void winRecordsTopTenHighscoreAndLoadsNextLevel() throws Exception {
		StringBuilder old = new StringBuilder();
		// Ten old level 1 entries with 20 to 29 steps fill the list; Old9 has the most steps.
		for (int i = 0; i < 10; i++)
			old.append("1\tOld").append(i).append("\t").append(20 + i).append("\t100\n");
		File hsc = new File(root, "highScores/level_01.hsc");
		Files.write(hsc.toPath(), old.toString().getBytes(StandardCharsets.UTF_8));

		GameField field = press("New SinglePlayerGame");
		// One push right moves the box from (3,2) onto the goal and solves level 1 in a single
		// step.
		key(KeyEvent.VK_RIGHT);
		waitFor("level 2", () -> levelCombo().getSelectedIndex() == 1 && !sokoban.getGameFields().isEmpty()
				&& sokoban.getGameFields().get(0) != field);
		// The field that replaced level 1 is level 2, six wide.
		assertEquals(6, sokoban.getGameFields().get(0).sizeX());

		String[] lines = read(hsc).trim().split("\n");
		assertEquals(10, lines.length);
		// Tester's single step is best and comes first; Old9, with 29 steps, drops out, so the
		// file keeps ten lines.
		assertTrue(lines[0].startsWith("1\tTester\t1\t"));
		assertFalse(read(hsc).contains("Old9"));
	}

	@Test
	public void undoRedoAndRestart() throws Exception {
		GameField field = press("New SinglePlayerGame");
		// UP goes from (2,2) to (2,1); the move is then undone back to (2,2) and redone.
		key(KeyEvent.VK_UP);
		waitAt(field, 2, 1);
		key(KeyEvent.VK_BACK_SPACE);
		waitAt(field, 2, 2);
		assertEquals(1, field.hudStepsMove()); // the undo of the only move is no step of its own
		key(KeyEvent.VK_ENTER);
		waitAt(field, 2, 1);

		// N replaces the field with a new one at the start with no steps.
		key(KeyEvent.VK_N);
		GameField restarted = fieldAfter(field);
		waitAt(restarted, 2, 2);
		assertEquals(0, restarted.hudStepsMove());
	}

	@Test
	public void clickWalksAndClickOnABoxPushesIt() throws Exception {
		GameField field = press("New SinglePlayerGame");
		// Walks to (1,3), back to (2,2), then the click on the box at (3,2) pushes it onto the
		// goal, which loads level 2.
		clickCell(1, 3);
		waitAt(field, 1, 3);
		clickCell(2, 2);
		waitAt(field, 2, 2);
		clickCell(3, 2); // the box right of the avatar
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
		// waitAt also waits for the field to take keys again, so each key arrives after the
		// previous move is done.
		for (int[] step : steps) {
			key(step[0]);
			waitAt(field, step[1], step[2]);
		}
		waitFor("deadlock", () -> field.isDeadLock);
	}

	@Test
	public void cheatKeysPutTheAvatarOnAField() throws Exception {
		GameField field = press("New SinglePlayerGame");
		// The keys are typed one after another; afterwards the avatar has to stand at (5,3).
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

		// Listing the savegames first lets newSavegame pick out the file this save adds.
		File[] before = FileHandler.savedGamesDir.listFiles();
		onEdt(() -> sokoban.saveGameButtonActionPerformed(null));
		File sok = newSavegame(before);

		FileHandler fh = FileHandler.getInstance(root);
		// info[1] holds the player name and info[3] the step count; the saved level line at index
		// 2 has to contain the avatar, which stands in row 2.
		String[] info = fh.loadGamePlayerInfo(sok);
		assertEquals("Tester", info[1]);
		assertEquals(String.valueOf(field.hudStepsMove()), info[3]);
		assertTrue(fh.loadLevel(sok).get(2).contains("@"));
		History history = fh.loadHistory(sok);
		assertNotNull(history);
		// The saved history has the same path as the field's: the one cut short by the new move
		// after the undo.
		assertEquals(field.getHistory().getPath(), history.getPath());
	}

	@Test
	public void closingTheGameWindowSavesTheGame() throws Exception {
		GameField field = press("New SinglePlayerGame");
		key(KeyEvent.VK_DOWN);
		waitAt(field, 2, 3);
		File[] before = FileHandler.savedGamesDir.listFiles();
		JFrame window = (JFrame) SwingUtilities.getWindowAncestor((Component) sokoban.getRenderer());
		// The close event alone has to save the game and end it.
		onEdt(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
		newSavegame(before);
		waitFor("the game to end", () -> sokoban.getGameFields().isEmpty());
	}

	private File newSavegame(File[] before) throws InterruptedException {
		List<File> old = Arrays.asList(before);
		// A one-element array lets the lambda hand back the file it finds; if several new .sok
		// files appear, the last one listed wins.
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
		onEdt(() -> levelCombo().setSelectedIndex(2));
		GameField field = press("Solve Level");
		// The solver plays the field itself until isSolved turns true.
		waitFor("the solver to finish level 3", () -> field.isSolved());
		Thread.sleep(1500); // the solved field reports half a second later
		// Level 3 takes at least five steps.
		assertTrue(field.hudStepsMove() >= 5);
		endGame();
	}

	@Test
	public void preferencesAreSavedAndApplied() throws Exception {
		// Off comes first and On second, each saved and checked in both the config file and the
		// active configuration, so sound ends up on.
		for (String sound : new String[] { "Off", "On" }) {
			click(button("Preferences"));
			Container props = ((JFrame) SwingDriver.frame("Preferences")).getContentPane();
			onEdt(() -> {
				button(props, sound).doClick();
				button(props, "Save Config").doClick();
			});
			assertEquals(sound.equals("On"), FileHandler.getInstance(root).getConfiguration().isSound());
			assertEquals(sound.equals("On"), Sokoban.activecConfiguration.isSound());
		}
	}

	@Test
	public void quitKeyCanBeSetInPreferences() throws Exception {
		click(button("Preferences"));
		Properties props = (Properties) SwingDriver.frame("Preferences");
		// The quit key field is the component at (380, 300) of the preferences content pane.
		JTextField quit = (JTextField) props.getContentPane().getComponentAt(380, 300);
		onEdt(() -> {
			// The field gets focus first, then the key X, which it shows as the upper-case letter.
			for (java.awt.event.FocusListener l : quit.getFocusListeners())
				l.focusGained(new java.awt.event.FocusEvent(quit, java.awt.event.FocusEvent.FOCUS_GAINED));
			for (KeyListener l : quit.getKeyListeners())
				l.keyPressed(new KeyEvent(quit, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_X, 'x'));
			props.dispose();
		});
		assertEquals("X", quit.getText());
	}

	@Test
	public void addedPlayerIsStoredAndOffered() throws Exception {
		// The name is made from the clock modulo 100000, so a name stored in an earlier run is
		// unlikely to clash.
		String name = "Tim" + (System.currentTimeMillis() % 100000);
		click(button("+"));
		Container dialog = SwingDriver.dialog().getContentPane();
		onEdt(() -> {
			SwingDriver.find(dialog, JTextField.class).setText(name);
			button(dialog, "Create!").doClick();
		});
		// The player file lists names separated by whitespace.
		assertTrue(Arrays.asList(read(FileHandler.playerFile).split("\\s+")).contains(name));
		boolean offered = false;
		for (int i = 0; i < Sokoban.playerComboBox.getItemCount(); i++)
			offered |= name.equals(String.valueOf(Sokoban.playerComboBox.getItemAt(i)));
		assertTrue(offered);
	}

	/** Player vs. Player on level 1: player 2 solves first with WASD, player 1 plays on, then both get level 2. */
	@Test
	public void playerOnePlaysOnAfterPlayerTwoSolvedThenBothGetTheNextLevel() throws Exception {
		// Player vs. Player needs two stored players, so one is added when fewer exist.
		if (Sokoban.players.size() < 2)
			addedPlayerIsStoredAndOffered();
		clickAndAnswer(button("Player vs. Player"), "OK");
		// a field gets its swap and then its player after it is listed
		waitFor("two fields", () -> sokoban.getGameFields().size() == 2
				&& sokoban.getGameFields().get(1).getPlayer() != null);
		List<GameField> fields = sokoban.getGameFields();
		// The field whose player is the game's active player 1 becomes one, and the other becomes
		// two, whatever their order in the list.
		GameField one = fields.get(fields.get(0).getPlayer() == sokoban.getActivePlayer1() ? 0 : 1);
		GameField two = fields.get(one == fields.get(0) ? 1 : 0);
		// Exactly one of the two fields is transposed.
		assertTrue(one.isSwap() != two.isSwap());
		// a transposed field turns the keys with it: down on the screen is right on the field
		key(two.isSwap() ? KeyEvent.VK_S : KeyEvent.VK_D);
		waitFor("player 2 to solve", () -> two.isSolved());
		// Player 1's field is still unsolved after player 2's push.
		assertFalse(one.isSolved());
		Thread.sleep(1500); // the solved field reports half a second later
		key(one.isSwap() ? KeyEvent.VK_DOWN : KeyEvent.VK_RIGHT);
		waitFor("player 1 to solve", () -> one.isSolved());
		// Both old fields have to be replaced by new level 2 fields.
		waitFor("level 2 for both", () -> levelCombo().getSelectedIndex() == 1 && sokoban.getGameFields().size() == 2
				&& !sokoban.getGameFields().contains(one) && !sokoban.getGameFields().contains(two));
		endGame();
	}
}
