/*
 * Starts the game as its main does, answers the start window's New game dialog with the name
 * Tester, and then drives the game window. Key presses go straight to the window's keyPressed on
 * the event thread, menu items are found by their current text and clicked, and dialogs are
 * answered through SwingDriver. The board is read back through SokobanGame.getSokobanGame(). As
 * the assertions show, level 1 is six wide with row 2 "#@$ .#": worker at (1,2), crate at (2,2),
 * goal at (4,2). Each test deletes the highscore file and resets English, which the menu texts it
 * looks up rely on.
 */
package priratia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static testutil.SwingDriver.answer;
import static testutil.SwingDriver.disposeAll;
import static testutil.SwingDriver.findButton;
import static testutil.SwingDriver.labelTexts;
import static testutil.SwingDriver.message;
import static testutil.SwingDriver.onEdt;
import static testutil.SwingDriver.runAndAnswer;
import static testutil.SwingDriver.typePath;

import priratia.exceptions.InvalidLevelSyntaxException;
import priratia.language.Language;
import priratia.level.Level;
import priratia.template.ui.SokobanPanel;
import priratia.template.ui.SokobanWindow;
import priratia.template.ui.StartWindow;
import testutil.SwingDriver;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of the start window game, started as its main does (run/sokobangame is the working
 * directory): the start window, then New game with a player name opens the game window on
 * level 1.
 */
public class SokobanGameTest {

	/**
	 * The path is relative to the working directory; solving a level writes its highscore line
	 * here.
	 */
	private static final File HIGHSCORE = new File("src/levels/highscore.txt");

	private StartWindow start;
	private SokobanWindow window;

	@Before
	public void open() throws Exception {
		// Deleting the file first lets the solve test expect exactly one line.
		HIGHSCORE.delete();
		// The object is not kept; what matters is that the constructor sets Language's static
		// texts, such as Language.deadlock.
		new Language("english");
		SokobanGame.main(new String[0]);
		start = newest(StartWindow.class);
		// The click opens the name dialog, answered with OK and Tester, after which the game
		// window is the newest frame.
		runAndAnswer(() -> findButton(start, "New game").doClick(), "OK:Tester");
		window = newest(SokobanWindow.class);
		// Validating lays out the panel, so its tile labels have sizes before clicks and lookups.
		onEdt(() -> window.validate());
	}

	@After
	public void close() throws Exception {
		// Closes every window, so the next test's newest() finds only its own frames.
		disposeAll();
		HIGHSCORE.delete();
		new Language("english");
	}

	@Test
	public void newGameOpensLevelOneAndArrowsMove() throws Exception {
		assertFalse(start.isVisible());
		assertEquals("Tester", game().getPlayerName());
		press(KeyEvent.VK_DOWN);
		// DOWN from (1,2) moves to (1,3) and counts one step.
		assertEquals(3, game().getLevel().getWorker().getPosY());
		assertEquals("Steps: 1", window.getStepsTimeBar().getText());
		// The panel holds one label per tile, row by row, so tile (x,y) is component y*width+x;
		// here that is (1,3).
		JLabel tile = (JLabel) window.getGamePanel().getComponent(3 * game().getLevelWidth() + 1);
		assertEquals(((SokobanPanel) window.getGamePanel()).getImages().get("player"), tile.getIcon());
	}

	@Test
	public void clickOnATileWalksThere() throws Exception {
		SwingDriver.clickTile(window.getGamePanel(), game().getLevelWidth(), 4, 1);
		assertEquals(4, game().getLevel().getWorker().getPosX());
		assertEquals(1, game().getLevel().getWorker().getPosY());
	}

	@Test
	public void backspaceUndoesAndEnterRedoesAlsoFromTheStepsMenu() throws Exception {
		// RIGHT pushes the crate from (2,2) to (3,2); BACKSPACE undoes the push and ENTER redoes
		// it.
		press(KeyEvent.VK_RIGHT);
		press(KeyEvent.VK_BACK_SPACE);
		assertEquals("#@$ .#", row(2));
		press(KeyEvent.VK_ENTER);
		assertEquals("# @$.#", row(2));
		menu("Undo");
		assertEquals("#@$ .#", row(2));
		// The first Undo used the only move, so the second finds nothing.
		menu("Undo");
		assertEquals("Nothing to undo.", window.getStatusBar().getText());
	}

	@Test
	public void nRestartsTheLevel() throws Exception {
		press(KeyEvent.VK_RIGHT);
		press(KeyEvent.VK_N);
		assertEquals("#@$ .#", row(2));
		assertEquals(0, game().getSteps());
	}

	@Test
	public void boxInACornerShowsDeadlock() throws Exception {
		// UP and RIGHT go to (2,1); DOWN pushes the crate from (2,2) to (2,3); RIGHT and DOWN go
		// to (3,3); LEFT pushes the crate on to (1,3).
		for (int code : new int[] { KeyEvent.VK_UP, KeyEvent.VK_RIGHT, KeyEvent.VK_DOWN, KeyEvent.VK_RIGHT,
				KeyEvent.VK_DOWN, KeyEvent.VK_LEFT }) {
			press(code);
		}
		assertEquals(Language.deadlock, window.getStatusBar().getText());
	}

	@Test
	public void solvedLevelWritesAHighscoreShownInTheListThatClearEmpties() throws Exception {
		// Two pushes right bring the crate onto (4,2), which solves level 1 and loads level 2.
		press(KeyEvent.VK_RIGHT);
		press(KeyEvent.VK_RIGHT);
		assertEquals(2, game().getLevel().getLevelNumber());
		List<String> lines = Files.readAllLines(HIGHSCORE.toPath());
		assertEquals(1, lines.size());
		// The line starts with level 1, then Tester, then 2 steps.
		assertTrue(lines.get(0), lines.get(0).startsWith("1\tTester\t2"));
		menu("Highscore");
		assertTrue(labelTexts(newest(priratia.highscore.HighscoreWindow.class)).contains("Tester"));

		// Answering Yes removes the file itself, not only its content.
		runAndAnswer(item("Clear highscore"), "Yes");
		assertFalse(HIGHSCORE.exists());
	}

	@Test
	public void clearHighscoreAsksNoQuitQuestion() throws Exception {
		// No answer is given here, so the dialog stays open for message() to read before No closes
		// it.
		runAndAnswer(item("Clear highscore"));
		String question = message();
		answer("No");
		assertFalse(question, question.contains("quit"));
	}

	@Test
	public void gameSavedFromTheMenuIsLoadedFromTheStartWindow() throws Exception {
		press(KeyEvent.VK_DOWN);
		press(KeyEvent.VK_RIGHT);
		File save = File.createTempFile("game", ".sok");
		save.deleteOnExit();
		runAndAnswer(item("Save game"));
		typePath(save);
		// The chosen name already ends in .sok, and no second suffix may be added.
		assertFalse(new File(save.getPath() + ".sok").exists());
		// The save starts with the level file, the moves DR (down, right) and a tab: 16
		// characters.
		assertEquals("level_01.txt\tDR\t", Files.readAllLines(save.toPath()).get(0).substring(0, 16));

		menu("Main menu");
		StartWindow again = newest(StartWindow.class);
		runAndAnswer(() -> findButton(again, "Load game").doClick());
		typePath(save);
		window = newest(SokobanWindow.class);
		// After DOWN and RIGHT the worker stood at (2,3), which the loaded game restores together
		// with the player name.
		assertEquals(2, game().getLevel().getWorker().getPosX());
		assertEquals(3, game().getLevel().getWorker().getPosY());
		assertEquals("Tester", game().getPlayerName());
	}

	@Test
	public void skinMenuChangesTheImages() throws Exception {
		menu("Feuerwehr");
		SokobanPanel panel = (SokobanPanel) window.getGamePanel();
		String wall = panel.getImages().get("wall").getDescription();
		assertTrue(wall, wall.contains("feuerwehr"));
		// The first tile label already shows the new wall icon, so the board is redrawn with the
		// skin.
		assertEquals(panel.getImages().get("wall"), ((JLabel) panel.getComponent(0)).getIcon());

		// The item sits in a menu of the same name, so it is looked up inside that menu rather
		// than the whole bar.
		runAndAnswer(() -> SwingDriver.item(SwingDriver.menu(window.getJMenuBar(), "Change skin"), "Change skin").doClick());
		typePath(new File("src/skins/adventure"));
		assertTrue(panel.getImages().get("wall").getDescription().contains("adventure"));
	}

	@Test
	public void languageMenuShowsTheWindowInThatLanguage() throws Exception {
		menu("Deutsch");
		assertEquals("Spiel", window.getJMenuBar().getMenu(0).getText());
		assertEquals("Schritte: 0", window.getStepsTimeBar().getText());
		// Menu texts follow the language, so Undo is now found by its German text.
		menu("Rückgängig");
		assertEquals("Nichts rückgängig zu machen.", window.getStatusBar().getText());
		menu("Italiano");
		assertEquals("Gioco", window.getJMenuBar().getMenu(0).getText());
		// The Tigrinya item leaves the first menu titled Game.
		menu("Tigrinya");
		assertEquals("Game", window.getJMenuBar().getMenu(0).getText());
	}

	@Test
	public void mainMenuBringsBackTheStartWindow() throws Exception {
		menu("Main menu");
		assertFalse(window.isVisible());
		assertTrue(newest(StartWindow.class).isShowing());
	}

	@Test
	public void aboutOpensItsWindow() throws Exception {
		menu("About");
		assertNotNull(newest(priratia.template.ui.AboutWindow.class));
	}

	@Test
	public void closingAndAnsweringNoKeepsTheGame() throws Exception {
		// Answering No to the close question keeps the window displayable.
		runAndAnswer(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)), "No");
		assertTrue(window.isDisplayable());
	}

	@Test
	public void levelsWithTwoWorkersOrOpenToTheOutsideAreRejected() throws Exception {
		// The file name only begins with level_99; createTempFile picks the rest.
		File level = File.createTempFile("level_99", ".txt");
		level.deleteOnExit();
		// The first level has two workers in row 1; the second has a row open at its right end.
		for (String broken : new String[] { "#####\n#@@$.#\n#####\n", "#####\n#@$. \n#####\n" }) {
			Files.write(level.toPath(), broken.getBytes());
			try {
				new Level(level);
				fail(broken);
			} catch (InvalidLevelSyntaxException e) {
				// expected
			}
		}
	}

	@Test
	public void levelWithAnIllegalCharacterIsRejected() throws Exception {
		File level = File.createTempFile("level_98", ".txt");
		level.deleteOnExit();
		Files.write(level.toPath(), "#####\n#@$.#\n####x\n".getBytes());
		try {
			new Level(level);
			fail("accepted");
		} catch (InvalidLevelSyntaxException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Illegal character"));
		}
	}

	@Test
	public void highscoreLineWithTextInANumberFieldStillOpensTheStartWindow() throws Exception {
		disposeAll();
		// A text in the level field of a highscore line may not keep main from opening the start
		// window.
		Files.write(HIGHSCORE.toPath(), "x\tBob\t5\t3\n".getBytes());
		SokobanGame.main(new String[0]);
		assertTrue(newest(StartWindow.class).isShowing());
	}

	private static SokobanGame game() {
		return SokobanGame.getSokobanGame();
	}

	private String row(int y) {
		StringBuilder sb = new StringBuilder();
		for (int x = 0; x < game().getLevelWidth(); x++) {
			sb.append(game().getLevel().getEntity(x, y).toChar());
		}
		return sb.toString();
	}

	private static <T extends Frame> T newest(Class<T> type) {
		T found = null;
		// Frame.getFrames() can still list disposed frames, so only displayable ones count, and
		// the last match is taken as the newest.
		for (Frame f : Frame.getFrames()) {
			if (type.isInstance(f) && f.isDisplayable()) {
				found = type.cast(f);
			}
		}
		assertNotNull(type.getSimpleName(), found);
		return found;
	}

	private void press(int code) throws Exception {
		// Calls the window's key handler directly on the event thread, without going through focus
		// or the event queue.
		onEdt(() -> window.keyPressed(new KeyEvent(window, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
	}

	private void menu(String text) throws Exception {
		onEdt(item(text));
	}

	/** Clicks the menu item with the text, looked up in the window's menu bar of that moment. */
	private Runnable item(String text) {
		return () -> SwingDriver.item(window.getJMenuBar(), text).doClick();
	}
}
