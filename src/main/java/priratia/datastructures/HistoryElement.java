package priratia.datastructures;

import java.awt.Point;

/**
 * HistoryElement is a part in {@link HistoryStack} Object.
 * 
 *
 */


public class HistoryElement {
    /**
     * A movement in HistoryElement. Storing a movement for example in Characters U for up.
     */
    private char charMove = 'x';
    
    /**
     * The point for the box before a push.
     */
    private Point srcPoint = null;
    
    /**
     * The point for the box where it was pushed to.
     */
    private Point dstPoint = null;

    /**
     * Creates a HistoryElement with an Char, so a normal movement was performed.
     * 
     * @param c
     *            The char of the movement.
     */
    public HistoryElement(char c) {
        // A move keeps both points null, which is what isCheat tests.
        charMove = c;
    }

    /**
     * Creates a HistoryElement with two Points, so a Cheat was performed
     * 
     * @param src
     *            The source Point, so where the box was before.
     * @param dst
     *            The destination Point, so where the box is moved.
     */
    public HistoryElement(Point src, Point dst) {
        // A cheat leaves charMove at 'x'.
        dstPoint = dst;
        srcPoint = src;
    }

    /**
     * Returns true if it a cheat movement.
     * 
     * @return True if it was a cheat otherwise false.
     */
    public boolean isCheat() {
        // Only the source point decides, so a cheat built with a null source counts as a move.
        if (srcPoint != null) {
            return true;
        }
        return false;
    }

    /**
     * Checks if this HistoryElement has the same value as another HistoryElement.
     * 
     * @param historyElement
     *            The HistoryElement which shall be compared.
     * @return True, if both HistoryElement are the same otherwise false.
     */
    public boolean equals(HistoryElement historyElement) {
        // A move and a cheat never compare equal. This takes a HistoryElement, so it does not
        // replace Object.equals, and calls through an Object reference compare identity.
        if (!isCheat() && !historyElement.isCheat()) {
            if (getChar() == historyElement.getChar()) {
                return true;
            }
            return false;
        }
        if (isCheat() && historyElement.isCheat()) {
            // Point.equals compares the coordinates.
            if (!getDest().equals(historyElement.getDest())) {
                return false;
            }
            if (!getSrc().equals(historyElement.getSrc())) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Gets the Character of this HistoryElement. 'x' dendotes no movement (Standardvalue)
     * 
     * @return A Char
     */
    public char getChar() {
        return charMove;
    }

    /**
     * Gets the destination Point of the HistoryElement. So the Point where the box was pushed
     * to.
     * 
     * @return The destination Point.
     */
    public Point getDest() {
        return dstPoint;
    }

    /**
     * Gets the source Point of the HistoryElement. So the Point where the box was before the
     * push.
     * 
     * @return The source Point.
     */
    public Point getSrc() {
        return srcPoint;
    }

    /**
     * Returns the String in the History Format.
     * 
     * @return The History Format of this element.
     */
    @Override
    public String toString() {
        if (srcPoint == null) {
            return String.valueOf(charMove);
        } else {
            // The destination comes first: a cheat from (1,2) to (3,4) prints *3,4;1,2*, the form
            // HistoryStack.add reads back.
            return "*" + dstPoint.x + "," + dstPoint.y + ";" + srcPoint.x + "," + srcPoint.y + "*";
        }
    }
}
