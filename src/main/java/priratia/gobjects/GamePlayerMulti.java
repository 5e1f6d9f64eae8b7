/*
 * A player that also carries an integer ID set at construction and readable via getPlayerID.
 */
package priratia.gobjects;

import priratia.Playground;

public class GamePlayerMulti extends GamePlayer {
    private int playerID;

    public GamePlayerMulti(Playground pg, GameGroundObject ground, int id) {
        super(pg, ground);
        this.playerID = id;
    }

    public int getPlayerID() {
        return this.playerID;
    }
}
