package testutil;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Drives Swing windows in tests as a user would: menu items, buttons, tile clicks, and the
 * dialogs they open.
 */
public class SwingDriver {

	/**
	 * How long a dialog may take to come up, and the event thread to run a task.
	 */
	private static final long WAIT = 30000;

	/**
	 * How long an answered dialog may take to close before it is answered again.
	 */
	private static final long CLOSE = 2000;

	/**
	 * Runs the task on the event thread and waits for it, at most WAIT ms.
	 */
	public static void onEdt(Runnable r) throws Exception {
		FutureTask<Object> task = new FutureTask<Object>(r, null);
		EventQueue.invokeLater(task);
		try {
			task.get(WAIT, TimeUnit.MILLISECONDS);
		} catch (TimeoutException e) {
			fail("the event thread did not run the task within " + WAIT + " ms");
		} catch (ExecutionException e) {
			if (e.getCause() instanceof Error) {
				throw (Error) e.getCause();
			}
			throw (Exception) e.getCause();
		}
	}

	public static void click(final AbstractButton b) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	/**
	 * Runs the action on the event thread without waiting, then answers the dialogs it opens in
	 * order. An answer is a button text, or "button:text" to type text into the dialog first.
	 */
	public static void runAndAnswer(Runnable action, String... answers) throws Exception {
		EventQueue.invokeLater(action);
		answer(answers);
	}

	public static void clickAndAnswer(final AbstractButton b, String... answers) throws Exception {
		runAndAnswer(new Runnable() {
			public void run() {
				b.doClick();
			}
		}, answers);
	}

	/**
	 * Answers the dialogs that come up in order (see runAndAnswer), then lets the event thread
	 * finish what it was doing.
	 */
	public static void answer(String... answers) throws Exception {
		for (String answer : answers) {
			int colon = answer.indexOf(':');
			final String button = colon < 0 ? answer : answer.substring(0, colon);
			final String text = colon < 0 ? null : answer.substring(colon + 1);
			answerDialog("a dialog with a button " + button, new Answer() {
				public boolean fits(JDialog d) {
					return findButton(d, button) != null;
				}

				public void give(JDialog d) {
					if (text != null) {
						find(d, JTextField.class).setText(text);
					}
					findButton(d, button).doClick();
				}
			});
		}
		sync();
	}

	/**
	 * Waits for a file chooser dialog and approves the file.
	 */
	public static void choose(File file) throws Exception {
		chooser(file, false);
	}

	/**
	 * Waits for a file chooser dialog, types the path into its name field and presses its approve
	 * button, as a user would.
	 */
	public static void typePath(File file) throws Exception {
		chooser(file, true);
	}

	private static void chooser(final File file, final boolean typed) throws Exception {
		answerDialog("a file chooser", new Answer() {
			public boolean fits(JDialog d) {
				return find(d, JFileChooser.class) != null;
			}

			public void give(JDialog d) {
				JFileChooser chooser = find(d, JFileChooser.class);
				if (typed) {
					find(chooser, JTextField.class).setText(file.getAbsolutePath());
					chooser.getUI().getDefaultButton(chooser).doClick();
				} else {
					chooser.setSelectedFile(file);
					chooser.approveSelection();
				}
			}
		});
		// let the action that opened the chooser finish
		sync();
	}

	/**
	 * Waits until the event thread has run what was posted to it so far (at most WAIT ms).
	 */
	public static void sync() throws Exception {
		onEdt(new Runnable() {
			public void run() {
			}
		});
	}

	/**
	 * The message of the option pane that is showing, waited for at most WAIT ms.
	 */
	public static String message() throws Exception {
		return String.valueOf(find(dialog(), JOptionPane.class).getMessage());
	}

	/**
	 * The dialog that is showing, waited for at most WAIT ms.
	 */
	public static JDialog dialog() throws Exception {
		long end = System.currentTimeMillis() + WAIT;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					return (JDialog) w;
				}
			}
			Thread.sleep(50);
		}
		fail("no dialog came up within " + WAIT + " ms");
		return null;
	}

	private interface Answer {
		boolean fits(JDialog d);

		void give(JDialog d);
	}

	/**
	 * Waits until a fitting dialog is showing, then posts the answer to the event thread: a modal
	 * dialog shown from the event thread runs it only from inside its own event loop. Answers again
	 * if the dialog did not close within CLOSE ms; fails if no dialog closed within WAIT ms.
	 */
	private static void answerDialog(String what, final Answer answer) throws Exception {
		long end = System.currentTimeMillis() + WAIT;
		while (System.currentTimeMillis() < end) {
			final JDialog dialog = showingDialog(answer);
			if (dialog == null) {
				Thread.sleep(50);
				continue;
			}
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					if (dialog.isShowing()) {
						answer.give(dialog);
					}
				}
			});
			long closed = System.currentTimeMillis() + CLOSE;
			while (dialog.isShowing() && System.currentTimeMillis() < closed) {
				Thread.sleep(20);
			}
			if (!dialog.isShowing()) {
				return;
			}
		}
		fail("no " + what + " came up and closed when answered within " + WAIT + " ms");
	}

	private static JDialog showingDialog(Answer answer) {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing() && answer.fits((JDialog) w)) {
				return (JDialog) w;
			}
		}
		return null;
	}

	/**
	 * Presses the mouse on tile (x, y) of a grid panel whose tiles are its JLabel children, row by
	 * row, width tiles a row.
	 */
	public static void clickTile(final Container panel, final int width, final int x, final int y) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				SwingUtilities.getWindowAncestor(panel).validate();
				List<JLabel> tiles = new ArrayList<JLabel>();
				for (Component c : panel.getComponents()) {
					if (c instanceof JLabel) {
						tiles.add((JLabel) c);
					}
				}
				JLabel tile = tiles.get(y * width + x);
				tile.dispatchEvent(new MouseEvent(tile, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 1, 1, 1, false));
			}
		});
	}

	/**
	 * The item with the text anywhere below the menu bar or menu.
	 */
	public static JMenuItem item(Container menu, String text) {
		JMenuItem found = findItem(menu, text);
		if (found == null) {
			fail("no menu item " + text);
		}
		return found;
	}

	private static JMenuItem findItem(Container menu, String text) {
		Component[] children = menu instanceof JMenu ? ((JMenu) menu).getMenuComponents() : menu.getComponents();
		for (Component c : children) {
			if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
				return (JMenuItem) c;
			}
			if (c instanceof JMenu) {
				JMenuItem found = findItem((JMenu) c, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static JMenu menu(JMenuBar bar, String text) {
		return (JMenu) item(bar, text);
	}

	public static Frame frame(String title) {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && w instanceof Frame && title.equals(((Frame) w).getTitle())) {
				return (Frame) w;
			}
		}
		fail("no window " + title);
		return null;
	}

	public static int showing(String title) {
		int n = 0;
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && w instanceof Frame && title.equals(((Frame) w).getTitle())) {
				n++;
			}
		}
		return n;
	}

	public static void disposeAll() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows()) {
					w.dispose();
				}
			}
		});
	}

	public static JButton findButton(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof JButton && text.equals(((JButton) child).getText())) {
				return (JButton) child;
			}
			if (child instanceof Container) {
				JButton found = findButton((Container) child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static List<String> labelTexts(Container c) {
		List<String> texts = new ArrayList<String>();
		for (Component child : c.getComponents()) {
			if (child instanceof JLabel) {
				texts.add(((JLabel) child).getText());
			}
			if (child instanceof Container) {
				texts.addAll(labelTexts((Container) child));
			}
		}
		return texts;
	}
}
