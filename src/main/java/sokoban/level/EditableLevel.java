package sokoban.level;

import java.util.LinkedList;
import java.util.Stack;

/**
 * Class for editing of levels.
 *
 */
public class EditableLevel extends SokobanField
{

    /**
     * Current editing mode. Determines how the level gets edited.
     */
    EditMode mode;

    /**
     * States the level has been in. Navigated by undo() and redo() and used
     * to determine whether the level has changed since opening, by comparing
     * the current state with the first one.
     */
    LinkedList<char[][]> history;

    /**
     * States which can be redone, the most recently undone one on top.
     */
    Stack<char[][]> redoStack;

    /**
     * Creates an object to edit the level.
     *
     * @param width  width of the level.
     * @param height height of the level.
     */
    public EditableLevel(int width, int height)
    {
        this.mode = EditMode.FLOOR;
        this.history = new LinkedList<>();
        this.redoStack = new Stack<>();

        // The first index is the x coordinate, running over the width; every cell starts as ' ',
        // with no wall bounding.
        field = new char[width][height];
        for (int i = 0; i < field.length; i++)
        {
            for (int j = 0; j < field[0].length; j++)
            {
                field[i][j] = ' ';
            }
        }

        // The first history entry is the baseline: undo never removes it and levelChanged compares
        // against it.
        this.history.add(fieldCopy(field));
    }

    /**
     * Creates an object to edit an already existing level.
     *
     * @param field Field to be edited.
     */
    public EditableLevel(char[][] field)
    {
        this.mode = EditMode.FLOOR;
        this.history = new LinkedList<>();
        this.redoStack = new Stack<>();

        // The caller's array itself becomes the edited field.
        this.field = field;
        this.history.add(fieldCopy(field));
    }

    /**
     * Changes the editing mode.
     *
     * @param mode New editing mode.
     * @return true if the mode was changed, false if it wasn't.
     */
    public boolean changeMode(EditMode mode)
    {
        if (this.mode == mode)
        {
            return false;
        } else
        {
            this.mode = mode;
            return true;
        }
    }

    /**
     * Triggers the checking of which role the clicked position should get.
     * 
     * @param pos coordinates of the clicked position.
     * @return true if the field was changed, else false.
     */
    public boolean fieldClicked(Coordinate pos)
    {
        boolean changed = false;

        switch (this.mode)
        {
            case FLOOR:
                changed = clickedInFloorMode(pos);
                break;
            case CRATE:
                changed = clickedInCrateMode(pos);
                break;
            case PLAYER:
                changed = clickedInPlayerMode(pos);
                break;
            case WALL:
                changed = clickedInWallMode(pos);
                break;
        }

        if (changed)
        {
            // Every change appends a snapshot; a new edit discards all redoable states.
            this.history.add(fieldCopy(field));
            this.redoStack.removeAllElements();
            return true;
        }

        return false;
    }

    /**
     * Edits the field by adding or removing walls.
     *
     * @param pos coordinate of clicked position.
     * @return true if a change has been made, else false.
     */
    public boolean clickedInWallMode(Coordinate pos)
    {
        // Toggles the wall; any other content of the cell, such as a crate, goal or player, is
        // replaced by '#'. Always reports a change.
        if (!isWall(pos))
        {
            changeField(pos, '#');
            return true;
        } else
        {
            changeField(pos, ' ');
            return true;
        }
    }

    /**
     * Adds or removes a goal at the clicked position, keeping a crate or the player on it.
     * @param pos coordinate of clicked position.
     * @return true if the field was changed by this method.
     */
    public boolean clickedInFloorMode(Coordinate pos)
    {
        // Toggles a goal under whatever stands here: ' ' and '.', '$' and '*', '@' and '+' swap.
        // Walls are left alone.
        if (isEmpty(pos))
        {
            this.changeField(pos, '.');
            return true;
        } else if (isCrate(pos))
        {
            this.changeField(pos, '*');
            return true;
        } else if (isPlayer(pos))
        {
            this.changeField(pos, '+');
            return true;
        } else if (isGoal(pos))
        {
            this.changeField(pos, ' ');
            return true;
        } else if (isPlayerOnGoal(pos))
        {
            this.changeField(pos, '@');
            return true;
        } else if (isCrateOnGoal(pos))
        {
            this.changeField(pos, '$');
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Adds or removes a crate at the clicked position.
     * @param pos coordinate of clicked position.
     * @return true if the field was changed by this method.
     */
    public boolean clickedInCrateMode(Coordinate pos)
    {
        // Toggles a crate while keeping any goal: '*' and '.', '$' and ' ' swap. Cells holding the
        // player or a wall are unchanged.
        if (isCrateOnGoal(pos))
        {
            changeField(pos, '.');
            return true;
        } else if (isCrate(pos))
        {
            changeField(pos, ' ');
            return true;
        } else if (isEmpty(pos))
        {
            changeField(pos, '$');
            return true;
        } else if (isGoal(pos))
        {
            changeField(pos, '*');
            return true;
        } else
        {
            return false;
        }
    }
    
    /**
     * Sets the player and removes it from the position where it is currently standing on.
     * @param pos coordinate of clicked position.
     * @return true iff the position is a correct block for the player to be on it. 
     * Otherwise keeps the level the same and returns false.
     */
    public boolean clickedInPlayerMode(Coordinate pos)
    {
        // Clicking the player removes it, leaving the level without one.
        if (isPlayer(pos))
        {
            removePlayer();
            return true;
        } else if (isPlayerOnGoal(pos))
        {
            removePlayer();
            return true;
        } else if (isGoal(pos))
        {
            // removePlayer runs before placing, so only the new position holds a player.
            removePlayer();
            changeField(pos, '+');
            return true;
        } else if (isEmpty(pos))
        {
            removePlayer();
            changeField(pos, '@');
            return true;
        } else
        {
            return false;
        }
    }
    
    /**
     * Removes all players from the level.
     * @return true if a player has been found, else false (then no changes have been made).
     */
    public boolean removePlayer()
    {
        boolean playerRemoved = false;
        
        for (int i = 0; i < field.length; i++)
        {
            for (int j = 0; j < field[0].length; j++)
            {
                // x is the first array index.
                Coordinate actCoord = new Coordinate(i, j);

                if (isPlayer(actCoord))
                {
                    changeField(actCoord, ' ');
                    playerRemoved = true;
                }

                // Both checks run for every cell, so all players are removed, not just the first.
                if (this.isPlayerOnGoal(actCoord))
                {
                    changeField(actCoord, '.');
                    playerRemoved = true;
                }
            }
        }
        
        return playerRemoved;
    }

    /**
     * Goes back in the saved actions.
     *
     * @return true if an action was undone.
     */
    public boolean undo()
    {
        // A size above one keeps the baseline; the last state moves to the redo stack and the
        // field becomes a copy of the new last state.
        if (this.history.size() > 1)
        {
            redoStack.push(history.getLast());
            history.removeLast();
            field = fieldCopy(this.history.getLast());
            return true;
        }
        return false;
    }

    /**
     * Reverts an undo action.
     *
     * @return true if an action was redone.
     */
    public boolean redo()
    {
        if (redoStack.size() > 0)
        {
            // The field takes the popped state itself, while history gets fieldCopy of it.
            field = redoStack.peek();
            this.history.add(this.fieldCopy(redoStack.pop()));
            return true;
        }

        return false;
    }

    /**
     * Adds walls which cannot be stepped on as bounding to the level.
     */
    public void addWallBounding()
    {
        // Overwrites the outermost cells on all four sides with '#', whatever stood there.
        for (int i = 0; i < field.length; i++)
        {
            this.field[i][0] = '#';
            this.field[i][field[0].length - 1] = '#';
        }
        for (int i = 0; i < field[0].length; i++)
        {
            this.field[0][i] = '#';
            this.field[field.length - 1][i] = '#';
        }

        // A snapshot is appended even if the border was already all walls.
        this.history.add(fieldCopy(field));
        this.redoStack.removeAllElements();
    }

    /**
     * Determines whether the level has been changed since opening it.
     *
     * @return true if changed.
     */
    public boolean levelChanged()
    {
        if (this.history.size() == 1)
        {
            return false;
        }
        // Compares against the baseline, so fully reverted edits count as unchanged: placing then
        // removing a wall gives three history entries but false.
        for (int i = 0; i < this.field.length; i++)
        {
            for (int j = 0; j < this.field[0].length; j++)
            {
                if (history.getFirst()[i][j] != field[i][j])
                {
                    return true;
                }
            }
        }
        return false;
    }

}
