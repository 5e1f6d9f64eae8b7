package priratia.template.ui;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * For tests of the programs built on the template: answers modal dialogs, finds components.
 */
public class SwingHelper {

	/** Time limit of each wait, in ms. */
	private static final long LIMIT = 10000;

	/**
	 * Runs the action on the event thread and answers the dialog it opens: types the text (if any)
	 * and presses the button. Returns the message the dialog showed, once it closed and the action ended.
	 */
	public static String answerDialog(final String text, final String button, Runnable opens) throws Exception {
		final StringBuilder message = new StringBuilder();
		answer(opens, false, d -> {
			for (JOptionPane pane : findAll(d, JOptionPane.class)) {
				message.replace(0, message.length(), String.valueOf(pane.getMessage()));
			}
			if (text != null) {
				findAll(d, JTextField.class).get(0).setText(text);
			}
			for (AbstractButton b : findAll(d, AbstractButton.class)) {
				if (button.equals(b.getText())) {
					b.doClick();
				}
			}
		});
		return message.toString();
	}

	/** Runs the action on the event thread and chooses the file in the file chooser it opens, as typed and approved. */
	public static void answerFileChooser(final File file, Runnable opens) throws Exception {
		answer(opens, true, d -> {
			JFileChooser chooser = findAll(d, JFileChooser.class).get(0);
			findAll(chooser, JTextField.class).get(0).setText(file.getAbsolutePath());
			chooser.getUI().getDefaultButton(chooser).doClick();
		});
	}

	/**
	 * Posts the action to the event thread; once a dialog (a file chooser dialog only if chooser) is
	 * showing, posts the answer to the event thread (so it runs in the dialog's modal loop) and posts
	 * it again while the dialog stays open. Every wait ends after LIMIT with a failure.
	 */
	private static void answer(Runnable opens, boolean chooser, final Consumer<JDialog> answer) throws Exception {
		FutureTask<Void> opening = new FutureTask<Void>(opens, null);
		EventQueue.invokeLater(opening);
		long end = System.currentTimeMillis() + LIMIT;
		JDialog dialog = null;
		while (dialog == null) {
			boolean ended = opening.isDone();
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && findAll((JDialog) w, JFileChooser.class).isEmpty() != chooser) {
					dialog = (JDialog) w;
				}
			}
			if (dialog == null) {
				if (ended) {
					get(opening, 0);
					fail("no dialog opened");
				}
				if (System.currentTimeMillis() > end) {
					fail("no dialog showed within " + LIMIT + " ms");
				}
				Thread.sleep(50);
			}
		}
		final JDialog d = dialog;
		for (int tries = 0; d.isShowing(); tries++) {
			if (tries == 5) {
				EventQueue.invokeLater(() -> d.dispose());
				fail("the dialog " + d.getTitle() + " stayed open after the answer");
			}
			onEdt(() -> answer.accept(d));
			for (int i = 0; i < 20 && d.isShowing(); i++) {
				Thread.sleep(50);
			}
		}
		get(opening, LIMIT);
	}

	/** Runs r on the event thread and waits for it, failing after LIMIT (e.g. when a dialog blocks it). */
	public static void onEdt(Runnable r) throws Exception {
		FutureTask<Void> task = new FutureTask<Void>(r, null);
		EventQueue.invokeLater(task);
		get(task, LIMIT);
	}

	private static void get(FutureTask<Void> task, long limit) throws Exception {
		try {
			task.get(limit, TimeUnit.MILLISECONDS);
		} catch (TimeoutException e) {
			fail("the event thread did not end the action within " + limit + " ms (a dialog still open?)");
		} catch (ExecutionException e) {
			if (e.getCause() instanceof Error) {
				throw (Error) e.getCause();
			}
			throw (RuntimeException) e.getCause();
		}
	}

	/** All components of the type inside the container, in depth-first order. */
	public static <T> List<T> findAll(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(findAll((Container) child, type));
			}
		}
		return found;
	}
}
