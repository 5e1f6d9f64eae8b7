/*
 * Searches a loaded level for a string of single-letter movement commands that wins it.
 * findFastSolution runs a time-limited depth-first search over pushes: findAllPossibleMoves
 * flood-fills the cells the player can walk to and turns each adjacent moveable object into a
 * candidate push, and findFastSolutionBacktracking applies pushes on cloned levels, keyed by each
 * board's toString to skip repeated states. The best winning Move's origin chain is then replayed
 * by constructPathBack, which asks Graph for the walking commands between pushes. The deprecated
 * bruteForce path instead tries single steps in a shuffled direction order up to a call budget,
 * and both searches reset the shared best-result fields on entry.
 */
package priratia.game.level;

import priratia.GameConfig;
import priratia.exceptions.graph.GraphEmptyVertexException;
import priratia.exceptions.graph.GraphNeighborDoesNotExistException;
import priratia.exceptions.graph.GraphNoPathFoundException;
import priratia.exceptions.level.LevelCannotBeamToPosition;
import priratia.exceptions.level.LevelDeadlockedException;
import priratia.exceptions.level.LevelException;
import priratia.exceptions.level.LevelIndexOutOfLevelException;
import priratia.exceptions.level.LevelInvalidCommandException;
import priratia.exceptions.level.LevelNotLoadedException;
import priratia.exceptions.level.LevelPlayerCannotMoveInDirection;
import priratia.exceptions.level.LevelSolverNoSolutionFoundException;
import priratia.game.Level;
import priratia.game.level.graph.Graph;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Random;

public class LevelSolver {
    /**
     * Stays null when the constructor gets a null or unloaded level; both public entry points then
     * throw LevelNotLoadedException.
     */
    private Level oneLevel;

    /**
     * Used only by the bruteForce search: maps a board string to the shortest command string known
     * to reach it.
     */
    private HashMap<String, String> allMoves;
    private int minimumSteps = Integer.MAX_VALUE;
    private String minimumSolution = "No Solution Found!";
    /**
     * Last push of the best winning line found by findFastSolution; following its origin links
     * gives the whole solution.
     */
    Move minimumLastMove;
    private int counter = 0;
    /**
     * Call budget for recursiveBruteForce; a negative value means unlimited.
     */
    private long maximumBruteForce = -1;
    private char[][] randomMovement;

    /**
     * Offsets as {dx, dy}, index-aligned with directionChars: index 0 is (0,+1) for 'D', so y
     * grows downward, and index 1 is (+1,0) for 'R'.
     */
    private int[][] directions = new int[4][];

    {
        directions[0] = new int[2];
        directions[0][1] = 1;
        directions[1] = new int[2];
        directions[1][0] = 1;
        directions[2] = new int[2];
        directions[2][0] = -1;
        directions[3] = new int[2];
        directions[3][1] = -1;
    }

    private char[] directionChars = new char[]{'D', 'R', 'L', 'U'};

    public LevelSolver(Level lvl) {
        if (lvl != null && lvl.isLevelLoaded()) {
            oneLevel = lvl;
        }
    }

    /**
     * One push in the search tree: the player walks to (xPosition, yPosition) and then moves once
     * in direction. numberOfSteps counts pushes from the root, not walking steps, and origin links
     * back to the previous push so a line can be rebuilt from its last Move.
     */
    class Move {
        char direction;
        int xPosition;
        int yPosition;
        int numberOfSteps;

        public Move(char direction, int x, int y, int numberOfSteps, Move origin) {
            this.direction = direction;
            this.xPosition = x;
            this.yPosition = y;
            this.numberOfSteps = numberOfSteps;
            this.origin = origin;
        }

        Move origin;
    }

    /**
     * Replays a winning Move chain on lvl, which is mutated, and returns the commands. Before each
     * push, if the player is not on the Move's cell, the walking commands come from Graph and the
     * player is placed there. Example: chain root, R at (2,3), D at (4,1) gives walk-to-(2,3) +
     * "R" + walk-to-(4,1) + "D". Each push is applied to lvl so the next walk avoids objects just
     * moved.
     */
    private String constructPathBack(Move lastMove, Level lvl) throws LevelIndexOutOfLevelException, LevelPlayerCannotMoveInDirection, LevelNotLoadedException, GraphEmptyVertexException, GraphNeighborDoesNotExistException, GraphNoPathFoundException, LevelCannotBeamToPosition, LevelInvalidCommandException, LevelDeadlockedException {
        String result = "";
        LinkedList<Move> allMoves = new LinkedList<Move>();

        while (lastMove != null) {
            allMoves.addFirst(lastMove);
            lastMove = lastMove.origin;
        }

        allMoves.poll(); //remove move from " "
        Graph dijkstra = new Graph();
        for (Move m : allMoves) {
            if (m.xPosition != lvl.getPlayerPositionX() || m.yPosition != lvl.getPlayerPositionY()) {
                // A new graph is built for every walk because runDijkstra writes distances and
                // paths into its vertices.
                result += dijkstra.findWayToPosition(dijkstra.constructGraph(m.xPosition, m.yPosition, lvl));
                lvl.movePlayerToPosition(m.xPosition, m.yPosition);
            }
            result += m.direction;
            lvl.movePlayer(m.direction);
        }

        return result;
    }


    /**
     * Returns the commands of the line with the fewest pushes found within maxTime seconds, or
     * throws LevelSolverNoSolutionFoundException if none was found in time. The search runs on a
     * clone and the replay on a second clone, so oneLevel itself is not moved.
     */
    public String findFastSolution(int maxTime) throws LevelNotLoadedException, LevelCannotBeamToPosition, LevelPlayerCannotMoveInDirection, LevelInvalidCommandException, LevelDeadlockedException, LevelIndexOutOfLevelException, GraphEmptyVertexException, GraphNeighborDoesNotExistException, GraphNoPathFoundException, LevelSolverNoSolutionFoundException {
        if (oneLevel != null && oneLevel.isLevelLoaded()) {

            minimumSolution = "No Solution Found!";
            minimumSteps = Integer.MAX_VALUE;
            minimumLastMove = null;

            HashMap<String, Move> visitedLevels = new HashMap<String, Move>();
            Move firstMove = new Move(' ', oneLevel.getPlayerPositionX(), oneLevel.getPlayerPositionY(), 0, null);
            Level beginLevel = oneLevel.clone();
            // maxTime is in seconds: maxTime 5 gives a deadline 5000 ms from now.
            long endTime = System.currentTimeMillis() + maxTime*1000;
            findFastSolutionBacktracking(firstMove, beginLevel, visitedLevels, endTime);
            
            if (minimumLastMove == null) {
            	throw new LevelSolverNoSolutionFoundException();
            }

            return constructPathBack(minimumLastMove, oneLevel.clone());
        }
        throw new LevelNotLoadedException();
    }

    /**
     * Applies move's direction to lvl, records a win if it beats minimumSteps, then expands every
     * push reachable from the new board on separate clones. Each call checks the deadline first,
     * so an expired search unwinds without exploring further.
     */
    private void findFastSolutionBacktracking(Move move, Level lvl, HashMap<String, Move> visitedLevels, long endTime) throws LevelCannotBeamToPosition, LevelPlayerCannotMoveInDirection, LevelInvalidCommandException, LevelDeadlockedException, LevelIndexOutOfLevelException, LevelNotLoadedException {
    	if (System.currentTimeMillis() > endTime) {
        	return;
        }
        
        try {
            // The root Move carries ' ' and only stands for the starting board, so nothing is
            // pushed.
            if (move.direction != ' ') {
                lvl.movePlayer(move.direction);
            }

        } catch (LevelDeadlockedException e) {
            return; //deadlocked
        } catch (LevelPlayerCannotMoveInDirection e) {
            return; //shouldn't be possible
        }

        if (lvl.checkifWon()) {
            // A winning line with as many pushes as the best known, or more, is abandoned here.
            if (minimumSteps <= move.numberOfSteps) {
                return;
            }
            minimumSteps = move.numberOfSteps;
            minimumLastMove = move;
        }

        String levelToString = lvl.toString();
        // Repeated boards are not expanded again. If this visit needs fewer pushes, the stored
        // Move is overwritten in place rather than replaced, so every Move already descended from
        // it now traces back through the shorter prefix when origin links are followed.
        if (visitedLevels.get(levelToString) != null) {
            if (visitedLevels.get(levelToString).numberOfSteps > move.numberOfSteps) {
                Move pushBack = visitedLevels.get(lvl.toString());
                pushBack.direction = move.direction;
                pushBack.xPosition = move.xPosition;
                pushBack.yPosition = move.yPosition;
                pushBack.numberOfSteps = move.numberOfSteps;
                pushBack.origin = move.origin;

                visitedLevels.put(levelToString, pushBack);
            }
            return;
        } else {
            visitedLevels.put(levelToString, move);
        }


        LinkedList<Move> moves = findAllPossibleMoves(lvl);

        for (Move m : moves) {
            // Candidates come back with a placeholder step count of -1 and no origin; they are
            // linked into the tree here.
            m.numberOfSteps = move.numberOfSteps + 1;
            m.origin = move;

            // Each branch gets its own clone so sibling pushes all start from the same board.
            Level continueLevel = lvl.clone();

            if (m.xPosition != continueLevel.getPlayerPositionX() || m.yPosition != continueLevel.getPlayerPositionY()) {
                continueLevel.movePlayerToPosition(m.xPosition, m.yPosition);
            }

            findFastSolutionBacktracking(m, continueLevel, visitedLevels, endTime);
        }
    }

    /**
     * Collects every push available from the player's current position by flood-filling the
     * reachable cells; the caller must still set numberOfSteps and origin on the returned Moves.
     */
    private LinkedList<Move> findAllPossibleMoves(Level lvl) throws LevelNotLoadedException {
        LinkedList<Move> moves = new LinkedList<Move>();

        boolean[][] floodField = new boolean[lvl.getLevelWidth()][lvl.getLevelHeight()];

        for (int x = 0; x < lvl.getLevelWidth(); x++) {
            for (int y = 0; y < lvl.getLevelHeight(); y++) {
                floodField[x][y] = false;
            }
        }

        recursiveFloodfill(floodField, lvl.getPlayerPositionX(), lvl.getPlayerPositionY(), lvl.getField(), lvl.getLevelWidth(), lvl.getLevelHeight(), moves);

        return moves;
    }

    /**
     * Marks (x, y) reachable and recurses into free neighbours. Walls and moveable objects stop
     * the fill; a moveable object next to a reached cell adds a Move from that cell towards it
     * instead. Since a cell is flooded once, each cell and direction pair is added at most once,
     * and if the starting cell is itself a wall or moveable no moves are found.
     */
    private void recursiveFloodfill(boolean[][] floodedField, int x, int y, GameObject[][] field, int levelWidthWithoutBorders, int levelHeightWithoutBorders, LinkedList<Move> moves) {
        if (floodedField[x][y]) {
            return;
        }

        if (field[x][y].isWall() || field[x][y].isMoveable()) {
            return;
        } else {
            floodedField[x][y] = true;
        }


        for (int i = 0; i < 4; i++) {
            int newX = x + directions[i][0];
            int newY = y + directions[i][1];

            if (newX < 0 || newY < 0 || newX >= levelWidthWithoutBorders || newY >= levelHeightWithoutBorders) {
                continue;
            }

            if (field[newX][newY].isMoveable()) {
                Move addMove = new Move(directionChars[i], x, y, -1, null);
                moves.add(addMove);
            } else {
                recursiveFloodfill(floodedField, newX, newY, field, levelWidthWithoutBorders, levelHeightWithoutBorders, moves);
            }

        }
    }


    /**
     * Searches single steps rather than pushes, in a per-call shuffled direction order, and
     * returns the shortest winning command string seen; if the search ends without a win and
     * without exhausting the budget, the result is the empty string.
     */
    @Deprecated
    public String bruteForce() throws LevelNotLoadedException, LevelSolverNoSolutionFoundException {
        randomMovement = generateRandomMovementTable(20000);
        if (oneLevel != null && oneLevel.isLevelLoaded()) {
            // Initial capacity 100000 with load factor 10 lets the map hold over a million entries
            // before it resizes.
            allMoves = new HashMap<String, String>(100000, 10.0f);
            minimumSteps = Integer.MAX_VALUE;
            minimumSolution = "";
            counter = 0;
            maximumBruteForce = GameConfig.MaximumBruteForceTime;
            recursiveBruteForce("", oneLevel.clone());
            return minimumSolution;
        }
        throw new LevelNotLoadedException();
    }

    /**
     * Each call counts against maximumBruteForce. A board already reached with no more commands
     * than now prunes the branch; otherwise the current command string is stored for it. Once the
     * budget is spent, the call returns if a solution longer than one command is known and
     * otherwise throws LevelSolverNoSolutionFoundException, which unwinds the whole search.
     */
    @Deprecated
    private void recursiveBruteForce(String commandsUntilNow, Level lvl) throws LevelSolverNoSolutionFoundException {

        counter++;
        if ((maximumBruteForce < 0) || (counter <= maximumBruteForce)) {
            if (allMoves.containsKey(lvl.toString())) {
                if (allMoves.get(lvl.toString()).length() <= commandsUntilNow.length()) {
                    return;
                }
            }
            allMoves.put(lvl.toString(), commandsUntilNow);
        } else {
            if (minimumSolution.length() > 1) {
    	        return;
    	    } else {
    	        throw new LevelSolverNoSolutionFoundException();
    	    }
        }


        // The direction order comes from a table row chosen by the call counter, so call 20001
        // reuses row 1.
        char[] directions = randomMovement[counter % 20000];

        for (int i = 0; i < 4; i++) {
            Level moveUpLevel = lvl.clone();
            // Any LevelException from the step, such as a blocked or deadlocked move, skips that
            // direction.
            try {
                moveUpLevel.movePlayer(directions[i]);

                //check whether solved
                if (moveUpLevel.checkifWon()) {
                    if (minimumSteps > commandsUntilNow.length() + 1) {
                        minimumSteps = commandsUntilNow.length() + 1;
                        minimumSolution = commandsUntilNow + directions[i];
                    }
                }
                recursiveBruteForce(commandsUntilNow + directions[i], moveUpLevel);
            } catch (LevelException e) {
                //cannot move in this direction
            }
        }
    }


    /**
     * Builds size rows, each a random permutation of U, R, D and L; returns null when size is not
     * positive.
     */
    @Deprecated
    private char[][] generateRandomMovementTable(int size) {
        if (size > 0) {
            Random rnd = new Random();
            rnd.setSeed(System.currentTimeMillis());
            char[][] result = new char[size][4];
            for (int i = 0; i < size; i++) {
                for (int x = 0; x < 4; x++) {
                    result[i][x] = ' ';
                }
            }
            char[] validMove = new char[]{'U', 'R', 'D', 'L'};


            for (int i = 0; i < size; i++) {
                for (int x = 0; x < 4; x++) {
                    // A random slot is picked and, if taken, the next free slot wrapping modulo 4
                    // is used, so each letter lands exactly once per row.
                    int position = rnd.nextInt(4);
                    while (result[i][position] != ' ') {
                        position = (position + 1) % 4;
                    }
                    result[i][position] = validMove[x];
                }
            }
            return result;
        }
        return null;
    }
}
