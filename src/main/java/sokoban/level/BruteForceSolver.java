package sokoban.level;

import java.util.LinkedList;

import sokoban.level.exceptions.DifferentNumberOfGoalsAndCratesException;
import sokoban.level.exceptions.InvalidNumberOfPlayersException;
import sokoban.level.exceptions.NoCratesException;
import sokoban.level.exceptions.WallBoundingNotCompleteException;

/**
 * Level which searches for a solution by recursively trying every move.
 * Situations that have already been visited are remembered and skipped.
 * The search can be interrupted with stopBruteForcing().
 */
public class BruteForceSolver extends Level
{
    /**
     * List of all situations that have already been processed.
     */
    private LinkedList<char[][]> allSituations;
    
    /**
     * true as long as the search should go on.
     */
    private volatile boolean goOnBruteForcing;
    
    /**
     * Constructs a BruteForceSolver.
     * @param field Field which should be processed.
     * @throws InvalidNumberOfPlayersException Thrown when number of players is not 1.
     * @throws DifferentNumberOfGoalsAndCratesException Thrown when number of crates
     * and goals is different.
     * @throws NoCratesException Thrown when there are no crates in this level.
     * @throws WallBoundingNotCompleteException Thrown when the level is not closed
     * by walls.
     */
    public BruteForceSolver(char[][] field) throws InvalidNumberOfPlayersException,
	    DifferentNumberOfGoalsAndCratesException, NoCratesException,
	    WallBoundingNotCompleteException
    {
	super(field);
	
	allSituations = new LinkedList<>();
    }
    
    /**
     * Interrupts a running solution search.
     */
    public void stopBruteForcing()
    {
	// bruteForce checks this flag on every call, so the search unwinds as soon as the next
	// recursive call starts.
	this.goOnBruteForcing = false;
    }
    
    /**
     * Brute forces through the level in order to maybe find a solution of it.
     * @return true if the level could be solved, else false.
     */
    public boolean findSolution()
    {
	try {
	    stopPause();
	    
	    // Set here, so a stop requested before the search starts is overridden.
	    goOnBruteForcing = true;
	    allSituations.clear();
	    return this.bruteForce();
	} catch(Throwable e)
	{ //Any error aborts the search without a solution.
	    // This also catches a StackOverflowError when the recursion grows too deep.
	    return false;
	}
    }
    
    /**
     * Looks up which solution has been found during brute forcing its solution.
     * @return the solution if there was one found.
     */
    public LinkedList<Direction> getSolution()
    {
	return getSaveMoveSequence();
    }
    
    /**
     * Brute forces the whole level.
     * @return true if can be won.
     */
    private boolean bruteForce()
    {
	if(!goOnBruteForcing)
	{
	    return false;
	}
	boolean undo = false;
	// Linear scan over every stored situation, so each call gets slower as the search grows.
	boolean situationAlreadyChecked = allSituationsContains(field);
	if(!situationAlreadyChecked)
	{
	    // Recorded before the won and deadlock checks, so no situation is ever expanded twice.
	    this.allSituations.add(fieldCopy(field));
		
	    if(isWon())
	    {
		return true;
	    }
	    if(isDeadlocked())
	    {
		return false;
	    }
	    Direction[] allDirections = {
		Direction.UP,
		Direction.LEFT,
		Direction.RIGHT,
		Direction.DOWN
	    };
	    for(Direction dir : allDirections)
	    {
		// An invalid move leaves the field unchanged; the recursive call then finds it already
		// recorded and returns false.
		if(move(dir) != MoveStatus.INVALID_MOVE)
		{
		    undo = true;
		}
		// On success nothing is undone, so the field and the move history stay at the solved
		// state.
		if(bruteForce())
		{
		    return true;
		}
		if(undo)
		{
		    undo();
		}
		undo = false;
	    }
	} else
	{
	    return false;
	}
	return false;
    }
        
    /**
     * Checks for a situation if it has been processed yet.
     * @param field Field that should be checked.
     * @return true if it was already processed.
     */
    private boolean allSituationsContains(char[][] field)
    {
	boolean equal;
	for(char[][] situation : this.allSituations)
	{
	    equal = true;
	    for(int i = 0; i < field.length; i ++)
	    {
		for(int j = 0; j < field[0].length; j ++)
		{
		    if(field[i][j] != situation[i][j])
		    {
			equal = false;
		    }
		}
	    }
	    if(equal)
	    {
		return true;
	    }
	}
	return false;
    }
}
