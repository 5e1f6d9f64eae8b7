package priratia.game.elements;

import java.util.LinkedList;

/**
 * Object which can be moved by a Player.
 * 
 * Not all Moveable-GameElements can be pushed by each "Player"-Element, eg. when Crates cannot be
 * moved by other crates.
 * 
 */
public abstract class MoveableGameElement extends GameElement {

    public MoveableGameElement() {
	movableBy = new LinkedList<Class<? extends GameElement>>();
    }

    /**
     * Kept free of duplicates by setMoveableBy.
     */
    private LinkedList<Class<? extends GameElement>> movableBy = null;

    @Override
    public boolean isMoveable() {
	return true;
    }

    @Override
    public boolean canCopeWith(Class<? extends GameElement> element) {
	// Moveable elements refuse every class unless a subclass overrides this.
	return false;
    }

    /**
     * Can this element be pushed by an instance of the given class?
     * 
     * @param elementClass
     *            affecting class
     * @return can the affecting class push this?
     */
    public boolean isMovableBy(Class<? extends GameElement> elementClass) {
	// Matches the exact class; a subclass of a registered class is not accepted.
	return movableBy.contains(elementClass);
    }

    /**
     * Add/Remove a valid class of GameElements which can push it.
     * 
     * @param elementClass
     *            to add/remove
     * @param moveable
     *            new Value
     */
    public void setMoveableBy(Class<? extends GameElement> elementClass, boolean moveable) {
	// Adding twice keeps one entry; removing an absent class does nothing.
	if (moveable) {
	    if (!movableBy.contains(elementClass)) {
		movableBy.add(elementClass);
	    }
	} else {
	    movableBy.remove(elementClass);
	}
    }

}
