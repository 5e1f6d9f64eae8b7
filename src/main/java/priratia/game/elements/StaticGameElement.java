package priratia.game.elements;

/**
 * Static Elements cannot be moved.
 * 
 */
public abstract class StaticGameElement extends GameElement {

    @Override
    public boolean isMoveable() {
	// Every static element reports not moveable; subclasses decide only canCopeWith.
	return false;
    }

}
