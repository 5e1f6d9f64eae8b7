/*
 * Describes one named skin and resolves the image file for each Sokoban tile. Every path is built
 * by getFullPath from the skins base directory, the skin name as a subdirectory, and an image base
 * name with ".png". getImage maps a level character to such a path and getAll lists all seven
 * tiles. Ordering, hashing and equality rest on the name alone, so setName changes how an instance
 * sorts and where it hashes.
 */
package sokoban.gui.skins;

import java.io.File;

import sokoban.io.Paths;

public class Skin
    implements Comparable<Skin> {

    private static char SEPARATOR = File.separatorChar;
    
    private static final String IMAGE_EXTENSION = ".png";

    /* Dateinamen der Bilder (ohne Endung) */
    private static final String WALL           = "wall";
    /**
     * These are the file base names on disk; crates are stored as "box" files even though getAll
     * and getImage label them "crate".
     */
    private static final String CRATE          = "box";
    private static final String PLAYER         = "player";
    private static final String PLAYER_ON_GOAL = "playerongoal";
    private static final String GOAL           = "goal";
    private static final String CRATE_ON_GOAL  = "boxongoal";
    private static final String FLOOR          = "floor";

    private String name;


    public Skin(String name) {
        this.name = name;
    }

    @Override
    public int compareTo(Skin o) {
        if(o == null) {
            return 1;
        }
        return this.name.compareTo(o.getName());
    }


    /**
     * Returns a new 7x2 table of label and full path per tile; the labels match those getImage
     * returns for the same tile.
     */
    public String[][] getAll() {
        String[][] paths = new String[7][2];
        paths[0] = new String[] { "crate", this.getCrate() };
        paths[1] = new String[] { "crateongoal", this.getCrateOnGoal() };
        paths[2] = new String[] { FLOOR, this.getFloor() };
        paths[3] = new String[] { GOAL, this.getGoal() };
        paths[4] = new String[] { PLAYER, this.getPlayer() };
        paths[5] = new String[] { PLAYER_ON_GOAL, this.getPlayerOnGoal() };
        paths[6] = new String[] { WALL, this.getWall() };

        return paths;
    }


    public String getCrate() {
        return this.getFullPath(CRATE);
    }


    public String getCrateOnGoal() {
        return this.getFullPath(CRATE_ON_GOAL);
    }


    public String getFloor() {
        return this.getFullPath(FLOOR);
    }


    /**
     * Example: with name "Base", "wall" becomes the skins base path, separator, "Base", separator,
     * "wall.png"; the platform separator gives a path in local file system form.
     */
    private String getFullPath(String imageName) {
        StringBuilder sb = new StringBuilder();
        sb.append(Paths.SKINS_BASE_PATH);
        sb.append(SEPARATOR);
        sb.append(this.name);
        sb.append(SEPARATOR);
        sb.append(imageName);
        sb.append(IMAGE_EXTENSION);

        return sb.toString();
    }


    public String getGoal() {
        return this.getFullPath(GOAL);
    }


    public String getName() {
        return this.name;
    }


    public String getPlayer() {
        return this.getFullPath(PLAYER);
    }


    public String getPlayerOnGoal() {
        return this.getFullPath(PLAYER_ON_GOAL);
    }


    public String getWall() {
        return this.getFullPath(WALL);
    }


    public void setName(String name) {
        this.name = name;
    }


    @Override
    public String toString() {
        return new StringBuilder("Skin: ").append(this.name).toString();
    }

    @Override
    public int hashCode() {
        // Hashes only the name, matching equals(Object), so two Skin objects with the same name
        // act as one key in hash-based collections.
        return this.name.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null || !(obj instanceof Skin)) {
            return false;
        }

        if(this.name.equals(((Skin) obj).getName())) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Overload for a plain name; it matches when the name equals this skin's name.
     */
    public boolean equals(String obj) {
        // This overload is chosen only when the argument's static type is String; a String passed
        // as Object goes to equals(Object) and yields false.
        if(obj == null) {
            return false;
        }

        if(obj.equals(this.name)) {
            return true;
        }
        else {
            return false;
        }
    }

    
    /**
     * Maps '#' to wall, '$' to crate, '*' to crate on goal, '+' to player on goal, '.' to goal and
     * '@' to player; space and every other character fall through to floor.
     */
    public String[] getImage(char symbol) {
        switch(symbol) {
            case '#':
                return new String[]{ WALL,  this.getWall() };

            case '$':
                return new String[]{ "crate",  this.getCrate() };

            case '*':
                return new String[]{ "crateongoal",  this.getCrateOnGoal() };

            case '+':
                return new String[]{ PLAYER_ON_GOAL,  this.getPlayerOnGoal() };

            case '.':
                return new String[]{ GOAL,  this.getGoal() };

            case '@':
                return new String[]{ PLAYER,  this.getPlayer() };

            case ' ':
            default:
                return new String[]{ FLOOR,  this.getFloor() };
        }
    }
}
