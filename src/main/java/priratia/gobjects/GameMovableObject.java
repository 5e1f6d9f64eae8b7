/*
 * An object standing on a ground cell: move finds the cell one step in a direction, first pushes
 * any movable already there, then jumpTo restores the covered ground at the old position and
 * places this object on the destination ground. The returned Move records both positions and any
 * move it triggered.
 */
package priratia.gobjects;

import priratia.Move;
import priratia.Playground;
import priratia.exceptions.IllegalMoveException;

import java.awt.Point;

public class GameMovableObject extends GameObject {
    /**
     * Ground hidden beneath this object, put back on the playground when it leaves.
     */
    protected GameGroundObject ground;

    public GameMovableObject(Playground playground, GameGroundObject ground) {
        super(playground);
        this.ground = ground;
    }

    public GameGroundObject getGroundObject() {
        return this.ground;
    }

    public void setGroundObject(GameGroundObject ggo) {
        this.ground = ggo;
    }

    public Move jumpTo(GameObject dest) throws IllegalMoveException {

        if( (dest instanceof GameGroundObject) && ((GameGroundObject)dest).isAccessible() ) {
            Point pos = this.pg.getPosition(this);
            Point newPos = this.pg.getPosition(dest);

            this.pg.setContent(pos, this.ground);

            this.ground = (GameGroundObject)dest;

            this.pg.setContent(newPos, this);

            return new Move(this, pos, newPos);
        }
        else {
            throw new IllegalMoveException("JumpTo: " + dest + "not allowed");
        }
    }

    public Move jumpTo(Point dest) throws IllegalMoveException {
        return jumpTo(this.pg.getContent(dest));
    }

    public Move move(Point direction)
            throws IllegalMoveException {

        Point myPos = this.pg.getPosition(this);
        Point destPos = myPos.getLocation();
        destPos.translate(direction.x, direction.y);
        GameObject destBD = this.pg.getContent(destPos);
        Move triggeredMove = null;
        if (destBD instanceof GameMovableObject) {
            GameMovableObject newMGO = (GameMovableObject) destBD;
            // Target the ground under the pushed object, which is uncovered once that object's own
            // move succeeds; if that move throws, this object stays put.
            destBD = newMGO.getGroundObject();
            triggeredMove = newMGO.move(direction);
        } 
        else
        {
            // Any non-movable content is assumed to be ground; walls stop the move here.
            GameGroundObject newGGO = (GameGroundObject) destBD;
            if (!newGGO.isAccessible())
                throw new IllegalMoveException ("Move to: " + direction + " not possible!");
        }


        
        Move thismove = this.jumpTo(destBD);
        thismove.setTriggeredMove(triggeredMove);
        return thismove;
    }
}
