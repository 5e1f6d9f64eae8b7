/*
 * Ground cell that is never accessible, so jumpTo rejects every move onto it.
 */
package priratia.gobjects;

import priratia.Playground;

public class GameWallGround extends GameGroundObject {
    @Override
    public boolean isAccessible() {
        return false;
    }

    public GameWallGround(Playground pg) {
        super(pg);
    }
}
