package priratia.ui.gui;

import priratia.controller.Controller;
import priratia.controller.ControllerTest.RecordingUI;
import priratia.controller.EnumGameActions;
import priratia.controller.EnumUIActions;
import priratia.controller.EnumUiTypes;
import priratia.game.GameDataInterface;
import priratia.game.elements.Crate;
import priratia.ui.gui.help.HelpWindow;
import priratia.ui.gui.menu.MenuWindow;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.apache.log4j.PropertyConfigurator;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The window of Sokoban JCCF as the start makes it (Controller with the default UI on the
 * default level set of run/starter): keys, clicks, menu File and Options. One more UI on
 * the controller notes what the game tells the windows.
 */
public class MenuWindowTest {

	private Controller controller;
	private RecordingUI ui;
	private MenuWindow window;

	@BeforeClass
	public static void setUpBeforeClass() {
		PropertyConfigurator.configure("priratia/config/logging.properties");
	}

	@Before
	public void setUp() throws Exception {
		Set<Frame> before = new HashSet<Frame>(Arrays.asList(Frame.getFrames()));
		controller = new Controller(new EnumUiTypes[] { EnumUiTypes.Default }, true, true);
		for (Frame f : Frame.getFrames()) {
			if (f instanceof MenuWindow && !before.contains(f)) {
				window = (MenuWindow) f;
			}
		}
		Assert.assertNotNull("no window", window);
		ui = new RecordingUI();
		controller.registerUI(ui);
		// level_01 of the default level set, the player at (2,2)
		ui.awaitPlayerAt(EnumUIActions.PAINT, 2, 2);
		controller.gameAction(EnumGameActions.SET_GUI_SLEEPTIME, 0);
	}

	@After
	public void tearDown() throws Exception {
		for (Window w : Window.getWindows()) {
			if (w != window && w.isDisplayable()) {
				w.dispose();
			}
		}
		if (window.isDisplayable()) {
			press(KeyEvent.VK_Q, 'q');
		}
	}

	private void press(final int code, final char c) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				window.keyPressed(new KeyEvent(window, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
						code, c));
			}
		});
	}

	/** clicks the menu item with the label of the key in the current language */
	private void click(String key) throws Exception {
		String label = window.myTranslator.translateMessage(key + ".label");
		JMenuBar bar = window.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			final JMenuItem item = find(bar.getMenu(i), label);
			if (item != null) {
				// later: an item may open a modal dialog, which keeps the event queue running
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						item.doClick();
					}
				});
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
					}
				});
				return;
			}
		}
		Assert.fail("no menu item " + label);
	}

	private JMenuItem find(JMenu menu, String label) {
		for (Component c : menu.getMenuComponents()) {
			if (c instanceof JMenu) {
				JMenuItem found = find((JMenu) c, label);
				if (found != null) {
					return found;
				}
			} else if (c instanceof JMenuItem && label.equals(((JMenuItem) c).getText())) {
				return (JMenuItem) c;
			}
		}
		return null;
	}

	@Test
	public void keysMoveUndoRedoRestartAndCheat() throws Exception {
		press(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
		Assert.assertTrue(ui.awaitPlayerAt(EnumUIActions.WALK, 3, 2).isElementAt(4, 2, Crate.class));
		press(KeyEvent.VK_BACK_SPACE, '\b');
		ui.awaitPlayerAt(EnumUIActions.UNDO, 2, 2);
		press(KeyEvent.VK_ENTER, '\n');
		ui.awaitPlayerAt(EnumUIActions.REDO, 3, 2);
		press(KeyEvent.VK_N, 'n');
		GameDataInterface data = ui.awaitPlayerAt(EnumUIActions.LOAD, 2, 2);
		Assert.assertEquals(0, data.getStepCount());

		for (char c : "osj4,3#".toCharArray()) {
			if (c == '#') {
				// shift first, as on keyboards where '#' is shift 3
				press(KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED);
			}
			press(KeyEvent.getExtendedKeyCodeForChar(c), c);
		}
		ui.awaitPlayerAt(EnumUIActions.CHEAT, 4, 3);
	}

	@Test
	public void clickOnATileWalksThere() throws Exception {
		// level_01 is 7 wide; the tiles are placed row by row
		final Component tile = window.mySGPanel.getComponent(3 * 7 + 4);
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				tile.dispatchEvent(new MouseEvent(tile, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
						tile.getWidth() / 2, tile.getHeight() / 2, 1, false));
			}
		});
		ui.awaitPlayerAt(EnumUIActions.WALK, 4, 3);
	}

	@Test
	public void pauseAndContinueFromTheMenu() throws Exception {
		click("pauseItem");
		ui.await(EnumUIActions.PAUSE);
		press(KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
		click("continueItem");
		ui.await(EnumUIActions.CONTINUE);
		press(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
		// the move in the pause did not count
		ui.awaitPlayerAt(EnumUIActions.WALK, 3, 2);
	}

	@Test
	public void highscoreAndHelpOpenTheirWindows() throws Exception {
		click("highscoreItem");
		click("helpItem");
		long end = System.currentTimeMillis() + 10000;
		boolean highscore = false;
		boolean help = false;
		while (!(highscore && help) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				highscore |= w instanceof HighScoreWindow && w.isShowing();
				help |= w instanceof HelpWindow && w.isShowing();
			}
		}
		Assert.assertTrue(highscore);
		Assert.assertTrue(help);
	}

	@Test
	public void optionsSkinLanguageSpeedSolverTimeSoundAndDeadFields() throws Exception {
		click("skinMonsterItem");
		Assert.assertEquals(SokobanGuiWindow.SKIN_MONSTER, window.getCurrentSkinSet());
		Assert.assertTrue(window.mySGPanel.getImages().get(SokobanGamePanel.WALL).getDescription()
				.endsWith("skin_monster/wall.png"));

		click("langEnItem");
		Assert.assertEquals("File", window.getJMenuBar().getMenu(0).getText());

		click("speedFastItem");
		while (!Long.valueOf(5).equals(ui.await(EnumUIActions.GUI_SLEEPTIME_UPDATED))) {
			// the 0 of setUp
		}

		click("solverTimeout25sItem");
		Assert.assertEquals(25, window.theUI.getSolverTimeout());

		click("soundItem");
		Assert.assertTrue(window.theUI.isSoundEnabled());

		click("gameHelpItem");
		Assert.assertTrue(window.theUI.isDeadlockDetectionEnabled());
		ui.await(EnumUIActions.PAINT);
	}

	@Test
	public void qQuits() throws Exception {
		press(KeyEvent.VK_Q, 'q');
		long end = System.currentTimeMillis() + 10000;
		while (window.isDisplayable() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		Assert.assertFalse(window.isDisplayable());
	}
}
