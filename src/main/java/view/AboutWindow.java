/*
 * Shows a fixed, non-resizable credits window with the group and music credits, laid out as labels
 * in a five-row, two-column grid.
 */
package view;

import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Zeigt die "About/ √úber"-Seite an.
 *
 */
public class AboutWindow extends JFrame {
	
	/**
	 * Konstruieren des AboutWindow.
	 */
	public AboutWindow(){
		super("about / \u221a\u00baber");
		setLayout(new GridLayout(5,2));
		Font myFont = new Font("SansSerif",+Font.ITALIC,14);
		add(new JLabel("Gruppe 49 : Die KistenSchubser"));
		// This empty label fills the heading's second cell, so the four names start on a fresh
		// row; the ten added labels fill the ten grid cells exactly.
		add(new JLabel());
		add(new JLabel("Max Beispiel")).setFont(myFont);
		add(new JLabel("Erika Muster")).setFont(myFont);
		add(new JLabel("Paul Probe")).setFont(myFont);
		add(new JLabel("Lena Platzhalter")).setFont(myFont);
		add(new JLabel("Musik :"));
		add(new JLabel());
		add(new JLabel("Wise Guys")).setFont(myFont);
		add(new JLabel("Tom Testmann")).setFont(myFont);
		pack();
		setLocationRelativeTo(null);
		setResizable(false);
		setVisible(true);
	}

}
