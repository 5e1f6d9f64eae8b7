package priratia.game.elements;

/**
 * Empty-Fields are (usually) underneath Goals, which are placed at the bottom-Level of a Cell.
 * They are also used to mark an Cell as playable.
 * 
 */
public class Empty extends StaticGameElement {

    /**
     * Cells start as live fields until setDead(true).
     */
    private boolean dead = false;
    
    /**
     * @return is this a field which should be ignored?
     */
    public boolean isDead() {
        return dead;
    }

    /**
     * @param newDead
     *          see {@link #isDead()}
     */
    public void setDead(boolean newDead) {
        this.dead = newDead;
    }

    /**
     * Accepts every element class.
     */
    @Override
    public boolean canCopeWith(Class<? extends GameElement> element) {
	return true;
    }
}
