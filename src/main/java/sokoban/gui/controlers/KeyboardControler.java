package sokoban.gui.controlers;

import java.awt.event.KeyEvent;
import java.util.regex.Pattern;

import sokoban.gui.MainWindow;
import sokoban.level.Direction;

/**
 * Behandelt Tastatureingaben und realisiert die Spielsteuerung.
 *
 */
public class KeyboardControler extends Controler {

	/**
	 * String f¸r die Cheateingabe
	 */
	private String cheat = "";

	/**
	 * Konstruktor
	 * @param mainWindow Hauptfenster welches gesteuert werden soll
	 * @param atm Instanz des Bewegungsautomatens, um spielerabh‰ngig zu prøfen, ob Eingaben erlaubt sind.
	 */
	public KeyboardControler(MainWindow mainWindow, AutoMove atm) {
		super(mainWindow, atm);
	}

	/**
	 * Prøft, ob der Key mit der angegebenen Keynum eine Ziffer repr‰sentiert
	 * @param keyCode Keynum
	 * @return true, wenn Ziffer
	 */
	private static boolean isNumberKey(int keyCode) {
		// VK_0..VK_9 and VK_NUMPAD0..VK_NUMPAD9 are each contiguous key code ranges, so digits
		// from the top row and from the number pad both count.
		if ( ( (keyCode >= KeyEvent.VK_0)
			 && (keyCode <= KeyEvent.VK_9) )
		||
			( (keyCode >= KeyEvent.VK_NUMPAD0 )
			 && (keyCode <= KeyEvent.VK_NUMPAD9 ) ) ) {
			return true;
		}
		return false;
	}

	/**
	 * Bewegt den Spieler nach unten
	 * wird von MainGamePanel aufgerufen, setzt jedoch auch den cheat zur¸ck
	 */
	public void keyDownPressed() {
		// Every dedicated key handler clears the cheat buffer first, so any of these keys breaks
		// off a cheat entry in progress.
		resetCheat();
		doMove(Direction.DOWN);
	}

	/**
	 * Beendet das Programm
	 * wird von MainGamePanel aufgerufen, setzt jedoch auch den cheat zur¸ck
	 */
	public void keyQPressed() {
		resetCheat();
		exit();
	}

	/**
	 * Bewegt den Spieler nach links
	 * wird von MainGamePanel aufgerufen, setzt jedoch auch den cheat zur¸ck
	 */
	public void keyLeftPressed() {
		resetCheat();
		doMove(Direction.LEFT);
	}

	/**
	 * Startet das Level neu
	 * wird von MainGamePanel aufgerufen, setzt jedoch auch den cheat zur¸ck
	 */
	public void keyNPressed() {
		resetCheat();
		restartLevel();
	}

	/**
	 * Verarbeitet alle weiteren Tastendr¸cke, die nicht von einer eigenen Methode behandelt werden
	 * @param e KeyEvent
	 */
	public void keyOtherPressed(KeyEvent e) {
		// Cheateingabe: "osj", Zahl, Komma, Zahl, abgeschlossen mit '#'
		if (e.getKeyCode() == KeyEvent.VK_O) {
			// An 'o' always restarts the sequence, even in the middle of an entry, so a mistyped
			// prefix can simply be typed again.
			cheat = "o";
		} else if (e.getKeyCode() == KeyEvent.VK_S && cheat.equals("o")) {
			cheat = "os";
		} else if (e.getKeyCode() == KeyEvent.VK_J && cheat.equals("os")) {
			cheat = "osj";
		} else if (isNumberKey(e.getKeyCode()) && cheat.equals("osj")) {
			// The key char is stored, not the key code, so the digit lands in the string as text.
			cheat = "osj" +e.getKeyChar();
		} else if ((e.getKeyChar() == ',' || isNumberKey(e.getKeyCode()))
				&& Pattern.matches("osj[0-9]{1,2}", cheat)) {
			// After one or two digits this accepts either the comma or one more digit.
			cheat += e.getKeyChar();
		} else if (isNumberKey(e.getKeyCode()) && Pattern.matches("osj[0-9]{1,2},[0-9]{0,1}", cheat)) {
			// The second number may grow to two digits, because the pattern allows zero or one
			// digit after the comma.
			cheat += e.getKeyChar();
		} else if (e.getKeyCode() == KeyEvent.VK_NUMBER_SIGN && Pattern.matches("osj[0-9]{1,2},[0-9]{1,2}", cheat)) {
			cheat +=  e.getKeyChar();
			// Spiel fortsetzen & Cheat ausf¸hren
			game.resume();
			handleCheatStatus(game.cheat(cheat));
			resetCheat();
		} else {
			// Any other key throws away the partial entry.
			resetCheat();
		}
	}

	/**
	 * L‰sst den cheat zur¸cksetzen
	 */
	private void resetCheat() {
		cheat = "";
	}

	/**
	 * L‰sst den aktuellen Spielzug wiederholen
	 * wird von MainGamePanel aufgerufen, setzt jedoch auch den cheat zur¸ck
	 */
	public void keyEnterPressed() {
		resetCheat();
		redo();
	}

	/**
	 * Bewegt den Spieler nach rechts
	 * wird von MainGamePanel aufgerufen, setzt jedoch auch den cheat zur¸ck
	 */
	public void keyRightPressed() {
		resetCheat();
		doMove(Direction.RIGHT);
	}

	/**
	 * Macht den letzten Spielzug r‰ckg‰ngig
	 * wird von MainGamePanel aufgerufen, setzt jedoch auch den cheat zur¸ck
	 */
	public void keyBackspacePressed() {
		resetCheat();
		undo();
	}

	/**
	 * Bewegt den Spieler nach oben
	 * wird von MainGamePanel aufgerufen, setzt jedoch auch den cheat zur¸ck
	 */
	public void keyUpPressed() {
		resetCheat();
		doMove(Direction.UP);
	}

	/**
	 * Zeigt das Highscorefenster
	 * wird von MainGamePanel aufgerufen, setzt jedoch auch den cheat zur¸ck
	 */
	public void keyHPressed() {
		resetCheat();
		displayHighscore();
	}

	/**
	 * Pause/Weiter toggeln
	 * wird von MainGamePanel aufgerufen, setzt jedoch auch den cheat zur¸ck
	 */
	public void keyPPressed() {
		resetCheat();
		togglePause();
	}

}
