package game.highscore;

import game.score.ScoreFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 * JFrame to display the highscore.
 * 
 * 
 */
public class HighscoreFrame extends JFrame implements ActionListener {
	private static final long serialVersionUID = 2106070845023184630L;

	private ScoreFrame scoreFrame;
	private HighscorePanel highscorePanel;

	/**
	 * Constructor to create a highscore frame, that contains a {@link HighscorePanel} to display the highscore.
	 * 
	 * @param scoreFrame The responsible {@link ScoreFrame}
	 */
	public HighscoreFrame(ScoreFrame scoreFrame) {
		super ("Highscores");
		this.scoreFrame = scoreFrame;

		highscorePanel = new HighscorePanel(this);
		add(highscorePanel);

		// Closing only disposes this window; the game keeps running.
		setDefaultCloseOperation (JFrame.DISPOSE_ON_CLOSE);
		pack ();
		setResizable (false);
		setVisible (true);
	}

	/**
	 * Method to get the responsible {@link #scoreFrame}
	 * 
	 * @return the responsible {@link ScoreFrame}
	 */
	public ScoreFrame getScoreFrame() {
		return scoreFrame;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		// == compares references, so the command must be the same string literal set in
		// HighscorePanel.
		if (evt.getActionCommand() == "clearHighscore") {
			// Clears the highscore and reopens the frame.
			this.scoreFrame.getHighscore().clear();
			// A new frame rebuilds the table from the emptied highscore, since the table is not
			// updated in place.
			new HighscoreFrame(this.scoreFrame);		
			dispose();
		} 
	}
}
