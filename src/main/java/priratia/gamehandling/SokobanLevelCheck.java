/*
 * Validates a Sokoban character grid with two separate checks. levelCheck counts cells by symbol
 * and throws on an unknown symbol, a worker count other than one, no boxes, or unequal box and
 * target counts; its totals stay in the public counters. checkWallBounding pads the grid with an
 * 'E' border and flood-fills from the corner through every cell that isn't '#', failing if the
 * fill reaches a box, target or worker.
 */
package priratia.gamehandling;

import priratia.exceptions.InvalidLevelException;

import java.util.Stack;

public class SokobanLevelCheck {

    public int targets = 0;

    public int boxes = 0;

    public int walls = 0;
    
    private boolean[][] checkedFields;

    public void levelCheck(char [][] gamearea) throws InvalidLevelException {
        // Reset so repeated calls on one instance don't add to earlier totals.
        targets = 0;
        boxes = 0;
        walls = 0;
        int worker = 0;
        for (int i = 0; i < gamearea.length; i++) {
            for (int j = 0; j < gamearea[i].length; j++) {
                switch (gamearea[i][j]) {
                    case ' ':
                        break;
                    case '#':
                        walls++;
                        break;
                    case '$':
                        boxes++;
                        break;
                    // '*' is a box on a target and counts toward both; '+' is the worker on a
                    // target.
                    case '*':
                        targets++;
                        boxes++;
                        break;
                    case '+':
                        targets++;
                        worker++;
                        break;
                    case '.':
                        targets++;
                        break;
                    case '@':
                        worker++;
                        break;
                    default:
                        // Any other character, 'E' included, aborts with its row and column.
                        throw new InvalidLevelException("Levelcheck: Unknown char '" + gamearea[i][j] + "' at " + i + " " + j);
                }
            }
        }
        if (worker != 1)
            throw new InvalidLevelException("Levelcheck: There is no or more than one worker in this level.");
        if (boxes == 0)
            throw new InvalidLevelException("Levelcheck: There are no boxes in this level");
        // Example: "@$*." has 2 boxes and 2 targets and passes; "@$$." has 2 boxes and 1 target
        // and throws.
        if (boxes != targets)
            throw new InvalidLevelException("Levelcheck: There are more or less boxes than targets");
        
    }
    
    /**
     * Pads the grid with a border of 'E' cells on every side, so a 3x4 level becomes 5x6. The size
     * of the longest row sets the width, so the level needs at least one row.
     */
    private char[][] extend(char[][] level)
    {
    	int width = level[0].length;
    	for (char[] row : level)
    		width = Math.max(width, row.length);
    	char[][] extended = new char[level.length+2][width+2];
    	
    	for (int x = 0; x < extended[0].length; x++)
    		extended[0][x] = 'E';
    	
    	for (int y = 0; y < level.length; y++)
    	{
    		extended[y+1][0] = 'E';
    		System.arraycopy(level[y], 0, extended[y+1], 1, level[y].length);
    		extended[y+1][extended[y+1].length-1] = 'E';
    	}
    	
    	for (int z = 0; z < extended[0].length; z++)
    		extended[extended.length-1][z] = 'E';
    	
    	return extended;
    }
    
    public boolean checkWallBounding(char[][] gamearea)
    {
    	// The padding ring lets the fill travel all around the level, so it reaches any open cell
    	// connected to the outside.
    	gamearea = extend(gamearea);
    	checkedFields = new boolean[gamearea.length][gamearea[0].length];
    	Stack<int[]> checkingPositions = new Stack<int[]>();
    	
    	int checkPos[];
    	checkPos = new int[2];
    	checkPos[0] = 0;
    	checkPos[1] = 0;
    	checkingPositions.push(checkPos);
    	
    	while (checkingPositions.size() > 0)
    	{
    		int[] pos = checkingPositions.pop();
    		// A cell may be pushed several times before it is visited; this flag skips repeats so
    		// the loop ends.
    		if (checkedFields[pos[0]][pos[1]])
    			continue;
    		// Reaching a playable symbol from outside means a path past the walls exists. Example:
    		// row "@#" pads so '@' sits at (1,1); the fill goes (0,0) to (1,0) to (1,1) and
    		// returns false.
    		if (gamearea[pos[0]][pos[1]] == '$' || gamearea[pos[0]][pos[1]] == '.' || gamearea[pos[0]][pos[1]] == '*' || gamearea[pos[0]][pos[1]] == '@' || gamearea[pos[0]][pos[1]] == '+')
    			return false;
    		
    		checkedFields[pos[0]][pos[1]] = true;
    		
    		if (pos[0]+1 < gamearea.length)
    			if (gamearea[pos[0]+1][pos[1]] != '#')
    			{
    				checkPos = new int[2];
    				checkPos[0] = pos[0]+1;
    				checkPos[1] = pos[1];
    				checkingPositions.add(checkPos);
    			}
    		
    		if (pos[0]-1 >= 0)
    			if (gamearea[pos[0]-1][pos[1]] != '#')
    			{
    				checkPos = new int[2];
    				checkPos[0] = pos[0]-1;
    				checkPos[1] = pos[1];
    				checkingPositions.add(checkPos);
    			}
    		
    		if (pos[1]+1 < gamearea[0].length)
    			if (gamearea[pos[0]][pos[1]+1] != '#')
    			{
    				checkPos = new int[2];
    				checkPos[0] = pos[0];
    				checkPos[1] = pos[1]+1;
    				checkingPositions.add(checkPos);
    			}
    		
    		if (pos[1]-1 >= 0)
    			if (gamearea[pos[0]][pos[1]-1] != '#')
    			{
    				checkPos = new int[2];
    				checkPos[0] = pos[0];
    				checkPos[1] = pos[1]-1;
    				checkingPositions.add(checkPos);
    			}
    	}
    	
    	return true;
    }
}
