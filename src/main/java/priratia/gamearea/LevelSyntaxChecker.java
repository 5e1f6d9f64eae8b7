package priratia.gamearea;

/**
 * Provides methods to check if a level to be loaded in the playground have the correct syntax.
 */
public class LevelSyntaxChecker {

    /**
     * The hash value of the level
     */
    private static int levelHash = 0;

    /**
     * The number of boxes in the level.
     */
    private static int numberOfBoxes = 0;

    /**
     * The number of targets in the level.
     */
    private static int numberOfTargets = 0;

    /**
     * The number of walls in the level
     */
    private static int numberOfWalls = 0;

    /**
     * The number of workers in the level.
     */
    private static int numberOfWorkers = 0;

    /**
     * If the level contains wrong symbols
     */
    private static boolean hasWrongSymbols = false;

    /** Getter methods for the private attributes of the class **/

    public static int getLevelHash() {
        // All counters are static and describe the string from the last isCorrect call, including
        // one that returned false.
        return levelHash;
    }

    public static int getNumberOfBoxes() {
        return numberOfBoxes;
    }

    public static int getNumberOfTargets() {
        return numberOfTargets;
    }

    public static int getNumberOfWalls() {
        return numberOfWalls;
    }

    /**
     * Resets to the start position for a new level
     */
    private static void reset() {
        levelHash = 0;
        numberOfBoxes = 0;
        numberOfTargets = 0;
        numberOfWalls = 0;
        numberOfWorkers = 0;
        hasWrongSymbols = false;
    }

    /**
     * Returns if the input level is correct
     * @param level The level the will be tested
     * @return returns if the level is correct
     */
    public static boolean isCorrect(String level) {
        // Resetting first keeps counts from earlier levels from adding up.
        reset(); //reset data
        // make sure that the input level satisfies the Sokoban level syntax
        // get the hash, that makes it able to identify the level
        levelHash = level.hashCode();

        // go through the string to analyze it and search for specific symbols
        char [] levelSymbols = level.toCharArray();
        for (char c : levelSymbols) {
            switch (c) {
                // '+' and '*' each count both for their piece and for a target.
                case GameArea.PLAYER:
                    // count the player
                    numberOfWorkers++;
                    break;
                case GameArea.PLAYER_ON_TARGET:
                    // count the player and the target
                    numberOfWorkers++;
                    numberOfTargets++;
                    break;
                case GameArea.BOX:
                    // count the box
                    numberOfBoxes++;
                    break;
                case GameArea.BOX_ON_TARGET:
                    // count the box as well as the target
                    numberOfBoxes++;
                    numberOfTargets++;
                    break;
                case GameArea.TARGET:
                    // count the target
                    numberOfTargets++;
                    break;
                case GameArea.WALL:
                    // count the wall
                    numberOfWalls++;
                    break;
                // Only these whitespace chars are accepted; a tab or any other char marks the
                // level invalid.
                case '\n':
                case ' ':
                case '\r':
                    break;
                default:
                    // ok, something went wrong! Invalid chars have been used within the syntax
                    hasWrongSymbols = true;
                    break;
            }
        }

        // check if the file is correct
        if (hasWrongSymbols || numberOfBoxes < 1 || numberOfTargets < numberOfBoxes || numberOfWorkers != 1) {
            return false;
        }

        return true;
    }

}
