package sokoban;

import java.util.LinkedList;

import sokoban.exceptions.InvalidOperationException;
import sokoban.ui.GameWindow;

import static sokoban.ui.GameWindow.aFileOperator;
import static sokoban.ui.GameWindow.aLevel;
import static sokoban.ui.GameWindow.aWorker;

/**
 * Class representing the worker in the game.
 */
public class Worker {

    //linked lists for saved actions
    private LinkedList<Character> madeMoves = new LinkedList<>();
    /**
     * The front entry is redone next. Undo adds to the front, and redo takes from the front.
     */
    private LinkedList<Character> redoMoves = new LinkedList<>();
    /**
     * Each entry is the target of a teleport recorded as 'C' in madeMoves. undoCheatMoves holds
     * the matching origin, and redoCheatMoves holds the positions to return to on redo.
     */
    private LinkedList<int[]> madeCheatMoves = new LinkedList<>();
    private LinkedList<int[]> undoCheatMoves = new LinkedList<>();
    private LinkedList<int[]> redoCheatMoves = new LinkedList<>();
    /**
     * A teleport counts as one move, and each undo subtracts one.
     */
    private int moveCount = 0;
    private long startTime = 0;

    /**
     * Get the current position of the worker.
     *
     * @return The current position.
     */
    public int[] getPosition() {
        // The map is indexed [x][y], with x running across the width. The first '@' or '+' found
        // in scan order is returned, and null means the map has no worker.
        char[][] map = GameWindow.aLevel.getMap();
        for (int x = 0; x < aLevel.getWidth(); ++x) {
            for (int y = 0; y < aLevel.getHeight(); ++y) {
                if ('@' == map[x][y] || '+' == map[x][y]) {
                    return new int[] {x, y};
                }
            }
        }
        return null;
    }

    /**
     * Get the current position of the worker on the rectangle.
     *
     * @return The current position.
     */
    public int[] getRectPosition() {
        // This is the same scan as getPosition, but on the rectangular map and with its
        // dimensions.
        char[][] map = GameWindow.aLevel.getRectMap();
        for (int x = 0; x < aLevel.getRectWidth(); ++x) {
            for (int y = 0; y < aLevel.getRectHeight(); ++y) {
                if ('@' == map[x][y] || '+' == map[x][y]) {
                    return new int[] {x, y};
                }
            }
        }
        return null;
    }

    /**
     * Move the worker in a given direction.
     * This will also affect crates if they are in front of the worker and can be pushed.
     * A move is not performed if there would be the need to hit a wall.
     *
     * @param direction the direction as a letter: U R D L
     * @throws InvalidOperationException If the input was bad
     */
    public void moveWorker(char direction) throws InvalidOperationException {
        if (!(direction == 'U' || direction == 'R' || direction == 'D' || direction == 'L')) {
            throw new InvalidOperationException("Not a valid direction.");
        } else if (checkMovePossible(direction)) {
            makeMove(direction,true);
            ++moveCount;
            // A new move starts a new branch of history, so anything that could be redone is
            // dropped.
            redoMoves.clear();
            redoCheatMoves.clear();

            //maybe the move solved the map -> update highscore if possible
            if (aLevel.checkMapSolved()) {
                // The highscore file is written only when saveHighscoreEntry reports that the
                // entry was stored.
                if (aFileOperator.saveHighscoreEntry(aFileOperator.getPlayerName(), aFileOperator.getLevelNumber(),
                        aWorker.getMoveCount(), aWorker.getPlayTime())) {
                    aFileOperator.writeHighscoreToFile();
                }
            }
        } else {
            throw new InvalidOperationException("Invalid move! Not good!");
        }
    }

    /*
    Performs the actual move by the given direction.
    The move type has to be verified before with checkMovePossible().
    Creates a "Minimap" from the movement directions to save the moves.
    U = up
    R = right
    D = down
    L = left
    (lower case = crate is moved in this direction)
    @param direction the direction as a letter: U R D L
    @param saveMove whether the move is recorded in the made moves
     */
    public void makeMove(char direction, boolean saveMove) throws InvalidOperationException {
        char[][] map = aLevel.getMap();
        int[] position = getPosition();
        int xNew = 0;
        int yNew = 0;
        int xLast = 0;
        int yLast = 0;
        char lcDirection = 0;
        int x = position[0];
        int y = position[1];
        switch (direction) {
            case 'U':
                xNew = x;
                yNew = y-1;
                xLast = x;
                yLast = y-2;
                lcDirection = 'u';
                break;
            case 'R':
                xNew = x+1;
                yNew = y;
                xLast = x+2;
                yLast = y;
                lcDirection = 'r';
                break;
            case 'D':
                xNew = x;
                yNew = y+1;
                xLast = x;
                yLast = y+2;
                lcDirection = 'd';
                break;
            case 'L':
                xNew = x-1;
                yNew = y;
                xLast = x-2;
                yLast = y;
                lcDirection = 'l';
                break;
            default:
                throw new InvalidOperationException("Not a valid direction.");
        }
        // The worker's cell is cleared before the target is inspected. The target is never the
        // worker's own cell, so later checks of map[xNew][yNew] still see the original content.
        if (map[x][y] == '@') { //worker standing on empty space
            map[x][y] = ' ';
            if (saveMove) {
                // A plain step is recorded in upper case. A push is recorded below in lower case
                // instead, so the two entries never both appear for one move.
                if (map[xNew][yNew] == ' ' || map[xNew][yNew] == '.') {
                    madeMoves.addLast(direction);
                }
            }
            if (map[xNew][yNew] == ' ') {
                map[xNew][yNew] = '@';
            } else if (map[xNew][yNew] == '.') {
                map[xNew][yNew] = '+';
            } else if (map[xNew][yNew] == '$' || map[xNew][yNew] == '*'){
                if (saveMove) {
                    madeMoves.addLast(lcDirection);
                }
                // Only reached after checkMovePossible or canMoveCrate approved the cell beyond
                // the crate, so anything other than ' ' here is treated as a target '.'.
                if (map[xLast][yLast] == ' ') {
                    map[xLast][yLast] = '$';
                } else {
                    map[xLast][yLast] = '*';
                }
                if (map[xNew][yNew] == '$') {
                    map[xNew][yNew] = '@';
                } else {
                    map[xNew][yNew] = '+';
                }
            }
        } else if (map[x][y] == '+') { //worker standing on target space
            map[x][y] = '.';
            if (saveMove) {
                if (map[xNew][yNew] == ' ' || map[xNew][yNew] == '.') {
                    madeMoves.addLast(direction);
                }
            }
            if (map[xNew][yNew] == ' ') {
                map[xNew][yNew] = '@';
            } else if (map[xNew][yNew] == '.') {
                map[xNew][yNew] = '+';
            } else if (map[xNew][yNew] == '$' || map[xNew][yNew] == '*'){
                if (saveMove) {
                    madeMoves.addLast(lcDirection);
                }
                if (map[xLast][yLast] == ' ') {
                    map[xLast][yLast] = '$';
                } else {
                    map[xLast][yLast] = '*';
                }
                if (map[xNew][yNew] == '$') {
                    map[xNew][yNew] = '@';
                } else {
                    map[xNew][yNew] = '+';
                }
            }
        } else {
            throw new InvalidOperationException("There is no Worker.");
        }
        aLevel.setMap(map);
    }

    /**
     * Check if the given direction is valid. Specificly, check if there aren't walls in the way.
     *
     * @param direction the given direction to check
     * @return returns true if the direction is valid
     * @throws InvalidOperationException If the input was bad
     */
    public boolean checkMovePossible(char direction) throws InvalidOperationException {
        char[][] map = aLevel.getMap();
        int[] position = this.getPosition();
        int xNew = 0;
        int yNew = 0;
        int x = position[0];
        int y = position[1];
        switch (direction) {
            case 'U': xNew = x; yNew = y-1; break;
            case 'R': xNew = x+1; yNew = y; break;
            case 'D': xNew = x; yNew = y+1; break;
            case 'L': xNew = x-1; yNew = y; break;
            default: throw new InvalidOperationException("Not a valid direction.");
        }

        //if it's outside of the field, then false
        if (xNew < 0 || yNew < 0 || xNew > aLevel.getWidth()-1 || yNew > aLevel.getHeight()-1) return false;

        //movement is possible on ' ' and '.'
        if (map[xNew][yNew] == ' ' || map[xNew][yNew] == '.') {
            return true;
        } else {
            //if it's a crate, we have to check, if it's possible to move the crate
            if (map[xNew][yNew] == '$' || map[xNew][yNew] == '*') {
                return canMoveCrate(xNew,yNew,direction);
            } else {
                // in every other case: invalid move
                return false;
            }
        }
    }

    /**
     * Make a sequence of moves.
     * If the sequence is invalid, it will make all valid moves and
     * then throw an exception to inform the user.
     *
     * @param sequence the sequence of moves.
     * @throws InvalidOperationException If the input was bad
     */
    public void makeMoveSequence(String sequence) throws InvalidOperationException {
        int i = 0;
        while (i < sequence.length()) {
            try {
                // i counts only moves that were made. Those moves stay applied when a later
                // character fails.
                moveWorker(sequence.charAt(i));
                i++;
            } catch (InvalidOperationException e) {
                throw new InvalidOperationException("Your move sequence contains invalid moves." +
                        " Only the first " + i + " moves have been made.");
            }
        }
    }

    /**
     * Make a sequence of moves.
     *
     * @param moves the sequence of moves.
     * @param cheatMoves the sequence of cheat moves
     * @throws InvalidOperationException If the input was bad
     */
    public void makeCheatMoveSequence(LinkedList<Character> moves, LinkedList<int[]> cheatMoves) throws InvalidOperationException {
        // The given lists become the worker's own redo lists and are emptied while being replayed.
        // redoCheatMoves must hold one position for each 'C' in moves, in order.
        redoMoves = moves;
        redoCheatMoves = cheatMoves;
        while (redoMoves.size() > 0) {
            redoMove();
        }
    }

    /**
     * Teleport the worker. This is a 'cheat' and will be saved so that it can be undone.
     *
     * @param x the x position
     * @param y the y position
     * @throws InvalidOperationException If the input was bad
     */
    public void teleportWorkerTo(int x, int y) throws InvalidOperationException {

        //get data for filed and worker
        char[][] map = aLevel.getMap();
        int[] position = getPosition();
        int workerX = position[0];
        int workerY = position[1];

        //do the move if valid
        if (x < map.length && y < map[0].length && (map[x][y] == ' ' || map[x][y] == '.')) {
            if (map[x][y] == ' ') {
                map[x][y] = '@';
            }
            if (map[x][y] == '.') {
                map[x][y] = '+';
            }
            if (map[workerX][workerY] == '@') {
                map[workerX][workerY] = ' ';
            }
            if (map[workerX][workerY] == '+') {
                map[workerX][workerY] = '.';
            }

            //update counter and save move
            ++moveCount;
            madeMoves.addLast('C');
            madeCheatMoves.addLast(new int[]{x,y});
            // The origin is stored so that undoCheatMove can move the worker back to it.
            undoCheatMoves.addLast(new int[]{workerX, workerY});
            redoMoves.clear();
            redoCheatMoves.clear();
            aLevel.setMap(map);
        } else {
            throw new InvalidOperationException("Invalid teleport! Not good!");
        }
    }

    /**
     * Undo move if there is one to undo.
     *
     * @throws InvalidOperationException If there is no move to undo.
     */
    public void undoMove() throws InvalidOperationException {
        int x;
        int y;
        int xLast;
        int yLast;
        Character last = madeMoves.pollLast();
        if (last != null) {
            int[] position = getPosition();
            x = position[0];
            y = position[1];
            // Upper-casing maps plain steps and pushes to the same reverse step. Only the
            // lower-case check below tells them apart.
            switch (Character.toUpperCase(last)) {
                case 'U':
                    // The reverse step always lands on the cell the worker just came from, which
                    // is free. So no crate is pushed, and saveMove=false keeps the undo out of
                    // madeMoves.
                    makeMove('D',false);
                    xLast = x;
                    yLast = y -1;
                    break;
                case 'R':
                    makeMove('L',false);
                    xLast = x +1;
                    yLast = y;
                    break;
                case 'D':
                    makeMove('U',false);
                    xLast = x;
                    yLast = y +1;
                    break;
                case 'L':
                    makeMove('R',false);
                    xLast = x -1;
                    yLast = y;
                    break;
                // Teleports are handled separately. undoCheatMove updates the redo lists and the
                // counter itself, so the shared code below must not run.
                case 'C':
                    undoCheatMove();
                    return;
                default:
                    throw new InvalidOperationException("Saved moves are broken.");
            }
            redoMoves.addFirst(last);
            --moveCount;
            //don't forget to undo moved crates
            if (Character.isLowerCase(last)) {
                char[][] map = aLevel.getMap();
                if (map[xLast][yLast] == '$') {
                    map[xLast][yLast] = ' ';
                }
                if (map[xLast][yLast] == '*') {
                    map[xLast][yLast] = '.';
                }
                if (map[x][y] == ' ') {
                    map[x][y] = '$';
                }
                if (map[x][y] == '.') {
                    map[x][y] = '*';
                }
                aLevel.setMap(map);
            }
        } else {
            throw new InvalidOperationException("There are no moves to undo.");
        }
    }

    /**
     * Undo a teleport cheat move.
     */
    private void undoCheatMove() {
        char[][] map = aLevel.getMap();
        int[] position = getPosition();
        int workerX = position[0];
        int workerY = position[1];
        // Each 'C' in madeMoves has exactly one entry in madeCheatMoves and one in undoCheatMoves,
        // in the same order, so the last entries belong together.
        int[] undoMove = undoCheatMoves.pollLast();
        madeCheatMoves.pollLast();
        redoMoves.addFirst('C');
        // The worker's current cell is the teleport target. It is stored so that a redo returns
        // the worker there.
        redoCheatMoves.addFirst(new int[]{workerX,workerY});

        //carry out undo
        if (map[undoMove[0]][undoMove[1]] == ' ') {
            map[undoMove[0]][undoMove[1]] = '@';
        }
        if (map[undoMove[0]][undoMove[1]] == '.') {
            map[undoMove[0]][undoMove[1]] = '+';
        }
        if (map[workerX][workerY] == '@') {
            map[workerX][workerY] = ' ';
        }
        if (map[workerX][workerY] == '+') {
            map[workerX][workerY] = '.';
        }
        --moveCount;
        aLevel.setMap(map);
    }


    /**
     * Redo a move if there is one to redo.
     *
     * @throws InvalidOperationException throw exception if there is no move to redo
     */
    public void redoMove() throws InvalidOperationException {
        Character last = redoMoves.pollFirst();
        if (last != null) {
            if (last == 'C') { //redo teleport
                char[][] map = aLevel.getMap();
                int[] position = getPosition();
                int workerX = position[0];
                int workerY = position[1];
                int[] redoMove = redoCheatMoves.pollFirst();

                //carry out redo
                int x = redoMove[0];
                int y = redoMove[1];
                if (map[x][y] == ' ') {
                    map[x][y] = '@';
                }
                if (map[x][y] == '.') {
                    map[x][y] = '+';
                }
                if (map[workerX][workerY] == '@') {
                    map[workerX][workerY] = ' ';
                }
                if (map[workerX][workerY] == '+') {
                    map[workerX][workerY] = '.';
                }
                aLevel.setMap(map);

                //update counter and save move
                ++moveCount;
                // This keeps the teleport lists in step with madeMoves, so the redone teleport can
                // be undone again.
                madeMoves.addLast('C');
                madeCheatMoves.addLast(new int[]{x,y});
                undoCheatMoves.addLast(new int[]{workerX, workerY});
            } else {
                // makeMove records the move again in madeMoves. Whether it is recorded as a push
                // depends on the current map, not on the case of the entry being redone.
                makeMove(Character.toUpperCase(last),true);
                ++moveCount;
            }
        } else {
            throw new InvalidOperationException("There are no moves to redo.");
        }
    }

    /**
     * Check if a crate at the given position can be moved in the given direction.
     * Specifically, check if the position next to after the crate is an empty space or a target.
     *
     * @param x the x position of the crate to move
     * @param y the y position of the crate to move
     * @param direction the given direction to check
     * @return true if the move is possible, otherwise false
     * @throws InvalidOperationException If the input was bad
     */
    public boolean canMoveCrate(int x, int y, char direction) throws InvalidOperationException {
        char[][] map = aLevel.getMap();
        // Calling this without a crate at (x,y) is a usage error and raises an exception instead
        // of returning false.
        if (map[x][y] != '$' && map[x][y] != '*') {
            throw new InvalidOperationException("There is no crate at the given position.");
        } else {
            int xNew = 0;
            int yNew = 0;
            switch (direction) {
                case 'U': xNew = x; yNew = y-1; break;
                case 'R': xNew = x+1; yNew = y; break;
                case 'D': xNew = x; yNew = y+1; break;
                case 'L': xNew = x-1; yNew = y; break;
                default: throw new InvalidOperationException("Not a valid direction.");
            }
            // The crate can move only into an empty cell or a target. A wall or a second crate
            // blocks it.
            if (map[xNew][yNew] == ' ' || map[xNew][yNew] == '.') {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Check for certain deadlocks the playing field.
     * This is just a basic test to prevent freezing.
     *
     * @return true if the map is in a deadlock
     */
    public boolean checkDeadlock() {
        char[][] map = aLevel.getMap();
        boolean u = false, d = false, l = false, r = false;
        boolean ul = false, ur = false, dl = false, dr = false;
        for(int x=0; x < aLevel.getWidth(); x++){
            for(int y=0; y < aLevel.getHeight(); y++){
                // Only crates not on a target are checked, so a '*' can never cause a deadlock
                // result. Neighbours are read without bounds checks, so a '$' must never lie in
                // the outer row or column.
                if(map[x][y] =='$') {
                    //check for freeze
                    //crate would hit a wall horizontally and vertically
                    if (map[x-1][y] == '#') {
                        l = true;
                    }
                    if (map[x+1][y] == '#') {
                        r = true;
                    }
                    if (map[x][y-1] == '#') {
                        u = true;
                    }
                    if (map[x][y+1] == '#') {
                        d = true;
                    }
                    // A wall on one vertical side and one horizontal side means the crate sits in
                    // a corner and can never move again.
                    if ((u || d) && (l || r)) {
                        return true;
                    }
                    // The flags carry over between crates, so they must be reset before each
                    // check.
                    u = false; d = false; l = false; r = false;

                    //check for freeze part 2
                    //crates in corners and the side cells are crates
                    if (map[x-1][y] == '$' || map[x-1][y] == '*' || map[x-1][y] == '#') {
                        l = true;
                    }
                    if (map[x+1][y] == '$' || map[x+1][y] == '*' || map[x+1][y] == '#') {
                        r = true;
                    }
                    if (map[x][y-1] == '$' || map[x][y-1] == '*' || map[x][y-1] == '#') {
                        u = true;
                    }
                    if (map[x][y+1] == '$' || map[x][y+1] == '*' || map[x][y+1] == '#') {
                        d = true;
                    }
                    if (map[x-1][y-1] == '$' || map[x-1][y-1] == '*' || map[x-1][y-1] == '#') {
                        ul = true;
                    }
                    if (map[x+1][y-1] == '$' || map[x+1][y-1] == '*' || map[x+1][y-1] == '#') {
                        ur = true;
                    }
                    if (map[x-1][y+1] == '$' || map[x-1][y+1] == '*' || map[x-1][y+1] == '#') {
                        dl = true;
                    }
                    if (map[x+1][y+1] == '$' || map[x+1][y+1] == '*' || map[x+1][y+1] == '#') {
                        dr = true;
                    }
                    // A 2x2 block of crates and walls that contains this crate means none of them
                    // can be pushed.
                    if ((u && l && ul) || (u && r && ur) || (d && l && dl) || (d && r && dr)) {
                        return true;
                    }
                    u = false; d = false; l = false; r = false;
                    ul = false; ur = false; dl = false; dr = false;
                }
            }
        }
        return false;
    }

    /**
     * This returns the live list, so changes by the caller affect the saved history.
     */
    public LinkedList<Character> getMadeMoves() {
        return madeMoves;
    }

    public LinkedList<int[]> getMadeCheatMoves() {
        return madeCheatMoves;
    }

    public LinkedList<int[]> getUndoCheatMoves() {
        return undoCheatMoves;
    }

    public int getMoveCount() {
        return moveCount;
    }

    public int getPlayTime() {
        // The long difference is cast to int before the division, and the division truncates. For
        // example, 125400 ms gives 125 seconds.
        return (int) (System.currentTimeMillis() - startTime)/1000;
    }

    public void setMoveCount(int moves) {
        this.moveCount = moves;
    }

    public void setStartTime(long time) {
        this.startTime = time;
    }

    /**
     * Clear all linked lists with saved moves.
     */
    public void resetSavedMoves() {
        // The move counter and the start time are not reset here.
        madeMoves.clear();
        redoMoves.clear();
        madeCheatMoves.clear();
        undoCheatMoves.clear();
        redoCheatMoves.clear();
    }
}
