package priratia.game;

/**
 * Die Klasse SokobanMovingThread führt einen Thread aus, in dem die vorgegebene
 * Liste von Bewegungen nachgespielt wird, um den Spieler zur Klickposition zu bewegen
 * 
 */
public class SokobanMovingThread extends Thread {

	private SokobanWindow parentWindow;
	private char[] movings;

	/**
	 * Konstruktor, speichert das übergebene Fenster und die Bewegungsliste und setzt den Thread in Bewegung
	 * 
	 * @param parentWindow
	 *            Das übergeordnete Spielfenster
	 * @param movings
	 *            Liste der mit dem Pfadsuchalgorithmus ermittelten Bewegungen
	 */
	public SokobanMovingThread(SokobanWindow parentWindow, char[] movings) {
		this.parentWindow = parentWindow;
		this.movings = movings;
		// The constructor starts the thread itself, so calling start again throws
		// IllegalThreadStateException.
		this.start();
	}

	/**
	 * Spielt die Liste an Bewegungen in einem Thread nach
	 */
	@Override
	public void run() {
		// A game in state 2 is paused first. State 4 marks a running replay, during which
		// SokobanPanel ignores clicks.
		if (parentWindow.getGameActions().gameState == 2) {
			parentWindow.getGameActions().pauseThisGame();
		}
		parentWindow.getGameActions().gameState = 4;
		for (int i = 0; i < movings.length; i++) {
			parentWindow.getGameActions().moveWorker(movings[i], true);
			parentWindow.refreshGamePanel("SokobanMovingThread: run()");
			try {
				// A 10 ms pause per step lets each step be drawn; a path of 50 moves takes at
				// least half a second.
				sleep(10);
			} catch (InterruptedException e) {
				System.out
						.println("InterruptedException in SokobanMovingThread run(): "
								+ e.getMessage());
			}
		}
		// The state is set to 1 whatever it was before, so a game paused above does not return to
		// state 2.
		parentWindow.getGameActions().gameState = 1;

		try {
			this.finalize();
		} catch (Throwable e) {
			System.out
					.println("Throwable Error in SokobanMovingThread run(): "
							+ e.getMessage());
		}
	}
}
