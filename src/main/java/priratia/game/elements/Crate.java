package priratia.game.elements;

/**
 * Crates are moveable GameElements, but can't be pushed by themselves.
 * 
 */
public class Crate extends MoveableGameElement {

    /**
     * Class-Constructor. Crates are always moveable by Players.
     */
    public Crate() {
	super();
	// Only Player is registered, so crates cannot push other crates.
	setMoveableBy(Player.class, true);
    }
}
