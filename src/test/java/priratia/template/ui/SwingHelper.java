package priratia.template.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * For tests of the programs built on the template: answers modal dialogs, finds components.
 */
public class SwingHelper {

	/** Answers the next dialog that opens: types the text (if any) and presses the button. */
	public static void answerDialog(final String text, final String button) {
		whenDialogShows(JTextField.class, d -> {
			if (text != null) {
				findAll(d, JTextField.class).get(0).setText(text);
			}
			for (AbstractButton b : findAll(d, AbstractButton.class)) {
				if (button.equals(b.getText())) {
					b.doClick();
				}
			}
		});
	}

	/** Chooses the file in the next file chooser dialog that opens. */
	public static void answerFileChooser(final File file) {
		whenDialogShows(JFileChooser.class, d -> {
			JFileChooser chooser = findAll(d, JFileChooser.class).get(0);
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	/**
	 * Waits (up to 5 s, in its own thread) for a dialog to show; runs the answer on the event
	 * thread. A file chooser dialog is taken only if the type asked for is JFileChooser.
	 */
	private static void whenDialogShows(final Class<?> type, final Consumer<JDialog> answer) {
		new Thread() {
			public void run() {
				for (int i = 0; i < 100; i++) {
					for (Window w : Window.getWindows()) {
						if (w instanceof JDialog && w.isShowing()
								&& findAll((JDialog) w, JFileChooser.class).isEmpty() != (type == JFileChooser.class)) {
							final JDialog d = (JDialog) w;
							SwingUtilities.invokeLater(() -> answer.accept(d));
							return;
						}
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}.start();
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
