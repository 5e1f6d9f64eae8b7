/*
 * Shows a fixed, non-resizable window with a four-column label grid: a header row plus height
 * rows, which callers fill cell by cell through addLabel.
 */
package priratia.highscore;

import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class HighscoreWindow extends JFrame {

	private JPanel highscorePanel = new JPanel();
	
	public HighscoreWindow(String windowTitle, int height) {
		super (windowTitle);
		
		this.highscorePanel.setLayout(new GridLayout(height + 1, 4));
		this.addLabel("  Level");
		this.addLabel("Name");
		this.addLabel("Steps");
		this.addLabel("Time");
		this.add(highscorePanel);
        // Twenty pixels per row plus fifty.
        this.setSize(500, height*20 + 50);
        this.setResizable(false);
		this.setVisible(true);
	}
	
	public void addLabel(String hsEntry) {
		this.highscorePanel.add(new JLabel(hsEntry));
	}
}
