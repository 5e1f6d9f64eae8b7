package priratia.gui;

import javax.swing.JOptionPane;

/**
 * Meldungen und Eingaben in kleinen modalen Dialogen.
 */
public class GuiPopup {

	public GuiPopup() {
	}

	/**
	 * Zeigt msg und wartet auf OK.
	 */
	public GuiPopup(String msg) {
		JOptionPane.showMessageDialog(null, msg);
	}

	/**
	 * Fragt so lange, bis eine nicht leere Eingabe kommt.
	 */
	public String readString(String question) {
		String answer = null;
		while (answer == null || answer.equals("")) {
			answer = JOptionPane.showInputDialog(null, question);
		}
		return answer;
	}

	/**
	 * @return die Eingabe, null bei Abbruch
	 */
	public String readLine(String question) {
		return JOptionPane.showInputDialog(null, question);
	}
}
