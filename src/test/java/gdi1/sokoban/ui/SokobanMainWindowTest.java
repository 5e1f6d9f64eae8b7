package gdi1.sokoban.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import gdi1.sokoban.controller.HighScore;
import gdi1.sokoban.controller.LevelLoader;
import gdi1.sokoban.controller.LevelSolver;
import gdi1.sokoban.controller.Score;
import gdi1.sokoban.controller.SkinController;
import gdi1.sokoban.controller.SoundController;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives SokobanMainWindow as main() builds it, with the levels, sprites and sounds in run/gdi1.
 */
public class SokobanMainWindowTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private SokobanMainWindow wnd;

	@Before
	public void setUp() throws Exception {
		LevelLoader.setLevellist(LevelLoader.listLevelsInDirectory("levels/"));
		LevelLoader.setIndex(-1);
		SkinController.setCurrentSkin("2d/standard");
		SoundController.setPlaySoundsActive(false);
		HighScore.setPathToDB(tmp.newFile("highscore.txt").getPath());
	}

	@After
	public void tearDown() {
		for (Window w : Window.getWindows())
			w.dispose();
		SoundController.setPlaySoundsActive(true);
		SkinController.setCurrentSkin("2d/standard");
		HighScore.setPathToDB("highscore.txt");
	}

	/** opens the window on level number index (0 = level_01) */
	private void open(int index) throws Exception {
		LevelLoader.setIndex(index);
		wnd = new SokobanMainWindow("Sokoban");
		wnd.setVisible(true);
		// the events the window queued while it was built are done before a test clicks on it
		SwingUtilities.invokeAndWait(() -> wnd.validate());
	}

	private void key(int code, char c) {
		wnd.keyPressed(new KeyEvent(wnd, KeyEvent.KEY_PRESSED, 0, 0, code, c));
	}

	private void keys(String moves) {
		for (char c : moves.toCharArray()) {
			switch (c) {
			case 'L': key(KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED); break;
			case 'R': key(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED); break;
			case 'U': key(KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED); break;
			case 'D': key(KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED); break;
			}
		}
	}

	private Point player() {
		return wnd.getPanel().getController().getLevel().findPlayer();
	}

	private String status() {
		for (Component c : wnd.getContentPane().getComponents())
			if (c instanceof JLabel)
				return ((JLabel) c).getText().trim();
		return null;
	}

	private JMenuItem menuItem(String menu, String item) {
		for (int i = 0; i < wnd.getJMenuBar().getMenuCount(); i++) {
			JMenu m = wnd.getJMenuBar().getMenu(i);
			if (m.getText().equals(menu))
				for (Component c : m.getMenuComponents())
					if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(item))
						return (JMenuItem) c;
		}
		return null;
	}

	private static <T> List<T> find(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(find((Container) c, type));
		}
		return found;
	}

	private static <T extends Window> T window(Class<T> type) throws InterruptedException {
		return window(type, Component.class);
	}

	/** waits for a showing window of the type that holds a component of the given class */
	private static <T extends Window> T window(Class<T> type, Class<? extends Component> content)
			throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing() && !find(w, content).isEmpty())
					if (content != JOptionPane.class || find(w, JOptionPane.class).get(0).getWantsInput())
						return type.cast(w);
			Thread.sleep(50);
		}
		return null;
	}

	/** from another thread: waits for a dialog holding a component of class content, then acts on it */
	private static <T extends Component> Thread onDialog(final Class<T> content, final Consumer<T> action) {
		Thread t = new Thread() {
			public void run() {
				try {
					final JDialog d = window(JDialog.class, content);
					SwingUtilities.invokeLater(() -> action.accept(find(d, content).get(0)));
				} catch (InterruptedException e) {
				}
			}
		};
		t.start();
		return t;
	}

	/** answers the next "Enter your name" prompt with name */
	private static Thread answerName(final String name) {
		return onDialog(JOptionPane.class, pane -> {
			pane.setInputValue(name);
			pane.setValue(JOptionPane.OK_OPTION);
		});
	}

	/** approves the next file chooser dialog with file */
	private static void chooseFile(final File file) {
		onDialog(JFileChooser.class, fc -> {
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
	}

	@Test
	public void arrowKeysMoveAndShowStatus() throws Exception {
		open(0); // level_01: player (1,2), box (2,2), goal (4,2)
		keys("L");
		assertEquals("move not possible", status());
		assertEquals(new Point(1, 2), player());
		keys("D");
		assertEquals(new Point(1, 3), player());
		assertEquals("level: 1; moves: 1", status());
		// pushing the box up against the top wall, away from the goal
		keys("RU");
		assertEquals("Deadlock detected", status());
	}

	@Test
	public void clickWalksToTile() throws Exception {
		open(0);
		Point inPanel = SwingUtilities.convertPoint(wnd.getPanel(), 4 * 32 + 5, 3 * 32 + 5, wnd);
		wnd.mousePressed(new MouseEvent(wnd, MouseEvent.MOUSE_PRESSED, 0, 0, inPanel.x, inPanel.y, 1, false,
				MouseEvent.BUTTON1));
		assertEquals(new Point(4, 3), player());
	}

	@Test
	public void undoRedoByKeysAndMenu() throws Exception {
		open(0);
		keys("D");
		key(KeyEvent.VK_BACK_SPACE, '\b');
		assertEquals(new Point(1, 2), player());
		key(KeyEvent.VK_ENTER, '\n');
		assertEquals(new Point(1, 3), player());
		menuItem("Edit", "Undo").doClick();
		assertEquals(new Point(1, 2), player());
		menuItem("Edit", "Redo").doClick();
		assertEquals(new Point(1, 3), player());
		menuItem("Edit", "Undo").doClick();
		key(KeyEvent.VK_BACK_SPACE, '\b');
		assertEquals("the undo-stack is emtpy", status());
		assertEquals(new Point(1, 2), player());
	}

	@Test
	public void restartAndNewGame() throws Exception {
		open(1); // level_02
		Point start = player();
		keys("U");
		assertFalse(start.equals(player()));
		key(KeyEvent.VK_N, 'n');
		assertEquals(start, player());
		assertEquals(1, LevelLoader.getIndex());
		menuItem("Game", "New Game").doClick();
		assertEquals(0, LevelLoader.getIndex());
		assertEquals(new Point(1, 2), player());
	}

	@Test
	public void levelDoneStoresHighscoreAndLoadsNextLevel() throws Exception {
		open(0);
		Thread answer = answerName("tester");
		keys("RR");
		answer.join();
		assertEquals(1, LevelLoader.getIndex());
		assertFalse(wnd.getPanel().getController().getLevel().isCompleted());
		Score s = HighScore.getScoresForLevel(1).getFirst();
		assertEquals("tester", s.getPlayerName());
		assertEquals(2, s.getSteps());
		assertTrue(new String(Files.readAllBytes(new File(HighScore.getPathToDB()).toPath())).startsWith("1\ttester\t2\t"));
	}

	@Test
	public void lastLevelDoneStartsOverAtFirstLevel() throws Exception {
		int last = LevelLoader.getLevelList().length - 1;
		open(last);
		LevelSolver solver = new LevelSolver(wnd.getPanel().getController().getLevel());
		while (solver.searchStep() == 0)
			;
		StringBuilder solution = new StringBuilder();
		for (char c : solver.getSolution())
			solution.append(c);
		Thread answer = answerName("last");
		keys(solution.toString());
		answer.join();
		assertEquals(0, LevelLoader.getIndex());
		assertFalse(wnd.getPanel().getController().getLevel().isCompleted());
		assertEquals(new Point(1, 2), player());
	}

	@Test
	public void saveAndLoadGameReplaysMoves() throws Exception {
		open(0);
		keys("DR");
		File sok = new File(tmp.getRoot(), "game");
		chooseFile(sok);
		menuItem("Game", "Save Game").doClick();
		assertEquals("game saved", status());
		File saved = new File(tmp.getRoot(), "game.sok");
		assertTrue(new String(Files.readAllBytes(saved.toPath())).contains("Commands=D,R"));
		keys("U");
		chooseFile(saved);
		menuItem("Game", "Load Game").doClick();
		assertEquals("savegame loaded", status());
		assertEquals(new Point(2, 3), player());
		assertEquals(2, wnd.getPanel().getController().getScore().getSteps());
	}

	@Test
	public void solveLevelReplaysSolution() throws Exception {
		open(0);
		Thread answer = answerName("solver");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				menuItem("Game", "Solve Level").doClick();
			}
		});
		answer.join();
		for (int i = 0; i < 100 && LevelLoader.getIndex() != 1; i++)
			Thread.sleep(50);
		assertEquals(1, LevelLoader.getIndex());
		assertEquals("solver", HighScore.getScoresForLevel(1).getFirst().getPlayerName());
	}

	@Test
	public void highscoreWindowListsScores() throws Exception {
		open(0);
		HighScore.addScore(new Score("1\talice\t7\t3"));
		HighScore.writeToFile();
		menuItem("Game", "Highscore").doClick();
		HighScoreWindow hsw = window(HighScoreWindow.class);
		assertNotNull(hsw);
		JTable table = find(hsw.getContentPane(), JTable.class).get(0);
		assertEquals("alice", table.getValueAt(0, 1));
		assertEquals(7, table.getValueAt(0, 2));
	}

	@Test
	public void aboutWindowOpensAndCloses() throws Exception {
		open(0);
		menuItem("Game", "About").doClick();
		AboutWindow aw = window(AboutWindow.class);
		assertNotNull(aw);
		find(aw.getContentPane(), JButton.class).get(0).doClick();
		assertFalse(aw.isShowing());
	}

	@Test
	public void changeSkinTo3dAndBack() throws Exception {
		open(0);
		menuItem("Edit", "Change Skin").doClick();
		ChangeSkinWindow csw = window(ChangeSkinWindow.class);
		JList list = find(csw.getContentPane(), JList.class).get(0);
		assertEquals(3, list.getModel().getSize());
		list.setSelectedValue("3d/standard", false);
		clickButton(csw, "OK");
		assertTrue(wnd.getPanel() instanceof IsometricGamePanel);
		assertEquals(new Point(1, 2), player());

		menuItem("Edit", "Change Skin").doClick();
		csw = window(ChangeSkinWindow.class);
		list = find(csw.getContentPane(), JList.class).get(0);
		list.setSelectedValue("2d/dark", false);
		clickButton(csw, "OK");
		assertTrue(wnd.getPanel() instanceof TileGamePanel);
	}

	/** the skin window's buttons react to mouse clicks only */
	private static void clickButton(Window w, String text) {
		for (AbstractButton b : find(w, AbstractButton.class))
			if (b.getText().equals(text))
				b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	public void soundsCanBeSwitchedOnAndOff() throws Exception {
		SoundController.setPlaySoundsActive(true);
		open(0);
		menuItem("Edit", "Deactivate Sounds").doClick();
		assertFalse(SoundController.getPlaySoundsActive());
		menuItem("Edit", "Activate Sounds").doClick();
		assertTrue(SoundController.getPlaySoundsActive());
	}

	@Test
	public void cheatBeamsWorkerAndCanBeUndone() throws Exception {
		open(0);
		for (char c : "osj3,1#".toCharArray())
			key(KeyEvent.VK_UNDEFINED, c);
		assertEquals(new Point(3, 1), player());
		assertEquals("You are a cheater!", status());
		key(KeyEvent.VK_BACK_SPACE, '\b');
		assertEquals(new Point(1, 2), player());
		// a wrong character throws the code away
		for (char c : "osx3,1#".toCharArray())
			key(KeyEvent.VK_UNDEFINED, c);
		assertEquals(new Point(1, 2), player());
	}
}
