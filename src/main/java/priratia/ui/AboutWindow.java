package priratia.ui;

import priratia.controller.SokobanController;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Small window with some words about the game. Closing it tells the controller, so the next
 * "About" opens a new one.
 */
public class AboutWindow extends JFrame {

	private static final long serialVersionUID = 1L;

	private SokobanController controller;

	public AboutWindow(SokobanController controller) {
		super("About");
		this.controller = controller;

		JLabel text = new JLabel("<html><center><b>Sokoban</b><br><br>"
				+ "Push all boxes onto the goals.<br>"
				+ "Arrows or mouse: move, N: restart level,<br>"
				+ "Ctrl+Z / Ctrl+Y: undo / redo, Q: quit.</center></html>",
				SwingConstants.CENTER);
		this.add(text, BorderLayout.CENTER);

		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		this.add(ok, BorderLayout.SOUTH);

		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				close();
			}
		});

		this.setSize(300, 200);
		this.setResizable(false);
		this.setVisible(true);
	}

	/**
	 * Closes the window and lets the controller forget it.
	 */
	private void close() {
		this.dispose();
		controller.closeAboutWindow();
	}
}
