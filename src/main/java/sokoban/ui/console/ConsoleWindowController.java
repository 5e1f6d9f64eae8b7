/*
 * Shows the board as text in its own Swing window. The constructor builds and shows a 500 by 500
 * frame that holds an IOConsole. Each repaint event then prints the text form of the controller's
 * current game state into that console.
 */
package sokoban.ui.console;

import acm.io.IOConsole;

import javax.swing.JFrame;

import sokoban.GameIO;
import sokoban.SokobanController;
import sokoban.file.level.GameWriter;
import sokoban.logic.SokobanEvent;
import sokoban.logic.SokobanEvent.RepaintEvent;

public class ConsoleWindowController implements GameIO {

	SokobanController controller;
	IOConsole console;
	JFrame frame;

	public ConsoleWindowController(SokobanController c) {
		this.controller = c;
		frame = new JFrame("Sokoban");
		frame.setSize(500, 500);
		console = new IOConsole();
		frame.getContentPane().add("Center", console);
		frame.setVisible(true);
	}

	@Override
	public void notify(SokobanEvent e) {
		if (e instanceof RepaintEvent) {
			console.print(new String(new GameWriter(controller.getGameState()).getStringRepresentation()));
		}
	}

}
