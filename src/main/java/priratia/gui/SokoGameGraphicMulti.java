/*
 * Multiplayer variant with a SokobanGameMulti model, its own cheat code and two player keys: '#'
 * targets player 0 and '+' targets player 1. W, A, S and D move player 1, and every other key goes
 * to the cheat parser.
 */
package priratia.gui;

import priratia.SokobanGameMulti;

/**
 * Grafische oberfläche der Multiplayerversion
 *
 */
public class SokoGameGraphicMulti extends SokoGameGraphic {

	public SokoGameGraphicMulti(){
		super(new SokobanGameMulti());
		cheatInit = "yxc";
		playerKeys = new char[2];
		playerKeys[0] = '#';
		playerKeys[1] = '+';
	}

	@Override
	public void unhandledKeyPressed(char key) {

		key = Character.toLowerCase(key);

		switch (key) {
		case 'a':
			moveWorker('l',getSokoGame().getPlayer(1));
			break;
		case 'd':
			moveWorker('r',getSokoGame().getPlayer(1));
			break;
		case 's':
			moveWorker('d',getSokoGame().getPlayer(1));
			break;
		case 'w':
			moveWorker('u',getSokoGame().getPlayer(1));
			break;
		default:
			isCorrectCheatKey(key);
		}
	}

	public static void main(String[] args) {
		new SokoGameGraphicMulti();
	}
}
