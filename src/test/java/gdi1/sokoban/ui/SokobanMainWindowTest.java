package gdi1.sokoban.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import gdi1.sokoban.controller.HighScore;
import gdi1.sokoban.controller.LevelLoader;
import gdi1.sokoban.controller.LevelSolver;
import gdi1.sokoban.controller.Score;
import gdi1.sokoban.controller.SkinController;
import gdi1.sokoban.controller.SoundController;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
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
		await(later(() -> wnd.validate()));
	}

	/** posts r to the event thread */
	private static FutureTask<Object> later(Runnable r) {
		FutureTask<Object> task = new FutureTask<Object>(r, null);
		EventQueue.invokeLater(task);
		return task;
	}

	/** waits at most 10 s for a task posted to the event thread */
	private static void await(FutureTask<Object> task) throws Exception {
		try {
			task.get(10, TimeUnit.SECONDS);
		} catch (TimeoutException e) {
			fail("the event thread did not finish the task in 10 s");
		}
	}

	private void key(int code, char c) throws Exception {
		await(later(() -> wnd.keyPressed(new KeyEvent(wnd, KeyEvent.KEY_PRESSED, 0, 0, code, c))));
	}

	/** presses the arrow keys L, U, R, D of moves; call it on the event thread */
	private void arrows(String moves) {
		for (char c : moves.toCharArray())
			wnd.keyPressed(new KeyEvent(wnd, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_LEFT + "LURD".indexOf(c),
					KeyEvent.CHAR_UNDEFINED));
	}

	private void keys(String moves) throws Exception {
		await(later(() -> arrows(moves)));
	}

	private void click(String menu, String item) throws Exception {
		await(later(() -> menuItem(menu, item).doClick()));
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

	/** waits at most 10 s for a showing window of the type that holds a component of the given class */
	private static <T extends Window> T window(Class<T> type, Class<? extends Component> content)
			throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing() && !find(w, content).isEmpty())
					if (content != JOptionPane.class || find(w, JOptionPane.class).get(0).getWantsInput())
						return type.cast(w);
			Thread.sleep(50);
		}
		return null;
	}

	/**
	 * once a dialog holding a component of class content shows, posts the action on it to the event thread
	 * (the dialog's modal loop), again each second while the dialog stays up; fails if it is not closed in 5 s
	 */
	private static <T extends Component> void answer(final Class<T> content, final Consumer<T> action)
			throws InterruptedException {
		final JDialog d = window(JDialog.class, content);
		assertNotNull("no dialog with a " + content.getSimpleName() + " showed up", d);
		for (int i = 0; i < 100 && d.isShowing(); i++) {
			if (i % 20 == 0)
				EventQueue.invokeLater(() -> action.accept(find(d, content).get(0)));
			Thread.sleep(50);
		}
		assertFalse("the dialog with a " + content.getSimpleName() + " did not close", d.isShowing());
	}

	/** answers the "Enter your name" prompt with name */
	private static void answerName(final String name) throws InterruptedException {
		answer(JOptionPane.class, pane -> {
			pane.setInputValue(name);
			pane.setValue(JOptionPane.OK_OPTION);
		});
	}

	/** approves the file chooser dialog with file */
	private static void chooseFile(final File file) throws InterruptedException {
		answer(JFileChooser.class, fc -> {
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
	public void pushToTheLeftIntoACornerShowsDeadlock() throws Exception {
		open(1); // level_02: the last push moves the box at (2,2) into the corner (1,2)
		keys("RRUL");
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
		click("Edit", "Undo");
		assertEquals(new Point(1, 2), player());
		click("Edit", "Redo");
		assertEquals(new Point(1, 3), player());
		click("Edit", "Undo");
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
		click("Game", "New Game");
		assertEquals(0, LevelLoader.getIndex());
		assertEquals(new Point(1, 2), player());
	}

	@Test
	public void levelDoneStoresHighscoreAndLoadsNextLevel() throws Exception {
		open(0);
		FutureTask<Object> moves = later(() -> arrows("RR"));
		answerName("tester");
		await(moves);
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
		int solved = 0;
		for (long end = System.currentTimeMillis() + 30000; solved == 0 && System.currentTimeMillis() < end;)
			solved = solver.searchStep();
		assertEquals("no solution in 30 s", 1, solved);
		StringBuilder solution = new StringBuilder();
		for (char c : solver.getSolution())
			solution.append(c);
		FutureTask<Object> moves = later(() -> arrows(solution.toString()));
		answerName("last");
		await(moves);
		assertEquals(0, LevelLoader.getIndex());
		assertFalse(wnd.getPanel().getController().getLevel().isCompleted());
		assertEquals(new Point(1, 2), player());
	}

	@Test
	public void saveAndLoadGameReplaysMoves() throws Exception {
		open(0);
		keys("DR");
		File sok = new File(tmp.getRoot(), "game");
		FutureTask<Object> save = later(() -> menuItem("Game", "Save Game").doClick());
		chooseFile(sok);
		await(save);
		assertEquals("game saved", status());
		File saved = new File(tmp.getRoot(), "game.sok");
		assertTrue(new String(Files.readAllBytes(saved.toPath())).contains("Commands=D,R"));
		keys("U");
		FutureTask<Object> load = later(() -> menuItem("Game", "Load Game").doClick());
		chooseFile(saved);
		await(load);
		assertEquals("savegame loaded", status());
		assertEquals(new Point(2, 3), player());
		assertEquals(2, wnd.getPanel().getController().getScore().getSteps());
	}

	@Test
	public void solveLevelReplaysSolution() throws Exception {
		open(0);
		click("Game", "Solve Level");
		answerName("solver");
		for (int i = 0; i < 100 && LevelLoader.getIndex() != 1; i++)
			Thread.sleep(50);
		assertEquals(1, LevelLoader.getIndex());
		assertEquals("solver", HighScore.getScoresForLevel(1).getFirst().getPlayerName());
	}

	@Test
	public void cancelStopsTheSolver() throws Exception {
		// four boxes stuck in a square off the goals: the solver searches on and on
		File f = tmp.newFile("level_99.txt");
		Files.write(f.toPath(), ("##############\n#@           #\n# $ $ $ $    #\n#     $$     #\n"
				+ "#     $$     #\n#  ........  #\n#            #\n##############\n").getBytes());
		LevelLoader.setLevellist(new String[] { f.getPath() });
		open(0);
		click("Game", "Solve Level");
		answer(JButton.class, cancel -> cancel.doClick());
		for (int i = 0; i < 100 && solverRuns(); i++)
			Thread.sleep(50);
		assertFalse("the solver still runs 5 s after Cancel", solverRuns());
	}

	private static boolean solverRuns() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement e : stack)
				if (e.getClassName().startsWith(SokobanMainWindow.class.getName()) && e.getMethodName().equals("doInBackground"))
					return true;
		return false;
	}

	@Test
	public void highscoreWindowListsScores() throws Exception {
		open(0);
		HighScore.addScore(new Score("1\talice\t7\t3"));
		HighScore.writeToFile();
		click("Game", "Highscore");
		HighScoreWindow hsw = window(HighScoreWindow.class);
		assertNotNull(hsw);
		JTable table = find(hsw.getContentPane(), JTable.class).get(0);
		assertEquals("alice", table.getValueAt(0, 1));
		assertEquals(7, table.getValueAt(0, 2));
	}

	@Test
	public void aboutWindowOpensAndCloses() throws Exception {
		open(0);
		click("Game", "About");
		AboutWindow aw = window(AboutWindow.class);
		assertNotNull(aw);
		find(aw.getContentPane(), JButton.class).get(0).doClick();
		assertFalse(aw.isShowing());
	}

	@Test
	public void changeSkinTo3dAndBack() throws Exception {
		open(0);
		click("Edit", "Change Skin");
		ChangeSkinWindow csw = window(ChangeSkinWindow.class);
		JList list = find(csw.getContentPane(), JList.class).get(0);
		assertEquals(3, list.getModel().getSize());
		list.setSelectedValue("3d/standard", false);
		clickButton(csw, "OK");
		assertTrue(wnd.getPanel() instanceof IsometricGamePanel);
		assertEquals(new Point(1, 2), player());

		click("Edit", "Change Skin");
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
		click("Edit", "Deactivate Sounds");
		assertFalse(SoundController.getPlaySoundsActive());
		click("Edit", "Activate Sounds");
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
