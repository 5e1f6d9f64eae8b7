package acm.program;

import javax.swing.JOptionPane;

/**
 * Stand-in for acm.program.DialogProgram of the ACM Java library (not served by any registry),
 * with only the member its callers use: readLine asks with an input dialog. Creating it opens no
 * window.
 */
public class DialogProgram {

	/**
	 * Asks for one line of text.
	 * 
	 * @param prompt the question shown
	 * @return the text entered, or "" if the dialog was cancelled
	 */
	public String readLine(String prompt) {
		String line = JOptionPane.showInputDialog(null, prompt);
		return line == null ? "" : line;
	}
}
