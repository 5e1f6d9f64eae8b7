/*
 * Shows a fixed-size About window next to the score frame and reuses the score panel's console
 * text area for messages. Closing the window plays a sound on a background thread, and any failure
 * is appended to that console through the Swing event thread.
 */
package game.about;

import game.score.ScoreFrame;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.Player;

public class AboutFrame extends JFrame {

	private static final long serialVersionUID = 7837718203087871339L;
	private JTextArea console;

	public AboutFrame(ScoreFrame scoreFrame) {
		super("About");

		add(new AboutPanel());

		console = scoreFrame.getScorePanel().getConsoleTextArea();

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		pack();
		setResizable(false);
		// The x value is 310 pixels right of the score frame, while the y value comes from this
		// frame's own current location.
		setLocation(scoreFrame.getLocation().x + 310, getLocation().y);
		setVisible(true);
	}

	private void appendToConsole(final String text) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Runs via invokeLater because it is called from the sound thread, so the console
				// is read and updated on the event thread.
				console.setText(console.getText() + text);
			}
		});
	}

	@Override
	public void dispose() {
		super.dispose();
		// Playback runs on its own thread so that dispose returns without waiting for the blocking
		// play call to finish.
		Thread thread = new Thread(new Runnable() {

			public void run() {
				Player sound = null;
				InputStream neu = null;
				try {

					neu = new BufferedInputStream(new FileInputStream("sounds/sokoban/stuck.mp3"));

				} catch (IOException e1) {
					appendToConsole("\nDieser Sound existiert nicht");
					// Returns here because no stream was opened to play or close.
					return;
				}

				try {
					sound = new Player(neu);
					sound.play();
				} catch (JavaLayerException e1) {
					appendToConsole("\nAudio-Error (JavaLayerException)!");
				} finally {
					// Closes the stream whether or not playback succeeded, and ignores errors from
					// close.
					try {
						neu.close();
					} catch (IOException e2) {
					}
				}
			}
		});
		thread.start();
	}
}
