package sokoban;

/**
 * This class represents a deadlocking pair positions.
 *
 */
class DeadlockingPair
{
    /**
     * The first position of a possible deadlock witch a cube can be placed.
     */
    public Coords one;
    /**
     * The second position of a possible deadlock witch a cube can be placed.
     */
    public Coords two;
    
    /**
     * Creates a DeadlockPair of the given Coord one and two.
     * @param one The first Coords to pair
     * @param two The second Coords to pair
     */
    public DeadlockingPair(Coords one, Coords two)
    {
        // Both references are stored as passed in; no copy is made, so later changes to either
        // Coords object show through this pair.
        this.one = one;
        this.two = two;
    }

    @Override
    public String toString()
    {
	// Prints both positions joined by " | ", each via its own toString.
	return "Deadlock Position: " + one + " | " + two;
    }
}
