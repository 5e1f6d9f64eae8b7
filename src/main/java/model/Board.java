/*
 * Holds a Sokoban grid of Item values and answers the position queries that movement code needs.
 * Cells are stored row first as m_board[y][x], while each public method takes a Point whose x is
 * the column. checkBounds guards every access, so getItem, setItem and getNeighboringPoint throw
 * PointOutsideOfBoardException for outside points, while getNeighbor returns null instead. The
 * constructor fills every cell with FLOOR. setItem only marks the Observable as changed, so
 * observers hear of edits only when a caller invokes notifyObservers.
 */
package model;

import controller.Direction;

import exceptions.InternalFailureException;
import exceptions.PointOutsideOfBoardException;
import exceptions.WrongPlayerCountException;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Observable;

/**
 * Beschreibt eine Spielfläche, die aus einer zweidimensionalen Abbildung von
 * Item[][] besteht. Das Board ist für das Durchsuchen, die Ausgabe und das
 * Setzen bzw. Verändern des Boards zuständig.
 *
 * Das Board besitzt einige Grundfunktionen, auf welche Controller zugreifen
 * können.
 *
 */
@SuppressWarnings ("javadoc")
public class Board extends Observable implements Cloneable {

    // Indexed [row][column], that is [y][x]; both sizes are fixed by the constructor.
    private Item [] [] m_board = null;
    private int m_height = 0;
    private int m_width = 0;

    
    /**
     * @return Spielfeldhöhe.
     */
    public int getHeight() {
        return m_height;
    }


    
    /**
     * @return Spielfeldbreite.
     */
    public int getWidth() {
        return m_width;
    }


    
    /**
     * @return Spielfelddimensionen.
     */
    public Dimension getDimension() {
        return new Dimension(m_width, m_height);
    }


    public Board(int width, int height) {
        // Rows come first, so a board 3 wide and 2 high becomes Item[2][3].
        m_board = new Item [height] [width];
        m_width = width;
        m_height = height;
        // Without this fill every cell would start as null.
        clearBoard();

    }


    
    private void clearBoard() {
        for (int x = 0; x < getWidth(); x++) {
        	int y = 0;
            while (y < getHeight()) {
                try {
                    setItem(Item.FLOOR, new Point(x, y));
                    // y advances only after a successful write; a failing write leaves the loop
                    // through the rethrow below, and checkBounds accepts every point in these
                    // ranges.
                    y++;
                } catch (PointOutsideOfBoardException e) {
                    throw new InternalFailureException("Beim leeren des Boards ist ein interner Fehler aufgetreten", e);
                }

            }

        }
    }


    
    public void setItem(Item item, Point pos) throws PointOutsideOfBoardException {
        if (checkBounds(pos)) {
            m_board [pos.y] [pos.x] = item;
            // Marks the board changed without notifying, so an update reaches observers only after
            // the owner calls notifyObservers.
            setChanged();
        } 
		else {
            throw new PointOutsideOfBoardException();
        }

    }


    
    public Item getItem(Point pos) throws PointOutsideOfBoardException {
        if (checkBounds(pos)) {
            return m_board [pos.y] [pos.x];
        }

        else {
            throw new PointOutsideOfBoardException();
        }

    }


    
    // An outside start point is an error, but an outside neighbour is reported as null: pos (0,0)
    // with UP gives (0,-1) and so null. A null cell inside the board reads as FLOOR.
    public Item getNeighbor(Direction dir, Point pos) throws PointOutsideOfBoardException {
        if (!(checkBounds(pos))) {
            throw new PointOutsideOfBoardException();
        }

        Point offset = getMoveOffset(dir);
        Point neighbor = new Point(pos.x + offset.x, pos.y + offset.y);
        boolean isInBounds = checkBounds(neighbor);

        if (isInBounds) {
            if (getItem(neighbor) == null) {
                return Item.FLOOR;
            } else {
                return getItem(neighbor);
            }
        } else {
            return null;
        }
    }


    
    private boolean checkBounds(Point point) {
        // Valid ranges are 0 <= x < width and 0 <= y < height; a 3x2 board accepts (2,1) but
        // rejects (3,0).
        if ((point.y >= 0) && (point.y < m_height) && (point.x >= 0) && (point.x < m_width)) {
            return true;
        } else {
            return false;
        }

    }


    
    // Maps a Direction to a unit step in screen coordinates, where y grows downward: UP is (0,-1)
    // and RIGHT is (1,0).
    private Point getMoveOffset(Direction dir) {

        Point offset = new Point();

        switch (dir) {
            case UP: {
                offset.y = -1;
                break;
            }
            case DOWN: {
                offset.y = 1;
                break;
            }
            case LEFT: {
                offset.x = -1;
                break;
            }
            case RIGHT: {
                offset.x = 1;
                break;
            }
            // Any other value keeps (0,0), so the neighbour is pos itself.
            default: {
                break;
            }
        }

        return offset;
    }


    
    // Unlike getNeighbor, this throws when either pos or the computed neighbour lies outside; pos
    // (2,0) with RIGHT on a board 3 wide gives (3,0) and throws.
    public Point getNeighboringPoint(Point pos, Direction dir) throws PointOutsideOfBoardException {
        Point neighbor = new Point(pos.x + getMoveOffset(dir).x, pos.y + getMoveOffset(dir).y);
        if (!(checkBounds(neighbor) && checkBounds(pos))) {
            throw new PointOutsideOfBoardException();
        } else {
            return neighbor;
        }
    }


    
    // Scans every cell for PLAYER or TARGET_WITH_PLAYER, turning column j into x and row i into y.
    // Exactly one match is required: none, or two, both throw WrongPlayerCountException.
    public Point getPlayerPosition() throws WrongPlayerCountException {

        Point playerPosition = null;
        int numberOfPlayers = 0;
        for (int i = 0; i < this.m_board.length; i++) {
            for (int j = 0; j < this.m_board [i].length; j++) {
                if ((this.m_board [i] [j] == Item.PLAYER) || (this.m_board [i] [j] == Item.TARGET_WITH_PLAYER)) {
                    playerPosition = new Point(j, i);
                    numberOfPlayers++;
                }

            }

        }

        if ((playerPosition != null) && (numberOfPlayers == 1)) {
            return playerPosition;
        } else {
            throw new WrongPlayerCountException();
        }

    }


    
    // Renders one text line per row from each Item's character, cuts trailing spaces and ends
    // every line with a newline.
    @Override
    public String toString() {

        int i, j = 0;
        StringBuffer board = new StringBuffer();

        for (i = 0; i < m_board.length; i++) {
            StringBuffer boardLine = new StringBuffer();
            for (j = 0; j < m_board [i].length; j++) {

                boardLine.append(m_board [i] [j].getItem());
            }

            board.append(trimEnd(boardLine.toString()));
            board.append("\n");
        }
        return board.toString();
    }


    
    // Walks back over trailing spaces but stops at one character, so "#  " becomes "#" and "   "
    // becomes " ".
    private String trimEnd(String string) {
        int i = string.length();
        while ((string.charAt(i - 1) == ' ') && (i > 1)) {
            i--;
        }
        return string.substring(0, i);
    }


    
    // Boards are equal when width, height and every cell match; cells are compared by reference,
    // which for enum constants is the same as equality.
    @Override
    public boolean equals(Object other) {

        if (!(other instanceof Board)) {
            return false;
        }
        Board otherBoard = (Board) other;
        if ((otherBoard.getWidth() != this.getWidth()) || (otherBoard.getHeight() != this.getHeight())) {
            return false;
        } else {
            for (int x = 0; x < otherBoard.getWidth(); x++) {
                for (int y = 0; y < otherBoard.getHeight(); y++) {
                    Point p = new Point(x, y);
                    try {
                        if (otherBoard.getItem(p) != this.getItem(p)) {
                            return false;
                        }
                    } catch (PointOutsideOfBoardException e) {
                        throw new InternalFailureException("Ein interner Fehler ist aufgetreten.", e);
                    }

                }

            }
        }
        return true;
    }


    
    @Override
    public Board clone() {

        // The fresh Board starts all FLOOR and has no observers of its own, then every cell is
        // copied; Item values are enum constants and can be shared.
        Board copy = new Board(this.getWidth(), this.getHeight());

        try {
            for (int x = 0; x < this.getWidth(); x++) {
                for (int y = 0; y < this.getHeight(); y++) {
                    Point p = new Point(x, y);
                    copy.setItem(this.getItem(p), p);
                }

            }
            return copy;
        } catch (PointOutsideOfBoardException e) {
            throw new InternalFailureException("Ein interner Fehler ist aufgetreten.", e);
        }

    }


    
    // Crates standing on a target are counted too.
    public int getCrateCount() {
        int numberOfCrates = 0;
        for (int i = 0; i < m_height; i++) {
            for (int j = 0; j < m_width; j++) {
                if (m_board [i] [j].equals(Item.CRATE) || m_board [i] [j].equals(Item.TARGET_WITH_CRATE)) {
                    numberOfCrates++;
                }
            }

        }

        return numberOfCrates;
    }


    
    // Counts TARGET, TARGET_WITH_CRATE and TARGET_WITH_PLAYER; TARGET_WITH_WALL is not included.
    public int getTargetCount() {
        int numberOfTargets = 0;
        for (int i = 0; i < m_height; i++) {
            for (int j = 0; j < m_width; j++) {
                if (m_board [i] [j].equals(Item.TARGET) || m_board [i] [j].equals(Item.TARGET_WITH_CRATE)
                    || m_board [i] [j].equals(Item.TARGET_WITH_PLAYER)) {
                    numberOfTargets++;
                }
            }

        }
        return numberOfTargets;
    }


    
    // Only plain WALL cells are counted, not TARGET_WITH_WALL.
    public int getWallCount() {
        int numberOfWalls = 0;

        for (int i = 0; i < m_height; i++) {
            for (int j = 0; j < m_width; j++) {
                if (m_board [i] [j].equals(Item.WALL)) {
                    numberOfWalls++;
                }
            }

        }
        return numberOfWalls;
    }

}
