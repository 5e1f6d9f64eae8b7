/*
 * Holds a board and the field the player stands on, and applies player moves and jumps to them in
 * place. moveWorker moves the player and any crate it pushes, reporting the outcome as a
 * SokobanEvent; isSolved and isDeadlock scan every field of the board. Its string form, made by
 * GameWriter, is what GameHistory stores.
 */
package sokoban.logic;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

import sokoban.file.level.GameWriter;
import sokoban.logic.level.Board;
import sokoban.logic.level.Field;
import sokoban.logic.level.Point;

public class GameState implements Serializable
{
    /**
     * A placeholder with a zero-size board and no player, for which moveWorker returns an
     * ErrorEvent.
     */
    public static final GameState EMPTY = new GameState(new Board(new Field[0][0]), null);

    private static final long serialVersionUID = -8942191622548325533L;

    private Board board;

    private Field playerField;

    public GameState(Board board, Field playerField)
    {
        this.board = board;
        this.playerField = playerField;
    }

    /**
     * Returns null when the target is off the board or unreachable, and an empty path when the
     * target is the player's own field.
     */
    public Vector<Character> findPath(Point target)
    {
        Field to = this.board.getField(target);

        if( to == null )
        {
            return null;
        }

        return PathFinder.find(this.playerField, to);
    }

    public Board getBoard()
    {
        return this.board;
    }

    public Field getPlayerField()
    {
        return this.playerField;
    }

    /**
     * True as soon as any single field reports a deadlock.
     */
    public boolean isDeadlock()
    {
        Iterator iterator = this.board.iterator();
        while( iterator.hasNext() )
        {
            Field f = (Field) iterator.next();
            if( f.isDeadlock() )
            {
                return true;
            }
        }

        return false;
    }

    /**
     * A board whose iterator yields no fields counts as solved.
     */
    public boolean isSolved()
    {
        Iterator iterator = this.board.iterator();
        while( iterator.hasNext() )
        {
            Field f = (Field) iterator.next();
            if( !f.isSolved() )
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Only checks that the target is walkable; no path from the current field is needed.
     */
    public boolean jumpTo(Point p)
    {
        Field f = this.board.getField(p);

        if( f == null )
        {
            return false;
        }

        if( f.isWalkable() )
        {
            this.playerField = f;
            return true;
        }

        return false;
    }

    public SokobanEvent moveWorker(char direction)
    {
        if( this.playerField == null )
        {
            return new SokobanEvent.ErrorEvent("No game running");
        }

        Field nextPlayerField = this.playerField.getNext(direction);

        // No neighbour in that direction is treated as a wall.
        if( nextPlayerField == null )
        {
            return new SokobanEvent.WallHitEvent();
        }

        if( nextPlayerField.isWalkable() )
        {
            this.performStep(direction, nextPlayerField);

            return new SokobanEvent.PlayerMovedEvent(direction);
        }
        else
        {
            // The next field is not walkable, so the move is only possible as a push of a crate
            // onto the field behind it.
            Field nextCrateField = nextPlayerField.getNext(direction);

            if( nextCrateField == null )
            {
                return new SokobanEvent.WallHitEvent();
            }

            // Blocked when the field ahead holds no crate or the field behind it is not walkable,
            // such as one holding a second crate.
            if( nextCrateField != null && nextPlayerField.hasCrate() && nextCrateField.isWalkable() )
            {
                // The crate leaves first so the field ahead is free for the player.
                nextPlayerField.removeCrate();
                nextCrateField.addCrate();

                this.performStep(direction, nextPlayerField);
                return new SokobanEvent.CrateMovedEvent(direction);
            }
        }

        return new SokobanEvent.WallHitEvent();
    }

    private void performStep(char direction, Field nextPlayerField)
    {
        this.playerField = nextPlayerField;
    }

    @Override
    public String toString()
    {
        return new GameWriter(this).getStringRepresentation();
    }
}
