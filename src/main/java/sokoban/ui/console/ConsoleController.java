/*
 * Prints the board as text to standard output each time a repaint event arrives, rendering the
 * controller's current game state through GameWriter; it ignores every other event type.
 */
package sokoban.ui.console;

import sokoban.GameIO;
import sokoban.SokobanController;
import sokoban.file.level.GameWriter;
import sokoban.logic.SokobanEvent;
import sokoban.logic.SokobanEvent.RepaintEvent;

public class ConsoleController implements GameIO {

	SokobanController controller;

	public ConsoleController(SokobanController c) {
		this.controller = c;
	}

	@Override
	public void notify(SokobanEvent e) {
		if (e instanceof RepaintEvent) {
			System.out.print(new String(new GameWriter(controller.getGameState()).getStringRepresentation()));
		}
	}

}
