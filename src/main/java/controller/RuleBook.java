package controller;

import exceptions.DuplicateItemCombinationException;
import exceptions.IllegalItemCombinationException;
import exceptions.IllegalLevelException;
import exceptions.InternalFailureException;
import exceptions.PointOutsideOfBoardException;
import exceptions.WrongPlayerCountException;

import java.awt.Point;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import model.Board;
import model.Item;
import model.Step;

/**
 * Class for all management and supervision purposes of every kind of rules and combinations
 * within the Sokoban level designer.
 *
 */
public class RuleBook
{
    /**
     * Keyed by the resulting item, so each result has at most one combination. Lookups by pair
     * scan the values through ItemCombination.equals.
     */
    Map<Item, ItemCombination> m_legalCombinations = new EnumMap<Item, ItemCombination>(Item.class);
    Collection<Item> m_movableItems = new Vector<>();

    /**
     * Standard constructor for the RuleBook class, prefilling the required default combinations of
     * items within the item combinations map and the set of movable items.
     */
    public RuleBook()
    {
      fillLegalCombinations();

      fillMovableItems();
    }

    /**
     * Prefills the combinations map of the RuleBook class with the default combinations.
     */
    private void fillLegalCombinations()
    {
      // Each composite item maps to its base tile and the item standing on it.
      m_legalCombinations.put(Item.PLAYER, new ItemCombination(Item.FLOOR, Item.PLAYER));
      m_legalCombinations.put(Item.CRATE, new ItemCombination(Item.FLOOR, Item.CRATE));
      m_legalCombinations.put(Item.TARGET_WITH_PLAYER, new ItemCombination(Item.TARGET, Item.PLAYER));
      m_legalCombinations.put(Item.TARGET_WITH_CRATE, new ItemCombination(Item.TARGET, Item.CRATE));
    }

    /**
     * Takes a fixed and a movable item as well as a third item that represents the result of the
     * combination to determine if the combination of the former two is allowed. If the combinable value
     * is true, the combination is added to map of legal item combinations, but - obviously - only if
     * there are no duplicates to be found. If the value is false, the combination will be removed in
     * case the combination was represented in the map in the first place.
     *
     * @param fixed Item that is not movable in the combination
     * @param movable Item that is movable in the combination
     * @param result The return value of the combination
     * @param combinable Has to be true, if the combination is to be added and or to be false, if the combination
     * is to be removed
     * @throws DuplicateItemCombinationException If for the given result of a combination there already is an entry in the table
     */
    public void setCombinable(Item fixed, Item movable, Item result, boolean combinable) throws DuplicateItemCombinationException
    {
        ItemCombination combo = new ItemCombination(fixed, movable);
        // Adding fails when the result is already mapped or the same pair already produces any
        // result, keeping the map one-to-one between results and pairs.
        if(combinable && (m_legalCombinations.containsKey(result) || m_legalCombinations.containsValue(combo)))
          throw new DuplicateItemCombinationException();
        else if(combinable)
        {
          if(!m_legalCombinations.containsValue(combo))
            m_legalCombinations.put(result, combo);
        }
        else if(!combinable)
          if(combo.equals(m_legalCombinations.get(result)))
            m_legalCombinations.remove(result);
    }

    /**
     * Prefilling the list of movable items with the standard items.
     */
    private void fillMovableItems()
    {
      // The composite items are included so a player or crate standing on a target still counts as
      // movable.
      m_movableItems.add(Item.PLAYER);
      m_movableItems.add(Item.TARGET_WITH_PLAYER);
      m_movableItems.add(Item.CRATE);
      m_movableItems.add(Item.TARGET_WITH_CRATE);
    }

    /**
     * Set method for the movability of an Item regarding a boolean value. The list of movable items will
     * be checked for the given item and will be manipulated accordingly.
     *
     * @param item The item to manipulate
     * @param movable True if item is to be declared movable, false in the other case
     */
    public void setMovable(Item item, boolean movable)
    {
      if(movable)
      {
        // The contains checks keep the Vector free of duplicates, so remove at line 112 clears the
        // item completely.
        if(!m_movableItems.contains(item))
          m_movableItems.add(item);
      }
      else
      {
        if(m_movableItems.contains(item))
          m_movableItems.remove(item);
      }
    }

    /**
     * Check method for the movability of an Item as a return value. The item must exist within the
     * internally held list to be movable.
     *
     * @param item The item to check
     * @return True if item is movable, false if item is not movable
     */
    public boolean isMovable(Item item)
    {
      return m_movableItems.contains(item);
    }

    /**
     * Decides if a given step has any semblance of legality and returns this decision as a boolean value in order to
     * inform the external object accordingly.
     *
     * @param board The game board to check the step for
     * @param step The step to check
     * @return True if the step is legal, false in all other cases
     */
    public boolean isLegal(Board board, Step step)
    {
        boolean isLegal = false;
        Direction direc = step.getDirection();
        Item neighbor = null;
        // The step must list at least one point, or movedItems[0] throws
        // ArrayIndexOutOfBoundsException. Index 0 is taken as the player and index 1, if present,
        // as the pushed crate.
        Point[] movedItems = new Point[step.getMovedItems().size()];
        int i = 0;
        for (Point pos : step.getMovedItems())
        {
          movedItems[i] = (Point) pos.clone();
          i++;
        }

        try {
          // Steps that do not start on a player tile, plain or on a target, always return false.
          if (board.getItem(movedItems[0]).equals(Item.PLAYER) || board.getItem(movedItems[0]).equals(Item.TARGET_WITH_PLAYER))
          {
              neighbor = board.getNeighbor(direc, movedItems[0]);
              if (neighbor.equals(Item.FLOOR) || neighbor.equals(Item.TARGET))
                  isLegal = true;
              else
              {
                  // A blocked neighbor is only passable when a second moved point exists and the
                  // tile beyond it is free.
                  if (movedItems.length > 1 && canMoveCrate(movedItems[1], board, direc))
                      isLegal = true;
              }
          }
        }

        catch (PointOutsideOfBoardException e1) {
          // The checked exception is rethrown unchecked, so callers of isLegal do not declare it.
          throw new InternalFailureException("Ein interner Fehler ist aufgetreten", e1);
        }

        return isLegal;
    }

    /**
     * Decides if a given crate can be moved along a defined path in a specific direction regarding its adjacent items on the board
     * and returns this decision as a boolean value in order to inform the external object accordingly.
     *
     * @param position The position of the crate in question
     * @param board The board to observe
     * @param direc The direction of movement
     * @return True if the crate can be moved, false in all other cases
     * @throws PointOutsideOfBoardException Due to an invocation of the getNeighbor method
     */
    public boolean canMoveCrate(Point position, Board board, Direction direc) throws PointOutsideOfBoardException
    {
        boolean canMoveCrate = false;
        // Only TARGET and FLOOR count as free; a wall or another crate blocks the push.
        if (board.getNeighbor(direc, position).equals(Item.TARGET) || board.getNeighbor(direc, position).equals(Item.FLOOR))
            canMoveCrate = true;
        return canMoveCrate;
    }

    /**
     * Recursively change the items of all floor tiles connected to the given position into player items.
     *
     * @param board The game board.
     * @param pos Currently space under examination.
     * @param fill Marker item passed on through the recursion; connected floors are marked with the player item
     */
    private void floodFill(Board board, Point pos, Item fill)
    {
      try
      {
        // Only FLOOR tiles are expanded and each is overwritten with PLAYER first, so a tile is
        // never filled twice. Recursion depth grows with the number of connected floor tiles.
        if (board.getItem(pos) == Item.FLOOR)
        {
          board.setItem(Item.PLAYER, pos);
          try
          {
            // recursively call procedure
            floodFill(board, board.getNeighboringPoint(pos, Direction.LEFT), fill);
            floodFill(board, board.getNeighboringPoint(pos, Direction.RIGHT), fill);
            floodFill(board, board.getNeighboringPoint(pos, Direction.UP), fill);
            floodFill(board, board.getNeighboringPoint(pos, Direction.DOWN), fill);
          }
          catch (PointOutsideOfBoardException e) {}
        }
      }
      catch (PointOutsideOfBoardException e1) {
        throw new InternalFailureException("Ein interner Fehler ist aufgetreten", e1);
      }
    }

    /**
     * Create a copy of the board where only walls are kept.
     *
     * @param board The board to copy
     * @return Copy of board with walls
     */
    private Board copyBoardWalls(Board board)
    {
      // Only walls are copied so crates and targets cannot block the fill; the check is about
      // walls alone.
      Board copy = new Board(board.getWidth(), board.getHeight());
      try
      {
        for(int x = 0;x < board.getWidth();x++)
        {
          for(int y = 0;y < board.getHeight();y++)
          {
            Point pos = new Point(x, y);
            if(board.getItem(pos) == Item.WALL)
              copy.setItem(Item.WALL, pos);
          }
        }
      }
      catch (PointOutsideOfBoardException e) {
        throw new InternalFailureException("Ein interner Fehler ist aufgetreten", e);
      }
      return copy;
    }

    /**
     * Checks if player cannot go out of bounds.
     * 
     * @param board The board to check
     * @return True level is closed, false otherwise
     */
    public boolean checkWallBounding(Board board)
    {
      Board copy = copyBoardWalls(board);
      try
      {
        // The fill only spreads over tiles that read FLOOR in the copy, so this relies on a new
        // Board holding FLOOR wherever no wall was copied.
        floodFill(copy, board.getPlayerPosition(), Item.PLAYER);

        // check top and bottom rows
        for(int x = 0;x < copy.getWidth();x++)
        {
          int minY = 0;
          int maxY = board.getHeight() - 1;
          if(copy.getItem(new Point(x, minY)) == Item.PLAYER)
            return false;
          else if(copy.getItem(new Point(x, maxY)) == Item.PLAYER)
            return false;
        }

        // check left and right columns
        for(int y = 0;y < copy.getHeight();y++)
        {
          int minX = 0;
          int maxX = board.getWidth() - 1;
          if(copy.getItem(new Point(minX, y)) == Item.PLAYER)
            return false;
          else if(copy.getItem(new Point(maxX, y)) == Item.PLAYER)
            return false;
        }
      }
      catch (PointOutsideOfBoardException e) {
        throw new InternalFailureException("Ein interner Fehler ist aufgetreten", e);
      } catch (WrongPlayerCountException e) {
        // If the player position cannot be determined, the trace is printed and the level is not
        // reported as closed.
        e.printStackTrace();
        return false;
      }

      return true;
    }

    /**
     * Checks if there is a situation on the board that could lead to a dead lock, hence the solvability
     * of the level being rendered impossible. Basically it comes down to checking if there are corner tiles
     * or tiles that could be brought together to build a square along with two surrounding walls.
     *
     * @param board The board to observe
     * @return True if a dead lock situation is known to be possible or likely, false if no dead lock
     * situation is possible or likely
     */
    public boolean isDeadLock(Board board)
    {
      // The outermost ring is skipped, so the direct and diagonal neighbors read by the corner and
      // square checks stay inside the board. Only plain CRATE tiles are examined; crates already
      // on targets are never reported.
      for (int y = 1; y < board.getHeight()-1; y++)
      {
          for (int x = 1; x < board.getWidth()-1; x++)
          {
              try {
                Point currentPos = new Point(x,y);
                if (board.getItem(currentPos) == Item.CRATE)
                {
                    if(crateIsInCorner(board, currentPos) || buildsSquare(board, currentPos))
                        return true;
                }
              }

              catch (InternalFailureException e) { e.printStackTrace(); }
              catch (PointOutsideOfBoardException e) { e.printStackTrace(); }

          }
      }
      return false;
    }

    /**
     * Identifies all situations in which a single crate tile is put in an endangered position by being adjacent to two walls in
     * a single corner.
     *
     * @param board The board to observe
     * @param cratePos The position of the crate in question
     * @return True if a dead lock situation is likely, false if no dead lock situation is expected
     * @throws PointOutsideOfBoardException Due to an invocation of the getNeighbor method
     */
    private boolean crateIsInCorner(Board board, Point cratePos) throws PointOutsideOfBoardException
    {
      Item upperNeighbor = board.getNeighbor(Direction.UP, cratePos);
      Item lowerNeighbor = board.getNeighbor(Direction.DOWN, cratePos);
      Item leftNeighbor = board.getNeighbor(Direction.LEFT, cratePos);
      Item rightNeighbor = board.getNeighbor(Direction.RIGHT, cratePos);

      // Only two perpendicular walls form a corner; walls on opposite sides, such as above and
      // below, do not.
      if ((upperNeighbor == Item.WALL && rightNeighbor == Item.WALL) || (upperNeighbor == Item.WALL && leftNeighbor == Item.WALL) ||
      (lowerNeighbor == Item.WALL && leftNeighbor == Item.WALL) || (lowerNeighbor == Item.WALL && rightNeighbor == Item.WALL))
        return true;

      return false;
    }

    /**
     * Identifies all situations in which the crate forms a square with three adjacent crates or walls,
     * which could lead to a dead lock situation due to the tiles being braced against each other.
     *
     * @param board The board to observe
     * @param cratePos The position of the crate in question
     * @return True if a dead lock situation is likely, false if no dead lock situation is expected
     * @throws PointOutsideOfBoardException Due to an invocation of the neighborsToSquare method
     */
    private boolean buildsSquare(Board board, Point cratePos) throws PointOutsideOfBoardException
    {
        // Each call covers one of the four 2x2 blocks that contain the crate.
        Item[] neighborsUR = neighborsToSquare(Direction.UP, Direction.RIGHT,board, cratePos);
        Item[] neighborsUL = neighborsToSquare(Direction.UP, Direction.LEFT, board, cratePos);
        Item[] neighborsDR = neighborsToSquare(Direction.DOWN, Direction.RIGHT, board, cratePos);
        Item[] neighborsDL = neighborsToSquare(Direction.DOWN ,Direction.LEFT, board, cratePos);

        if (checkNeighbors(neighborsUR) || checkNeighbors(neighborsUL) || checkNeighbors(neighborsDR) || checkNeighbors(neighborsDL))
            return true;

        return false;
    }

    /**
     * Compiles all the necessary information from neighbor tiles needed for the detection of dead lock situations
     * caused by crates braced against each other.
     *
     * @param direc_1 First direction to observe
     * @param direc_2 Second direction to observe
     * @param board The board to observe
     * @param cratePos The position of the crate in question
     * @return The necessary information from neighbor tiles
     * @throws InternalFailureException Due to an invocation of a PointOutsideOfBoardException
     * @throws PointOutsideOfBoardException Due to an invocation of the getNeighbor method
     */
    private Item[] neighborsToSquare(Direction direc_1, Direction direc_2, Board board, Point cratePos) throws InternalFailureException, PointOutsideOfBoardException
    {
        // Index 0 is the neighbor toward direc_1, index 1 toward direc_2, and index 2 the diagonal
        // tile reached by stepping direc_2 and then direc_1.
        Item[] neighborsToSquare = new Item[3];

        neighborsToSquare[0] = board.getNeighbor(direc_1, cratePos);
        neighborsToSquare[1] = board.getNeighbor(direc_2, cratePos);
        neighborsToSquare[2] = board.getNeighbor(direc_1, board.getNeighboringPoint(cratePos, direc_2));
        return neighborsToSquare;
    }

    /**
     * Compares the given neighbor tiles for matching items needed to form a corner, in which the crates
     * of these tiles could brace themselves against each other.
     *
     * @param neighbors The neighbor tiles to observe
     * @return True if a set of crates have formed a buildable square, false if not
     */
    private boolean checkNeighbors(Item[] neighbors)
    {
        // All three tiles must block: a crate, a crate on a target or a wall. Three walls around
        // the crate also match, which overlaps with the corner check.
        if (neighbors[0] == Item.CRATE || neighbors[0] == Item.TARGET_WITH_CRATE || neighbors[0] == Item.WALL)
        {
            if (neighbors[1] == Item.CRATE || neighbors[1] == Item.TARGET_WITH_CRATE || neighbors[1] == Item.WALL)
            {
                if (neighbors[2] == Item.CRATE || neighbors[2] == Item.TARGET_WITH_CRATE || neighbors[2] == Item.WALL)
                    return true;
            }
        }
        return false;
    }

    /**
     * Checks for a given fixed and movable item to ensure there is a legal stored combination that corresponds
     * to the given parameters and returns this as a boolean to the external object.
     *
     * @param fixed Item that is not movable in the combination
     * @param movable Item that is movable in the combination
     * @return True if the combination exists, false in all other cases
     */
    public boolean canBeCombined(Item fixed, Item movable)
    {
      return m_legalCombinations.containsValue(new ItemCombination(fixed, movable));
    }

    /**
     * Checks for a given fixed and movable item to ensure there is a legal stored combination that corresponds
     * to the given parameters and returns the resulting item to the external object.
     *
     * @param fixed Item that is not movable in the combination
     * @param movable Item that is movable in the combination
     * @return The resulting item of the combination
     * @throws IllegalItemCombinationException If there is no entry in the map to match the given parameters of the method
     */
    public Item combine(Item fixed, Item movable) throws IllegalItemCombinationException
    {
      ItemCombination combo = new ItemCombination(fixed, movable);
      // Linear scan over all entries; the first entry whose pair matches supplies the result.
      Set<Map.Entry<Item, ItemCombination>> entrySet = m_legalCombinations.entrySet();
      Iterator iterator = entrySet.iterator();
      while(iterator.hasNext())
      {
        Map.Entry<Item, ItemCombination> entry = (Map.Entry<Item, ItemCombination>) iterator.next();
        ItemCombination entryCombo = entry.getValue();
        Item entryItem = entry.getKey();
        if(entryCombo.equals(combo))
          return entryItem;
      }
      // Reached only when no stored pair equals the given one.
      throw new IllegalItemCombinationException();
    }

    /**
     * Searches for the entry fitting to the given key parameter, and returns the related value, i.e. the ItemCombination as
     * a decombination result.
     *
     * @param item The item as a parameter to search for
     * @return The related value as an ItemCombination to be decombined
     * @throws IllegalItemCombinationException If there is no entry related to the passed item
     */
    public ItemCombination decombine(Item item) throws IllegalItemCombinationException
    {
      // The stored instance is returned; its fields are final, so callers cannot alter the mapping
      // through it.
      if(!m_legalCombinations.containsKey(item))
        throw new IllegalItemCombinationException();
      return m_legalCombinations.get(item);
    }

    /**
     * Checks the given board for syntax violations along the Sokoban rules and returns the result as a boolean value.
     *
     * @param board The board to check for legality
     * @return True if the given board complies to the Sokoban rules
     * @throws IllegalLevelException If the given board violates the Sokoban rules
     */
    public boolean checkLevelSyntax(Board board) throws IllegalLevelException
    {
      boolean isLegalLevel = false;
      int numberOfPlayers = 0;
      int numberOfCrates = 0;
      int numberOfTargets = 0;
      try
      {
        for (int i = 0; i < board.getHeight(); i++)
        {
          for (int j = 0; j < board.getWidth(); j++)
          {
            switch (board.getItem(new Point(j, i)))
            {
              case CRATE:
                  numberOfCrates++;
                  break;
              case PLAYER:
                  numberOfPlayers++;
                  break;
              case TARGET:
                  numberOfTargets++;
                  break;
              case TARGET_WITH_CRATE:
                  numberOfTargets++;
                  numberOfCrates++;
                  break;
              case TARGET_WITH_PLAYER:
                  numberOfTargets++;
                  numberOfPlayers++;
                  break;
              default:
                 break;
            }

          }

        }
      }
      catch (PointOutsideOfBoardException e) {
        throw new InternalFailureException("Ein interner Fehler ist aufgetreten", e);
      }


      // Never returns false: the level is either accepted with true or rejected by
      // IllegalLevelException. A crate on a target counts as both a crate and a target, so PLAYER,
      // CRATE, TARGET and TARGET_WITH_CRATE give two crates against two targets and pass.
      if (numberOfPlayers == 1 && numberOfCrates > 0 && numberOfCrates == numberOfTargets)
          isLegalLevel = true;
      else
        throw new IllegalLevelException();

      return isLegalLevel;
    }

    /**
     * Checks if the stepping of the player onto the given board has resulted in a win situation or not in order to return
     * the result to the external object.
     *
     * @param board The board to check for the win condition
     * @return True in case of a win condition
     */
    public boolean hasWon(Board board)
    {
      boolean hasWon = false;
      int numberOfPlayers = 0;
      int numberOfTargets = 0;
      int numberOfCrates = 0;
      int numberOfTargetsWithCrates = 0;
      try
      {
        for (int i = 0; i < board.getHeight(); i++)
        {
          for (int j = 0; j < board.getWidth(); j++)
          {
            switch (board.getItem(new Point(j, i)))
            {
              case CRATE:
                  numberOfCrates++;
                  break;
              case PLAYER:
                  numberOfPlayers++;
                  break;
              case TARGET:
                  numberOfTargets++;
                  break;
              case TARGET_WITH_CRATE:
                  numberOfTargetsWithCrates++;
                  break;
              case TARGET_WITH_PLAYER:
                  numberOfPlayers++;
                  numberOfTargets++;
                  break;
              default:
                  break;
            }
          }
        }
      }
      catch (PointOutsideOfBoardException e) {
        throw new InternalFailureException("Ein interner Fehler ist aufgetreten", e);
      }


      // A player standing on a target leaves that target counted as open, so the level is never
      // won while the player occupies a target. At least one crate must sit on a target, so a
      // board without crates never counts as won.
      if (numberOfPlayers == 1 && numberOfTargets == 0 && numberOfCrates == 0 && numberOfTargetsWithCrates > 0)
          hasWon = true;


      return hasWon;
    }

    /**
     * Helper class to store different items in a combination.
     *
     */
    public class ItemCombination
    {
      public final Item fixed;
      public final Item movable;

      /**
       * Standard constructor for the ItemCombination class. Takes a variable for the fixed part and another
       * one for the movable part of the combination.
       *
       * @param fixed The fixed part of the combination
       * @param movable The movable part of the combination
       */
      public ItemCombination(Item fixed, Item movable)
      {
        this.movable = movable;
        this.fixed = fixed;
      }

      /**
       * Custom comparison method to be used for the class' instances.
       *
       * @param other The other object to be compared with
       * @return True if the given object equals the object on which this method is invoked, false in all other cases
       */
      @Override
      public boolean equals(Object other)
      {
        if(!(other instanceof ItemCombination)) return false;
        ItemCombination otherCombo = (ItemCombination)other;
        // Enum constants are singletons, so identity comparison matches on equal items.
        if(otherCombo.fixed == fixed && otherCombo.movable == movable) return true;
        return false;
      }
    }
}
