/*
 * Turns keyboard input into ControlEvents for the SokobanController, each tagged with the GameIO
 * given at construction. keyPressed maps the arrow keys to moves with a direction letter, maps
 * other keys to level, undo, redo and reload commands, and exits the program on Q. keyTyped works
 * separately: it gathers typed characters into a buffer and scans that buffer for two cheat
 * sequences.
 */
package sokoban.ui.graphic;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sokoban.GameIO;
import sokoban.SokobanController;
import sokoban.SokobanController.ControlEvent;
import sokoban.logic.level.Point;

public class KeyboardController implements KeyListener {

	private SokobanController controller;
	private GameIO gameIO;

	/**
	 * Matches the cheat prefix, two decimal numbers separated by a comma, and a closing '#'; group
	 * 1 becomes x and group 2 becomes y of the teleport target.
	 */
	private static Pattern teleportCheat = Pattern.compile("osj([0-9]+),([0-9]+)#"); // o teleport na x,y
	private static Pattern nextLevelCheat = Pattern.compile("chucknorris"); // next level cheat

	/**
	 * Cleared only when a cheat matches. Because find() searches anywhere in the buffer, a cheat
	 * still fires after any amount of earlier typing.
	 */
	private String cheatInput = "";

	/*
	 * Kontruktor spremi gameIO i refenciu na kontroler
	 */
	public KeyboardController(GameIO gameIO, SokobanController controller) {
		this.gameIO = gameIO;
		this.controller = controller;
	}

	@Override
	public void keyPressed(KeyEvent evt) {
		ControlEvent.Type eventType = null;
		Object param = null;

		switch (evt.getKeyCode()) {
		case KeyEvent.VK_RIGHT:
			eventType = ControlEvent.Type.MOVE;
			param = 'R';
			break;
		case KeyEvent.VK_LEFT:
			eventType = ControlEvent.Type.MOVE;
			param = 'L';
			break;
		case KeyEvent.VK_UP:
			eventType = ControlEvent.Type.MOVE;
			param = 'U';
			break;
		case KeyEvent.VK_DOWN:
			eventType = ControlEvent.Type.MOVE;
			param = 'D';
			break;
		case KeyEvent.VK_PAGE_UP:
			eventType = ControlEvent.Type.NEXT_LEVEL;
			break;
		case KeyEvent.VK_PAGE_DOWN:
			eventType = ControlEvent.Type.PREV_LEVEL;
			break;
		case KeyEvent.VK_BACK_SPACE:
			eventType = ControlEvent.Type.UNDO;
			break;
		case KeyEvent.VK_Q:
			System.exit(0);
			break;
		case KeyEvent.VK_N:
			eventType = ControlEvent.Type.RELOAD;
			break;
		case KeyEvent.VK_ENTER:
			eventType = ControlEvent.Type.REDO;
			break;
		}
		// Unmapped keys leave eventType null, so nothing is sent. param stays null for every
		// command except MOVE.
		if (eventType != null)
			controller.sendEvent(new ControlEvent(eventType, gameIO, param));
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void keyTyped(KeyEvent e) {
		char c = e.getKeyChar();
		cheatInput += c;

		Matcher matcher = teleportCheat.matcher(cheatInput);
		if (matcher.find()) {
			cheatInput = "";
			// Integer.valueOf throws NumberFormatException when the typed digits exceed the int
			// range.
			int x = Integer.valueOf(matcher.group(1));
			int y = Integer.valueOf(matcher.group(2));

			controller.sendEvent(new ControlEvent(ControlEvent.Type.TELEPORT_TO, gameIO,
					new Point(x, y)));
		}
		matcher = nextLevelCheat.matcher(cheatInput);
		if (matcher.find()) {
			cheatInput = "";
			controller.sendEvent(new ControlEvent(ControlEvent.Type.NEXT_LEVEL, gameIO, null));
		}
	}

}
