/*
 * Watches typed keys for a cheat sequence and treats Backspace and Enter as undo and redo.
 * keyTyped moves a state counter through the letters, the X digits, a comma, the Y digits and a
 * closing '#', collecting the digits in x and y; any unexpected character resets the counter.
 * keyPressed runs undo or redo and also discards any partly typed cheat.
 */
package priratia.gui;

import priratia.exceptions.CheatsNotEnabledException;
import priratia.exceptions.InvalidCoordinatesException;
import priratia.exceptions.UndoRedoStackException;
import priratia.gamecontrol.GameCheats;
import priratia.gamecontrol.GameControl;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class CheatKeyListener implements KeyListener {
	/**
	 * Cheat Listener erwartet "osj", dann X-Wert, ',' und Y-Wert und
	 * bestätigt mit '#'.
	 */
	// 0 = unscharf, 1 ... 6 = Fortschritt der Eingabe
	int state;
	String x;
	String y;

	public CheatKeyListener() {
		reset();
	}

	/**
	 * Setzt den Zustand des Cheatsystems zurück
	 */
	public void reset() {
		state = 0;
		x = "";
		y = "";
	}

	@Override
	public void keyTyped(KeyEvent e) {

		char c = e.getKeyChar();

		// Example: typing o, s, j, 1, 2, ',', 7, '#' passes states 1 to 6 with x = "12" and y =
		// "7", and the '#' jumps to (12, 7).
		switch (state) {
		case 0:
			if (c == 'o')
				state = 1;
			break;
		case 1:
			if (c == 's')
				state = 2;
			else
				reset();
			break;
		case 2:
			if (c == 'j')
				state = 3;
			else
				reset();
			break;
		case 3:
			if (c >= '0' && c <= '9') {
				state = 4;
				this.x = Character.toString(c);
			} else
				reset();
			break;
		case 4:
			if (c >= '0' && c <= '9')
				this.x = this.x + Character.toString(c);
			else if (c == ',')
				state = 5;
			else
				reset();
			break;
		case 5:
			if (c >= '0' && c <= '9') {
				state = 6;
				this.y = Character.toString(c);
			} else
				reset();
			break;
		case 6:
			if (c >= '0' && c <= '9')
				this.y = this.y + Character.toString(c);
			else if (c == '#') {
				//Warp to coordinates
				GameCheats.enableCheats();
				try {
					GameCheats.beamToCheatLocation(Integer.parseInt(this.x),Integer.parseInt(this.y));
				} catch (InvalidCoordinatesException e1) {
					Console.println("Invalid Coordinates using cheat", MessageTypes.WARNING);
				} catch (CheatsNotEnabledException e2) {
					Console.println("Internal exception!", MessageTypes.ERROR);
				} catch (NumberFormatException e3) {
					Console.println("Invalid Coordinates using cheat", MessageTypes.WARNING);
				}
				
				
				this.x="";
				this.y="";
				reset();
				

			}
			else
				reset();
			break;
		default:
			break;
		}
		
		// a reset 'o' may already start a new sequence
		if(state==0 && c=='o'){
			state=1;
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE)
		{
			
			// An UndoRedoStackException from undo or redo is swallowed without any message; either
			// key also clears a partly typed cheat sequence.
			try {
				GameControl.undoLast();
			} catch (UndoRedoStackException e1) {
			}
			reset();
			return;
		}
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			try {
				GameControl.redoLast();
			} catch (UndoRedoStackException e1) {
			}
			reset();
			return;
		}
		
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

}
