package priratia.easteregg;

import priratia.exceptions.InternalFailureException;

/**
 * 
 * The creation of a thread for the Tetris Window call this
 * "sideprogram" where the actions dealing about the single
 * game are done so that there is a better object orientated
 * program. It starts with the creation of the gui and ends
 * itself when the game is over.
 *
 */
public class TetrisThread extends Thread {
	
	
	private TetrisWindow parentWindow;
	/**
	 * Set by TetrisGameHandling.ticker on game over and checked once per loop pass.
	 */
	public boolean interrupt;


	public TetrisThread(TetrisWindow parentWindow)
	{
	
		this.parentWindow=parentWindow;
		interrupt=false;
		// The thread runs as soon as it is constructed; callers must not call start() again.
		start();
	}
	
	/**
	 * The running "engine" of the Tetris Thread.
	 * Every action (moving the object bye the player
	 * with arrows, the tick or the redraw) is done
	 * here.
	 */
	@Override
	public void run()
	{
		//as long as the game is not over, the queued commands are
		//executed and the redraw is called every 50 ms (0,05 sec)
		int counter=0;
		// Stops on either the thread's own interrupt status or the game-over flag.
		while(!isInterrupted()&&!interrupt)
		{
			
			//Moving object from command list
			while(parentWindow.panel.gameHandling.movings.size()>0)
			{
				//getting the last object
				String lastAction = parentWindow.panel.gameHandling.movings.pop();
				// All queued commands are run before each redraw, so several quick key presses
				// take effect in one pass.
				if(lastAction.equals("rotate"))
				{
					parentWindow.panel.gameHandling.rotateObject();
				}
				if(lastAction.equals("right"))
				{
					parentWindow.panel.gameHandling.moveObjectRight();
				}
				if(lastAction.equals("left"))
				{
					parentWindow.panel.gameHandling.moveObjectLeft();
				}
			}
			
			try {
				
				parentWindow.panel.redraw();
			
			} catch (InternalFailureException e) {
				System.out.println("InternalFailureException in TetrisThread run(): "+e.getMessage());
			}
				
			try {
				// A caught InterruptedException clears the interrupt status, so the loop continues
				// unless the game-over flag is set.
				sleep(50);
			} catch (InterruptedException e) {
				System.out.println("InterruptedException in TetrisThread run(): "+e.getMessage());
			}
			
			//call update status every 12 loops (about 0,6 sec)
			counter++;
			// Moves and redraws run every 50 ms, while the piece falls only once per 12 passes.
			if(counter==12)
			{
				parentWindow.panel.updateStatus();
				
				counter=0;
			}
			
		}
		
		//update status when the game was over
		parentWindow.panel.updateStatus();
		
	}
}
