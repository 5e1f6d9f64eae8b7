/*
 * Drives the Sokoban main window end to end: every test gets a fresh window from openWindow and
 * works it through the setup form, direct keyPressed calls, menu items found by component name and
 * popup windows, then reads back the board string, step count, notices text and icon tiles. onEdt,
 * waitFor, find, clickMenu and select carry test code onto the event thread, poll for late results
 * and search the component tree. openWindow snapshots config.ini, highscore.txt and the listing of
 * dateien before deleting the first two, so closeWindows can dispose every window, delete files
 * that appeared in dateien and write back the saved bytes.
 */
package priratia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import priratia.easteregg.TetrisWindow;
import priratia.exceptions.InvalidLevelException;
import testutil.SwingDriver;

/**
 * Drives SokobanWindow as main builds it, in run/game-sokobanwindow (levels in dateien/). The
 * files the game writes there (config.ini, highscore.txt, savegames, own levels) are put back as
 * they were after each test.
 */
public class SokobanWindowTest {

	/** level_01 as shipped: three steps right solve it. */
	static final String LEVEL_01 = "#######\n#@ $ .#\n#######\n";

	/**
	 * Like Runnable but allowed to throw checked exceptions, so steps passed to onEdt can call
	 * level loading or file code directly.
	 */
	public interface Step {
		void run() throws Exception;
	}

	/**
	 * The one-element array carries an exception out of the lambda, because a captured local must
	 * be effectively final; any Exception the step throws is kept and rethrown here on the test
	 * thread, while Errors are not caught.
	 */
	public static void onEdt(Step step) throws Exception {
		Exception[] error = new Exception[1];
		SwingDriver.onEdt(() -> {
			try {
				step.run();
			} catch (Exception e) {
				error[0] = e;
			}
		});
		// Rethrowing on the caller is what lets levelsBreakingTheRulesAreRefused and
		// aLevelFileThatCannotBeReadIsRefusedAndTheGameStays catch InvalidLevelException from code
		// that ran on the event thread.
		if (error[0] != null)
			throw error[0];
	}

	/**
	 * Polls up to 100 times with 30 ms sleeps, about 3 seconds, passes one empty step through
	 * onEdt, then asserts the condition once more, so a timeout fails with a message instead of
	 * passing silently.
	 */
	public static void waitFor(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(30);
		onEdt(() -> {
		});
		assertTrue("condition not reached in time", condition.getAsBoolean());
	}

	/**
	 * Depth-first search that visits each container's children in getComponents order and adds a
	 * match before anything inside it; the root itself is never tested, and tiles() depends on
	 * this order to index board cells row by row.
	 */
	public static <T extends Component> List<T> find(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(find((Container) c, type));
		}
		return found;
	}

	/**
	 * Matches on getName, not on the visible text, so the same names still work after the language
	 * switch in optionsSwitchSoundLanguageAndSkin; only the direct items of each top-level menu
	 * are searched.
	 */
	public static void clickMenu(JMenuBar bar, String name) throws Exception {
		for (int i = 0; i < bar.getMenuCount(); i++) {
			for (int n = 0; n < bar.getMenu(i).getItemCount(); n++)
				if (name.equals(bar.getMenu(i).getItem(n).getName())) {
					SwingDriver.click(bar.getMenu(i).getItem(n));
					return;
				}
		}
		fail("no menu item " + name);
	}

	/**
	 * Compares each model element to value with equals, so the element must be the same string; i
	 * is copied to a final local because the lambda cannot capture the loop variable.
	 */
	public static void select(JList<?> list, String value) throws Exception {
		for (int i = 0; i < list.getModel().getSize(); i++)
			if (value.equals(list.getModel().getElementAt(i))) {
				int index = i;
				onEdt(() -> list.setSelectedIndex(index));
				return;
			}
		fail("not in the list: " + value);
	}

	/**
	 * Relative path, so it resolves against the working directory the test runs in, next to the
	 * dateien folder.
	 */
	private final File config = new File("config.ini");
	private final File highscore = new File("dateien", "highscore.txt");
	private byte[] savedConfig;
	private byte[] savedHighscore;
	/**
	 * Names present in dateien before the test; closeWindows deletes anything not in this list,
	 * such as Tess.sok written by savedGameLoadsBackFromTheList.
	 */
	private List<String> levelDirBefore;
	/**
	 * Public and reassigned by newGameOpensAFreshWindowWithTheSetupForm, because helpers such as
	 * play and board always act on whatever window this field holds.
	 */
	public SokobanWindow wnd;

	@Before
	public void openWindow() throws Exception {
		// The bytes are read before the delete below, and null records that the file did not
		// exist, which restore turns back into a delete.
		savedConfig = config.exists() ? Files.readAllBytes(config.toPath()) : null;
		savedHighscore = highscore.exists() ? Files.readAllBytes(highscore.toPath()) : null;
		levelDirBefore = Arrays.asList(new File("dateien").list());
		// defaults: Original skin, sound on, level directory dateien
		config.delete();
		highscore.delete();
		// The window is built and shown on the event thread; the menu bar stays hidden until Play!
		// is pressed, as the first test checks.
		onEdt(() -> {
			wnd = new SokobanWindow("Sokoban", true);
			wnd.setVisible(true);
			wnd.setLocation(50, 50);
		});
	}

	@After
	public void closeWindows() throws Exception {
		// Any TetrisWindow opened by the easteregg cheat gets its game thread's interrupt field
		// set before all windows are disposed.
		for (Frame f : Frame.getFrames())
			if (f instanceof TetrisWindow && ((TetrisWindow) f).panel.gameThread != null)
				((TetrisWindow) f).panel.gameThread.interrupt = true;
		SwingDriver.disposeAll();
		for (String name : new File("dateien").list())
			if (!levelDirBefore.contains(name))
				new File("dateien", name).delete();
		restore(config, savedConfig);
		restore(highscore, savedHighscore);
	}

	/**
	 * A null snapshot means the file was absent before the test, so deleting it restores that
	 * state.
	 */
	private static void restore(File file, byte[] content) throws IOException {
		if (content == null)
			file.delete();
		else
			Files.write(file.toPath(), content);
	}

	/** Enters the name in the setup form and presses Play!. */
	public void play(String name) throws Exception {
		// Setting the text on the event thread and then clicking Play! mirrors a user filling the
		// form; find takes the first JTextField in the content pane.
		onEdt(() -> SwingDriver.find(wnd.getContentPane(), JTextField.class).setText(name));
		SwingDriver.click(SwingDriver.findButton(wnd.getContentPane(), "Play!"));
	}

	/**
	 * Calls keyPressed directly instead of posting to the event queue, so the window does not need
	 * keyboard focus; the key char is CHAR_UNDEFINED because only the key code matters for moves.
	 */
	void key(int code) throws Exception {
		onEdt(() -> wnd.keyPressed(new KeyEvent(wnd, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
	}

	/**
	 * One event per character, each with its own key code and key char, so code that collects
	 * typed letters (cheats, boss) sees them in order.
	 */
	void type(String text) throws Exception {
		for (char c : text.toCharArray())
			onEdt(() -> wnd.keyPressed(new KeyEvent(wnd, KeyEvent.KEY_PRESSED, 0, 0,
					KeyEvent.getExtendedKeyCodeForChar(c), c)));
	}

	public String board() {
		return wnd.getCurrentGameAreaString(true);
	}

	String notices() {
		return SwingDriver.find(wnd.getPanel(), TextArea.class).getText();
	}

	/**
	 * Board cells are the labels that carry an icon; status labels have none, so for the 7 by 3
	 * level_01 this yields 21 tiles in row-major order.
	 */
	List<JLabel> tiles() {
		List<JLabel> tiles = new ArrayList<JLabel>();
		for (JLabel l : find(wnd.getPanel(), JLabel.class))
			if (l.getIcon() != null)
				tiles.add(l);
		return tiles;
	}

	/** Writes a level to a temporary file and plays it (initGame takes a path as well). */
	void playLevel(String level) throws Exception {
		// The temporary file is removed at JVM exit; if initGame throws, notifyLevelLoaded is
		// skipped and onEdt rethrows the exception to the test.
		File file = File.createTempFile("sokobanwindow", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), level.getBytes(StandardCharsets.UTF_8));
		onEdt(() -> {
			wnd.getGameActions().initGame(file.getPath());
			wnd.notifyLevelLoaded(wnd.getPanel().layoutWidth, wnd.getPanel().layoutHeight);
		});
	}

	@Test
	public void setupFormTakesAtMost15CharactersAndShowsTheBoard() throws Exception {
		assertFalse(wnd.getJMenuBar().isVisible());
		// Leading and trailing spaces are dropped and the 20 remaining letters are cut to the
		// first 15, giving Abcdefghijklmno.
		play("  Abcdefghijklmnopqrst ");
		assertEquals("Abcdefghijklmno", wnd.getCurrentPlayerName());
		assertTrue(wnd.getPanel().isShowing());
		assertTrue(wnd.getJMenuBar().isVisible());
		assertEquals("level_01", wnd.getCurrentLevelName());
		assertEquals(LEVEL_01, board());
		assertEquals(21, tiles().size());
		assertTrue(notices().contains("Playername: Abcdefghijklmno"));
	}

	@Test
	public void arrowsMoveAndPushAndTheClockStartsAtTheFirstMove() throws Exception {
		play("Ann");
		// gameState is 2 after Play! and turns 1 with the first move; deadlock tests see 3.
		assertEquals(2, wnd.getGameActions().gameState);
		Thread.sleep(300);
		// 300 ms after Play! the time is still 0, showing the clock waits for the first move.
		assertEquals(0, wnd.getGameActions().currentPlayerTime);
		key(KeyEvent.VK_RIGHT);
		assertEquals(1, wnd.getGameActions().gameState);
		assertEquals("#######\n# @$ .#\n#######\n", board());
		key(KeyEvent.VK_RIGHT);
		assertEquals("#######\n#  @$.#\n#######\n", board());
		assertEquals(2, wnd.getUserSteps());
		// a wall: nothing moves, no step is counted
		key(KeyEvent.VK_UP);
		assertEquals("#######\n#  @$.#\n#######\n", board());
		assertEquals(2, wnd.getUserSteps());
		assertTrue(notices().contains("Invalid move."));
		Thread.sleep(300);
		assertTrue(wnd.getGameActions().currentPlayerTime > 0);
	}

	@Test
	public void clickOnAFieldWalksThere() throws Exception {
		play("Ann");
		onEdt(() -> wnd.getGameActions().loadNextLevel()); // level_02, worker in row 2, column 3
		// rows are counted from the top of the panel: the status line above the board must be laid out
		waitFor(() -> SwingDriver.labelTexts(wnd.getPanel()).get(0).startsWith("Ann"));
		// Index 1 * 7 + 5 is row 1, column 5 of the 7-wide level_02, counting tiles row by row
		// from the top-left cell.
		JLabel tile = tiles().get(1 * 7 + 5);
		onEdt(() -> {
			MouseEvent press = new MouseEvent(tile, MouseEvent.MOUSE_PRESSED, 0, 0, tile.getWidth() / 2,
					tile.getHeight() / 2, 1, false, MouseEvent.BUTTON1);
			for (java.awt.event.MouseListener l : tile.getMouseListeners())
				l.mousePressed(press);
		});
		// The walk is checked with waitFor instead of right away, so the test does not assume it
		// is done when mousePressed returns; it ends with the worker at x 5, y 1 after 3 counted
		// steps.
		waitFor(() -> wnd.getGameActions().gameState == 1
				&& Arrays.equals(new int[] { 5, 1 }, wnd.getGameActions().getWorkerPosition()));
		assertEquals(3, wnd.getUserSteps());
		assertEquals("#######\n#    @#\n# $   #\n#.    #\n#######\n", board());
	}

	@Test
	public void undoAndRedoByKeysAndMenu() throws Exception {
		play("Ann");
		String start = board();
		// nothing to undo at the start: the board and the steps stay
		key(KeyEvent.VK_BACK_SPACE);
		assertEquals(start, board());
		assertEquals(0, wnd.getUserSteps());
		key(KeyEvent.VK_RIGHT);
		String moved = board();
		key(KeyEvent.VK_BACK_SPACE);
		assertEquals(start, board());
		key(KeyEvent.VK_ENTER);
		assertEquals(moved, board());
		clickMenu(wnd.getJMenuBar(), "undo");
		assertEquals(start, board());
		clickMenu(wnd.getJMenuBar(), "redo");
		assertEquals(moved, board());
		// the move and each undo/redo count as steps
		assertEquals(5, wnd.getUserSteps());
		// nothing left to redo
		key(KeyEvent.VK_ENTER);
		assertEquals(moved, board());
	}

	@Test
	public void restartByKeyAndMenu() throws Exception {
		play("Ann");
		key(KeyEvent.VK_RIGHT);
		key(KeyEvent.VK_N);
		assertEquals(LEVEL_01, board());
		assertEquals(0, wnd.getUserSteps());
		key(KeyEvent.VK_RIGHT);
		clickMenu(wnd.getJMenuBar(), "restart-lvl");
		assertEquals(LEVEL_01, board());
		assertEquals(0, wnd.getUserSteps());
		assertEquals(2, wnd.getGameActions().gameState);
	}

	@Test
	public void newGameOpensAFreshWindowWithTheSetupForm() throws Exception {
		play("Ann");
		key(KeyEvent.VK_RIGHT);
		SokobanWindow old = wnd;
		clickMenu(wnd.getJMenuBar(), "new-game");
		assertFalse(old.isVisible());
		// The new window is found by its title, and wnd is pointed at it so play and board act on
		// it.
		wnd = (SokobanWindow) SwingDriver.frame("Sokoban");
		assertNotSame(old, wnd);
		assertFalse(wnd.getPanel().isShowing());
		play("Bea");
		assertEquals(LEVEL_01, board());
		assertEquals("Bea", wnd.getCurrentPlayerName());
	}

	@Test
	public void pauseStopsTheClock() throws Exception {
		play("Ann");
		key(KeyEvent.VK_RIGHT);
		Thread.sleep(250);
		key(KeyEvent.VK_P);
		assertEquals(2, wnd.getGameActions().gameState);
		assertTrue(notices().contains("Game paused."));
		long time = wnd.getGameActions().currentPlayerTime;
		Thread.sleep(500);
		assertEquals(time, wnd.getGameActions().currentPlayerTime);
		key(KeyEvent.VK_P);
		assertEquals(1, wnd.getGameActions().gameState);
		assertTrue(notices().contains("Continue game."));
	}

	@Test
	public void solvedLevelGetsAHighscoreRowAndTheNextLevelFollows() throws Exception {
		play("Ann");
		key(KeyEvent.VK_RIGHT);
		key(KeyEvent.VK_RIGHT);
		// Solving the level replaces currentAudioThread, which the assertNotSame below detects.
		SokobanAudio before = wnd.currentAudioThread;
		key(KeyEvent.VK_RIGHT);
		assertNotSame(before, wnd.currentAudioThread);
		assertTrue(notices().contains("Level  level_01  solved in 3 steps"));
		// One tab-separated line is written; the first field names the level, as the ownlevel_001
		// row in the highscore test shows, followed by name, steps and a time of 0 for three quick
		// moves.
		assertEquals(Arrays.asList("1\tAnn\t3\t0"), Files.readAllLines(highscore.toPath()));
		assertEquals("level_02", wnd.getCurrentLevelName());
		assertEquals(0, wnd.getUserSteps());
		// level_02 is 7 columns by 5 rows, so 35 tiles.
		assertEquals(35, tiles().size());
	}

	@Test
	public void deadlockIsReportedAndStopsMoves() throws Exception {
		play("Ann");
		// Pushing the box right puts it in the top-right corner between two walls, away from the
		// goal below it.
		playLevel("#####\n#@$ #\n#  .#\n#####\n");
		key(KeyEvent.VK_RIGHT);
		assertEquals(3, wnd.getGameActions().gameState);
		assertTrue(notices().contains("Deadlock detected"));
		String stuck = board();
		key(KeyEvent.VK_DOWN);
		assertEquals(stuck, board());
	}

	@Test
	public void undoLeavesADeadlockAndANewMoveDropsTheRedo() throws Exception {
		play("Ann");
		playLevel("#####\n#@$ #\n#  .#\n#####\n");
		// DOWN and its undo happen first, so the later RIGHT is a push made with an undo history
		// already used.
		key(KeyEvent.VK_DOWN);
		key(KeyEvent.VK_BACK_SPACE);
		// the first move of the level pushes the box into the corner; undo frees the game again
		key(KeyEvent.VK_RIGHT);
		assertEquals(3, wnd.getGameActions().gameState);
		key(KeyEvent.VK_BACK_SPACE);
		key(KeyEvent.VK_DOWN);
		// the undone moves are not redone after a new move
		key(KeyEvent.VK_ENTER);
		// After the undo and DOWN, ENTER changes nothing: the box stays at its start and the
		// worker is one row down.
		assertEquals("#####\n# $ #\n#@ .#\n#####\n", board());
	}

	@Test
	public void aRowOneCellShorterIsFilledWithFloor() throws Exception {
		play("Ann");
		// the level loader pads short rows itself, so the short row is put into the game area
		onEdt(() -> {
			// The middle row has 6 characters against 7 for the others, bypassing the loader's own
			// padding.
			wnd.getGameActions().currentGameArea = new char[][] { "#######".toCharArray(),
					"#@ $.#".toCharArray(), "#######".toCharArray() };
			wnd.refreshGamePanel("test");
		});
		assertEquals(21, tiles().size());
		// Tile 13 is the last cell of row 1, filled with floor, and tile 14 starts row 2 with a
		// wall, so the grid stays 7 wide.
		assertSame(wnd.getPanel().getImages().get("floor"), tiles().get(13).getIcon());
		assertSame(wnd.getPanel().getImages().get("wall"), tiles().get(14).getIcon());
	}

	@Test
	public void levelsBreakingTheRulesAreRefused() throws Exception {
		play("Ann");
		// The five levels hold two workers, no box, two boxes for one goal, an unknown character
		// x, and no worker.
		String[] bad = { "#####\n#@$@#\n#  .#\n#####\n", "#####\n#@  #\n#  .#\n#####\n",
				"#####\n#@$$#\n#  .#\n#####\n", "#####\n#@$x#\n#  .#\n#####\n", "#####\n# $ #\n#  .#\n#####\n" };
		for (String level : bad) {
			try {
				playLevel(level);
				fail("accepted: " + level);
			} catch (InvalidLevelException e) {
				assertTrue(e.getMessage().startsWith("Levelcheck"));
			}
		}
	}

	@Test
	public void aLevelFileThatCannotBeReadIsRefusedAndTheGameStays() throws Exception {
		play("Ann");
		key(KeyEvent.VK_RIGHT);
		String moved = board();
		try {
			onEdt(() -> wnd.getGameActions().initGame("no_such_level"));
			fail("a missing level file was taken");
		} catch (InvalidLevelException e) {
		}
		assertEquals("level_01", wnd.getCurrentLevelName());
		assertEquals(moved, board());
		// the move is still in the history
		key(KeyEvent.VK_BACK_SPACE);
		assertEquals(LEVEL_01, board());
	}

	@Test
	public void highscorePopupShowsTheChosenLevelOnlyAndResets() throws Exception {
		// Three rows for different levels; only the row starting with 1, level_01, should appear
		// in the popup.
		Files.write(highscore.toPath(), Arrays.asList("1\tAnn\t5\t10", "11\tBob\t7\t20", "ownlevel_001\tCid\t9\t30"));
		play("Ann");
		wnd.loadHighScore();
		clickMenu(wnd.getJMenuBar(), "highscore");
		SokobanPopup popup = (SokobanPopup) SwingDriver.frame("Highscore (Sokoban)");
		JTable table = SwingDriver.find(popup.getContentPane(), JTable.class);
		assertEquals(1, table.getRowCount());
		assertEquals("Ann", table.getValueAt(0, 0));
		assertEquals("5", table.getValueAt(0, 1));
		SwingDriver.click(SwingDriver.findButton(popup.getContentPane(), "Reset Highscore-List"));
		assertEquals(0, table.getRowCount());
		// Resetting clears the table and leaves an empty file rather than deleting it.
		assertEquals(0, highscore.length());
	}

	@Test
	public void savedGameLoadsBackFromTheList() throws Exception {
		play("Tess");
		key(KeyEvent.VK_RIGHT);
		String moved = board();
		clickMenu(wnd.getJMenuBar(), "save-game");
		File sok = new File("dateien", "Tess.sok");
		List<String> lines = Files.readAllLines(sok.toPath());
		assertEquals("Tess", lines.get(0));
		assertEquals("level_01", lines.get(1));
		assertEquals("R:", lines.get(3));
		assertEquals("1", lines.get(4));
		clickMenu(wnd.getJMenuBar(), "restart-lvl");
		assertEquals(LEVEL_01, board());
		clickMenu(wnd.getJMenuBar(), "load-game");
		SokobanPopup popup = (SokobanPopup) SwingDriver.frame("Savegames (Sokoban)");
		select(SwingDriver.find(popup.getContentPane(), JList.class), "Tess");
		assertEquals(moved, board());
		assertEquals(1, wnd.getUserSteps());
	}

	@Test
	public void optionsSwitchSoundLanguageAndSkin() throws Exception {
		play("Ann");
		clickMenu(wnd.getJMenuBar(), "options");
		SokobanPopup options = (SokobanPopup) SwingDriver.frame("Options (Sokoban)");
		List<JButton> saves = find(options.getContentPane(), JButton.class);
		List<JRadioButton> radios = find(options.getContentPane(), JRadioButton.class);
		// Radio and button indexes follow the popup's layout: index 1 disables sound, index 2
		// picks German, and each section has its own save button.
		SwingDriver.click(radios.get(1)); // Disable sounds
		SwingDriver.click(saves.get(0));
		assertFalse(wnd.getPlayAudio());
		assertTrue(Files.readAllLines(config.toPath()).contains("playAudio = false;"));

		SwingDriver.click(radios.get(2)); // German (Deutsch)
		SwingDriver.click(saves.get(1));
		assertEquals("Deutsch", wnd.getCurrentLang());
		assertEquals("Spiel", wnd.getJMenuBar().getMenu(0).getText());
		assertEquals("Ueber uns", wnd.getJMenuBar().getMenu(2).getItem(1).getText());

		@SuppressWarnings("unchecked")
		JComboBox<String> skins = SwingDriver.find(options.getContentPane(), JComboBox.class);
		// Changing the combo box applies at once without a save click; index 3 is the Donald Duck
		// skin, whose tiles are 45 pixels wide.
		onEdt(() -> skins.setSelectedIndex(3));
		assertEquals("/donaldduck/", wnd.getFileHandler().getSkinpath());
		assertEquals(45, tiles().get(0).getIcon().getIconWidth());
		assertTrue(Files.readAllLines(config.toPath()).contains("skinname = Donald Duck;"));
	}

	@Test
	public void helpShowsInstructionsAndAbout() throws Exception {
		play("Ann");
		clickMenu(wnd.getJMenuBar(), "instructions");
		SwingDriver.frame("Instructions (Sokoban)");
		clickMenu(wnd.getJMenuBar(), "about-us");
		SwingDriver.frame("About Us (Sokoban)");
	}

	@Test
	public void bossModeIconifiesTheWindow() throws Exception {
		play("Ann");
		clickMenu(wnd.getJMenuBar(), "boss");
		assertEquals(Frame.ICONIFIED, wnd.getState());
		onEdt(() -> wnd.setState(Frame.NORMAL));
		// Typing the letters b, o, s, s has the same effect as the boss menu item.
		type("boss");
		assertEquals(Frame.ICONIFIED, wnd.getState());
	}

	@Test
	public void cheatsAfterEscape() throws Exception {
		play("Ann");
		// a stray key blocks the code until Esc clears what was typed
		type("xgod");
		assertEquals("level_01", wnd.getCurrentLevelName());
		key(KeyEvent.VK_ESCAPE);
		type("god");
		assertEquals("level_02", wnd.getCurrentLevelName());

		type("ritterguido");
		assertEquals("/ritterguido/", wnd.getFileHandler().getSkinpath());
		assertEquals(45, tiles().get(0).getIcon().getIconWidth());

		type("easteregg");
		assertTrue(SwingDriver.frame("Tetris") instanceof TetrisWindow);
	}

	@Test
	public void interruptingTheStatusThreadEndsIt() throws Exception {
		play("Ann");
		// the newest status thread is the one Play! started
		Thread status = null;
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof SokobanStatusThread && (status == null || t.getId() > status.getId()))
				status = t;
		Thread thread = status;
		// interrupted while it sleeps
		waitFor(() -> thread.getState() == Thread.State.TIMED_WAITING);
		thread.interrupt();
		thread.join(2000);
		assertFalse(thread.isAlive());
	}

	@Test
	public void statusLineShowsPlayerLevelStepsAndTime() throws Exception {
		play("Ann");
		key(KeyEvent.VK_RIGHT);
		// The time field has two spaces after Time; after 1300 ms more it must show a single digit
		// from 1 to 9.
		waitFor(() -> "Steps: 1 | Time  0".equals(SwingDriver.labelTexts(wnd.getPanel()).get(1)));
		assertEquals("Ann | level_01", SwingDriver.labelTexts(wnd.getPanel()).get(0));
		Thread.sleep(1300);
		waitFor(() -> SwingDriver.labelTexts(wnd.getPanel()).get(1).matches("Steps: 1 \\| Time  [1-9]"));
	}
}
