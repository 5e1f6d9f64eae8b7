package priratia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static priratia.template.ui.SwingHelper.answerDialog;
import static priratia.template.ui.SwingHelper.answerFileChooser;
import static priratia.template.ui.SwingHelper.findAll;
import static priratia.template.ui.SwingHelper.onEdt;

import priratia.exceptions.InvalidLevelSyntaxException;
import priratia.language.Language;
import priratia.level.Level;
import priratia.template.ui.SokobanPanel;
import priratia.template.ui.SokobanWindow;
import priratia.template.ui.StartWindow;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of the start window game, started as its main does (run/sokobangame is the working
 * directory): the start window, then New game with a player name opens the game window on
 * level 1.
 */
public class SokobanGameTest {

	private static final File HIGHSCORE = new File("src/levels/highscore.txt");

	private StartWindow start;
	private SokobanWindow window;

	@Before
	public void open() throws Exception {
		HIGHSCORE.delete();
		new Language("english");
		SokobanGame.main(new String[0]);
		start = newest(StartWindow.class);
		assertEquals("New game", button(start, 0).getText());
		assertEquals("Quit", button(start, 3).getText());
		answerDialog("Tester", "OK", () -> button(start, 0).doClick());
		window = newest(SokobanWindow.class);
		onEdt(() -> window.validate());
	}

	@After
	public void close() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
		HIGHSCORE.delete();
		new Language("english");
	}

	// ---------------------------------------------------------------- jobs

	@Test
	public void newGameOpensLevelOneAndArrowsMove() throws Exception {
		assertFalse(start.isVisible());
		assertEquals("Tester", game().getPlayerName());
		press(KeyEvent.VK_DOWN);
		assertEquals(3, game().getLevel().getWorker().getPosY());
		assertEquals("Steps: 1", window.getStepsTimeBar().getText());
		assertEquals('@', tileChar(1, 3));
	}

	@Test
	public void clickOnATileWalksThere() throws Exception {
		click(4, 1);
		assertEquals(4, game().getLevel().getWorker().getPosX());
		assertEquals(1, game().getLevel().getWorker().getPosY());
	}

	@Test
	public void backspaceUndoesAndEnterRedoesAlsoFromTheStepsMenu() throws Exception {
		press(KeyEvent.VK_RIGHT);
		assertEquals("# @$.#", row(2));
		press(KeyEvent.VK_BACK_SPACE);
		assertEquals("#@$ .#", row(2));
		press(KeyEvent.VK_ENTER);
		assertEquals("# @$.#", row(2));
		menu("Steps", "Undo");
		assertEquals("#@$ .#", row(2));
		menu("Steps", "Undo");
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
		press(KeyEvent.VK_UP);
		press(KeyEvent.VK_RIGHT);
		press(KeyEvent.VK_DOWN);
		press(KeyEvent.VK_RIGHT);
		press(KeyEvent.VK_DOWN);
		press(KeyEvent.VK_LEFT);
		assertEquals(Language.deadlock, window.getStatusBar().getText());
	}

	@Test
	public void solvedLevelWritesAHighscoreAndLoadsTheNext() throws Exception {
		press(KeyEvent.VK_RIGHT);
		press(KeyEvent.VK_RIGHT);
		assertEquals(2, game().getLevel().getLevelNumber());
		List<String> lines = Files.readAllLines(HIGHSCORE.toPath());
		assertEquals(1, lines.size());
		assertTrue(lines.get(0), lines.get(0).startsWith("1\tTester\t2"));
	}

	@Test
	public void highscoreWindowShowsTheListAndClearEmptiesIt() throws Exception {
		press(KeyEvent.VK_RIGHT);
		press(KeyEvent.VK_RIGHT);
		menu("Game", "Highscore");
		Frame list = newest(priratia.highscore.HighscoreWindow.class);
		assertTrue(labels(list).contains("Tester"));

		answerDialog(null, "Yes", item("Game", "Clear highscore"));
		assertFalse(HIGHSCORE.exists());
	}

	@Test
	public void clearHighscoreAsksNoQuitQuestion() throws Exception {
		String question = answerDialog(null, "No", item("Game", "Clear highscore"));
		assertFalse(question, question.contains("quit"));
	}

	@Test
	public void gameSavedFromTheMenuIsLoadedFromTheStartWindow() throws Exception {
		press(KeyEvent.VK_DOWN);
		press(KeyEvent.VK_RIGHT);
		File save = File.createTempFile("game", ".sok");
		save.deleteOnExit();
		answerFileChooser(save, item("Game", "Save game"));
		assertFalse(new File(save.getPath() + ".sok").exists());
		assertEquals("level_01.txt\tDR\t", Files.readAllLines(save.toPath()).get(0).substring(0, 16));

		menu("Game", "Main menu");
		StartWindow again = newest(StartWindow.class);
		answerFileChooser(save, () -> button(again, 1).doClick());
		window = newest(SokobanWindow.class);
		assertEquals(2, game().getLevel().getWorker().getPosX());
		assertEquals(3, game().getLevel().getWorker().getPosY());
		assertEquals("Tester", game().getPlayerName());
	}

	@Test
	public void skinMenuChangesTheImages() throws Exception {
		menu("Game", "Change skin", "Feuerwehr");
		SokobanPanel panel = (SokobanPanel) window.getGamePanel();
		String wall = panel.getImages().get("wall").getDescription();
		assertTrue(wall, wall.contains("feuerwehr"));
		assertEquals(panel.getImages().get("wall"), ((JLabel) tiles().get(0)).getIcon());

		answerFileChooser(new File("src/skins/adventure"), item("Game", "Change skin", "Change skin"));
		assertTrue(panel.getImages().get("wall").getDescription().contains("adventure"));
	}

	@Test
	public void languageMenuShowsTheWindowInThatLanguage() throws Exception {
		menu("Game", "Language", "Deutsch");
		assertEquals("Spiel", window.getJMenuBar().getMenu(0).getText());
		assertEquals("Schritte: 0", window.getStepsTimeBar().getText());
		menu("Schritte", "Rückgängig");
		assertEquals("Nichts rückgängig zu machen.", window.getStatusBar().getText());
		menu("Spiel", "Sprache", "Italiano");
		assertEquals("Gioco", window.getJMenuBar().getMenu(0).getText());
		menu("Gioco", "Lingua", "Tigrinya");
		assertEquals("Game", window.getJMenuBar().getMenu(0).getText());
	}

	@Test
	public void mainMenuBringsBackTheStartWindow() throws Exception {
		menu("Game", "Main menu");
		assertFalse(window.isVisible());
		assertTrue(newest(StartWindow.class).isShowing());
	}

	@Test
	public void aboutOpensItsWindow() throws Exception {
		menu("?", "About");
		assertNotNull(newest(priratia.template.ui.AboutWindow.class));
	}

	@Test
	public void closingAndAnsweringNoKeepsTheGame() throws Exception {
		answerDialog(null, "No", () -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
		assertTrue(window.isDisplayable());
	}

	// ---------------------------------------------------------------- level check

	@Test
	public void levelWithTwoWorkersIsRejected() throws Exception {
		File level = File.createTempFile("level_99", ".txt");
		level.deleteOnExit();
		Files.write(level.toPath(), "#####\n#@@$.#\n#####\n".getBytes());
		try {
			new Level(level);
			fail();
		} catch (InvalidLevelSyntaxException e) {
			// expected
		}
	}

	@Test
	public void levelOpenToTheOutsideIsRejected() throws Exception {
		File level = File.createTempFile("level_98", ".txt");
		level.deleteOnExit();
		Files.write(level.toPath(), "#####\n#@$. \n#####\n".getBytes());
		try {
			new Level(level);
			fail();
		} catch (InvalidLevelSyntaxException e) {
			// expected
		}
	}

	// ---------------------------------------------------------------- helpers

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
		for (Frame f : Frame.getFrames()) {
			if (type.isInstance(f) && f.isDisplayable()) {
				found = type.cast(f);
			}
		}
		assertNotNull(type.getSimpleName(), found);
		return found;
	}

	private static AbstractButton button(Container c, int i) {
		return findAll(c, AbstractButton.class).get(i);
	}

	private List<Component> tiles() {
		return new ArrayList<Component>(findAll(window.getGamePanel(), JLabel.class));
	}

	/** The level character of the tile at column x, row y, read from its image. */
	private char tileChar(int x, int y) {
		JLabel tile = (JLabel) tiles().get(y * game().getLevelWidth() + x);
		SokobanPanel panel = (SokobanPanel) window.getGamePanel();
		return tile.getIcon() == panel.getImages().get("player") ? '@' : '?';
	}

	private static List<String> labels(Container c) {
		List<String> texts = new ArrayList<String>();
		for (JLabel l : findAll(c, JLabel.class)) {
			texts.add(l.getText());
		}
		return texts;
	}

	/** A key pressed while a tile holds the focus. */
	private void press(final int code) throws Exception {
		onEdt(() -> {
			Component tile = tiles().get(0);
			KeyEvent e = new KeyEvent(tile, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code,
					KeyEvent.CHAR_UNDEFINED);
			for (KeyListener l : tile.getKeyListeners()) {
				l.keyPressed(e);
			}
		});
		onEdt(() -> window.validate());
	}

	/** A click in the middle of the tile at column x, row y. */
	private void click(final int x, final int y) throws Exception {
		onEdt(() -> {
			Component tile = tiles().get(y * game().getLevelWidth() + x);
			MouseEvent e = new MouseEvent(tile, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
					tile.getWidth() / 2, tile.getHeight() / 2, 1, false, MouseEvent.BUTTON1);
			for (MouseListener l : tile.getMouseListeners()) {
				l.mousePressed(e);
			}
		});
		onEdt(() -> window.validate());
	}

	/** Clicks the menu item at the path of captions. */
	private void menu(final String... path) throws Exception {
		onEdt(item(path));
		onEdt(() -> window.validate());
	}

	private Runnable item(final String... path) {
		return () -> {
			JMenuItem item = null;
			for (int i = 0; i < window.getJMenuBar().getMenuCount(); i++) {
				if (window.getJMenuBar().getMenu(i).getText().equals(path[0])) {
					item = window.getJMenuBar().getMenu(i);
				}
			}
			for (int p = 1; p < path.length; p++) {
				JMenuItem next = null;
				for (Component c : ((JMenu) item).getMenuComponents()) {
					if (c instanceof JMenuItem && path[p].equals(((JMenuItem) c).getText())) {
						next = (JMenuItem) c;
					}
				}
				assertNotNull(path[p], next);
				item = next;
			}
			item.doClick();
		};
	}
}
