/*
 * The player refuses move, so another movable can't push it; moveTo is the entry point that steps
 * it through the inherited push-and-jump logic.
 */
package priratia.gobjects;

import priratia.Move;
import priratia.Playground;
import priratia.exceptions.IllegalMoveException;

import java.awt.Point;

public class GamePlayer extends GameMovableObject {

    public GamePlayer(Playground playground, GameGroundObject ground) {
        super(playground, ground);

    }

    @Override
    public Move move(Point direction) throws IllegalMoveException {
        throw new IllegalMoveException("Player don't want to be moved!");
    }

    public Move moveTo(Point direction) throws IllegalMoveException {
        return super.move(direction);
    }


}
