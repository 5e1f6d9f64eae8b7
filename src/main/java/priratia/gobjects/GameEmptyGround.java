/*
 * Walkable floor cell; isAccessible always returns true, so movables may jump onto it.
 */
package priratia.gobjects;

import priratia.Playground;

public class GameEmptyGround extends GameGroundObject {

    @Override
    public boolean isAccessible() {
        return true;
    }

    public GameEmptyGround(Playground playground) {
        super(playground);
    }


}
