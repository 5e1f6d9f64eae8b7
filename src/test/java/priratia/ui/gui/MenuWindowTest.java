/*
 * Drives the Swing menu window end to end. setUp builds the controller with the default UI and
 * keeps the one MenuWindow frame that did not exist before. It then registers a recording UI, so
 * each test can wait for the notifications the controller sends. Tests hand key events straight to
 * the window's key handler on the event thread, or click menu items found by their translated
 * labels, then wait on the recording UI for the expected action and player position. tearDown
 * disposes every other window and quits with 'q' if the menu window is still displayable.
 */
package priratia.ui.gui;

import priratia.controller.Controller;
import priratia.controller.ControllerTest.RecordingUI;
import priratia.controller.EnumGameActions;
import priratia.controller.EnumUIActions;
import priratia.controller.EnumUiTypes;
import priratia.game.elements.Crate;
import priratia.ui.gui.help.HelpWindow;
import priratia.ui.gui.menu.MenuWindow;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;

import org.apache.log4j.PropertyConfigurator;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

import testutil.SwingDriver;

/**
 * The window of Sokoban JCCF as the start makes it (Controller with the default UI on the
 * default level set of run/starter); one more UI on the controller notes what the game tells the windows.
 */
public class MenuWindowTest {

	private Controller controller;
	private RecordingUI ui;
	private MenuWindow window;

	@Before
	public void setUp() throws Exception {
		PropertyConfigurator.configure("priratia/config/logging.properties");
		// Snapshot of the frames open before the controller exists, so the loop below keeps only
		// the MenuWindow this controller created and not one left from an earlier test.
		List<Frame> before = Arrays.asList(Frame.getFrames());
		controller = new Controller(new EnumUiTypes[] { EnumUiTypes.Default }, true, true);
		for (Frame f : Frame.getFrames()) {
			if (f instanceof MenuWindow && !before.contains(f)) {
				window = (MenuWindow) f;
			}
		}
		ui = new RecordingUI();
		controller.registerUI(ui);
		// level_01 of the default level set, the player at (2,2)
		ui.awaitPlayerAt(EnumUIActions.PAINT, 2, 2);
		// The speed test later skips the GUI_SLEEPTIME_UPDATED with 0 that this call causes.
		controller.gameAction(EnumGameActions.SET_GUI_SLEEPTIME, 0);
	}

	@After
	public void tearDown() throws Exception {
		// Other windows, such as dialogs left open, are disposed first; 'q' is only sent while the
		// menu window is still displayable, since qQuits may already have closed it.
		for (Window w : Window.getWindows()) {
			if (w != window) {
				w.dispose();
			}
		}
		if (window.isDisplayable()) {
			press(KeyEvent.VK_Q, 'q');
		}
	}

	private void press(final int code, final char c) throws Exception {
		// Calls the key handler directly with a synthetic KEY_PRESSED event, so no focus is
		// needed; the char is passed too because the cheat sequence is read from it.
		SwingDriver.onEdt(() -> window.keyPressed(new KeyEvent(window, KeyEvent.KEY_PRESSED, 0, 0, code, c)));
	}

	/** clicks the menu item with the label of the key in the current language */
	private JMenuItem item(String key) {
		// Matching by translated label keeps lookups working after langEnItem switches the
		// language.
		return SwingDriver.item(window.getJMenuBar(), window.myTranslator.translateMessage(key + ".label"));
	}

	private void click(String key) throws Exception {
		SwingDriver.click(item(key));
	}

	@Test
	public void keysMoveUndoRedoRestartAndCheat() throws Exception {
		press(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
		// After the step from (2,2) to (3,2), the state carried by the WALK notification must show
		// a crate at (4,2).
		Assert.assertTrue(ui.awaitPlayerAt(EnumUIActions.WALK, 3, 2).isElementAt(4, 2, Crate.class));
		// Backspace undoes back to (2,2), Enter redoes to (3,2), and 'n' reloads the level with
		// the step count back at 0.
		press(KeyEvent.VK_BACK_SPACE, '\b');
		ui.awaitPlayerAt(EnumUIActions.UNDO, 2, 2);
		press(KeyEvent.VK_ENTER, '\n');
		ui.awaitPlayerAt(EnumUIActions.REDO, 3, 2);
		press(KeyEvent.VK_N, 'n');
		Assert.assertEquals(0, ui.awaitPlayerAt(EnumUIActions.LOAD, 2, 2).getStepCount());

		// Types the teleport cheat: osj, the target 4,3 and the closing '#', after which a CHEAT
		// notification must put the player at (4,3).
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
		// Clicks the panel tile at (4,3); the player walks there.
		SwingDriver.clickTile(window.mySGPanel, 7, 4, 3);
		ui.awaitPlayerAt(EnumUIActions.WALK, 4, 3);
	}

	@Test
	public void pauseAndContinueFromTheMenu() throws Exception {
		click("pauseItem");
		ui.await(EnumUIActions.PAUSE);
		// Sent while paused; the later RIGHT still ends at (3,2), one step from the start.
		press(KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
		click("continueItem");
		ui.await(EnumUIActions.CONTINUE);
		press(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
		// the move in the pause did not count
		ui.awaitPlayerAt(EnumUIActions.WALK, 3, 2);
	}

	@Test
	public void highscoreAndHelpOpenTheirWindows() throws Exception {
		opens("highscoreItem", HighScoreWindow.class);
		opens("helpItem", HelpWindow.class);
	}

	/** the menu item opens the dialog, closed by its exit button once it is up */
	private void opens(String key, Class<?> type) throws Exception {
		// The click is queued on the event thread so this thread is not held while the dialog is
		// up; SwingDriver.dialog then returns the dialog that appeared.
		EventQueue.invokeLater(item(key)::doClick);
		Assert.assertTrue(key, type.isInstance(SwingDriver.dialog()));
		// Closes the dialog with the button labelled by the translated exitItem text.
		SwingDriver.answer(window.myTranslator.translateMessage("exitItem.label"));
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
		// Reads GUI_SLEEPTIME_UPDATED notifications until one carries 5, the value the fast speed
		// sets.
		while (!Long.valueOf(5).equals(ui.await(EnumUIActions.GUI_SLEEPTIME_UPDATED))) {
			// the 0 of setUp
		}

		click("solverTimeout25sItem");
		Assert.assertEquals(25, window.theUI.getSolverTimeout());

		click("soundItem");
		Assert.assertTrue(window.theUI.isSoundEnabled());

		click("gameHelpItem");
		Assert.assertTrue(window.theUI.isDeadlockDetectionEnabled());
		// Turning on deadlock detection is followed by a repaint.
		ui.await(EnumUIActions.PAINT);
	}

	@Test
	public void qQuits() throws Exception {
		press(KeyEvent.VK_Q, 'q');
		// Polls every 50 ms for up to 10 s, because the window may close after press has returned.
		for (long end = System.currentTimeMillis() + 10000; window.isDisplayable() && System.currentTimeMillis() < end;) {
			Thread.sleep(50);
		}
		Assert.assertFalse(window.isDisplayable());
	}
}
