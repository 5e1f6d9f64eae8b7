package priratia.game.elements;

/**
 * Placed at the field around the board. All attempts to move this will return immediately.
 * 
 */
public class Nirvana extends StaticGameElement {

    @Override
    public boolean canCopeWith(Class<? extends GameElement> element) {
	// Refuses every element class.
	return false;
    }
}
