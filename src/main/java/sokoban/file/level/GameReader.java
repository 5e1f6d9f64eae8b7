/*
 * Turns Sokoban level text, from a file or a string, into a GameState. The constructor reads every
 * line up front and keeps the longest line's length as the grid width. parse then builds a Field
 * grid of width columns by line-count rows, linking each new field to the field on its left and
 * the one above, and noting the player's field. It then checks the finished Board: crates and
 * targets must match, there must be at least one crate and a start, and a flood walk from the
 * player must meet only walls before leaving the grid.
 */
package sokoban.file.level;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Vector;

import sokoban.exceptions.InvalidLevelException;
import sokoban.logic.GameState;
import sokoban.logic.level.Board;
import sokoban.logic.level.Field;
import sokoban.logic.level.Floor;
import sokoban.logic.level.Target;
import sokoban.logic.level.Wall;

public class GameReader {
    /**
     * Indexed as fields[x][y], column first; rebuilt by each parse call.
     */
    private Field[][] fields;
    private Field playerField;
    private Vector<String> lines;
    /**
     * Longest input line; shorter lines are padded with floor up to this width during parsing.
     */
    private int width = 0;
    
    public static GameState readFile(File f) throws InvalidLevelException {
        try {
            // The constructor reads and closes the reader before parse runs, so a missing file
            // surfaces here as a level error.
            return new GameReader(new FileReader(f)).parse();
        }
        catch (FileNotFoundException e) {
            throw new InvalidLevelException("Could not read file " + f);
        }
    }
    
    public static GameState readString(String s) throws InvalidLevelException {
        return new GameReader(new StringReader(s)).parse();
    }
    
    public GameReader(Reader r) throws InvalidLevelException{
        lines = new Vector<String>();
        String input;
        
        BufferedReader in = new BufferedReader(r);
    
        try {
            input = in.readLine();
            while(input != null) {
                lines.add(input);
                
                if (input.length() > width) {
                    width = input.length();
                }
                
                input = in.readLine();
            }
            
            // The reader is closed only after a full read; an IOException skips this and becomes
            // an InvalidLevelException.
            r.close();
        }
        catch(IOException e) {
            throw new InvalidLevelException("IO Error : "+e.getMessage());
            
        }
    }
    /**
     * Depth-first walk from a field through its four neighbours; a null neighbour means the walk
     * left the grid, so the level is open there and the result is false.
     */
    private boolean hasProperWallBounding(Field current) {
        if (current == null) {
            return false;
        }
        if (current.getType() == Field.Type.WALL) {
            return true;
        }
        // Field is inside
        if (current.isInside()) {
            return true;
        }
        
        // Field not inside -> need to mark it as inside, in order to avoid endless recursion
        current.setInside(true);
        if (hasProperWallBounding(current.getUpper()) &&
                hasProperWallBounding(current.getLower()) &&
                hasProperWallBounding(current.getLeft()) &&
                hasProperWallBounding(current.getRight())) {
            return true;
        }
        return false;
    }

    public GameState parse() throws InvalidLevelException {
        fields = new Field[width][lines.size()];        
        playerField = null;
        
        String line;
        for (int y = 0; y < lines.size(); y++) {
            line = lines.get(y);
            
            for (int x = 0; x < width; x++) {
                // Missing characters past a short line's end are read as ' ', so "# #" in a grid
                // five wide yields floor at x=3 and x=4.
                parseChar(x, y, x < line.length() ? line.charAt(x) : ' ');
            }
        }
        
        // Validation runs only after every field exists, since the wall walk follows neighbour
        // links in all four directions.
        Board board = new Board(fields);
        validateLevel(board);
        return new GameState(board, playerField);
    }
    
    private void parseChar(int x, int y, char c) throws InvalidLevelException {
        // Rows are built top to bottom and left to right, so the left and upper fields are already
        // created; only those two links are passed in.
        Field left = (x == 0 ? null : fields[x-1][y]);
        Field upper = (y == 0 ? null : fields[x][y-1]);
        Field f = null;
        boolean playerField = false;
    
        
        switch (c) {
            // '@' falls through to the floor case, where c == '$' is false, giving an empty floor
            // that holds the player; '+' does the same for an empty target.
            case '@':
                playerField = true;
            case ' ':
            case '$':
                f = new Floor(left, upper, c == '$');
                break;
                
            case '#':
                f = new Wall(left, upper);
                break;
                
            case '+':
                playerField = true;
            case '.':
            case '*':
                f = new Target(left, upper, c == '*');
                break;
                
            default:
                throw new InvalidLevelException("Can't parse char "+c);
        }
        
        if (playerField) {
            setPlayerField(f);
        }
        
        fields[x][y] = f;
    }
    
    /**
     * A second '@' or '+' anywhere in the text fails the parse at once.
     */
    private void setPlayerField(Field f) throws InvalidLevelException {
        if (playerField != null) {
            throw new InvalidLevelException("Multiple player start positions!");
        }
        
        playerField = f;
    }
    
    private void validateLevel(Board board) throws InvalidLevelException {
        int crates = 0, targets = 0;
        for(Field f: board) {
            if (f.hasCrate()) {
                crates++;
            }
            if (f instanceof Target) {
                targets++;
            }
        }
        
        // Counts are checked first, so a level that is both unbalanced and missing a start reports
        // the count mismatch.
        if (crates != targets) {
            throw new InvalidLevelException("The numbers of crates and targets don't match! "
                    +crates + " crates and " + targets + " Targets.");
        }
        // Equal counts of zero pass the first check, so an empty level is caught here.
        if (crates == 0) {
            throw new InvalidLevelException("Too few crates!");
        }
        if (playerField == null) {
            throw new InvalidLevelException("No Start position!");
        }
        
        if (!hasProperWallBounding(playerField)) {
            throw new InvalidLevelException("Improper wallboundings.");
        }
    }
}
