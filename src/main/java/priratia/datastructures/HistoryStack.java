package priratia.datastructures;

import priratia.debug.Debug;

import java.awt.Point;
import java.util.Iterator;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The HistoryStack is a stack, where the move history is stored for undo/redo
 * function.
 *
 */

public class HistoryStack extends Stack<HistoryElement> {

    private static final long serialVersionUID = 1L;

    /**
     * Adds the history Object as a char. Just calls the below push method as it creates a
     * HistoryElement.
     * 
     * @param c
     *            The char (direction) which is added to the stack.
     */
    public void push(char c) {
        push(new HistoryElement(c));
    }

    /**
     * Creates a HistoryStack out of a string (fileformat),
     * 
     * @param history
     *            The whole string for History (filefortmat).
     */
    public void add(String history) {
        // An empty string adds nothing, and a null string throws.
        if (history.length() <= 0) {
            return;
        }
        // Only digits, U, L, R and D in either case, asterisks, commas and semicolons are
        // accepted. Any other character rejects the whole string, and nothing is pushed.
        if (history.matches("[\\dULRDulrd\\*\\,\\;]+")) {
            boolean cheatActive = false;
            String cheatHist = "";
            // Outside asterisks each character is one move. Between a pair of asterisks the text
            // is collected as a cheat, and a cheat left unclosed at the end is dropped.
            for (char c : history.toCharArray()) {
                if (!cheatActive) {
                    if (c == '*') {
                        cheatActive = true;
                        cheatHist = "";
                    } else {
                        push(c);
                    }
                } else {
                    if (c == '*') {
                        cheatActive = false;
                        // Format: destX,destY;srcX,srcY
                        Pattern p = Pattern.compile("^(\\d+),(\\d+);(\\d+),(\\d+)$");
                        Matcher m = p.matcher(cheatHist);
                        if (m.find()) {
                            // Groups 1 and 2 are the destination and groups 3 and 4 the source.
                            // The constructor takes the source first, so they are swapped:
                            // *3,4;1,2* gives source (1,2) and destination (3,4).
                            add(new HistoryElement(new Point(Integer.valueOf(m.group(3)).intValue(),
                                    Integer.valueOf(m.group(4)).intValue()), new Point(Integer.valueOf(m.group(1))
                                            .intValue(), Integer.valueOf(m.group(2)).intValue())));
                        } else {
                            // A malformed cheat is skipped, and parsing goes on with the next
                            // character.
                            Debug.printDebugMessage("HistoryStack: Something did seriously go wrong with Savegame.", 5);
                        }

                    } else {
                        cheatHist += c;
                    }
                }
            }
        } else {
            Debug.printDebugMessage("Could not parse history - Something did go very wrong.", 1);
        }
    }

    /**
     * Returns all inner HistoryElements in the History Format.
     * 
     * @return The whole history in the History Format.
     */
    @Override
    public String toString() {
        String result = "";
        Iterator<HistoryElement> itr = this.iterator();
        while (itr.hasNext()) {
            result += itr.next().toString();
        }
        return result;
    }

    
    @Override
    public synchronized HistoryElement[] toArray(){
        // The elements come in stack order, bottom first, as a typed array.
        HistoryElement hist[] = new HistoryElement[this.size()];
        int i = 0;
        for (HistoryElement h: this){
            hist[i++] = h;
        }
        return hist;
    }
}
