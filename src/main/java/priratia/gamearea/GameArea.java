package priratia.gamearea;

import priratia.exceptions.InvalidCoordinatesException;
import priratia.gamecontrol.GameControl;
import priratia.gui.Console;
import priratia.gui.MessageTypes;

/**
 * This Class holds the main data for the playground and supports useful methods for detection of collision and other
 * main features of this game.
 */
public class GameArea {

    /**
     * The game area is made of a char field coded like this
     * space: free space
     * '#': wall
     * '$': mobile crate
     * '.': target
     * '*': crate on a target
     * '@': the player
     * '+': the player on a target
     */
    private char[][] field;

    /**
     * represents a field for all elements surrounded by walls
     */
    public boolean[][] withinBoundaries;

    /**
     * stores the name of the current level
     */
    public String levelName;

    /**
     * Current width of the field;
     */
    private int width;
    /**
     * Current height of the field
     */
    private int height;

    /**
     * Getter for the width-value
     * @return The width of the playground
     */
    public int getWidth() {
        return width;
    }

    /**
     * Getter for the height-value
     * @return The height of the playground
     */
    public int getHeight() {
        return height;
    }

    /**
     * Remembers the last player position
     */
    private int lastPlayerPosX = -1, lastPlayerPosY = -1;

    /**
     * is true as soon as the level was set
     */
    private boolean set = false;

    /**
     * Important tile constants to work with
     */
    public static final char FREE = ' ', WALL = '#', BOX = '$', TARGET = '.', BOX_ON_TARGET = '*', PLAYER = '@', PLAYER_ON_TARGET = '+',
            OUTSIDE = 'O';

    /**
     * Returns if given coordinates are inside the level tile field
     * @param x the x-coordinate of the tile to be checked
     * @param y the y-coordinate of the tile to be checked
     * @return true if the coordinates are correct, false otherwise
     */
    public boolean areCorrectCoordinates(int x, int y){
        // The valid range is 0 <= x < width and 0 <= y < height. The tile queries use this check
        // so that out-of-range coordinates give false instead of throwing.
        if (x < 0 || y < 0 || x >= width || y >= height)
            return false;
        else
            return true;
    }

    /**
     * Checks if every crate is placed on a target
     * @return Returns true if every crate is on a target
     */
    public boolean areAllCratesOnGoal() {
        boolean result = true;
		/*
		 * Set a boolean var to true and go on iterating
		 * through the playground. Once a specific property
		 * was not meet, set that var to false; at this point,
		 * we don't want to iterate through the data structure
		 * anymore
		 */

        for(int i = 0; i < height; i++) {
            for(int j = 0; j < width; j++) {
                // The field is indexed [x][y], so j is the column and i the row. Only a plain '$'
                // counts as unplaced, and '*' crates are fine. A level without any crate returns
                // true.
                if (field[j][i] == BOX) {
                    result = false;
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Returns if player is on a normal target at the given field coordinates
     * @param x the x-coordinate of the tile
     * @param y the y-coordinate of the tile
     * @return Returns if player is on a normal target
     */
    public boolean playerOnTargetAt(int x, int y) {
        // Before setField has been called, and for coordinates outside the field, every tile query
        // returns false.
        if (!set || !areCorrectCoordinates(x, y)) return false;

        if (field[x][y] == PLAYER_ON_TARGET) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets a new tile value for the given field coordinates;
     * @param c the type of tile to be set at the given coordinates
     * @param x the x-coordinate of the tile
     * @param y the y-coordinate of the tile
     */
    public void set(char c, int x, int y){
        // Writes outside the field are silently ignored.
        if (areCorrectCoordinates(x, y))
            field[x][y] = c;
    }

    /**
     * Returns the tile type, encoded as a char, at given field coordinates
     * @param x the x-coordinate of the field to be received
     * @param y the y-coordinate of the field to be received
     * @return The tile type at the field coordinates.
     */
    public char get(int x, int y){
        // Unlike the other accessors this has no bounds or set check, so out-of-range coordinates
        // throw ArrayIndexOutOfBoundsException.
        return field[x][y];
    }

    /**
     * Returns the game area as a two-dimensional char array
     * @return the two-dimensional char field coded as specified in the field construct description
     */
    public char[][] getField(){
        // Returns the live array, so writes through it change the game state directly.
        return field;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString(){
        // Serialises the field held by Registry.gameArea, which need not be this instance.
        return LevelParser.levelToString();
    }

    /**
     * Sets the level field to the given field.
     * @param field the given level field
     */
    public void setField(char[][] field) {
        this.field = field;
        try {
            // Width is the length of the outer array (the columns) and height is the length of the
            // first column, so all columns must be equally long. For an empty array, width becomes
            // 0 before field[0] throws, height keeps its old value, and the error is only logged.
            width = field.length;
            height = field[0].length;
        } catch (Exception e) {
            Console.println("Set field was not correct", MessageTypes.ERROR);
        }
        // The field counts as set even if reading its dimensions failed.
        this.set = true;
    }

    /**
     * Returns if the given field coordinates are free (means walkable).
     * @param x the x-coordinate of the tile
     * @param y the y-coordinate of the tile
     * @return true if the character stored at the tile is free, false otherwise
     */
    public boolean freeAt(int x, int y){
        //if not set or wrong coordinates, return false
        if (!set || !areCorrectCoordinates(x, y)) return false;

        //if the item that is at x,y is the char that indicates that there's free space, return true, otherwise, false
        if (field[x][y] == FREE)
            return true;
        else
            return false;
    }

    /**
     * Returns if the given field coordinates are walkable (means Empty or Target)
     * @param x the x-coordinate of the tile
     * @param y the y-coordinate of the tile
     * @return true if the character stored at the tile is free or a target, false otherwise
     */
    public boolean freeOrTargetAt(int x, int y){

        if (!set || !areCorrectCoordinates(x, y)) return false;

        // Walkable here means only ' ' or '.'. Tiles holding the player or a crate are not
        // counted.
        if (field[x][y] == FREE || field[x][y] == TARGET)
            return true;
        else
            return false;

    }

    /**
     * Returns if the given field coordinates are containing a box or a box on a target.
     * @param x the x-coordinate of the tile
     * @param y the y-coordinate of the tile
     * @return true if the character stored at the tile is a box or a box target.
     */
    public boolean boxAt(int x, int y){

        if (!set || !areCorrectCoordinates(x, y)) return false;

        if (field[x][y] == BOX || field[x][y] == BOX_ON_TARGET)
            return true;
        else
            return false;

    }

    /**
     * Returns whether there is a box from the game on a target tile
     * @param x the x-coordinate of the tile
     * @param y the y-coordinate of the tile
     * @return true if the tile contains a box on target.
     */
    public boolean boxOnTargetAt(int x, int y) {

        if (!set || !areCorrectCoordinates(x, y)) return false;

        if (field[x][y] == BOX_ON_TARGET)
            return true;
        else
            return false;
    }

    /**
     * Returns if the given field coordinates are a target.
     * @param x the x-coordinate of the tile
     * @param y the y-coordinate of the tile
     * @return true if the tile contains a target (BOX_ON_TARGET, PLAYER_ON_TARGET, TARGET)
     */
    public boolean targetAt(int x, int y){

        if (!set || !areCorrectCoordinates(x, y)) return false;

        // Also true when a crate or the player stands on the target, so the target layout can be
        // read whatever covers it.
        if (field[x][y] == TARGET || field[x][y] == BOX_ON_TARGET  || field[x][y] == PLAYER_ON_TARGET)
            return true;
        else
            return false;
    }

    /**
     * Returns if there is a wall at the given field coordinates
     * @param x the x-coordinate of the tile
     * @param y the y-coordinate of the tile
     * @return true if the tile contains a wall
     */
    public boolean wallAt(int x, int y){

        if (!set || !areCorrectCoordinates(x, y)) return false;

        if (field[x][y] == WALL)
            return true;
        else
            return false;
    }

    /**
     * Returns if the given coordinates correspond to the position of the player
     * @param x the x-coordinate of the tile
     * @param y the y-coordinate of the tile
     * @return true if the tile is a player tile
     */
    public boolean playerAt(int x, int y){

        if (!set || !areCorrectCoordinates(x, y)) return false;

        if (field[x][y] == PLAYER || field[x][y] == PLAYER_ON_TARGET)
            return true;
        else
            return false;

    }

    /**
     * Returns if the given field coordinates are a unpassable tile containing a wall, a box or a box on target.
     * @param x the x-coordinate of the tile
     * @param y the y-coordinate of the tile
     * @return true if the tile contains a wall, a box or a box on target
     */
    public boolean boxOrWallAt(int x, int y) {

        if (!set || !areCorrectCoordinates(x, y)) return false;

        // Coordinates outside the field return false, so they do not count as blocked here.
        if (field[x][y] == WALL || field[x][y] == BOX || field[x][y] == BOX_ON_TARGET)
            return true;
        else
            return false;

    }

    /**
     * Iterates through the whole gameArea and returns if there is a box that passes the deadlock check
     * @return Returns if there is a box that passes the deadlock check
     */
    public boolean getBoxforDeadlock() {
        boolean result = false;

        for(int i = 0; i < height; i++) {
            for(int j = 0; j < width; j++) {
                //if there is a box on a normal or target field, which is not freezed, the method gets true
                if ((field[j][i] == BOX || field[j][i] == BOX_ON_TARGET) && GameControl.failsDeadlockCheck(j, i)){
                    result = true;
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Finds the player position in the field and sets the given values.
     */
    private void updatePlayerPos() {
        // The cached position is reused while the player still stands there. Otherwise the method
        // does a full scan when nothing is cached, then tries the four neighbours one move away,
        // and finally clears the cache and rescans. Example: a player moving from (3,2) to (4,2)
        // fails the checks of (2,2) and (3,1), matches (4,2), and x becomes 4.
        if (!playerAt(lastPlayerPosX, lastPlayerPosY)) {
            if (lastPlayerPosX == -1 || lastPlayerPosY == -1) {
                for (int x = 0; x < width; x++) {
                    for(int y = 0; y < height; y++) {
                        if (playerAt(x, y)) {
                            lastPlayerPosX = x;
                            lastPlayerPosY = y;
                            // This break only leaves the inner loop; the check below ends the
                            // outer one.
                            break;
                        }
                    }
                    if (lastPlayerPosX != -1 && lastPlayerPosY != -1)
                        break;
                }
            } else if (lastPlayerPosX - 1 >= 0 && playerAt(lastPlayerPosX - 1, lastPlayerPosY)) {
                lastPlayerPosX--;
            } else if (lastPlayerPosY - 1 >= 0 && playerAt(lastPlayerPosX, lastPlayerPosY - 1)) {
                lastPlayerPosY--;
            } else if (lastPlayerPosX + 1 < width && playerAt(lastPlayerPosX + 1, lastPlayerPosY)) {
                lastPlayerPosX++;
            } else if (lastPlayerPosY + 1 < height && playerAt(lastPlayerPosX, lastPlayerPosY + 1)) {
                lastPlayerPosY++;
            } else {
                // Clearing the cache makes the recursive call do a full scan. When the field holds
                // no player, that scan finds nothing and leaves both values at -1, so the
                // recursion ends there.
                lastPlayerPosX = -1;
                lastPlayerPosY = -1;
                updatePlayerPos();
            }
        }

    }

    /**
     * Updates and returns the x position of the player.
     * @return The x position of the player on the field.
     */
    public int playerPosX() {
        // Returns -1 when the field holds no player.
        updatePlayerPos();
        return lastPlayerPosX;
    }

    /**
     * Updates and returns the y position of the player.
     * @return The y position of the player on the field.
     */
    public int playerPosY() {
        updatePlayerPos();
        return lastPlayerPosY;
    }

    /**
     * Returns if the area reachable from the player is enclosed by walls.
     * @return True if no walkable path leads from the player to the border of the field.
     */
    public boolean hasCorrectWallBounding() {
        // nothing to check before a level has been set
        if (!this.set) return true;

        this.withinBoundaries = new boolean[width][height];
        for (int i = 0; i < width; i++) {
            for(int j = 0; j < height; j++) {
                withinBoundaries[i][j] = false;
            }
        }

        try {
            // The flood fill starts at the player. With no player the start is (-1,-1), which lies
            // outside the field, so the check passes.
            getElementsWithin(playerPosX(), playerPosY());
        } catch (InvalidCoordinatesException e) {
            return false;
        }
        return true;
    }

    /**
     * Recursive method to fill the boolean field by going through each walkable neighbor of a field.
     * @param x The x-coordinate where to continue
     * @param y The y-coordinate where to continue
     * @throws InvalidCoordinatesException Thrown when a walkable path leads out of the field boundaries
     */
    private void getElementsWithin(int x, int y) throws InvalidCoordinatesException {
        // Tiles on the outermost ring or beyond are never marked. Reaching a border tile that is
        // not a wall means the walkable area leaks out of the map, while border walls simply end
        // the path.
        if (x <= 0 || y <= 0 || x >= width - 1 || y >= height - 1) {
            if (areCorrectCoordinates(x, y) && !wallAt(x, y)) {
                Console.println("This is an invalid map!", MessageTypes.ERROR);
                throw new InvalidCoordinatesException();
            }
            return;

        }
        // Walls stop the fill and visited tiles are skipped, so each inner tile is expanded at
        // most once. Crates and targets do not stop it. The recursion depth grows with the size of
        // the enclosed area.
        if (field[x][y] == WALL || withinBoundaries[x][y]) return;
        withinBoundaries[x][y] = true;
        getElementsWithin(x, y + 1);
        getElementsWithin(x, y - 1);
        getElementsWithin(x + 1, y);
        getElementsWithin(x - 1, y);
    }

    /**
     * Reads withinBoundaries as filled by the last hasCorrectWallBounding call. Border tiles are
     * never marked, so they never count as inner.
     */
    public boolean isInnerElement(int x, int y) {
        // if the coordinates are wrong, the element can't be an inner
        if (!areCorrectCoordinates(x, y)) return false;
        // if the value in the withinBoundaries boolean field is true, it has been reached when startet at playerPos, which indicates that it isn't outside the boundary
        if (withinBoundaries[x][y]) {
            return true;
        } else {
            return false;
        }
    }
}
