package priratia.basicProgram;

/**
 * This Thread will let the Player move every 0.5 seconds another move char
 * (u,d,l,r).
 * 
 */
public class TimeShiftedMove extends Thread {

	private StudentWindow ownerWindow;
	private String moveSequence;

	/**
	 * This constructor gets a specific window which used to. And also the
	 * movesequence to be executed.
	 * 
	 * @param myWindow
	 *            - the window whose worker is moved.
	 * @param moveSequence
	 *            - must use move signs l,u,r,d,L,U,R,D
	 */
	public TimeShiftedMove(StudentWindow myWindow, String moveSequence) {
		this.ownerWindow = myWindow;
		this.moveSequence = moveSequence;
	}

	/**
	 * implements the run() method requited by Threads
	 */
	public void run() {
		// Plays one move character per step with a 500 ms pause after each. For example, a
		// 10-character sequence takes about 5 seconds.
		for (int i = 0; i < moveSequence.length(); i++) {
			ownerWindow.moveWorker(moveSequence.charAt(i));
			try {
				sleep(500);
			} catch (InterruptedException e) {
				// An interrupt only cuts short the current pause. The loop carries on with the
				// next move.
				e.printStackTrace();
			}
		}
	}
}
