/*
 * Shows a small separate frame where the player edits the name the game stores. setNewWindow
 * builds that frame, prefilled with the game's current name, and keeps the game and window that
 * the two button listeners later use. OK saves the text, or "anonymous" if the field is empty,
 * into the game, refreshes the window and disposes the frame. Cancel only disposes it.
 */
package priratia.gui;

import priratia.game.Game;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Selects the name of the player
 */

public class SetPlayerNameWindow extends JFrame {

	private static final long serialVersionUID = 1329643025L;
	private JFrame frame;
	private JPanel panel, panelT;
	private JLabel label;
	private JTextField field;
	private JButton okButton, cancelButton;
	private String playername;
	private Game game;
	private Window window;

	/**
	 * Must run before any button fires, since the listeners read game, window, frame and field set
	 * here; each call builds a new frame.
	 */
	public void setNewWindow(Game game, Window window) {
		this.game = game;
		this.window = window;
		frame = new JFrame("Playername");
		panelT = new JPanel();
		panel = new JPanel();
		label = new JLabel("Please insert your name: ");
		// Prefilled with the stored name, so pressing OK without edits keeps it.
		field = new JTextField(game.getPlayerName());
		okButton = new JButton("Ok");
		cancelButton = new JButton("Cancel");
		okButton.addActionListener(new OkButtonListener());
		cancelButton.addActionListener(new CancelButtonListener());
		panelT.add(label);
		panelT.add(field);
		panel.add(okButton);
		panel.add(cancelButton);
		frame.add(panel, BorderLayout.SOUTH);
		frame.add(panelT, BorderLayout.NORTH);
		// Closing this frame from its title bar only disposes it, as the cancel button does.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setLayout(new BorderLayout());
		frame.setResizable(false);
		frame.setLocationRelativeTo(window);
		frame.pack();
		frame.toFront();
		frame.setVisible(true);

	}

	/**
	 * Only stores the value and always returns true.
	 */
	public boolean setPlayername(String playername) {

		this.playername = playername;

		return true;
	}

	public String getPlayername() {
		return playername;
	}

	class OkButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {

			// Only a truly empty field becomes "anonymous"; text of spaces, e.g. "  ", is stored
			// as typed.
			if (field.getText().isEmpty()) {
				setPlayername("anonymous");
			} else {
				setPlayername(field.getText());
			}

			// The game is updated before refresh so the redrawn window shows the new name.
			game.setPlayerName(getPlayername());
			window.refresh();
			frame.setVisible(false);
			frame.dispose();
		}
	}

	class CancelButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			frame.setVisible(false);
			frame.dispose();
		}
	}
}
