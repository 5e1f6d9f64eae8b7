/*
 * Walks a game player to a destination in timed steps on its own thread. It replays the path
 * string from the game one character per move, with 500 ms between moves, until the path ends or
 * the thread is interrupted.
 */
package priratia.gui;

import priratia.gobjects.GamePlayer;

import java.awt.Point;

public class MoveSequenceThread extends Thread {

    protected final long waitTime = 500; //0,5 Sekunden Standardwert
	
    private SokoGameGraphic sgg;
    private GamePlayer player;
    private Point destination;
    public MoveSequenceThread(SokoGameGraphic sgg, GamePlayer player, Point dest){
        this.sgg = sgg;
        this.player = player;
        this.destination = dest;
    }

    public void run(){
        try {
            String path = sgg.getSokoGame().getPathTo(player, destination);
            int i = 0;
            while (!this.isInterrupted() && i<path.length()){
                sgg.move(path.charAt(i++), player);
                Thread.sleep(waitTime);
            }

        }
        catch(InterruptedException e){
            // sleep clears the interrupt flag when it throws, so it is set again here.
            this.interrupt();
            System.out.println("MoveSequenceThread wurde unterbrochen!");
        }
    }

    public GamePlayer getPlayer(){
        return this.player;
    }

    public Point getDestionation(){
        return this.destination;
    }
}
