package priratia.game.elements;

/**
 * Walls can't be moved and thus represent the border of this level
 * 
 *
 */
public class Wall extends StaticGameElement {

    @Override
    public boolean canCopeWith(Class<? extends GameElement> element) {
	// Refuses every element class.
	return false;
    }
}
