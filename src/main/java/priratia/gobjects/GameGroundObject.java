/*
 * Base for ground cells; isAccessible decides whether movables may jump onto them.
 */
package priratia.gobjects;

import priratia.Playground;

public abstract class GameGroundObject extends GameObject {
    public GameGroundObject(Playground playground) {
        super(playground);
    }

    public abstract boolean isAccessible();
}
