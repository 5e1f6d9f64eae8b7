package game.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import game.about.AboutFrame;
import game.board.BoardFrame;
import game.board.Level;
import game.highscore.HighscoreFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives game.score.ScoreFrame as its main() opens it (run/game-scoreframe), with the board frame
 * a game opens.
 */
public class ScoreFrameTest {

	private static final String SAVE = "scoreframetest";

	private ScoreFrame frame;

	@Before
	public void setUp() throws Exception {
		frame = new ScoreFrame();
		frame.setSound(false);
		frame.getScorePanel().getStartGameButton().doClick(); // level_01: worker (1,2), box (2,2), goal (4,2)
		// the events the board queued while it was built are done before a test looks at it
		SwingUtilities.invokeAndWait(() -> board().validate());
	}

	@After
	public void tearDown() {
		for (Window w : Window.getWindows())
			w.dispose();
		new File("levels", SAVE + ".sok").delete();
	}

	private BoardFrame board() {
		return frame.getBoardFrame();
	}

	private Level level() {
		return board().getLevel();
	}

	private Point worker() {
		return new Point(level().getXOld(), level().getYOld());
	}

	private void press(int code, int modifiers) {
		frame.keyPressed(new KeyEvent(board(), KeyEvent.KEY_PRESSED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED));
	}

	private void keys(int... codes) {
		for (int code : codes)
			press(code, 0);
	}

	private String console() {
		return frame.getScorePanel().getConsoleTextArea().getText();
	}

	private AbstractButton menu(String text) {
		for (Component c : frame.getScoreMenuBar().getMenu(0).getMenuComponents())
			if (c instanceof AbstractButton && ((AbstractButton) c).getText().equals(text))
				return (AbstractButton) c;
		return null;
	}

	private static <T> T find(Container root, Class<T> type) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c))
				return type.cast(c);
			if (c instanceof Container && find((Container) c, type) != null)
				return find((Container) c, type);
		}
		return null;
	}

	private static AbstractButton button(Container root, String text) {
		for (Component c : root.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
				return (AbstractButton) c;
			if (c instanceof Container && button((Container) c, text) != null)
				return button((Container) c, text);
		}
		return null;
	}

	/**
	 * Runs action on the event thread and answers each option pane it opens with what choose picks,
	 * once that dialog is up, again while it stays open; fails after 20 s.
	 */
	private static void answer(final Runnable action, final Consumer<JOptionPane> choose) throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		EventQueue.invokeLater(() -> {
			try {
				action.run();
			} finally {
				done.countDown();
			}
		});
		long end = System.currentTimeMillis() + 20000;
		while (!done.await(200, TimeUnit.MILLISECONDS)) {
			assertTrue("dialog still open after 20 s", System.currentTimeMillis() < end);
			for (final Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && find((JDialog) w, JOptionPane.class) != null) {
					final JOptionPane pane = find((JDialog) w, JOptionPane.class);
					// the event thread opened the dialog, so this runs only in its modal loop
					EventQueue.invokeLater(() -> {
						if (w.isShowing()) {
							pane.setValue(JOptionPane.UNINITIALIZED_VALUE);
							choose.accept(pane);
							pane.setValue(JOptionPane.OK_OPTION);
						}
					});
				}
		}
	}

	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++)
			Thread.sleep(100);
	}

	@Test
	public void startNewGameOpensLevelOne() {
		assertTrue(board().isShowing());
		assertEquals("Level 1", board().getTitle());
		assertEquals(6, level().getSetupWidth());
		assertTrue(board().getBoardPanel().getWidth() >= 6 * 32);
		// a second start replaces the board
		menu("Start New Game").doClick();
		assertEquals("Level 1", board().getTitle());
	}

	@Test
	public void keysMoveUndoRedoRestart() {
		keys(KeyEvent.VK_DOWN, KeyEvent.VK_RIGHT);
		assertEquals(new Point(2, 3), worker());
		assertEquals("2", frame.getScorePanel().getStepNoLabel().getText());
		keys(KeyEvent.VK_BACK_SPACE);
		assertEquals(new Point(1, 3), worker());
		keys(KeyEvent.VK_ENTER);
		assertEquals(new Point(2, 3), worker());
		keys(KeyEvent.VK_N);
		assertEquals(new Point(1, 2), worker());
		assertEquals(0, level().getNoSteps());
		keys(KeyEvent.VK_RIGHT);
		menu("Restart Game").doClick();
		assertEquals(new Point(1, 2), worker());
	}

	@Test
	public void clickWalksThere() throws Exception {
		Component panel = board().getBoardPanel();
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, 4 * 32 + 5, 3 * 32 + 5, 1, false,
				MouseEvent.BUTTON1));
		waitFor(() -> worker().equals(new Point(4, 3)));
		assertEquals(new Point(4, 3), worker());
		assertEquals('$', level().getSetup()[2][2]);
	}

	@Test
	public void solvedLevelGoesToHighscoreAndNextLevel() throws Exception {
		frame.getScorePanel().setPlayerName("ann");
		keys(KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT);
		assertEquals("Level 2", board().getTitle());
		assertEquals("ann", frame.getHighscore().getBestPlayerName());
		menu("Highscore").doClick();
		HighscoreFrame hf = null;
		for (Window w : Window.getWindows())
			if (w instanceof HighscoreFrame && w.isShowing())
				hf = (HighscoreFrame) w;
		assertNotNull(hf);
		JTable table = find(hf.getContentPane(), JTable.class);
		boolean listed = false;
		for (int row = 0; row < table.getRowCount(); row++)
			for (int col = 0; col < table.getColumnCount(); col++)
				listed |= "ann".equals(table.getValueAt(row, col));
		assertTrue(listed);
		button(hf, "Clear Highscore").doClick();
		assertEquals(0, frame.getHighscore().getCount());
	}

	@Test
	public void saveAndLoadGame() throws Exception {
		keys(KeyEvent.VK_DOWN, KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT, KeyEvent.VK_BACK_SPACE);
		answer(() -> menu("Save Game").doClick(), pane -> pane.setInputValue(SAVE));
		assertTrue(new File("levels", SAVE + ".sok").exists());
		keys(KeyEvent.VK_N);
		answer(() -> menu("Load Game").doClick(), pane -> {
			for (Object name : pane.getSelectionValues())
				if (name.toString().startsWith(SAVE + ".sok"))
					pane.setInputValue(name);
		});
		assertEquals(new Point(2, 3), worker());
		assertEquals(2, level().getNoSteps());
		// the undone step can be redone
		keys(KeyEvent.VK_ENTER);
		assertEquals(new Point(3, 3), worker());
	}

	@Test
	public void loadedGameSavedAgainKeepsItsUndo() throws Exception {
		keys(KeyEvent.VK_DOWN, KeyEvent.VK_RIGHT, KeyEvent.VK_BACK_SPACE);
		File sok = new File("levels", SAVE + ".sok");
		answer(() -> menu("Save Game").doClick(), pane -> pane.setInputValue(SAVE));
		String saved = new String(Files.readAllBytes(sok.toPath()));
		answer(() -> menu("Load Game").doClick(), pane -> pane.setInputValue(SAVE + ".sok"));
		sok.delete();
		answer(() -> menu("Save Game").doClick(), pane -> pane.setInputValue(SAVE));
		assertEquals(saved, new String(Files.readAllBytes(sok.toPath())));
	}

	@Test
	public void nextLevelShowsNoSteps() {
		keys(KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT);
		assertEquals("Level 2", board().getTitle());
		assertEquals("0", frame.getScorePanel().getStepNoLabel().getText());
	}

	@Test
	public void skinsAndMuteButton() {
		menu("Wall E").doClick();
		assertEquals("walle", frame.getSkinName());
		menu("Sokoban").doClick();
		assertEquals("sokoban", frame.getSkinName());
		frame.setSound(true);
		frame.getScorePanel().getSoundHighButton().doClick();
		assertFalse(frame.isSound());
		assertTrue(frame.getScorePanel().getSoundMuteButton().isVisible());
		frame.getScorePanel().getSoundMuteButton().doClick();
		assertTrue(frame.isSound());
		frame.setSound(false);
	}

	@Test
	public void timerCountsSeconds() throws Exception {
		waitFor(() -> !"00:00:00".equals(frame.getScorePanel().getTimerLabel().getText()));
		assertNotEquals("00:00:00", frame.getScorePanel().getTimerLabel().getText());
	}

	@Test
	public void deadlockIsReported() {
		keys(KeyEvent.VK_DOWN, KeyEvent.VK_RIGHT, KeyEvent.VK_UP);
		assertTrue(console().endsWith("You are deadlocked!"));
	}

	@Test
	public void cheats() throws Exception {
		int ctrlAlt = InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK;
		// the solver plays level 1 to its end
		press(KeyEvent.VK_W, ctrlAlt);
		waitFor(() -> "Level 2".equals(board().getTitle()));
		assertEquals("Level 2", board().getTitle());
		press(KeyEvent.VK_S, ctrlAlt);
		assertEquals("Level 3", board().getTitle());
		answer(() -> press(KeyEvent.VK_P, ctrlAlt), pane -> pane.setInputValue("3,1"));
		assertEquals(new Point(3, 1), worker());
		press(KeyEvent.VK_B, ctrlAlt);
		assertEquals("bonus", level().getLevelPackage().getName());
		assertEquals("Level 1", board().getTitle());
	}

	@Test
	public void aboutWindowCanBeClosed() {
		menu("About").doClick();
		AboutFrame about = null;
		for (Window w : Window.getWindows())
			if (w instanceof AboutFrame && w.isShowing())
				about = (AboutFrame) w;
		assertNotNull(about);
		about.dispatchEvent(new WindowEvent(about, WindowEvent.WINDOW_CLOSING));
		assertFalse(about.isDisplayable());
	}
}
