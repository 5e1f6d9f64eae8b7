/*
 * Adds counting and lookup queries to the game for tests, each scanning the fields of the current
 * board from getGameState().
 */
package sokoban;

import sokoban.logic.level.Board;
import sokoban.logic.level.Field;
import sokoban.logic.level.Point;

/**
 * A {@link sokoban.logic.Game Game} specially tuned for testing
 */
public class SokobanTest extends sokoban.logic.Game {
    public int getCrateCount() {
        int count = 0;
        for( Field field : getGameState().getBoard() ) {
            if(field.hasCrate()) {
                ++count;
            }
        }
        return count;
    }

    public int getGoalCount() {
        int count = 0;
        for( Field field : getGameState().getBoard() ) {
            // Counts fields by their type alone, whatever they hold.
            if(field.getType() == Field.Type.TARGET) {
                ++count;
            }
        }
        return count;
    }

    public Point getPlayerPosition() {
        Field playerField = getGameState().getPlayerField();
        Board board = getGameState().getBoard();
        for(int col = 0; col < board.getColumns(); ++col) {
            for(int row = 0; row < board.getRows(); ++row) {
                // Compares by identity and scans column by column, so the first match wins; the
                // method returns null if the player's field is not found on the board.
                if(board.getField(col,row) == playerField) {
                    return new Point(col, row);
                }
            }
        }
        return null;
    }
}
