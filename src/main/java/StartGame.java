import priratia.Sokoban;

/**
 * 
 * 
 * Main-class to start the game.
 */
public class StartGame {

  /**
   * Start the game.
   * 
   * @param args
   *          program arguments (not used)
   */
  public static void main(String[] args) {
    // Program arguments are ignored, and main keeps no reference to the game object.
    new Sokoban();
  }
}
