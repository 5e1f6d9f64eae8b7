package priratia.game;

/*
 * Running the game-clock & refreshing status bar
 */
public class SokobanStatusThread extends Thread {
	
	private SokobanWindow currentWindow;
	
	/*
	 * Constructor (store window for later actions)
	 */
	public SokobanStatusThread(SokobanWindow sokobanWindow) {
		currentWindow = sokobanWindow;
		// The constructor starts the thread itself; calling start() again throws
		// IllegalThreadStateException.
		this.start();
	}
	
	/*
	 * Update the player time and the status bar
	 */
	public void run() {
		// Run until thread is interrupted
		while(!isInterrupted()) {
			// Repaint statusbar every 200 milliseconds
			try {
				// Sleeping 200 ms refreshes the status about five times a second.
				this.sleep(200);
			} catch(InterruptedException e) {
				System.out.println("InterruptedException in SokobanStatusThread run(): " + e.getMessage());
				// Catching clears the interrupt flag; setting it again lets the loop end.
				Thread.currentThread().interrupt();
			}
			if(currentWindow.getGameActions().gameState == 1) {
				// Elapsed time counts only while gameState is 1, for example a start of 10000
				// and a current time of 13500 give 3500 ms.
				currentWindow.getGameActions().currentPlayerTime = System.currentTimeMillis() - currentWindow.getGameActions().startMilliSeconds;
			}
			// Update game status
			currentWindow.getPanel().refreshGameStatus();
		}
	}
	
}
