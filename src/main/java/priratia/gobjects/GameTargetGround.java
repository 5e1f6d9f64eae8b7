/*
 * Accessible floor marking a target; GameBox counts boxes standing on it.
 */
package priratia.gobjects;

import priratia.Playground;

public class GameTargetGround extends GameEmptyGround {
    public GameTargetGround(Playground pg) {
        super(pg);
    }
}
