/*
 * Builds a fixed-size help window with a label that summarises the keys and mouse use above a
 * right-aligned OK button. The constructor passes the title to CenteredWindow and then calls
 * initGUI, which does all the layout.
 */
package gdi1.sokoban.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * The about window of the game
 * 
 */
public class AboutWindow extends CenteredWindow {

	private static final long serialVersionUID = 1L;

	private JButton okButton;

	/**
	 * Default constructor
	 * @param title the window title
	 */
	AboutWindow(String title) {
		super(title);
		initGUI();
	}

	/**
	 * Main method which initilizes all elements
	 * within this window
	 */
	private void initGUI() {
		// Closing the window through its frame disposes it, the same end the OK button reaches.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());

		JLabel text = new JLabel("<html><h2>Sokoban</h2>"
				+ "Push all boxes onto the goals.<br><br>"
				+ "Arrow keys: move the worker<br>"
				+ "Mouse click: walk to the clicked field<br>"
				+ "Backspace / Enter: undo / redo<br>"
				+ "N: restart the level, Q: quit</html>");
		text.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		getContentPane().add(text, BorderLayout.CENTER);

		okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hiding first and then disposing releases the window's native resources, so a new
				// AboutWindow must be built to show it again.
				setVisible(false);
				dispose();
			}
		});
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// pack sizes the window to the label and button panel, so centerWindow runs with the final
		// size.
		pack();
		setResizable(false);
		this.centerWindow();
	}
}
