/*
 * Undo and redo stack that keeps each committed GameState as its string form and rebuilds the head
 * from that string when moving back or forward; callers mutate the live head and must commit after
 * each change.
 */
package sokoban.logic;

import java.io.Serializable;
import java.util.Vector;

import sokoban.exceptions.InvalidLevelException;
import sokoban.exceptions.InvalidOperationException;
import sokoban.file.level.GameReader;

public class GameHistory implements Serializable
{
    private static final long serialVersionUID = -5440373923122650452L;

    private Vector<String> history = new Vector<String>();

    /**
     * Position of the current snapshot in history; it is -1 only until the constructor commits.
     */
    private int index = -1;

    private GameState head;


    public GameHistory(GameState gs)
    {
        this.head = gs;
        this.commit();
    }

    public void commit()
    {
        // Drops any redo entries beyond the current one before appending: with 5 entries and index
        // 2, the size becomes 3, then 4 with index 3.
        this.history.setSize(this.index + 1);
        this.history.add(this.head.toString());
        this.index++;
    }

    public GameState getHead()
    {
        return this.head;
    }

    private void loadHead()
    {
        try
        {
            // Parsing a fresh object means later changes to the head never alter stored snapshots.
            this.head = GameReader.readString(this.history.get(this.index));
        }
        catch( InvalidLevelException e )
        {
            throw new IllegalStateException("Game history inconsistent.");
        }
    }

    public void redo() throws InvalidOperationException
    {
        if( (this.index + 1) >= this.history.size() )
        {
            throw new InvalidOperationException("Can not redo. Index was " + this.index);
        }

        this.index++;
        this.loadHead();
    }

    public void undo() throws InvalidOperationException
    {
        if( (this.index - 1) < 0 )
        {
            throw new InvalidOperationException("Can not undo. Index was " + this.index);
        }

        this.index--;
        this.loadHead();
    }
}
