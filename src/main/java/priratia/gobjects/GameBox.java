/*
 * A box that won't be pushed into another movable object, with a class-wide count of boxes on
 * target ground updated at construction and on every jump.
 */
package priratia.gobjects;

import priratia.Move;
import priratia.Playground;
import priratia.exceptions.IllegalMoveException;

import java.awt.Point;

public class GameBox extends GameMovableObject {
    
    /**
     * Static, so it persists across levels until resetTargetCounter zeroes it.
     */
    protected static int targetCounter = 0;

    public GameBox(Playground pg, GameGroundObject ground) {
        super(pg, ground);
        
        if ( ground instanceof GameTargetGround ) {
            targetCounter++;
        }
    }

    @Override
    public Move move(Point direction) throws IllegalMoveException {
        
        Point myPos = pg.getPosition(this);
        Point destPos = myPos.getLocation();
        destPos.translate(direction.x, direction.y);
        GameObject destGO = pg.getContent(destPos);
        
        // Rejecting here stops a box from pushing a further box or player along a chain.
        if( destGO instanceof GameMovableObject )
            throw new IllegalMoveException("GameBox only wants to be moved on EmptyGrounds!");
        else
            return super.move(direction);
    }
    
      
    @Override
    public Move jumpTo(GameObject dest) throws IllegalMoveException {
        // Saved before super.jumpTo replaces it, so a target-to-target jump leaves the count
        // unchanged.
        GameGroundObject oldGround = ground;
        Move m = super.jumpTo(dest);
        
        if( oldGround instanceof GameTargetGround )
            targetCounter--;
        if( ground instanceof GameTargetGround )
            targetCounter++;
        
        return m;
    }
    
    public static int getTargetCounter() {
        return targetCounter;
    }
    
    public static void resetTargetCounter() {
        targetCounter = 0;
    }
}
