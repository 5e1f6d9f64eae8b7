/*
 * Lays out the score side panel by hand and sends its button actions to the owning ScoreFrame.
 * Getters let that frame update the timer, step count, console and sound buttons. The panel reads
 * the player name from its text field and draws the current skin's background behind its
 * components. The background is loaded in the constructor from the frame's skin name and replaced
 * by each applySkin call.
 */
package game.score;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Panel with the score itself.
 */
public class ScorePanel extends JPanel {
	private static final long serialVersionUID = 5150674049330732510L;

	/**
	 * Console area for additional state messages.
	 */
	private JTextArea consoleTextArea;

	/**
	 * Required labels.
	 */
	private JLabel timerLabel, stepNoLabel;

	/**
	 * High (on) and mute button for audio.
	 */
	private JButton soundHighButton, soundMuteButton;

	/**
	 * Button to start the game.
	 */
	private JButton startGameButton;

	private ImageIcon backgroundImageIcon;

	/**
	 * Images for the audio button.
	 */
	private ImageIcon soundHighIcon, soundMuteIcon;

	private JTextField playerName;

	private ScoreFrame scoreFrame;

	/**
	 * Generate the score panel. Should only be called by {@link ScoreFrame}.
	 */
	public ScorePanel(ScoreFrame thescoreFrame) {
		// Must be set first, because the listeners below and the applySkin call at the end of the
		// constructor read it.
		this.scoreFrame = thescoreFrame;
		// A null layout means each component's position comes only from setBounds within the
		// 300x500 preferred size. For example, the scroll pane spans x 5 to 295 and y 5 to 215,
		// which leaves a 5-pixel margin.
		this.setLayout(null);
		this.setPreferredSize(new Dimension(300, 500));

		// Add console
		consoleTextArea = new JTextArea("Have Fun!");
		consoleTextArea.setMargin(new Insets(2, 5, 0, 5));
		consoleTextArea.setEditable(false);

		// Both scrollbars always show, so long console lines scroll sideways instead of wrapping.
		JScrollPane tmpScrollPane = new JScrollPane(consoleTextArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		tmpScrollPane.setBounds(5, 5, 290, 210);
		this.add(tmpScrollPane);

		// Relative sprite paths are resolved against the working directory, so the program must
		// start from the folder that contains "sprites".
		soundHighIcon = new ImageIcon("sprites/sokoban/audio-high.png");
		soundHighButton = new JButton(soundHighIcon);
		soundHighButton.setActionCommand("mute");
		soundHighButton.setEnabled(true);
		soundHighButton.addActionListener(this.scoreFrame);
		soundHighButton.setBounds(200, 270, 50, 50);
		soundHighButton.setContentAreaFilled(false);
		this.add(soundHighButton);

		soundMuteIcon = new ImageIcon("sprites/sokoban/audio-mute.png");
		// Uses the same bounds as the high button. It starts hidden, so only the high button is
		// visible at first, and this panel never swaps the two buttons.
		soundMuteButton = new JButton(soundMuteIcon);
		soundMuteButton.setActionCommand("unmute");
		soundMuteButton.setEnabled(true);
		soundMuteButton.setVisible(false);
		soundMuteButton.addActionListener(this.scoreFrame);
		soundMuteButton.setBounds(200, 270, 50, 50);
		soundMuteButton.setContentAreaFilled(false);
		this.add(soundMuteButton);

		// Add labels for Time and Steps
		JLabel tmpLabel = new JLabel("Time:");
		tmpLabel.setBounds(155, 380, 70, 25);
		this.add(tmpLabel);

		timerLabel = new JLabel("00:00:00");
		// Each label sits at x 225 and is 70 wide, and right alignment ends its text at x 295, in
		// line with the console's right edge.
		timerLabel.setBounds(225, 380, 70, 25);
		timerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.add(timerLabel);

		tmpLabel = new JLabel("Steps:");
		tmpLabel.setBounds(155, 410, 70, 25);
		this.add(tmpLabel);

		stepNoLabel = new JLabel("0");
		stepNoLabel.setBounds(225, 410, 70, 25);
		stepNoLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.add(stepNoLabel);

		playerName = new JTextField("YourNameHere!");
		playerName.setBounds(155, 440, 140, 25);
		playerName.setHorizontalAlignment(SwingConstants.CENTER);
		this.add(playerName);

		// Add button for game start
		startGameButton = new JButton("Start New Game?");
		startGameButton.setActionCommand("startGame");
		startGameButton.addActionListener(this.scoreFrame);
		startGameButton.setBounds(155, 470, 140, 25);
		this.add(startGameButton);

		// Runs last, after every component exists, so the first background matches the skin the
		// frame reports.
		applySkin(getScoreFrame().getSkinName());
	}

	// background image
	@Override
	public void paintComponent(Graphics g) {
		// The superclass call fills the background first; the image is then drawn unscaled at the
		// top-left, under the child components.
		super.paintComponent(g);
		if (backgroundImageIcon != null)
			g.drawImage(backgroundImageIcon.getImage(), 0, 0, this);
	}

	// sets the background image of the given skin
	public void applySkin(String skin) {
		// The path is built as sprites/<skin>/background.png, so "walle" gives
		// sprites/walle/background.png, and the repaint shows the new image.
		this.backgroundImageIcon = new ImageIcon("sprites/" + skin + "/background.png");
		this.repaint();
	}

	// Getters and Setters
	public ScoreFrame getScoreFrame() {
		return scoreFrame;
	}

	public JLabel getTimerLabel() {
		return timerLabel;
	}

	public JLabel getStepNoLabel() {
		return stepNoLabel;
	}

	public JButton getStartGameButton() {
		return startGameButton;
	}

	public JButton getSoundHighButton() {
		return soundHighButton;
	}

	public JButton getSoundMuteButton() {
		return soundMuteButton;
	}

	public JTextArea getConsoleTextArea() {
		return consoleTextArea;
	}

	public String getPlayerName() {
		// Returns the current field text, which is "YourNameHere!" if the user never changes it.
		return playerName.getText();
	}

	public void setPlayerName(String name) {
		playerName.setText(name);
	}
}
