package priratia.game.utils;

/**
 * Indicates that implementing classes have to provide a method to convert themselves to an char array
 */
public interface ConvertableToPlayground {

    /**
     * Converts the current object to an char array
     * @return The current object as char array
     */
    public char[][] getPlayground();

}
