/*
 * Writes a GameState back as level text, one character per field using the LevelFileSpecifications
 * markers, row by row with a newline after each row. Trailing spaces are then cut from every line;
 * GameReader pads short lines with floor again, so the text reads back to the same grid.
 */
package sokoban.file.level;

import java.util.regex.Pattern;

import sokoban.logic.GameState;
import sokoban.logic.level.Board;
import sokoban.logic.level.Field;

public class GameWriter {
    private GameState game;
    
    public GameWriter(GameState game) {
        this.game = game;
    }
    
    private char fieldToChar(Field f) {
        // Compared by reference with the game's player field.
        boolean playerField = f == game.getPlayerField();
        boolean crate = f.hasCrate();
        
        switch(f.getType()) {
            case FLOOR:
                // The player check comes before the crate check, so the player's field is written
                // as a player marker whatever hasCrate returns.
                if (playerField) {
                    return LevelFileSpecifications.FLOOR_WITH_PLAYER;
                }
                else {
                    return crate ? LevelFileSpecifications.FLOOR_WITH_CRATE
                            : LevelFileSpecifications.FLOOR;
                }

            case WALL:
                return LevelFileSpecifications.WALL;
                
            case TARGET:
                if (playerField) {
                    return LevelFileSpecifications.TARGET_WITH_PLAYER;
                }
                else {
                    return crate ? LevelFileSpecifications.TARGET_WITH_CRATE
                            : LevelFileSpecifications.TARGET;
                }
        }

        // Reached only for a type outside the three cases, which writes a NUL character.
        return 0;
    }
    
    public String getStringRepresentation() {
        StringBuffer result = new StringBuffer();
        Board board = game.getBoard();
        int width = board.getColumns();
        int height = board.getRows();
        
        for(int y = 0; y < height; y++) {
            for(int x = 0; x < width; x++) {
                Field f = board.getField(x, y);
                result.append(fieldToChar(f));
            }
            
            result.append("\n");
        }

        // MULTILINE makes $ match before each newline, so "#   #  \n" becomes "#   #\n" while
        // inner spaces stay.
        return Pattern.compile(" +$", Pattern.MULTILINE).matcher(result.toString()).replaceAll("");
    }
}
