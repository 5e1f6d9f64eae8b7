/*
 * Opens a fixed, non-resizable help window that lists eight commands, each paired with its key
 * shown in italics on the right.
 */
package view;

import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;

/**
* Erstellt ein Fenster, auf dem die Tastenbelegung verschiedener Befehle aufgelistet ist.
*
*/
public class HelpWindow extends JFrame {

	/**
	 * Constructor des HelpWindows.
	 */
	public HelpWindow(){
		super("Hilfe");
		// With 2*4 = 8 rows, the 16 labels fill two columns. Another pair makes 18 labels, and
		// GridLayout then uses three columns, so this count must grow with it.
		int zeilen = 4;
		setLayout(new GridLayout(2*zeilen,2));
		Font myFont = new Font("SansSerif",+Font.ITALIC,14);
		add(new JLabel("Links"));
		add(new JLabel("Pfeiltaste-Links")).setFont(myFont);
		add(new JLabel("Rechts"));
		add(new JLabel("Pfeiltaste-Rechts")).setFont(myFont);
		add(new JLabel("Oben"));
		add(new JLabel("Pfeiltate-Oben")).setFont(myFont);
		add(new JLabel("Unten"));
		add(new JLabel("Pfeiltaste-Unten")).setFont(myFont);
		add(new JLabel("R\u221a\u00backg\u221a\u00a7ngig"));
		add(new JLabel("Backspace-Taste")).setFont(myFont);
		add(new JLabel("Wiederholen"));
		add(new JLabel("Eingabe-Taste")).setFont(myFont);
		add(new JLabel("Neu starten"));
		add(new JLabel("n")).setFont(myFont);
		add(new JLabel("Beenden"));
		add(new JLabel("q")).setFont(myFont);
		// pack sets the final size before centring, because setLocationRelativeTo centres by the
		// current size.
		pack();
		setLocationRelativeTo(null);
		setResizable(false);
		setVisible(true);
	}
}
