/*
 * Stand-in for acm.io.IOConsole of the ACM Java library (not served by any registry):
 * only what sokoban.ui.console.ConsoleWindowController calls, a panel whose text area shows what is
 * printed.
 */
package acm.io;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class IOConsole extends JPanel {
	private static final long serialVersionUID = 1L;
	private final JTextArea text = new JTextArea();

	public IOConsole() {
		super(new BorderLayout());
		text.setEditable(false);
		text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		add(new JScrollPane(text), BorderLayout.CENTER);
	}

	/** Appends the text at the end of the console. */
	public void print(String value) {
		text.append(value);
		text.setCaretPosition(text.getDocument().getLength());
	}
}
