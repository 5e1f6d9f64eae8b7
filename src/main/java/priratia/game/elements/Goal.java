package priratia.game.elements;

/**
 * Goals are placed at the bottom-level of the game board and must be filled with moveable objects
 * (or the Player). The aim of the Game is to place all moveable objects on valid goals.
 * 
 */
public class Goal extends StaticGameElement {

    /**
     * Accepts every element class, like Empty.
     */
    @Override
    public boolean canCopeWith(Class<? extends GameElement> element) {
	return true;
    }

}
