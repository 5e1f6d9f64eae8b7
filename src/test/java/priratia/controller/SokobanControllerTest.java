/*
 * Starts the game through SokobanController.main with the Standard level pack and skin. It then
 * plays through key events sent to the window on the Swing event thread, clicks on board tiles and
 * menu items, checking the current level's text, steps and name and the highscore files.
 * Confirmation and input dialogs are answered through clickAndAnswer. Paths are static SokobanUtil
 * settings and highscore files sit in the shared levels folder, so start saves each pack's
 * highscore bytes. stop writes them back, deletes files that did not exist before, removes the
 * level the editor saves and resets the paths; each test has a 60 s limit.
 */
package priratia.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testutil.SwingDriver.clickAndAnswer;
import static testutil.SwingDriver.click;
import static testutil.SwingDriver.disposeAll;
import static testutil.SwingDriver.find;
import static testutil.SwingDriver.frame;
import static testutil.SwingDriver.labelTexts;
import static testutil.SwingDriver.menu;
import static testutil.SwingDriver.onEdt;
import static testutil.SwingDriver.showing;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

import priratia.model.Coordinate;
import priratia.resources.SokobanUtil;
import priratia.template.ui.GamePanel;
import priratia.ui.SokobanWindow;
import testutil.SwingDriver;

/**
 * Starts the program as its main does (in run/sokobancontroller) and plays it through keys, tile
 * clicks and menu items. Dialogs are answered by pressing their buttons.
 */
public class SokobanControllerTest {

	/**
	 * The packs whose highscore files a test may write, and which must therefore be restored.
	 */
	private static final String[] PACKS = { "Standard", "Extra", "My Levels" };

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Rule
	public Timeout timeout = Timeout.seconds(60);

	private SokobanController controller;
	private SokobanWindow window;
	/**
	 * A null value records that the file did not exist before the test.
	 */
	private Map<File, byte[]> highscores = new HashMap<File, byte[]>();

	@Before
	public void start() throws Exception {
		for (String pack : PACKS) {
			File f = new File("levels/" + pack + "/highscore.txt");
			highscores.put(f, f.exists() ? Files.readAllBytes(f.toPath()) : null);
		}
		// Set before main, so a test starts in the Standard pack and skin even after another test
		// switched them.
		SokobanUtil.setPathToLevels("levels/Standard/");
		SokobanUtil.setPathToCurrentSkin("sprites/Standard/");
		SokobanController.main(new String[0]);
		controller = SokobanUtil.getController();
		window = SokobanUtil.getWindow();
	}

	@After
	public void stop() throws Exception {
		controller.t.stop();
		disposeAll();
		for (Map.Entry<File, byte[]> e : highscores.entrySet()) {
			if (e.getValue() == null) {
				e.getKey().delete();
			} else {
				Files.write(e.getKey().toPath(), e.getValue());
			}
		}
		// The level editor test saves this file; deleting it keeps the My Levels pack as it was.
		new File("levels/My Levels/level_02.txt").delete();
		SokobanUtil.setPathToLevels("levels/Standard/");
		SokobanUtil.setPathToCurrentSkin("sprites/Standard/");
	}

	@Test
	public void arrowsSolveTheLevelWhoseHighscoreTheListShowsAndDeletes() throws Exception {
		// Level 1 starts the player at x 4 in row 1 with a box at x 2; the second LEFT pushes that
		// box onto the target at x 1, shown as *.
		key(KeyEvent.VK_LEFT);
		assertEquals(3, player().getX());
		key(KeyEvent.VK_LEFT);
		assertEquals("#########\n#*@   $.#\n#       #\n#########\n", level());
		// Four RIGHTs take the player from x 2 to 6, and the last one pushes the other box from x
		// 6 onto the target at x 7. That solves the level in 2 + 4 = 6 steps.
		for (int i = 0; i < 4; i++) {
			key(KeyEvent.VK_RIGHT);
		}
		assertEquals("level_02.txt", levelName());
		// The row starts with the level, the player name and the steps.
		assertTrue(read("levels/Standard/highscore.txt").startsWith("1\tPlayer\t6\t"));
		// wall: no step
		key(KeyEvent.VK_UP);
		assertEquals(0, steps());

		// it opens on the level now played, level 2
		click(item("Highscores"));
		Frame frame = frame("Highscores - Level 2");
		JMenuBar bar = ((JFrame) frame).getJMenuBar();
		// The Level menu of this window switches the table to level 1, where the 6-step solve is
		// listed.
		click(SwingDriver.item(bar, "Level 1"));
		assertEquals("Highscores - Level 1", frame.getTitle());
		JTable table = find(frame, JTable.class);
		assertEquals("Player", table.getValueAt(0, 1));
		assertEquals("6", table.getValueAt(0, 2));

		// Answering OK to Delete empties the pack's file instead of removing it.
		clickAndAnswer(SwingDriver.item(bar, "Delete"), "OK");
		assertEquals("", read("levels/Standard/highscore.txt"));
	}

	@Test
	public void statusLabelsShowLevelNameTimeAndSteps() throws Exception {
		key(KeyEvent.VK_DOWN);
		key(KeyEvent.VK_LEFT);
		// The status text is refreshed after a delay, so the test waits and then syncs before
		// reading it.
		Thread.sleep(300);
		SwingDriver.sync();
		assertTrue(window.getMenu().getBottomNotes().getText().endsWith("Steps: 2"));
		assertTrue(labelTexts(window).contains("Level 1 (Standard)"));
		assertTrue(labelTexts(window).contains("Player"));
	}

	@Test
	public void clickMovesOneStepOrWalksThePath() throws Exception {
		// The player starts at (4, 1), so (5, 1) is a neighbour and one click is one step.
		clickTile(window.getGamePanel(), 5, 1);
		assertEquals(5, player().getX());
		// (2, 2) is four tiles away (three left, one down), so the walk adds 4 steps to the first,
		// 5 in all; it runs over time, so x is polled for up to 5 s.
		clickTile(window.getGamePanel(), 2, 2);
		long end = System.currentTimeMillis() + 5000;
		while (player().getX() != 2 && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertEquals(2, player().getX());
		assertEquals(2, player().getY());
		assertEquals(5, steps());
	}

	@Test
	public void deadlockRestartsTheLevel() throws Exception {
		// The typed olvl skips to the next level.
		type("olvl");
		assertEquals("level_02.txt", levelName());
		String start = level();
		// These five moves leave a box where the level reports a deadlock.
		for (int move : new int[] { KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT, KeyEvent.VK_DOWN, KeyEvent.VK_RIGHT, KeyEvent.VK_UP }) {
			key(move);
		}
		assertTrue(controller.getCurrentLevel().isDeadlock());
		// The restart after a deadlock comes with a delay, so the test waits 1.5 s before checking
		// for the start board and zero steps.
		Thread.sleep(1500);
		assertEquals(start, level());
		assertEquals(0, steps());
	}

	@Test
	public void restartLevelAndNewGame() throws Exception {
		key(KeyEvent.VK_LEFT);
		// N restarts at once, while Restart Level and New Game ask for confirmation first; New
		// Game goes back to level 1 from level 2.
		key(KeyEvent.VK_N);
		assertEquals(0, steps());
		key(KeyEvent.VK_LEFT);
		clickAndAnswer(item("Restart Level"), "OK");
		assertEquals(0, steps());
		type("olvl");
		key(KeyEvent.VK_DOWN);
		clickAndAnswer(item("New Game"), "OK");
		assertEquals("level_01.txt", levelName());
		assertEquals(0, steps());
	}

	@Test
	public void undoAndRedoFromMenuAndKeys() throws Exception {
		String start = level();
		key(KeyEvent.VK_LEFT);
		key(KeyEvent.VK_LEFT);
		String pushed = level();
		// One menu undo and one Backspace take back both steps.
		click(item("Undo"));
		key(KeyEvent.VK_BACK_SPACE);
		assertEquals(start, level());
		// nothing left to undo
		click(item("Undo"));
		assertEquals(start, level());
		// Redo through the menu and through Enter repeats both steps, restoring the board and the
		// count.
		click(item("Redo"));
		key(KeyEvent.VK_ENTER);
		assertEquals(pushed, level());
		assertEquals(2, steps());
	}

	@Test
	public void levelPackChangesTheLevelsAndASavedGameLoadsIntoItsPack() throws Exception {
		// Changing the pack asks for confirmation and then loads level 1 of that pack.
		clickAndAnswer(pack("Extra"), "OK");
		assertEquals("######\n#    #\n#@$ .#\n#    #\n######\n", level());
		assertTrue(labelTexts(window).contains("Level 1 (Extra)"));
		key(KeyEvent.VK_DOWN);
		key(KeyEvent.VK_RIGHT);
		String board = level();
		File save = new File(tmp.getRoot(), "game.sok");
		controller.saveGame(save);
		// saved again after one more move: the file holds all three moves, and the moves stay undoable
		key(KeyEvent.VK_UP);
		String later = level();
		controller.saveGame(save);
		// Undo after the second save returns to the board from before UP, so saving leaves the
		// history intact.
		click(item("Undo"));
		assertEquals(board, level());

		clickAndAnswer(pack("Standard"), "OK");
		// Loading the save from inside Standard switches the level path to Extra, the pack it was
		// saved in, and restores the later board with its 3 steps.
		controller.loadGame(save);
		assertEquals("levels/Extra/", SokobanUtil.getPathToLevels());
		assertEquals(later, level());
		assertEquals(3, steps());
	}

	@Test
	public void changeNameNeedsThreeLetters() throws Exception {
		// Al has two letters and is refused, so the name stays Player; Alice is accepted and shown
		// in a label.
		clickAndAnswer(item("Change Name"), "OK:Al");
		assertEquals("Player", controller.getPlayerName());
		clickAndAnswer(item("Change Name"), "OK:Alice");
		assertEquals("Alice", controller.getPlayerName());
		assertTrue(labelTexts(window).contains("Alice"));
	}

	@Test
	public void themeChangesTheImages() throws Exception {
		// The skin path changes and the images come from it; # is the key for the wall image.
		click(item("Classic"));
		assertEquals("sprites/Classic/", SokobanUtil.getPathToCurrentSkin());
		assertTrue(window.getGamePanel().getImages().get("#").getDescription().contains("Classic"));
	}

	@Test
	public void aboutWindowOpensOnceAtATime() throws Exception {
		// A second About click while the window is open does not open another one.
		click(item("About"));
		click(item("About"));
		Frame about = frame("About");
		assertEquals(1, showing("About"));
		// A window-closing event hides it, and the next click shows it again.
		onEdt(() -> about.dispatchEvent(new WindowEvent(about, WindowEvent.WINDOW_CLOSING)));
		assertFalse(about.isShowing());
		click(item("About"));
		assertTrue(frame("About").isShowing());
	}

	@Test
	public void cheatsSkipSelectAndTeleport() throws Exception {
		// Typing osj followed by 1,2# moves the player straight to (1, 2); undo puts it back at x
		// 4, so the jump is on the undo history.
		type("osj1,2#");
		assertEquals(1, player().getX());
		assertEquals(2, player().getY());
		click(item("Undo"));
		assertEquals(4, player().getX());

		// After oselect, the Level 2 menu item loads that level once the dialog is confirmed.
		type("oselect");
		clickAndAnswer(item("Level 2"), "OK");
		assertEquals("level_02.txt", levelName());
		type("olvl");
		// no level after the last one
		assertEquals("level_02.txt", levelName());
	}

	@Test
	public void levelEditorSavesALevelThatThenPlays() throws Exception {
		// Opening the editor asks for confirmation and moves the level path to My Levels.
		clickAndAnswer(item("Leveleditor"), "OK");
		assertEquals("levels/My Levels/", SokobanUtil.getPathToLevels());
		LevelEditorController editor = SokobanUtil.getLevelEditorController();
		Frame editorWindow = editor.getLevelEditorWindow();
		JMenuBar bar = ((JFrame) editorWindow).getJMenuBar();

		// A new level gets the name level_02.txt in that pack.
		click(SwingDriver.item(bar, "New Level"));
		assertEquals("level_02.txt", editor.getLevelEditor().getLevelName());
		// an empty level is invalid
		clickAndAnswer(SwingDriver.item(bar, "Check"), "OK");
		assertFalse(editor.getLevelEditor().isChecked());
		// A height of 5 is chosen from the Height menu before drawing.
		click(SwingDriver.item(menu(bar, "Height"), "5"));
		File saved = new File("levels/My Levels/level_02.txt");
		// saving needs a check first
		clickAndAnswer(SwingDriver.item(bar, "Save"), "OK");
		assertFalse(saved.exists());

		GamePanel panel = editor.getLevelEditorWindow().getGamePanel();
		// One click on each border tile makes it a wall.
		for (int x = 0; x < 5; x++) {
			clickTile(panel, x, 0);
			clickTile(panel, x, 4);
		}
		for (int y = 1; y < 4; y++) {
			clickTile(panel, 0, y);
			clickTile(panel, 4, y);
		}
		// Repeated clicks cycle a tile's kind; as the field checked below shows, five clicks give
		// the player, two give a box and three give a target.
		clicks(panel, 1, 1, 5);
		clicks(panel, 2, 1, 2);
		clicks(panel, 3, 1, 3);
		String level = "#####\n#@$.#\n#   #\n#   #\n#####\n";
		assertEquals(level, SokobanUtil.charArrayToString(editor.getLevelEditor().getField()));

		clickAndAnswer(SwingDriver.item(bar, "Check"), "OK");
		assertTrue(editor.getLevelEditor().isChecked());
		// Save asks a question, and answering Yes writes the file, closes the editor, clears the
		// editor controller and loads the new level for play.
		clickAndAnswer(SwingDriver.item(bar, "Save"), "Yes");
		assertEquals(level, read(saved.getPath()));
		assertNull(SokobanUtil.getLevelEditorController());
		assertFalse(editorWindow.isShowing());

		assertEquals("level_02.txt", levelName());
		// One RIGHT pushes the box from x 2 onto the target at x 3, so the My Levels highscore
		// gets a level 2 row with 1 step.
		key(KeyEvent.VK_RIGHT);
		assertTrue(read("levels/My Levels/highscore.txt").startsWith("2\tPlayer\t1\t"));
	}

	private String level() {
		// The level as text, one line per row, each ending in a newline.
		return controller.getCurrentLevel().toString();
	}

	private int steps() {
		return controller.getCurrentLevel().getLevelSteps();
	}

	private String levelName() {
		return controller.getCurrentLevel().getLevelName();
	}

	private Coordinate player() {
		return controller.getCurrentLevel().getPlayerCharPosition();
	}

	private static String read(String path) throws Exception {
		return Files.readString(new File(path).toPath());
	}

	private void key(final int code) throws Exception {
		key(code, KeyEvent.CHAR_UNDEFINED);
	}

	private void key(int code, char c) throws Exception {
		onEdt(() -> window.keyPressed(new KeyEvent(window, KeyEvent.KEY_PRESSED, 0, 0, code, c)));
	}

	private void type(String text) throws Exception {
		for (char c : text.toCharArray()) {
			// getExtendedKeyCodeForChar gives the key code for the character, and the character is
			// passed along too, so typed commands arrive as they would from a keyboard.
			key(KeyEvent.getExtendedKeyCodeForChar(c), c);
		}
	}

	private static void clickTile(GamePanel panel, int x, int y) throws Exception {
		// layoutWidth lets the driver turn grid x, y into a pixel point on the panel.
		SwingDriver.clickTile(panel, panel.layoutWidth, x, y);
	}

	private static void clicks(GamePanel panel, int x, int y, int times) throws Exception {
		for (int i = 0; i < times; i++) {
			clickTile(panel, x, y);
		}
	}

	private JMenuItem item(String text) {
		return SwingDriver.item(window.getJMenuBar(), text);
	}

	private JMenuItem pack(String name) {
		return SwingDriver.item(menu(window.getJMenuBar(), "Levelpacks"), name);
	}
}
