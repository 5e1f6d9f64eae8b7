package priratia.game.elements;

/**
 * Moves on the board and pushes Crates.
 * 
 */
public class Player extends MoveableGameElement {

    /**
     * The friendly playername
     */
    private String name;

    /**
     * Null until setName is called. No pushers are registered, so isMovableBy is always false.
     */
    public String getName() {
        return name;
    }

    public void setName(String myName) {
        this.name = myName;
    }

}
